/*
 * Binds the route-preview screen's layout to its views: every view with an id, the root, some
 * containers and nine included sub-layout bindings, with separate portrait and landscape copies of
 * most of them. Construction scans the inflated tree once into an 82-slot array, hands the slots
 * to the superclass, links the included bindings as children and runs invalidateAll. A single
 * long, mDirtyFlags, guarded by synchronizing on this, records which parts need work. Child change
 * callbacks set bits 0 to 8, and invalidateAll sets bit 9. executeBindings then clears the flags,
 * applies the fixed button styling when bit 9 is set, and runs each child's bindings.
 */
package se.talrolor.garraro.databinding;

import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.BR;
import se.talrolor.garraro.R;

/**
 * Holds no bindable variables, only static values and child bindings, so the only work at bind
 * time is pushing the constant button text, colours and drawables into the included button
 * bindings.
 */
public class PreviewRouteFragmentBindingImpl extends PreviewRouteFragmentBinding{

    /**
     * Tells mapBindings which parent slot holds which included layout, and which slot each
     * included binding should fill.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 16 to 81, so mapBindings can find these views by id.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to 82 because slots run from 0 up to 81, the highest index put in sViewsWithIds;
        // the same count is passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(82);
        // The view in slot 1 contains one gps_info include, whose binding lands in slot 7.
        sIncludes.setIncludes(1, 
            new String[] {"gps_info"},
            new int[] {7},
            new int[] {se.talrolor.garraro.R.layout.gps_info});
        sIncludes.setIncludes(2, 
            new String[] {"default_button"},
            new int[] {8},
            new int[] {se.talrolor.garraro.R.layout.default_button});
        sIncludes.setIncludes(3, 
            new String[] {"button_with_icon"},
            new int[] {9},
            new int[] {se.talrolor.garraro.R.layout.button_with_icon});
        // Slot 4 contains two button_with_icon includes, stored in slots 10 and 11 in the order
        // listed; the three arrays must stay the same length and aligned by position.
        sIncludes.setIncludes(4, 
            new String[] {"button_with_icon", "button_with_icon"},
            new int[] {10, 11},
            new int[] {se.talrolor.garraro.R.layout.button_with_icon,
                se.talrolor.garraro.R.layout.button_with_icon});
        sIncludes.setIncludes(5, 
            new String[] {"default_button"},
            new int[] {12},
            new int[] {se.talrolor.garraro.R.layout.default_button});
        // Slot 6 holds three button_with_icon includes at slots 13, 14 and 15, again matched by
        // array position.
        sIncludes.setIncludes(6, 
            new String[] {"button_with_icon", "button_with_icon", "button_with_icon"},
            new int[] {13, 14, 15},
            new int[] {se.talrolor.garraro.R.layout.button_with_icon,
                se.talrolor.garraro.R.layout.button_with_icon,
                se.talrolor.garraro.R.layout.button_with_icon});
        // Slots 16 upward follow the include slots 7 to 15. A new id needs a slot above 81 and a
        // larger array size in both places.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.explorer_container, 16);
        sViewsWithIds.put(R.id.safetyIconContainer, 17);
        sViewsWithIds.put(R.id.safetyIcon, 18);
        sViewsWithIds.put(R.id.left_icons_container, 19);
        sViewsWithIds.put(R.id.ride_session_button_container, 20);
        sViewsWithIds.put(R.id.left_inner_icons_container, 21);
        sViewsWithIds.put(R.id.search_icon_container, 22);
        sViewsWithIds.put(R.id.search_icon, 23);
        sViewsWithIds.put(R.id.road_type_button_container, 24);
        sViewsWithIds.put(R.id.road_type_button_icon, 25);
        sViewsWithIds.put(R.id.reverseIconContainer, 26);
        sViewsWithIds.put(R.id.reverseIcon, 27);
        sViewsWithIds.put(R.id.previewRouteFragment, 28);
        sViewsWithIds.put(R.id.header, 29);
        sViewsWithIds.put(R.id.headerTopContent, 30);
        sViewsWithIds.put(R.id.deleteIconContainer, 31);
        sViewsWithIds.put(R.id.deleteIcon, 32);
        sViewsWithIds.put(R.id.backButtonContainer, 33);
        sViewsWithIds.put(R.id.back_button, 34);
        sViewsWithIds.put(R.id.title, 35);
        sViewsWithIds.put(R.id.spinner, 36);
        sViewsWithIds.put(R.id.horizontalDivider, 37);
        sViewsWithIds.put(R.id.headerBottomContent, 38);
        sViewsWithIds.put(R.id.leftInfoBox, 39);
        sViewsWithIds.put(R.id.leftInfoTopText, 40);
        sViewsWithIds.put(R.id.leftInfoBottomText, 41);
        sViewsWithIds.put(R.id.verticalDivider, 42);
        sViewsWithIds.put(R.id.rightInfoBox, 43);
        sViewsWithIds.put(R.id.rightInfoTopText, 44);
        sViewsWithIds.put(R.id.rightInfoBottomText, 45);
        sViewsWithIds.put(R.id.bottomView, 46);
        sViewsWithIds.put(R.id.navigateViaContainer, 47);
        sViewsWithIds.put(R.id.navigateViaText, 48);
        sViewsWithIds.put(R.id.viaToggle, 49);
        sViewsWithIds.put(R.id.startFromPositionButton, 50);
        sViewsWithIds.put(R.id.jumpInButton, 51);
        sViewsWithIds.put(R.id.save_route_button, 52);
        sViewsWithIds.put(R.id.loading_button, 53);
        sViewsWithIds.put(R.id.loading_button_text, 54);
        // Views whose ids end in _landscape take slots 55 to 81, after the portrait views.
        sViewsWithIds.put(R.id.previewRouteFragment_landscape, 55);
        sViewsWithIds.put(R.id.header_landscape, 56);
        sViewsWithIds.put(R.id.headerTopContent_landscape, 57);
        sViewsWithIds.put(R.id.deleteIconContainer_landscape, 58);
        sViewsWithIds.put(R.id.deleteIcon_landscape, 59);
        sViewsWithIds.put(R.id.title_landscape, 60);
        sViewsWithIds.put(R.id.spinner_landscape, 61);
        sViewsWithIds.put(R.id.backButtonContainer_landscape, 62);
        sViewsWithIds.put(R.id.back_button_landscape, 63);
        sViewsWithIds.put(R.id.horizontalDivider_landscape, 64);
        sViewsWithIds.put(R.id.headerBottomContent_landscape, 65);
        sViewsWithIds.put(R.id.leftInfoBox_landscape, 66);
        sViewsWithIds.put(R.id.leftInfoTopText_landscape, 67);
        sViewsWithIds.put(R.id.leftInfoBottomText_landscape, 68);
        sViewsWithIds.put(R.id.verticalDivider_landscape, 69);
        sViewsWithIds.put(R.id.rightInfoBox_landscape, 70);
        sViewsWithIds.put(R.id.rightInfoTopText_landscape, 71);
        sViewsWithIds.put(R.id.rightInfoBottomText_landscape, 72);
        sViewsWithIds.put(R.id.ride_session_button_container_landscape, 73);
        sViewsWithIds.put(R.id.save_route_button_landscape, 74);
        sViewsWithIds.put(R.id.start_button_container_landscape, 75);
        sViewsWithIds.put(R.id.navigateViaContainer_landscape, 76);
        sViewsWithIds.put(R.id.viaToggle_landscape, 77);
        sViewsWithIds.put(R.id.startFromPositionButton_landscape, 78);
        sViewsWithIds.put(R.id.jumpInButton_landscape, 79);
        sViewsWithIds.put(R.id.loading_button_landscape, 80);
        sViewsWithIds.put(R.id.loading_button_text_landscape, 81);
    }
    // views
    private final android.widget.FrameLayout mboundView0;
    /**
     * Slots 0, 2, 4 and 5 are kept here as fields because they have no id and are not passed to
     * the superclass, yet must have their tags cleared below.
     */
    private final android.widget.FrameLayout mboundView2;
    private final android.widget.LinearLayout mboundView4;
    private final android.widget.FrameLayout mboundView5;

    /**
     * Entry point used with the inflated root: mapBindings walks the tree once and returns the
     * filled slot array, which the private constructor then unpacks.
     */
    public PreviewRouteFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 82, sIncludes and sViewsWithIds passed here must agree with the indices used in the
        // private constructor, or views land in the wrong slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 82, sIncludes, sViewsWithIds));
    }
    /**
     * Each argument to super is a cast slot from bindings. A slot whose view is absent from the
     * inflated layout stays null, because mapBindings only fills slots it finds.
     */
    private PreviewRouteFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is how many local field slots the base class reserves for observed objects. It
        // matches the localFieldId values 0 to 8 handled in onFieldChange.
        super(bindingComponent, root, 9
            , (android.widget.ImageView) bindings[34]
            , (android.widget.FrameLayout) bindings[33]
            , (android.widget.FrameLayout) bindings[62]
            , (android.widget.ImageView) bindings[63]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.FrameLayout) bindings[31]
            , (android.widget.FrameLayout) bindings[58]
            , (android.widget.ImageView) bindings[59]
            , (androidx.compose.ui.platform.ComposeView) bindings[16]
            , (se.talrolor.garraro.databinding.GpsInfoBinding) bindings[7]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[65]
            , (android.widget.LinearLayout) bindings[56]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[57]
            , (android.view.View) bindings[37]
            , (android.view.View) bindings[64]
            , (android.widget.Button) bindings[51]
            , (android.widget.Button) bindings[79]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[68]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[66]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[67]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.FrameLayout) bindings[53]
            , (android.widget.FrameLayout) bindings[80]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[81]
            , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[9]
            , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[15]
            , (android.widget.LinearLayout) bindings[47]
            , (android.widget.LinearLayout) bindings[76]
            , (android.widget.TextView) bindings[48]
            , (android.widget.FrameLayout) bindings[28]
            , (android.widget.FrameLayout) bindings[55]
            , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[11]
            , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[14]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.FrameLayout) bindings[26]
            , (androidx.compose.ui.platform.ComposeView) bindings[20]
            , (androidx.compose.ui.platform.ComposeView) bindings[73]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[72]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.LinearLayout) bindings[70]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[71]
            , (android.widget.FrameLayout) bindings[24]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageButton) bindings[18]
            , (android.widget.FrameLayout) bindings[17]
            , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[10]
            , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[13]
            , (android.widget.FrameLayout) bindings[52]
            , (android.widget.FrameLayout) bindings[74]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.FrameLayout) bindings[22]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[61]
            , (se.talrolor.garraro.databinding.DefaultButtonBinding) bindings[8]
            , (android.widget.LinearLayout) bindings[75]
            , (se.talrolor.garraro.databinding.DefaultButtonBinding) bindings[12]
            , (android.widget.Button) bindings[50]
            , (android.widget.Button) bindings[78]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[60]
            , (android.view.View) bindings[42]
            , (android.view.View) bindings[69]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.LinearLayout) bindings[77]
            );
        // Registers each included binding as a child, so its invalidations reach onFieldChange
        // here under the flag bits listed at mDirtyFlags.
        setContainedBinding(this.gpsInfo);
        // Slot 0 is the root of the layout, found by mapBindings without an id.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag mapBindings used to locate this view, so the view does not keep the
        // binding marker after setup.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.FrameLayout) bindings[5];
        this.mboundView5.setTag(null);
        setContainedBinding(this.navigateButton);
        setContainedBinding(this.navigateButtonLandscape);
        setContainedBinding(this.recalculateButton);
        setContainedBinding(this.recalculateButtonLandscape);
        // These containers were also located by tag rather than id, so their tags are cleared in
        // the same way.
        this.rightIconsContainer.setTag(null);
        this.roundTripButtonsContainer.setTag(null);
        this.roundTripButtonsContainerLandscape.setTag(null);
        setContainedBinding(this.saveRoundTripButton);
        setContainedBinding(this.saveRoundTripButtonLandscape);
        setContainedBinding(this.startButton);
        setContainedBinding(this.startButtonLandscape);
        // Stores this binding on the root so the binding can later be looked up from that view.
        setRootTag(root);
        // Must run after all fields are assigned. It replaces the all-ones starting flags with
        // just the constant-values bit and schedules the first bind.
        invalidateAll();
    }

    /**
     * Marks everything for rebinding: its own constant values and each of the nine children. The
     * children are invalidated outside the lock so no child work runs while this object is held.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: any pending child bits 0 to 8 are dropped here. That
                // is harmless because executeBindings only tests bit 9 and always runs every child
                // anyway.
                mDirtyFlags = 0x200L;
        }
        gpsInfo.invalidateAll();
        startButton.invalidateAll();
        navigateButton.invalidateAll();
        saveRoundTripButton.invalidateAll();
        recalculateButton.invalidateAll();
        startButtonLandscape.invalidateAll();
        saveRoundTripButtonLandscape.invalidateAll();
        recalculateButtonLandscape.invalidateAll();
        navigateButtonLandscape.invalidateAll();
        // Schedules executeBindings rather than running it now, so several invalidations in a row
        // cause one bind pass.
        requestRebind();
    }

    /**
     * Returns true if this binding or any child still has work; it stops at the first child that
     * does.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only the flag read happens under the lock; the child checks run unlocked and may see
            // a child change after this read.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Each child is asked in turn, in the same order that invalidateAll touches them.
        if (gpsInfo.hasPendingBindings()) {
            return true;
        }
        if (startButton.hasPendingBindings()) {
            return true;
        }
        if (navigateButton.hasPendingBindings()) {
            return true;
        }
        if (saveRoundTripButton.hasPendingBindings()) {
            return true;
        }
        if (recalculateButton.hasPendingBindings()) {
            return true;
        }
        if (startButtonLandscape.hasPendingBindings()) {
            return true;
        }
        if (saveRoundTripButtonLandscape.hasPendingBindings()) {
            return true;
        }
        if (recalculateButtonLandscape.hasPendingBindings()) {
            return true;
        }
        if (navigateButtonLandscape.hasPendingBindings()) {
            return true;
        }
        // Reached only when mDirtyFlags is zero and all nine children report no pending bindings.
        return false;
    }

    /**
     * The class has no variable fields, so nothing is stored. Every id, known or not, makes this
     * return true.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * Passes the same owner to all nine children, so any lifecycle-aware data inside the included
     * layouts follows the owner of the screen.
     */
    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The base class records the owner first; the children are then updated in the same order
        // as elsewhere in the class.
        super.setLifecycleOwner(lifecycleOwner);
        gpsInfo.setLifecycleOwner(lifecycleOwner);
        startButton.setLifecycleOwner(lifecycleOwner);
        navigateButton.setLifecycleOwner(lifecycleOwner);
        saveRoundTripButton.setLifecycleOwner(lifecycleOwner);
        recalculateButton.setLifecycleOwner(lifecycleOwner);
        startButtonLandscape.setLifecycleOwner(lifecycleOwner);
        saveRoundTripButtonLandscape.setLifecycleOwner(lifecycleOwner);
        recalculateButtonLandscape.setLifecycleOwner(lifecycleOwner);
        navigateButtonLandscape.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Dispatches a change notice from an observed child by its local field id. A true result means
     * the change was recorded in mDirtyFlags.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids 0 to 8 follow the flag mapping at mDirtyFlags, not the order the children are
        // declared or invalidated. Example: id 1 is recalculateButton and sets bit 0x2L.
        switch (localFieldId) {
            case 0 :
                return onChangeSaveRoundTripButtonLandscape((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
            case 1 :
                return onChangeRecalculateButton((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
            case 2 :
                return onChangeGpsInfo((se.talrolor.garraro.databinding.GpsInfoBinding) object, fieldId);
            case 3 :
                return onChangeStartButton((se.talrolor.garraro.databinding.DefaultButtonBinding) object, fieldId);
            case 4 :
                return onChangeStartButtonLandscape((se.talrolor.garraro.databinding.DefaultButtonBinding) object, fieldId);
            case 5 :
                return onChangeNavigateButton((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
            case 6 :
                return onChangeSaveRoundTripButton((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
            case 7 :
                return onChangeRecalculateButtonLandscape((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
            case 8 :
                return onChangeNavigateButtonLandscape((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
        }
        // Reached for any local field id outside 0 to 8; such a notice is ignored and reported as
        // unhandled.
        return false;
    }
    /**
     * Only a whole-object change, BR._all, counts. Example: when saveRoundTripButtonLandscape
     * reports BR._all, mDirtyFlags gains 0x1L and this returns true; any other fieldId returns
     * false and changes nothing.
     */
    private boolean onChangeSaveRoundTripButtonLandscape(se.talrolor.garraro.databinding.ButtonWithIconBinding SaveRoundTripButtonLandscape, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecalculateButton(se.talrolor.garraro.databinding.ButtonWithIconBinding RecalculateButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * The only child of type GpsInfoBinding, recorded as bit 0x4L; the same BR._all rule applies.
     */
    private boolean onChangeGpsInfo(se.talrolor.garraro.databinding.GpsInfoBinding GpsInfo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Both start buttons are DefaultButtonBinding children; this one sets 0x8L and the landscape
     * one sets 0x10L.
     */
    private boolean onChangeStartButton(se.talrolor.garraro.databinding.DefaultButtonBinding StartButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStartButtonLandscape(se.talrolor.garraro.databinding.DefaultButtonBinding StartButtonLandscape, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNavigateButton(se.talrolor.garraro.databinding.ButtonWithIconBinding NavigateButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSaveRoundTripButton(se.talrolor.garraro.databinding.ButtonWithIconBinding SaveRoundTripButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecalculateButtonLandscape(se.talrolor.garraro.databinding.ButtonWithIconBinding RecalculateButtonLandscape, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNavigateButtonLandscape(se.talrolor.garraro.databinding.ButtonWithIconBinding NavigateButtonLandscape, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one bind pass. It snapshots and clears the flags, applies the constant styling if bit 9
     * was set, then lets every child bind. The button setters come before the child executions, so
     * values set here are shown in the same pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The read and the reset happen together under the lock, so a change flagged during the
        // rest of this pass is kept for the next pass and not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only bit 9 (0x200L) has work here; bits 0 to 8 alone lead straight to the child
        // executions below. After construction this block runs once, and again only on a later
        // invalidateAll.
        if ((dirtyFlags & 0x200L) != 0) {
            // Text comes from string resources on the root's Resources, so it follows the current
            // locale and configuration.
            this.navigateButton.setButtonText(getRoot().getResources().getString(R.string.navigate));
            this.navigateButton.setTextColorResource(R.color.colorWhite);
            // Drawables are loaded through AppCompatResources with the root's context, which also
            // resolves vector drawables on older platform versions.
            this.navigateButton.setBackgroundDrawable(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.orange_button_background));
            this.navigateButton.setIconDrawable(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.bike_icon_white));
            this.navigateButtonLandscape.setButtonText(getRoot().getResources().getString(R.string.navigate));
            this.navigateButtonLandscape.setTextColorResource(R.color.colorWhite);
            this.navigateButtonLandscape.setBackgroundDrawable(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.orange_button_background));
            this.navigateButtonLandscape.setIconDrawable(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.bike_icon_white));
            // The recalculate buttons get colour, background and icon here but no text; any text
            // they show must come from elsewhere.
            this.recalculateButton.setTextColorResource(R.color.textColor);
            this.recalculateButton.setBackgroundDrawable(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.normal_button_background));
            this.recalculateButton.setIconDrawable(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.refresh_icon));
            this.recalculateButtonLandscape.setTextColorResource(R.color.textColor);
            this.recalculateButtonLandscape.setBackgroundDrawable(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.normal_button_background));
            this.recalculateButtonLandscape.setIconDrawable(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.refresh_icon));
            // Both save-route buttons use the neutral background with the floppy_disk icon, while
            // the navigate buttons use the orange background and white bike icon.
            this.saveRoundTripButton.setButtonText(getRoot().getResources().getString(R.string.Save_route));
            this.saveRoundTripButton.setTextColorResource(R.color.textColor);
            this.saveRoundTripButton.setBackgroundDrawable(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.normal_button_background));
            this.saveRoundTripButton.setIconDrawable(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.floppy_disk));
            this.saveRoundTripButtonLandscape.setButtonText(getRoot().getResources().getString(R.string.Save_route));
            this.saveRoundTripButtonLandscape.setTextColorResource(R.color.textColor);
            this.saveRoundTripButtonLandscape.setBackgroundDrawable(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.normal_button_background));
            this.saveRoundTripButtonLandscape.setIconDrawable(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.floppy_disk));
        }
        // Every child is executed on every pass, whatever its flag bit. A child with nothing
        // pending does nothing, and one that is pending binds now, after the setters above.
        androidx.databinding.ViewDataBinding.executeBindingsOn(gpsInfo);
        executeBindingsOn(startButton);
        executeBindingsOn(navigateButton);
        executeBindingsOn(saveRoundTripButton);
        executeBindingsOn(recalculateButton);
        executeBindingsOn(startButtonLandscape);
        executeBindingsOn(saveRoundTripButtonLandscape);
        executeBindingsOn(recalculateButtonLandscape);
        executeBindingsOn(navigateButtonLandscape);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): saveRoundTripButtonLandscape
        flag 1 (0x2L): recalculateButton
        flag 2 (0x4L): gpsInfo
        flag 3 (0x8L): startButton
        flag 4 (0x10L): startButtonLandscape
        flag 5 (0x20L): navigateButton
        flag 6 (0x40L): saveRoundTripButton
        flag 7 (0x80L): recalculateButtonLandscape
        flag 8 (0x100L): navigateButtonLandscape
        flag 9 (0x200L): constant values
    flag mapping end*/
}
