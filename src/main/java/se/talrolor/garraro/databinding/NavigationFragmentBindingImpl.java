/*
 * Binds the navigation screen layout. It finds 104 views and nested layout bindings in the
 * inflated tree, hands them to the NavigationFragmentBinding superclass as typed fields, and keeps
 * eleven nested bindings in step with itself. The static tables tell mapBindings where each view
 * goes in one Object array. The private constructor casts those slots into the superclass fields,
 * registers the nested bindings and calls invalidateAll. A change reported by any nested binding
 * comes in through onFieldChange, sets one bit in mDirtyFlags and schedules a rebind, which
 * executeBindings handles by clearing the flags and running every nested binding.
 */
package se.talrolor.garraro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NavigationFragmentBindingImpl extends NavigationFragmentBinding {

    /**
     * Says which slots host included layouts and where each included layout's binding is stored,
     * so mapBindings can inflate-bind them into the shared array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view's resource id to its slot in the bindings array; views not listed here (slots 0
     * to 7) must be found by tag instead of by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 104 is the total slot count and must equal the count passed to mapBindings below; slots
        // 0 to 7 are tagged views, 8 to 18 nested bindings, 19 to 103 views with ids.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(104);
        // Slot 1 hosts a gps_info layout whose binding is stored in slot 8, which the constructor
        // later casts to GpsInfoBinding.
        sIncludes.setIncludes(1, 
            new String[] {"gps_info"},
            new int[] {8},
            new int[] {se.talrolor.garraro.R.layout.gps_info});
        // The same navigation_info_card layout is included twice here, and each copy gets its own
        // binding in slot 9 and slot 10, so the two cards are bound separately.
        sIncludes.setIncludes(2, 
            new String[] {"navigation_info_card", "navigation_info_card"},
            new int[] {9, 10},
            new int[] {se.talrolor.garraro.R.layout.navigation_info_card,
                se.talrolor.garraro.R.layout.navigation_info_card});
        // The name, slot and layout arrays are parallel: speedometer goes to slot 11 and
        // recenter_button to slot 12, matched by position.
        sIncludes.setIncludes(3, 
            new String[] {"speedometer", "recenter_button"},
            new int[] {11, 12},
            new int[] {se.talrolor.garraro.R.layout.speedometer,
                se.talrolor.garraro.R.layout.recenter_button});
        sIncludes.setIncludes(4, 
            new String[] {"navigation_info_card"},
            new int[] {13},
            new int[] {se.talrolor.garraro.R.layout.navigation_info_card});
        sIncludes.setIncludes(5, 
            new String[] {"navigation_info_card"},
            new int[] {14},
            new int[] {se.talrolor.garraro.R.layout.navigation_info_card});
        // Same pair of layouts as slot 3, listed in the other order, so slot 15 is the recenter
        // button and slot 16 the speedometer; the constructor casts follow this order.
        sIncludes.setIncludes(6, 
            new String[] {"recenter_button", "speedometer"},
            new int[] {15, 16},
            new int[] {se.talrolor.garraro.R.layout.recenter_button,
                se.talrolor.garraro.R.layout.speedometer});
        // Slot 7 hosts two button_with_icon copies whose bindings land in slots 17 and 18, later
        // exposed as two separate ButtonWithIconBinding fields.
        sIncludes.setIncludes(7, 
            new String[] {"button_with_icon", "button_with_icon"},
            new int[] {17, 18},
            new int[] {se.talrolor.garraro.R.layout.button_with_icon,
                se.talrolor.garraro.R.layout.button_with_icon});
        // Id-based slots start at 19, right after the last nested-binding slot, so the two ranges
        // never overlap.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(se.talrolor.garraro.R.id.explorer_container, 19);
        sViewsWithIds.put(se.talrolor.garraro.R.id.safetyIconContainer, 20);
        sViewsWithIds.put(se.talrolor.garraro.R.id.safetyIcon, 21);
        sViewsWithIds.put(se.talrolor.garraro.R.id.leftIconsContainer, 22);
        sViewsWithIds.put(se.talrolor.garraro.R.id.ride_session_button_container, 23);
        sViewsWithIds.put(se.talrolor.garraro.R.id.left_inner_icons_container, 24);
        sViewsWithIds.put(se.talrolor.garraro.R.id.search_icon_container, 25);
        sViewsWithIds.put(se.talrolor.garraro.R.id.search_icon, 26);
        sViewsWithIds.put(se.talrolor.garraro.R.id.soundContainer, 27);
        sViewsWithIds.put(se.talrolor.garraro.R.id.soundIcon, 28);
        sViewsWithIds.put(se.talrolor.garraro.R.id.skipWaypointContainer, 29);
        sViewsWithIds.put(se.talrolor.garraro.R.id.skipWaypointIcon, 30);
        sViewsWithIds.put(se.talrolor.garraro.R.id.navigationFragment, 31);
        sViewsWithIds.put(se.talrolor.garraro.R.id.header, 32);
        sViewsWithIds.put(se.talrolor.garraro.R.id.topViewContainer, 33);
        sViewsWithIds.put(se.talrolor.garraro.R.id.topView, 34);
        sViewsWithIds.put(se.talrolor.garraro.R.id.topViewIcon, 35);
        sViewsWithIds.put(se.talrolor.garraro.R.id.topViewText, 36);
        sViewsWithIds.put(se.talrolor.garraro.R.id.headerTopContent, 37);
        sViewsWithIds.put(se.talrolor.garraro.R.id.maneuverView, 38);
        sViewsWithIds.put(se.talrolor.garraro.R.id.loading_spinner_cover, 39);
        sViewsWithIds.put(se.talrolor.garraro.R.id.loading_spinner, 40);
        sViewsWithIds.put(se.talrolor.garraro.R.id.instructionDistanceText, 41);
        sViewsWithIds.put(se.talrolor.garraro.R.id.instructionText, 42);
        sViewsWithIds.put(se.talrolor.garraro.R.id.loading_cover, 43);
        sViewsWithIds.put(se.talrolor.garraro.R.id.loading_text, 44);
        sViewsWithIds.put(se.talrolor.garraro.R.id.horizontalDivider, 45);
        sViewsWithIds.put(se.talrolor.garraro.R.id.verticalDivider, 46);
        sViewsWithIds.put(se.talrolor.garraro.R.id.hazard_warning_container, 47);
        sViewsWithIds.put(se.talrolor.garraro.R.id.hazard_warning_icon, 48);
        sViewsWithIds.put(se.talrolor.garraro.R.id.hazard_warning_title_only, 49);
        sViewsWithIds.put(se.talrolor.garraro.R.id.hazard_warning_title, 50);
        sViewsWithIds.put(se.talrolor.garraro.R.id.hazard_warning_distance, 51);
        sViewsWithIds.put(se.talrolor.garraro.R.id.svedea_container, 52);
        sViewsWithIds.put(se.talrolor.garraro.R.id.speed_limit_solo_container, 53);
        sViewsWithIds.put(se.talrolor.garraro.R.id.speed_limit_solo_text, 54);
        sViewsWithIds.put(se.talrolor.garraro.R.id.bottomContainer, 55);
        sViewsWithIds.put(se.talrolor.garraro.R.id.speed_limit_container, 56);
        sViewsWithIds.put(se.talrolor.garraro.R.id.speed_limit_text, 57);
        sViewsWithIds.put(se.talrolor.garraro.R.id.bottom_container, 58);
        sViewsWithIds.put(se.talrolor.garraro.R.id.add_hazard_container, 59);
        sViewsWithIds.put(se.talrolor.garraro.R.id.add_hazard_icon, 60);
        sViewsWithIds.put(se.talrolor.garraro.R.id.add_hazard_spinner, 61);
        sViewsWithIds.put(se.talrolor.garraro.R.id.autoPauseTopBar, 62);
        sViewsWithIds.put(se.talrolor.garraro.R.id.bottom_bar, 63);
        sViewsWithIds.put(se.talrolor.garraro.R.id.bottomTopContainer, 64);
        sViewsWithIds.put(se.talrolor.garraro.R.id.arrivalContainer, 65);
        sViewsWithIds.put(se.talrolor.garraro.R.id.arrival, 66);
        sViewsWithIds.put(se.talrolor.garraro.R.id.arrivalTime, 67);
        sViewsWithIds.put(se.talrolor.garraro.R.id.pauseButton, 68);
        sViewsWithIds.put(se.talrolor.garraro.R.id.bottomBottomContainer, 69);
        sViewsWithIds.put(se.talrolor.garraro.R.id.durationContainer, 70);
        sViewsWithIds.put(se.talrolor.garraro.R.id.durationTitle, 71);
        sViewsWithIds.put(se.talrolor.garraro.R.id.durationValue, 72);
        sViewsWithIds.put(se.talrolor.garraro.R.id.resumeButton, 73);
        // From here the ids with a _landscape suffix take slots 74 to 103, mostly mirroring the
        // earlier ids; each still has its own slot and field.
        sViewsWithIds.put(se.talrolor.garraro.R.id.navigationFragment_landscape, 74);
        sViewsWithIds.put(se.talrolor.garraro.R.id.topContainer_landscape, 75);
        sViewsWithIds.put(se.talrolor.garraro.R.id.topViewContainer_landscape, 76);
        sViewsWithIds.put(se.talrolor.garraro.R.id.topView_landscape, 77);
        sViewsWithIds.put(se.talrolor.garraro.R.id.topViewIcon_landscape, 78);
        sViewsWithIds.put(se.talrolor.garraro.R.id.topViewText_landscape, 79);
        sViewsWithIds.put(se.talrolor.garraro.R.id.headerTopContent_landscape, 80);
        sViewsWithIds.put(se.talrolor.garraro.R.id.maneuverView_landscape, 81);
        sViewsWithIds.put(se.talrolor.garraro.R.id.instructionDistanceText_landscape, 82);
        sViewsWithIds.put(se.talrolor.garraro.R.id.instructionText_landscape, 83);
        sViewsWithIds.put(se.talrolor.garraro.R.id.loading_cover_landscape, 84);
        sViewsWithIds.put(se.talrolor.garraro.R.id.loading_spinner_landscape, 85);
        sViewsWithIds.put(se.talrolor.garraro.R.id.loading_text_landscape, 86);
        sViewsWithIds.put(se.talrolor.garraro.R.id.auto_pause_top_bar_divider_landscape, 87);
        sViewsWithIds.put(se.talrolor.garraro.R.id.autoPauseTopBar_landscape, 88);
        sViewsWithIds.put(se.talrolor.garraro.R.id.hazard_warning_container_landscape, 89);
        sViewsWithIds.put(se.talrolor.garraro.R.id.hazard_warning_icon_landscape, 90);
        sViewsWithIds.put(se.talrolor.garraro.R.id.hazard_warning_title_only_landscape, 91);
        sViewsWithIds.put(se.talrolor.garraro.R.id.hazard_warning_title_landscape, 92);
        sViewsWithIds.put(se.talrolor.garraro.R.id.hazard_warning_distance_landscape, 93);
        sViewsWithIds.put(se.talrolor.garraro.R.id.svedea_container_landscape, 94);
        sViewsWithIds.put(se.talrolor.garraro.R.id.ride_session_button_landscape_container, 95);
        sViewsWithIds.put(se.talrolor.garraro.R.id.speed_limit_solo_container_landscape, 96);
        sViewsWithIds.put(se.talrolor.garraro.R.id.speed_limit_solo_text_landscape, 97);
        sViewsWithIds.put(se.talrolor.garraro.R.id.speed_limit_container_landscape, 98);
        sViewsWithIds.put(se.talrolor.garraro.R.id.speed_limit_text_landscape, 99);
        sViewsWithIds.put(se.talrolor.garraro.R.id.pauseRide_landscape, 100);
        sViewsWithIds.put(se.talrolor.garraro.R.id.add_hazard_container_landscape, 101);
        sViewsWithIds.put(se.talrolor.garraro.R.id.add_hazard_icon_landscape, 102);
        sViewsWithIds.put(se.talrolor.garraro.R.id.add_hazard_spinner_landscape, 103);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView3;

    public NavigationFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and returns a 104-element array filled
        // according to sIncludes and sViewsWithIds, which the private constructor then splits into
        // fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 104, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled array; each index it reads must agree with the static tables, or a cast
     * fails or the wrong view ends up in a field.
     */
    private NavigationFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 11 is the number of observable local fields and must match cases 0 to 10 in
        // onFieldChange. The casts must follow the superclass constructor's parameter order
        // exactly. Slot 0 is the root FrameLayout.
        super(bindingComponent, root, 11
            , (android.widget.FrameLayout) bindings[59]
            , (android.widget.FrameLayout) bindings[101]
            , (android.widget.ImageView) bindings[60]
            , (android.widget.ImageView) bindings[102]
            , (android.widget.ProgressBar) bindings[61]
            , (android.widget.ProgressBar) bindings[103]
            , (android.widget.TextView) bindings[66]
            , (android.widget.LinearLayout) bindings[65]
            , (android.widget.TextView) bindings[67]
            , (android.widget.LinearLayout) bindings[62]
            , (android.view.View) bindings[87]
            , (android.widget.LinearLayout) bindings[88]
            , (android.widget.LinearLayout) bindings[63]
            , (android.widget.LinearLayout) bindings[69]
            , (android.widget.LinearLayout) bindings[55]
            , (android.widget.LinearLayout) bindings[58]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[64]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[70]
            , (android.widget.TextView) bindings[71]
            , (android.widget.TextView) bindings[72]
            , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[18]
            , (androidx.compose.ui.platform.ComposeView) bindings[19]
            , (se.talrolor.garraro.databinding.GpsInfoBinding) bindings[8]
            , (android.widget.LinearLayout) bindings[47]
            , (android.widget.LinearLayout) bindings[89]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[93]
            , (android.widget.ImageView) bindings[48]
            , (android.widget.ImageView) bindings[90]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[92]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[91]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[80]
            , (android.view.View) bindings[45]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[82]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[83]
            , (android.widget.LinearLayout) bindings[22]
            , (se.talrolor.garraro.databinding.NavigationInfoCardBinding) bindings[9]
            , (se.talrolor.garraro.databinding.NavigationInfoCardBinding) bindings[13]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[43]
            , (android.widget.LinearLayout) bindings[84]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.FrameLayout) bindings[39]
            , (android.widget.ImageView) bindings[85]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[86]
            , (com.mapbox.navigation.ui.maneuver.view.MapboxTurnIconManeuver) bindings[38]
            , (com.mapbox.navigation.ui.maneuver.view.MapboxTurnIconManeuver) bindings[81]
            , (android.widget.FrameLayout) bindings[31]
            , (android.widget.FrameLayout) bindings[74]
            , (android.widget.Button) bindings[68]
            , (android.widget.FrameLayout) bindings[100]
            , (se.talrolor.garraro.databinding.RecenterButtonBinding) bindings[12]
            , (se.talrolor.garraro.databinding.RecenterButtonBinding) bindings[15]
            , (android.widget.Button) bindings[73]
            , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[17]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.compose.ui.platform.ComposeView) bindings[23]
            , (androidx.compose.ui.platform.ComposeView) bindings[95]
            , (se.talrolor.garraro.databinding.NavigationInfoCardBinding) bindings[10]
            , (se.talrolor.garraro.databinding.NavigationInfoCardBinding) bindings[14]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageButton) bindings[21]
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.FrameLayout) bindings[25]
            , (android.widget.FrameLayout) bindings[29]
            , (android.widget.ImageButton) bindings[30]
            , (android.widget.FrameLayout) bindings[27]
            , (android.widget.ImageButton) bindings[28]
            , (android.widget.RelativeLayout) bindings[56]
            , (android.widget.RelativeLayout) bindings[98]
            , (android.widget.RelativeLayout) bindings[53]
            , (android.widget.FrameLayout) bindings[96]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[97]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[99]
            , (se.talrolor.garraro.databinding.SpeedometerBinding) bindings[11]
            , (se.talrolor.garraro.databinding.SpeedometerBinding) bindings[16]
            , (android.widget.LinearLayout) bindings[52]
            , (android.widget.LinearLayout) bindings[94]
            , (android.widget.LinearLayout) bindings[75]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.FrameLayout) bindings[33]
            , (android.widget.FrameLayout) bindings[76]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[78]
            , (android.widget.LinearLayout) bindings[77]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[79]
            , (android.view.View) bindings[46]
            );
        // Views in slots 0 to 7 were found by tag, so their tags are cleared once they are
        // captured, freeing the tag for other use.
        this.bottomLeftContainerLandscape.setTag(null);
        this.container.setTag(null);
        // Registers each nested binding as a child of this one so the framework ties the child's
        // rebinding to this parent; all eleven included bindings are registered.
        setContainedBinding(this.endRideLandscape);
        setContainedBinding(this.gpsInfo);
        this.headerBottomContent.setTag(null);
        this.iconsContainer.setTag(null);
        setContainedBinding(this.leftInfoBox);
        setContainedBinding(this.leftInfoBoxLandscape);
        this.leftItemOptionLandscape.setTag(null);
        // Slot 3 hosts the speedometer and recenter button includes but has no superclass field,
        // so it is held here only so its lookup tag can be cleared.
        this.mboundView3 = (android.widget.FrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        setContainedBinding(this.recenterButton);
        setContainedBinding(this.recenterButtonLandscape);
        setContainedBinding(this.resumeRideLandscape);
        this.rideButtonsLandscape.setTag(null);
        setContainedBinding(this.rightInfoBox);
        setContainedBinding(this.rightInfoBoxLandscape);
        this.rightItemOptionLandscape.setTag(null);
        setContainedBinding(this.speedometer);
        setContainedBinding(this.speedometerLandscape);
        // Links the root view to this binding so the binding can be looked up again from the view.
        setRootTag(root);
        // Called last, after every field is set, because it touches each nested binding; it also
        // replaces the all-ones initial value of mDirtyFlags with just bit 0x800.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags happens under this object's monitor, because change
        // callbacks and the rebind pass can run at different times.
        synchronized(this) {
                // Assigning rather than OR-ing drops any pending child bits 0 to 10 and leaves
                // only 0x800, the bit executeBindings checks to apply the fixed small-font
                // setting.
                mDirtyFlags = 0x800L;
        }
        // Each nested binding is also marked fully dirty, so the next pass rebinds the whole tree
        // and not just this level.
        gpsInfo.invalidateAll();
        leftInfoBox.invalidateAll();
        rightInfoBox.invalidateAll();
        speedometer.invalidateAll();
        recenterButton.invalidateAll();
        leftInfoBoxLandscape.invalidateAll();
        rightInfoBoxLandscape.invalidateAll();
        recenterButtonLandscape.invalidateAll();
        speedometerLandscape.invalidateAll();
        resumeRideLandscape.invalidateAll();
        endRideLandscape.invalidateAll();
        // Schedules executeBindings rather than running it now, so several invalidations before
        // the next frame lead to one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The check starts with this binding's own flags, then asks each child in turn and returns
        // at the first one with pending work; false only when all eleven children and this binding
        // are clean.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (gpsInfo.hasPendingBindings()) {
            return true;
        }
        if (leftInfoBox.hasPendingBindings()) {
            return true;
        }
        if (rightInfoBox.hasPendingBindings()) {
            return true;
        }
        if (speedometer.hasPendingBindings()) {
            return true;
        }
        if (recenterButton.hasPendingBindings()) {
            return true;
        }
        if (leftInfoBoxLandscape.hasPendingBindings()) {
            return true;
        }
        if (rightInfoBoxLandscape.hasPendingBindings()) {
            return true;
        }
        if (recenterButtonLandscape.hasPendingBindings()) {
            return true;
        }
        if (speedometerLandscape.hasPendingBindings()) {
            return true;
        }
        if (resumeRideLandscape.hasPendingBindings()) {
            return true;
        }
        if (endRideLandscape.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variableId and ignores the value, so a caller is told the variable
        // was accepted even though nothing here stores or binds it.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is passed to the superclass and then to each of the eleven nested bindings, so
        // every level observes with the same owner.
        super.setLifecycleOwner(lifecycleOwner);
        gpsInfo.setLifecycleOwner(lifecycleOwner);
        leftInfoBox.setLifecycleOwner(lifecycleOwner);
        rightInfoBox.setLifecycleOwner(lifecycleOwner);
        speedometer.setLifecycleOwner(lifecycleOwner);
        recenterButton.setLifecycleOwner(lifecycleOwner);
        leftInfoBoxLandscape.setLifecycleOwner(lifecycleOwner);
        rightInfoBoxLandscape.setLifecycleOwner(lifecycleOwner);
        recenterButtonLandscape.setLifecycleOwner(lifecycleOwner);
        speedometerLandscape.setLifecycleOwner(lifecycleOwner);
        resumeRideLandscape.setLifecycleOwner(lifecycleOwner);
        endRideLandscape.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index the superclass gave each observed nested binding, 0 to 10; an
        // id outside that range returns false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeGpsInfo((se.talrolor.garraro.databinding.GpsInfoBinding) object, fieldId);
            case 1 :
                return onChangeSpeedometer((se.talrolor.garraro.databinding.SpeedometerBinding) object, fieldId);
            case 2 :
                return onChangeSpeedometerLandscape((se.talrolor.garraro.databinding.SpeedometerBinding) object, fieldId);
            case 3 :
                // The case order is not the include order: id 3 is rightInfoBoxLandscape, and each
                // case sets a different bit in mDirtyFlags.
                return onChangeRightInfoBoxLandscape((se.talrolor.garraro.databinding.NavigationInfoCardBinding) object, fieldId);
            case 4 :
                return onChangeLeftInfoBox((se.talrolor.garraro.databinding.NavigationInfoCardBinding) object, fieldId);
            case 5 :
                return onChangeRecenterButton((se.talrolor.garraro.databinding.RecenterButtonBinding) object, fieldId);
            case 6 :
                return onChangeRightInfoBox((se.talrolor.garraro.databinding.NavigationInfoCardBinding) object, fieldId);
            case 7 :
                return onChangeLeftInfoBoxLandscape((se.talrolor.garraro.databinding.NavigationInfoCardBinding) object, fieldId);
            case 8 :
                return onChangeResumeRideLandscape((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
            case 9 :
                return onChangeEndRideLandscape((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
            case 10 :
                return onChangeRecenterButtonLandscape((se.talrolor.garraro.databinding.RecenterButtonBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Reacts only when fieldId is 0, the whole-object change; a change to one specific property of
     * the child returns false and sets no bit. Returning true asks the framework to rebind.
     */
    private boolean onChangeGpsInfo(se.talrolor.garraro.databinding.GpsInfoBinding GpsInfo, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            // OR keeps bits already set by other children, so several changes before the next pass
            // are all kept until executeBindings clears them together.
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    private boolean onChangeSpeedometer(se.talrolor.garraro.databinding.SpeedometerBinding Speedometer, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    /**
     * Example: a whole-object change from speedometerLandscape arrives as localFieldId 2 and
     * fieldId 0, which sets bit 0x4 and returns true.
     */
    private boolean onChangeSpeedometerLandscape(se.talrolor.garraro.databinding.SpeedometerBinding SpeedometerLandscape, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    private boolean onChangeRightInfoBoxLandscape(se.talrolor.garraro.databinding.NavigationInfoCardBinding RightInfoBoxLandscape, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }
    private boolean onChangeLeftInfoBox(se.talrolor.garraro.databinding.NavigationInfoCardBinding LeftInfoBox, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }
    private boolean onChangeRecenterButton(se.talrolor.garraro.databinding.RecenterButtonBinding RecenterButton, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        return true;
    }
    private boolean onChangeRightInfoBox(se.talrolor.garraro.databinding.NavigationInfoCardBinding RightInfoBox, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        return true;
    }
    private boolean onChangeLeftInfoBoxLandscape(se.talrolor.garraro.databinding.NavigationInfoCardBinding LeftInfoBoxLandscape, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        return true;
    }
    private boolean onChangeResumeRideLandscape(se.talrolor.garraro.databinding.ButtonWithIconBinding ResumeRideLandscape, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        return true;
    }
    private boolean onChangeEndRideLandscape(se.talrolor.garraro.databinding.ButtonWithIconBinding EndRideLandscape, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        return true;
    }
    /**
     * Last handler, bit 0x400; a twelfth observed child would need a new case above, a new bit,
     * and a larger field count in the super call.
     */
    private boolean onChangeRecenterButtonLandscape(se.talrolor.garraro.databinding.RecenterButtonBinding RecenterButtonLandscape, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied to a local and reset to zero inside the lock, so a change arriving
        // during this pass sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only bit 0x800, set by invalidateAll, leads to any work at this level; bits 0 to 10 from
        // child changes act only through the calls below.
        if ((dirtyFlags & 0x800L) != 0) {

                                // Both landscape info cards get small font on each full
                                // invalidation, while the portrait cards are left at their
                                // default.
                                leftInfoBoxLandscape.setSmallFont(true);
                                rightInfoBoxLandscape.setSmallFont(true);
        }
        // Each nested binding is run every pass, whatever the flags are; a child with nothing
        // pending does no work, so this is cheap when only one child changed.
        executeBindingsOn(gpsInfo);
        executeBindingsOn(leftInfoBox);
        executeBindingsOn(rightInfoBox);
        executeBindingsOn(speedometer);
        executeBindingsOn(recenterButton);
        executeBindingsOn(leftInfoBoxLandscape);
        executeBindingsOn(rightInfoBoxLandscape);
        executeBindingsOn(recenterButtonLandscape);
        executeBindingsOn(speedometerLandscape);
        executeBindingsOn(resumeRideLandscape);
        executeBindingsOn(endRideLandscape);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): gpsInfo
        flag 1 (0x2L): speedometer
        flag 2 (0x4L): speedometerLandscape
        flag 3 (0x8L): rightInfoBoxLandscape
        flag 4 (0x10L): leftInfoBox
        flag 5 (0x20L): recenterButton
        flag 6 (0x40L): rightInfoBox
        flag 7 (0x80L): leftInfoBoxLandscape
        flag 8 (0x100L): resumeRideLandscape
        flag 9 (0x200L): endRideLandscape
        flag 10 (0x400L): recenterButtonLandscape
        flag 11 (0x800L): null
    flag mapping end*/
}
