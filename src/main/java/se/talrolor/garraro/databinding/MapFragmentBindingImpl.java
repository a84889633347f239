/*
 * Builds the view binding for the map fragment layout and keeps its included child bindings in
 * step with it. Two static tables describe the layout: which slots hold included layouts and which
 * hold plain views found by id. The constructor resolves every slot into an 89-element array,
 * hands the views to the superclass fields, registers 17 child bindings and ends with a full
 * invalidation. Dirty state is a bit set in mDirtyFlags, guarded by synchronized(this): child
 * change callbacks and invalidateAll set bits, and executeBindings takes and clears them, applies
 * fixed texts and drawables on a full invalidation, then runs every child's pending bindings.
 */
package se.talrolor.garraro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

/**
 * Fills the public view and child-binding fields that MapFragmentBinding declares, so callers use
 * the superclass type and never need this one.
 */
public class MapFragmentBindingImpl extends MapFragmentBinding  {

    /**
     * Describes, for each parent view slot, which layouts are included inside it and into which
     * slots of the bindings array their child bindings go; mapBindings reads it to inflate and
     * place those children.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the bindings array for views that have an id but no binding
     * expression; mapBindings finds them by id rather than by tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The argument is the total slot count and must match the 89 passed to mapBindings in the
        // constructor: slot 0 is the root, 1 to 11 are parents of includes, 12 to 28 are included
        // bindings, 29 to 88 are the id-only views.
        sIncludes = new ViewDataBinding.IncludedLayouts(89);
        // Arguments are parent slot, included layout names, target slots, layout resources, with
        // all three arrays the same length and in the same order. For example, the gps_info layout
        // inside slot 1 yields a GpsInfoBinding stored at bindings[12].
        sIncludes.setIncludes(1, 
            new String[] {"gps_info"},
            new int[] {12},
            new int[] {R.layout.gps_info});
        sIncludes.setIncludes(2, 
            new String[] {"default_button"},
            new int[] {13},
            new int[] {R.layout.default_button});
        // The same layout included twice under one parent still needs two slots, 14 and 15,
        // because each inclusion gets its own binding instance.
        sIncludes.setIncludes(3, 
            new String[] {"button_with_icon", "button_with_icon"},
            new int[] {14, 15},
            new int[] {R.layout.button_with_icon,
                R.layout.button_with_icon});
        sIncludes.setIncludes(4, 
            new String[] {"recenter_button"},
            new int[] {16},
            new int[] {R.layout.recenter_button});
        // Three copies of one layout go into slots 17, 18 and 19 under parent slot 5; the
        // superclass constructor later picks them out by those exact indexes.
        sIncludes.setIncludes(5, 
            new String[] {"text_column_ride_info", "text_column_ride_info", "text_column_ride_info"},
            new int[] {17, 18, 19},
            new int[] {R.layout.text_column_ride_info,
                R.layout.text_column_ride_info,
                R.layout.text_column_ride_info});
        sIncludes.setIncludes(6, 
            new String[] {"default_button", "default_button"},
            new int[] {20, 21},
            new int[] {R.layout.default_button,
                R.layout.default_button});
        // One parent may include different layouts; the layout-id array is positional, so slot 24
        // gets the speedometer binding and slot 25 the recenter_button binding.
        sIncludes.setIncludes(7, 
            new String[] {"speedometer", "recenter_button"},
            new int[] {24, 25},
            new int[] {R.layout.speedometer,
                R.layout.recenter_button});
        sIncludes.setIncludes(8, 
            new String[] {"text_column_ride_info"},
            new int[] {22},
            new int[] {R.layout.text_column_ride_info});
        sIncludes.setIncludes(9, 
            new String[] {"text_column_ride_info"},
            new int[] {23},
            new int[] {R.layout.text_column_ride_info});
        sIncludes.setIncludes(10, 
            new String[] {"button_with_icon", "button_with_icon"},
            new int[] {26, 27},
            new int[] {R.layout.button_with_icon,
                R.layout.button_with_icon});
        sIncludes.setIncludes(11, 
            new String[] {"default_button"},
            new int[] {28},
            new int[] {R.layout.default_button});
        // Slots 29 to 88 come from this table. Adding or removing an id here means shifting the
        // slot numbers used in the superclass constructor call and raising the total of 89 in both
        // places.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.explorer_container, 29);
        sViewsWithIds.put(R.id.safety_icon_container, 30);
        sViewsWithIds.put(R.id.safety_icon, 31);
        sViewsWithIds.put(R.id.remove_line_icon_container, 32);
        sViewsWithIds.put(R.id.remove_line_icon, 33);
        sViewsWithIds.put(R.id.road_type_button_container, 34);
        sViewsWithIds.put(R.id.road_type_button_icon, 35);
        sViewsWithIds.put(R.id.map_fragment, 36);
        sViewsWithIds.put(R.id.topViewContainer, 37);
        sViewsWithIds.put(R.id.topView, 38);
        sViewsWithIds.put(R.id.topViewIcon, 39);
        sViewsWithIds.put(R.id.topViewText, 40);
        sViewsWithIds.put(R.id.hazard_warning_container, 41);
        sViewsWithIds.put(R.id.hazard_warning_icon, 42);
        sViewsWithIds.put(R.id.hazard_warning_title_only, 43);
        sViewsWithIds.put(R.id.hazard_warning_title, 44);
        sViewsWithIds.put(R.id.hazard_warning_distance, 45);
        sViewsWithIds.put(R.id.svedea_container, 46);
        sViewsWithIds.put(R.id.searchBarContainer, 47);
        sViewsWithIds.put(R.id.ride_session_button_container, 48);
        sViewsWithIds.put(R.id.default_buttons_container, 49);
        sViewsWithIds.put(R.id.add_hazard_container, 50);
        sViewsWithIds.put(R.id.add_hazard_icon, 51);
        sViewsWithIds.put(R.id.add_hazard_spinner, 52);
        sViewsWithIds.put(R.id.bottom_tracking_container, 53);
        sViewsWithIds.put(R.id.add_hazard_tracking_container, 54);
        sViewsWithIds.put(R.id.add_hazard_tracking_icon, 55);
        sViewsWithIds.put(R.id.add_hazard_tracking_spinner, 56);
        sViewsWithIds.put(R.id.autoPauseTopBar, 57);
        sViewsWithIds.put(R.id.bottomView, 58);
        sViewsWithIds.put(R.id.dividingLine1, 59);
        sViewsWithIds.put(R.id.dividingLine2, 60);
        sViewsWithIds.put(R.id.ride_session_button_tracking_container, 61);
        sViewsWithIds.put(R.id.tracking_landscape_top_container, 62);
        sViewsWithIds.put(R.id.container_landscape, 63);
        sViewsWithIds.put(R.id.topViewContainer_landscape, 64);
        sViewsWithIds.put(R.id.topView_landscape, 65);
        sViewsWithIds.put(R.id.topViewIcon_landscape, 66);
        sViewsWithIds.put(R.id.topViewText_landscape, 67);
        sViewsWithIds.put(R.id.horizontalDivider, 68);
        sViewsWithIds.put(R.id.auto_pause_top_bar_divider_landscape, 69);
        sViewsWithIds.put(R.id.autoPauseTopBar_landscape, 70);
        sViewsWithIds.put(R.id.hazard_warning_container_landscape, 71);
        sViewsWithIds.put(R.id.hazard_warning_icon_landscape, 72);
        sViewsWithIds.put(R.id.hazard_warning_title_only_landscape, 73);
        sViewsWithIds.put(R.id.hazard_warning_title_landscape, 74);
        sViewsWithIds.put(R.id.hazard_warning_distance_landscape, 75);
        sViewsWithIds.put(R.id.svedea_container_landscape, 76);
        sViewsWithIds.put(R.id.searchBarContainer_landscape, 77);
        sViewsWithIds.put(R.id.ride_session_button_landscape, 78);
        sViewsWithIds.put(R.id.pauseRide_landscape, 79);
        sViewsWithIds.put(R.id.add_hazard_tracking_container_landscape, 80);
        sViewsWithIds.put(R.id.add_hazard_tracking_icon_landscape, 81);
        sViewsWithIds.put(R.id.add_hazard_tracking_spinner_landscape, 82);
        sViewsWithIds.put(R.id.plan_route_container_landscape, 83);
        sViewsWithIds.put(R.id.round_trip_container_landscape, 84);
        sViewsWithIds.put(R.id.icon, 85);
        sViewsWithIds.put(R.id.add_hazard_container_landscape, 86);
        sViewsWithIds.put(R.id.add_hazard_icon_landscape, 87);
        sViewsWithIds.put(R.id.add_hazard_spinner_landscape, 88);
    }

    /**
     * Slots 3 and 4 are parents of includes that the superclass exposes as no field, so they are
     * held here only to clear their tags after lookup.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    /**
     * One bit per observed child in bits 0 to 16, plus bit 17 for a full rebind. Starting at -1L
     * has every bit set, so the binding counts as pending until invalidateAll replaces the value
     * at the end of construction.
     */
    private long mDirtyFlags = -1L;

    /**
     * Resolves all 89 slots in one pass over the inflated tree, then hands the filled array to the
     * private constructor, which casts each slot to its declared type.
     */
    public MapFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 89, sIncludes, sViewsWithIds));
    }
    /**
     * The 17 passed up is the number of observable local fields, matching the localFieldId cases 0
     * to 16 in onFieldChange. A cast fails with ClassCastException if a layout view is changed to
     * a type that does not match its slot's cast.
     */
    private MapFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 17
            , (android.widget.FrameLayout) bindings[50]
            , (android.widget.FrameLayout) bindings[86]
            , (android.widget.ImageView) bindings[51]
            , (android.widget.ImageView) bindings[87]
            , (android.widget.ProgressBar) bindings[52]
            , (android.widget.ProgressBar) bindings[88]
            , (android.widget.FrameLayout) bindings[54]
            , (android.widget.FrameLayout) bindings[80]
            , (android.widget.ImageView) bindings[55]
            , (android.widget.ImageView) bindings[81]
            , (android.widget.ProgressBar) bindings[56]
            , (android.widget.ProgressBar) bindings[82]
            , (android.widget.LinearLayout) bindings[57]
            , (android.view.View) bindings[69]
            , (android.widget.LinearLayout) bindings[70]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[53]
            , (android.widget.LinearLayout) bindings[58]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[63]
            , (android.widget.LinearLayout) bindings[49]
            , (android.view.View) bindings[59]
            , (android.view.View) bindings[60]
            , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[27]
            , (androidx.compose.ui.platform.ComposeView) bindings[29]
            , (se.talrolor.garraro.databinding.GpsInfoBinding) bindings[12]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.LinearLayout) bindings[71]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[75]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[72]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[74]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[73]
            , (android.view.View) bindings[68]
            , (android.widget.ImageView) bindings[85]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[36]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[79]
            , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[14]
            , (android.widget.FrameLayout) bindings[83]
            , (se.talrolor.garraro.databinding.RecenterButtonBinding) bindings[16]
            , (se.talrolor.garraro.databinding.RecenterButtonBinding) bindings[25]
            , (android.widget.ImageButton) bindings[33]
            , (android.widget.FrameLayout) bindings[32]
            , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[26]
            , (se.talrolor.garraro.databinding.DefaultButtonBinding) bindings[20]
            , (se.talrolor.garraro.databinding.DefaultButtonBinding) bindings[21]
            , (android.widget.LinearLayout) bindings[10]
            , (se.talrolor.garraro.databinding.TextColumnRideInfoBinding) bindings[17]
            , (se.talrolor.garraro.databinding.TextColumnRideInfoBinding) bindings[22]
            , (se.talrolor.garraro.databinding.TextColumnRideInfoBinding) bindings[18]
            , (se.talrolor.garraro.databinding.TextColumnRideInfoBinding) bindings[19]
            , (se.talrolor.garraro.databinding.TextColumnRideInfoBinding) bindings[23]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.compose.ui.platform.ComposeView) bindings[48]
            , (androidx.compose.ui.platform.ComposeView) bindings[78]
            , (androidx.compose.ui.platform.ComposeView) bindings[61]
            , (android.widget.FrameLayout) bindings[34]
            , (android.widget.ImageButton) bindings[35]
            , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[15]
            , (android.widget.FrameLayout) bindings[84]
            , (android.widget.ImageButton) bindings[31]
            , (android.widget.FrameLayout) bindings[30]
            , (androidx.compose.ui.platform.ComposeView) bindings[47]
            , (androidx.compose.ui.platform.ComposeView) bindings[77]
            , (se.talrolor.garraro.databinding.SpeedometerBinding) bindings[24]
            , (se.talrolor.garraro.databinding.DefaultButtonBinding) bindings[28]
            , (se.talrolor.garraro.databinding.DefaultButtonBinding) bindings[13]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.LinearLayout) bindings[76]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.FrameLayout) bindings[37]
            , (android.widget.FrameLayout) bindings[64]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.ImageView) bindings[66]
            , (android.widget.LinearLayout) bindings[65]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[67]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[62]
            );
        // Clears the tag that mapBindings used to locate this view, so the tag stays free for
        // other uses and is not matched again.
        this.bottomContainer.setTag(null);
        this.centerButtonsLandscape.setTag(null);
        this.container.setTag(null);
        // Marks the included binding as a child of this one, so a rebind the child requests is
        // routed through this binding and runs in the same pass.
        setContainedBinding(this.endRideLandscape);
        setContainedBinding(this.gpsInfo);
        this.iconsContainer.setTag(null);
        this.mapFragmentLandscape.setTag(null);
        // Slot 3 is read from the array here, after the superclass call, because the superclass
        // constructor takes no parameter for it; slot 4 below is handled the same way.
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        setContainedBinding(this.planRouteButton);
        setContainedBinding(this.recenterButton);
        setContainedBinding(this.recenterButtonLandscape);
        setContainedBinding(this.resumeRideLandscape);
        setContainedBinding(this.rideButton1);
        setContainedBinding(this.rideButton2);
        this.rideButtonsLandscape.setTag(null);
        setContainedBinding(this.rideInfo1);
        setContainedBinding(this.rideInfo1Landscape);
        setContainedBinding(this.rideInfo2);
        setContainedBinding(this.rideInfo3);
        setContainedBinding(this.rideInfo3Landscape);
        this.rideInfoContainer.setTag(null);
        setContainedBinding(this.roundTripButton);
        setContainedBinding(this.speedometer);
        setContainedBinding(this.startRideLandscape);
        setContainedBinding(this.startTrackingButton);
        this.topViewLandscapeLeft.setTag(null);
        this.topViewLandscapeRight.setTag(null);
        this.trackingButtonsContainer.setTag(null);
        // Associates this binding with the root view, so a later lookup of the binding from that
        // view finds this instance.
        setRootTag(root);
        // Must come last, after all fields are assigned and children registered, because it
        // touches every child and schedules the first executeBindings.
        invalidateAll();
    }

    /**
     * Forces a full rebind of this binding and all 17 children, for example after the constructor
     * or after a configuration-driven refresh.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: any pending child bits are dropped, which is harmless
                // because bit 17 already makes executeBindings rebind every child.
                mDirtyFlags = 0x20000L;
        }
        // Each child is invalidated directly, so its own fixed bindings are reapplied when
        // executeBindingsOn reaches it.
        this.gpsInfo.invalidateAll();
        this.startTrackingButton.invalidateAll();
        this.planRouteButton.invalidateAll();
        this.roundTripButton.invalidateAll();
        this.recenterButton.invalidateAll();
        this.rideInfo1.invalidateAll();
        this.rideInfo2.invalidateAll();
        this.rideInfo3.invalidateAll();
        this.rideButton1.invalidateAll();
        this.rideButton2.invalidateAll();
        this.rideInfo1Landscape.invalidateAll();
        this.rideInfo3Landscape.invalidateAll();
        this.speedometer.invalidateAll();
        this.recenterButtonLandscape.invalidateAll();
        this.resumeRideLandscape.invalidateAll();
        this.endRideLandscape.invalidateAll();
        this.startRideLandscape.invalidateAll();
        // Schedules executeBindings for a later frame instead of running it now, so several
        // invalidations in a row collapse into one pass.
        requestRebind();
    }

    /**
     * Reports whether a rebind is outstanding here or in any child; it only reads state and never
     * clears bits.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including child bits 0 to 16 that executeBindings does not test
            // individually.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Children are checked one by one and the method returns at the first that still has work,
        // so a child that is dirty on its own makes this binding report pending too.
        if (gpsInfo.hasPendingBindings()) {
            return true;
        }
        if (startTrackingButton.hasPendingBindings()) {
            return true;
        }
        if (planRouteButton.hasPendingBindings()) {
            return true;
        }
        if (roundTripButton.hasPendingBindings()) {
            return true;
        }
        if (recenterButton.hasPendingBindings()) {
            return true;
        }
        if (rideInfo1.hasPendingBindings()) {
            return true;
        }
        if (rideInfo2.hasPendingBindings()) {
            return true;
        }
        if (rideInfo3.hasPendingBindings()) {
            return true;
        }
        if (rideButton1.hasPendingBindings()) {
            return true;
        }
        if (rideButton2.hasPendingBindings()) {
            return true;
        }
        if (rideInfo1Landscape.hasPendingBindings()) {
            return true;
        }
        if (rideInfo3Landscape.hasPendingBindings()) {
            return true;
        }
        if (speedometer.hasPendingBindings()) {
            return true;
        }
        if (recenterButtonLandscape.hasPendingBindings()) {
            return true;
        }
        if (resumeRideLandscape.hasPendingBindings()) {
            return true;
        }
        if (endRideLandscape.hasPendingBindings()) {
            return true;
        }
        if (startRideLandscape.hasPendingBindings()) {
            return true;
        }
        // Reached only when this binding and all 17 children are clean.
        return false;
    }

    /**
     * Ignores both arguments and reports every variable id as handled; nothing is stored and no
     * rebind is scheduled.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Passes the owner to every child as well, so any lifecycle-aware observation inside the
     * included layouts follows the same owner as this binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The superclass call comes first so this binding's own owner is set before the children
        // get theirs.
        super.setLifecycleOwner(lifecycleOwner);
        this.gpsInfo.setLifecycleOwner(lifecycleOwner);
        this.startTrackingButton.setLifecycleOwner(lifecycleOwner);
        this.planRouteButton.setLifecycleOwner(lifecycleOwner);
        this.roundTripButton.setLifecycleOwner(lifecycleOwner);
        this.recenterButton.setLifecycleOwner(lifecycleOwner);
        this.rideInfo1.setLifecycleOwner(lifecycleOwner);
        this.rideInfo2.setLifecycleOwner(lifecycleOwner);
        this.rideInfo3.setLifecycleOwner(lifecycleOwner);
        this.rideButton1.setLifecycleOwner(lifecycleOwner);
        this.rideButton2.setLifecycleOwner(lifecycleOwner);
        this.rideInfo1Landscape.setLifecycleOwner(lifecycleOwner);
        this.rideInfo3Landscape.setLifecycleOwner(lifecycleOwner);
        this.speedometer.setLifecycleOwner(lifecycleOwner);
        this.recenterButtonLandscape.setLifecycleOwner(lifecycleOwner);
        this.resumeRideLandscape.setLifecycleOwner(lifecycleOwner);
        this.endRideLandscape.setLifecycleOwner(lifecycleOwner);
        this.startRideLandscape.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Called when an observed child reports a change; localFieldId selects the child, 0 to 16, in
     * the same order as the superclass field registration. A true result tells the superclass to
     * request a rebind, and an unknown id returns false so nothing is scheduled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The object is cast to the child's binding type in each case, so each case number must
        // keep naming the same child it was registered under.
        switch (localFieldId) {
            case 0 :
                return onChangeGpsInfo((se.talrolor.garraro.databinding.GpsInfoBinding) object, fieldId);
            case 1 :
                return onChangeRideButton2((se.talrolor.garraro.databinding.DefaultButtonBinding) object, fieldId);
            case 2 :
                return onChangeRideInfo1((se.talrolor.garraro.databinding.TextColumnRideInfoBinding) object, fieldId);
            case 3 :
                return onChangeSpeedometer((se.talrolor.garraro.databinding.SpeedometerBinding) object, fieldId);
            case 4 :
                return onChangeRideInfo1Landscape((se.talrolor.garraro.databinding.TextColumnRideInfoBinding) object, fieldId);
            case 5 :
                return onChangeStartRideLandscape((se.talrolor.garraro.databinding.DefaultButtonBinding) object, fieldId);
            case 6 :
                return onChangeRideButton1((se.talrolor.garraro.databinding.DefaultButtonBinding) object, fieldId);
            case 7 :
                return onChangeRideInfo2((se.talrolor.garraro.databinding.TextColumnRideInfoBinding) object, fieldId);
            case 8 :
                return onChangeRecenterButton((se.talrolor.garraro.databinding.RecenterButtonBinding) object, fieldId);
            case 9 :
                return onChangeRideInfo3((se.talrolor.garraro.databinding.TextColumnRideInfoBinding) object, fieldId);
            case 10 :
                return onChangeStartTrackingButton((se.talrolor.garraro.databinding.DefaultButtonBinding) object, fieldId);
            case 11 :
                return onChangeRideInfo3Landscape((se.talrolor.garraro.databinding.TextColumnRideInfoBinding) object, fieldId);
            case 12 :
                return onChangeRoundTripButton((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
            case 13 :
                return onChangeResumeRideLandscape((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
            case 14 :
                return onChangeEndRideLandscape((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
            case 15 :
                return onChangeRecenterButtonLandscape((se.talrolor.garraro.databinding.RecenterButtonBinding) object, fieldId);
            case 16 :
                return onChangePlanRouteButton((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
        }
        // Any id outside 0 to 16 is ignored.
        return false;
    }
    /**
     * Only field id 0, the id data binding uses for a change to the whole object, marks the child
     * dirty; any other field id returns false and causes no rebind. The bit set is 1 shifted left
     * by the child's localFieldId, here 1 << 0 = 0x1.
     */
    private boolean onChangeGpsInfo(se.talrolor.garraro.databinding.GpsInfoBinding GpsInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for local field 1: 1 << 1 gives 0x2.
     */
    private boolean onChangeRideButton2(se.talrolor.garraro.databinding.DefaultButtonBinding RideButton2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRideInfo1(se.talrolor.garraro.databinding.TextColumnRideInfoBinding RideInfo1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSpeedometer(se.talrolor.garraro.databinding.SpeedometerBinding Speedometer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRideInfo1Landscape(se.talrolor.garraro.databinding.TextColumnRideInfoBinding RideInfo1Landscape, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStartRideLandscape(se.talrolor.garraro.databinding.DefaultButtonBinding StartRideLandscape, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local field 6 gives 1 << 6 = 0x40; the handler order in this file follows the switch, not
     * the field names.
     */
    private boolean onChangeRideButton1(se.talrolor.garraro.databinding.DefaultButtonBinding RideButton1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Worked case: a whole-object change in this child sets 0x80, returns true, and the next
     * executeBindings snapshots 0x80, skips the fixed-resource block because 0x80 & 0x20000 is 0,
     * and still runs every child's bindings.
     */
    private boolean onChangeRideInfo2(se.talrolor.garraro.databinding.TextColumnRideInfoBinding RideInfo2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecenterButton(se.talrolor.garraro.databinding.RecenterButtonBinding RecenterButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRideInfo3(se.talrolor.garraro.databinding.TextColumnRideInfoBinding RideInfo3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStartTrackingButton(se.talrolor.garraro.databinding.DefaultButtonBinding StartTrackingButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local field 11 gives 1 << 11 = 0x800.
     */
    private boolean onChangeRideInfo3Landscape(se.talrolor.garraro.databinding.TextColumnRideInfoBinding RideInfo3Landscape, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRoundTripButton(se.talrolor.garraro.databinding.ButtonWithIconBinding RoundTripButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeResumeRideLandscape(se.talrolor.garraro.databinding.ButtonWithIconBinding ResumeRideLandscape, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEndRideLandscape(se.talrolor.garraro.databinding.ButtonWithIconBinding EndRideLandscape, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecenterButtonLandscape(se.talrolor.garraro.databinding.RecenterButtonBinding RecenterButtonLandscape, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Highest child bit, 1 << 16 = 0x10000; bit 17, one above it, is left for the full rebind that
     * invalidateAll sets.
     */
    private boolean onChangePlanRouteButton(se.talrolor.garraro.databinding.ButtonWithIconBinding PlanRouteButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies this binding's own fixed values, then flushes each child in turn, so one call brings
     * the whole layout tree up to date.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so a change that arrives while binding
        // runs sets a fresh bit for the next pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only invalidateAll sets bit 17, so these resource lookups run after construction and
        // after explicit full invalidations, not after a single child changes.
        if ((dirtyFlags & 0x20000L) != 0) {
            // Texts are read from the root view's resources each time, so they follow the current
            // locale and configuration when invalidateAll is called again.
            planRouteButton.setButtonText(getRoot().getResources().getString(R.string.plan_route));
            planRouteButton.setTextColorResource(R.color.textColor);
            // AppCompatResources loads the drawable through the root view's context, which also
            // resolves vector drawables on platform versions without native support.
            planRouteButton.setBackgroundDrawable((androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.normal_button_background)));
            planRouteButton.setIconDrawable((androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.plan_route)));
            roundTripButton.setButtonText(getRoot().getResources().getString(R.string.round_trip));
            roundTripButton.setTextColorResource(R.color.textColor);
            roundTripButton.setBackgroundDrawable((androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.normal_button_background)));
            roundTripButton.setIconDrawable((androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.round_trip)));
            // The landscape start button and the tracking start button both get the same
            // start_ride string.
            startRideLandscape.setTitle(getRoot().getResources().getString(R.string.start_ride));
            startTrackingButton.setTitle(getRoot().getResources().getString(R.string.start_ride));
        }
        // Runs after the fixed values are set, so each child binds with the texts, colors and
        // drawables already assigned to it in this pass.
        executeBindingsOn(gpsInfo);
        executeBindingsOn(startTrackingButton);
        executeBindingsOn(planRouteButton);
        executeBindingsOn(roundTripButton);
        executeBindingsOn(recenterButton);
        executeBindingsOn(rideInfo1);
        executeBindingsOn(rideInfo2);
        executeBindingsOn(rideInfo3);
        executeBindingsOn(rideButton1);
        executeBindingsOn(rideButton2);
        executeBindingsOn(rideInfo1Landscape);
        executeBindingsOn(rideInfo3Landscape);
        executeBindingsOn(speedometer);
        executeBindingsOn(recenterButtonLandscape);
        executeBindingsOn(resumeRideLandscape);
        executeBindingsOn(endRideLandscape);
        // Last of the 17 children; the order matches invalidateAll, and a child with no pending
        // work does nothing.
        executeBindingsOn(startRideLandscape);
    }
    /* flag mapping
        flag 0 (0x1L): gpsInfo
        flag 1 (0x2L): rideButton2
        flag 2 (0x4L): rideInfo1
        flag 3 (0x8L): speedometer
        flag 4 (0x10L): rideInfo1Landscape
        flag 5 (0x20L): startRideLandscape
        flag 6 (0x40L): rideButton1
        flag 7 (0x80L): rideInfo2
        flag 8 (0x100L): recenterButton
        flag 9 (0x200L): rideInfo3
        flag 10 (0x400L): startTrackingButton
        flag 11 (0x800L): rideInfo3Landscape
        flag 12 (0x1000L): roundTripButton
        flag 13 (0x2000L): resumeRideLandscape
        flag 14 (0x4000L): endRideLandscape
        flag 15 (0x8000L): recenterButtonLandscape
        flag 16 (0x10000L): planRouteButton
        flag 17 (0x20000L): null
    flag mapping end*/
}
