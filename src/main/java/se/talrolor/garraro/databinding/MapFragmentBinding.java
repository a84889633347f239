/*
 * Holds typed references to the views of the map_fragment layout and offers static factories that
 * create such a holder or attach one to an existing view. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.map_fragment, and every bind overload ends in the
 * base class's bind for that same layout id. The overloads without a component argument fill in
 * DataBindingUtil's default component and forward to the deprecated variants that take one. The
 * class is abstract, so instances come only from a concrete subclass, whose constructor passes
 * each view to the protected constructor here. After that the fields are final and shared by
 * everyone holding the binding.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

/**
 * Extends ViewDataBinding, so the root view, pending binding updates and component handling come
 * from that base. This class adds only the view fields, the constructor that fills them, and the
 * factory methods.
 */
public abstract class MapFragmentBinding extends ViewDataBinding {
  /**
   * The addHazard views form three-part groups of container, icon and spinner, each with a twin
   * whose name ends in Landscape. The Tracking variants below repeat the same three-part shape,
   * giving twelve fields in all.
   */
  @NonNull
  public final FrameLayout addHazardContainer;

  @NonNull
  public final FrameLayout addHazardContainerLandscape;

  @NonNull
  public final ImageView addHazardIcon;

  @NonNull
  public final ImageView addHazardIconLandscape;

  @NonNull
  public final ProgressBar addHazardSpinner;

  @NonNull
  public final ProgressBar addHazardSpinnerLandscape;

  @NonNull
  public final FrameLayout addHazardTrackingContainer;

  @NonNull
  public final FrameLayout addHazardTrackingContainerLandscape;

  @NonNull
  public final ImageView addHazardTrackingIcon;

  @NonNull
  public final ImageView addHazardTrackingIconLandscape;

  @NonNull
  public final ProgressBar addHazardTrackingSpinner;

  @NonNull
  public final ProgressBar addHazardTrackingSpinnerLandscape;

  /**
   * autoPauseTopBarDividerLandscape below has no twin without the Landscape suffix, unlike the
   * bars on either side of it.
   */
  @NonNull
  public final LinearLayout autoPauseTopBar;

  @NonNull
  public final View autoPauseTopBarDividerLandscape;

  @NonNull
  public final LinearLayout autoPauseTopBarLandscape;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final LinearLayout bottomTrackingContainer;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final LinearLayout centerButtonsLandscape;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout containerLandscape;

  @NonNull
  public final LinearLayout defaultButtonsContainer;

  /**
   * Declared as plain View rather than a layout subclass, so only base View methods are available
   * on the dividers without a cast.
   */
  @NonNull
  public final View dividingLine1;

  @NonNull
  public final View dividingLine2;

  /**
   * A nested binding rather than a view: the button's inner views are reached through this
   * object's own fields, and its type is a separate binding class, not a widget.
   */
  @NonNull
  public final ButtonWithIconBinding endRideLandscape;

  /**
   * ComposeView hosts Jetpack Compose content inside this view tree; the layout supplies only the
   * host, and the content has to be set from code with setContent before anything appears.
   */
  @NonNull
  public final ComposeView explorerContainer;

  /**
   * Another nested binding, so the GPS views are accessed as gpsInfo's fields and not as direct
   * members of this class.
   */
  @NonNull
  public final GpsInfoBinding gpsInfo;

  @NonNull
  public final LinearLayout hazardWarningContainer;

  @NonNull
  public final LinearLayout hazardWarningContainerLandscape;

  @NonNull
  public final TextView hazardWarningDistance;

  @NonNull
  public final TextView hazardWarningDistanceLandscape;

  @NonNull
  public final ImageView hazardWarningIcon;

  @NonNull
  public final ImageView hazardWarningIconLandscape;

  @NonNull
  public final TextView hazardWarningTitle;

  @NonNull
  public final TextView hazardWarningTitleLandscape;

  @NonNull
  public final TextView hazardWarningTitleOnly;

  @NonNull
  public final TextView hazardWarningTitleOnlyLandscape;

  @NonNull
  public final View horizontalDivider;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout iconsContainer;

  /**
   * A FrameLayout, not a map view, so any map content has to be placed into it from code.
   */
  @NonNull
  public final FrameLayout mapFragment;

  @NonNull
  public final FrameLayout mapFragmentLandscape;

  @NonNull
  public final FrameLayout pauseRideLandscape;

  @NonNull
  public final ButtonWithIconBinding planRouteButton;

  @NonNull
  public final FrameLayout planRouteContainerLandscape;

  @NonNull
  public final RecenterButtonBinding recenterButton;

  @NonNull
  public final RecenterButtonBinding recenterButtonLandscape;

  /**
   * The remove, road type and safety controls are ImageButton while the other icons are ImageView,
   * so only these three carry button behaviour without extra setup.
   */
  @NonNull
  public final ImageButton removeLineIcon;

  @NonNull
  public final FrameLayout removeLineIconContainer;

  @NonNull
  public final ButtonWithIconBinding resumeRideLandscape;

  /**
   * rideButton1 and rideButton2 share the DefaultButtonBinding type, so they are interchangeable
   * in type but hold different inflated views; mixing them up compiles without complaint.
   */
  @NonNull
  public final DefaultButtonBinding rideButton1;

  @NonNull
  public final DefaultButtonBinding rideButton2;

  @NonNull
  public final LinearLayout rideButtonsLandscape;

  /**
   * rideInfo1 and rideInfo3 each have a Landscape twin, but rideInfo2 has none, so code that
   * handles both orientations must skip it for the Landscape case.
   */
  @NonNull
  public final TextColumnRideInfoBinding rideInfo1;

  @NonNull
  public final TextColumnRideInfoBinding rideInfo1Landscape;

  @NonNull
  public final TextColumnRideInfoBinding rideInfo2;

  @NonNull
  public final TextColumnRideInfoBinding rideInfo3;

  @NonNull
  public final TextColumnRideInfoBinding rideInfo3Landscape;

  @NonNull
  public final LinearLayout rideInfoContainer;

  /**
   * Three ComposeView hosts for the ride session button exist side by side; each needs its own
   * setContent call, since setting one leaves the others empty.
   */
  @NonNull
  public final ComposeView rideSessionButtonContainer;

  @NonNull
  public final ComposeView rideSessionButtonLandscape;

  @NonNull
  public final ComposeView rideSessionButtonTrackingContainer;

  @NonNull
  public final FrameLayout roadTypeButtonContainer;

  @NonNull
  public final ImageButton roadTypeButtonIcon;

  @NonNull
  public final ButtonWithIconBinding roundTripButton;

  @NonNull
  public final FrameLayout roundTripContainerLandscape;

  @NonNull
  public final ImageButton safetyIcon;

  @NonNull
  public final FrameLayout safetyIconContainer;

  @NonNull
  public final ComposeView searchBarContainer;

  @NonNull
  public final ComposeView searchBarContainerLandscape;

  /**
   * A nested binding, so speed display views sit under speedometer's own fields.
   */
  @NonNull
  public final SpeedometerBinding speedometer;

  @NonNull
  public final DefaultButtonBinding startRideLandscape;

  @NonNull
  public final DefaultButtonBinding startTrackingButton;

  @NonNull
  public final LinearLayout svedeaContainer;

  @NonNull
  public final LinearLayout svedeaContainerLandscape;

  @NonNull
  public final LinearLayout topView;

  @NonNull
  public final FrameLayout topViewContainer;

  @NonNull
  public final FrameLayout topViewContainerLandscape;

  @NonNull
  public final ImageView topViewIcon;

  @NonNull
  public final ImageView topViewIconLandscape;

  /**
   * topViewLandscape has Left and Right companions with no counterparts in the non-Landscape
   * topView group.
   */
  @NonNull
  public final LinearLayout topViewLandscape;

  @NonNull
  public final LinearLayout topViewLandscapeLeft;

  @NonNull
  public final LinearLayout topViewLandscapeRight;

  @NonNull
  public final TextView topViewText;

  @NonNull
  public final TextView topViewTextLandscape;

  /**
   * The last field in the alphabetical order that the constructor parameters follow.
   */
  @NonNull
  public final LinearLayout trackingButtonsContainer;

  @NonNull
  public final LinearLayout trackingLandscapeTopContainer;

  protected MapFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout addHazardContainer, FrameLayout addHazardContainerLandscape,
      ImageView addHazardIcon, ImageView addHazardIconLandscape, ProgressBar addHazardSpinner,
      ProgressBar addHazardSpinnerLandscape, FrameLayout addHazardTrackingContainer,
      FrameLayout addHazardTrackingContainerLandscape, ImageView addHazardTrackingIcon,
      ImageView addHazardTrackingIconLandscape, ProgressBar addHazardTrackingSpinner,
      ProgressBar addHazardTrackingSpinnerLandscape, LinearLayout autoPauseTopBar,
      View autoPauseTopBarDividerLandscape, LinearLayout autoPauseTopBarLandscape,
      LinearLayout bottomContainer, LinearLayout bottomTrackingContainer, LinearLayout bottomView,
      LinearLayout centerButtonsLandscape, FrameLayout container, LinearLayout containerLandscape,
      LinearLayout defaultButtonsContainer, View dividingLine1, View dividingLine2,
      ButtonWithIconBinding endRideLandscape, ComposeView explorerContainer, GpsInfoBinding gpsInfo,
      LinearLayout hazardWarningContainer, LinearLayout hazardWarningContainerLandscape,
      TextView hazardWarningDistance, TextView hazardWarningDistanceLandscape,
      ImageView hazardWarningIcon, ImageView hazardWarningIconLandscape,
      TextView hazardWarningTitle, TextView hazardWarningTitleLandscape,
      TextView hazardWarningTitleOnly, TextView hazardWarningTitleOnlyLandscape,
      View horizontalDivider, ImageView icon, LinearLayout iconsContainer, FrameLayout mapFragment,
      FrameLayout mapFragmentLandscape, FrameLayout pauseRideLandscape,
      ButtonWithIconBinding planRouteButton, FrameLayout planRouteContainerLandscape,
      RecenterButtonBinding recenterButton, RecenterButtonBinding recenterButtonLandscape,
      ImageButton removeLineIcon, FrameLayout removeLineIconContainer,
      ButtonWithIconBinding resumeRideLandscape, DefaultButtonBinding rideButton1,
      DefaultButtonBinding rideButton2, LinearLayout rideButtonsLandscape,
      TextColumnRideInfoBinding rideInfo1, TextColumnRideInfoBinding rideInfo1Landscape,
      TextColumnRideInfoBinding rideInfo2, TextColumnRideInfoBinding rideInfo3,
      TextColumnRideInfoBinding rideInfo3Landscape, LinearLayout rideInfoContainer,
      ComposeView rideSessionButtonContainer, ComposeView rideSessionButtonLandscape,
      ComposeView rideSessionButtonTrackingContainer, FrameLayout roadTypeButtonContainer,
      ImageButton roadTypeButtonIcon, ButtonWithIconBinding roundTripButton,
      FrameLayout roundTripContainerLandscape, ImageButton safetyIcon,
      FrameLayout safetyIconContainer, ComposeView searchBarContainer,
      ComposeView searchBarContainerLandscape, SpeedometerBinding speedometer,
      DefaultButtonBinding startRideLandscape, DefaultButtonBinding startTrackingButton,
      LinearLayout svedeaContainer, LinearLayout svedeaContainerLandscape, LinearLayout topView,
      FrameLayout topViewContainer, FrameLayout topViewContainerLandscape, ImageView topViewIcon,
      ImageView topViewIconLandscape, LinearLayout topViewLandscape,
      LinearLayout topViewLandscapeLeft, LinearLayout topViewLandscapeRight, TextView topViewText,
      TextView topViewTextLandscape, LinearLayout trackingButtonsContainer,
      LinearLayout trackingLandscapeTopContainer) {
    // Java requires the super call first; ViewDataBinding keeps the component, root and local
    // field count before any view field below is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.addHazardContainer = addHazardContainer;
    this.addHazardContainerLandscape = addHazardContainerLandscape;
    this.addHazardIcon = addHazardIcon;
    this.addHazardIconLandscape = addHazardIconLandscape;
    this.addHazardSpinner = addHazardSpinner;
    this.addHazardSpinnerLandscape = addHazardSpinnerLandscape;
    this.addHazardTrackingContainer = addHazardTrackingContainer;
    this.addHazardTrackingContainerLandscape = addHazardTrackingContainerLandscape;
    this.addHazardTrackingIcon = addHazardTrackingIcon;
    this.addHazardTrackingIconLandscape = addHazardTrackingIconLandscape;
    this.addHazardTrackingSpinner = addHazardTrackingSpinner;
    this.addHazardTrackingSpinnerLandscape = addHazardTrackingSpinnerLandscape;
    this.autoPauseTopBar = autoPauseTopBar;
    this.autoPauseTopBarDividerLandscape = autoPauseTopBarDividerLandscape;
    this.autoPauseTopBarLandscape = autoPauseTopBarLandscape;
    this.bottomContainer = bottomContainer;
    this.bottomTrackingContainer = bottomTrackingContainer;
    this.bottomView = bottomView;
    this.centerButtonsLandscape = centerButtonsLandscape;
    this.container = container;
    this.containerLandscape = containerLandscape;
    this.defaultButtonsContainer = defaultButtonsContainer;
    this.dividingLine1 = dividingLine1;
    this.dividingLine2 = dividingLine2;
    this.endRideLandscape = endRideLandscape;
    this.explorerContainer = explorerContainer;
    this.gpsInfo = gpsInfo;
    this.hazardWarningContainer = hazardWarningContainer;
    this.hazardWarningContainerLandscape = hazardWarningContainerLandscape;
    this.hazardWarningDistance = hazardWarningDistance;
    this.hazardWarningDistanceLandscape = hazardWarningDistanceLandscape;
    this.hazardWarningIcon = hazardWarningIcon;
    this.hazardWarningIconLandscape = hazardWarningIconLandscape;
    this.hazardWarningTitle = hazardWarningTitle;
    this.hazardWarningTitleLandscape = hazardWarningTitleLandscape;
    this.hazardWarningTitleOnly = hazardWarningTitleOnly;
    this.hazardWarningTitleOnlyLandscape = hazardWarningTitleOnlyLandscape;
    this.horizontalDivider = horizontalDivider;
    this.icon = icon;
    this.iconsContainer = iconsContainer;
    this.mapFragment = mapFragment;
    this.mapFragmentLandscape = mapFragmentLandscape;
    this.pauseRideLandscape = pauseRideLandscape;
    this.planRouteButton = planRouteButton;
    this.planRouteContainerLandscape = planRouteContainerLandscape;
    this.recenterButton = recenterButton;
    this.recenterButtonLandscape = recenterButtonLandscape;
    this.removeLineIcon = removeLineIcon;
    this.removeLineIconContainer = removeLineIconContainer;
    this.resumeRideLandscape = resumeRideLandscape;
    this.rideButton1 = rideButton1;
    this.rideButton2 = rideButton2;
    this.rideButtonsLandscape = rideButtonsLandscape;
    this.rideInfo1 = rideInfo1;
    this.rideInfo1Landscape = rideInfo1Landscape;
    this.rideInfo2 = rideInfo2;
    this.rideInfo3 = rideInfo3;
    this.rideInfo3Landscape = rideInfo3Landscape;
    this.rideInfoContainer = rideInfoContainer;
    this.rideSessionButtonContainer = rideSessionButtonContainer;
    this.rideSessionButtonLandscape = rideSessionButtonLandscape;
    this.rideSessionButtonTrackingContainer = rideSessionButtonTrackingContainer;
    this.roadTypeButtonContainer = roadTypeButtonContainer;
    this.roadTypeButtonIcon = roadTypeButtonIcon;
    this.roundTripButton = roundTripButton;
    this.roundTripContainerLandscape = roundTripContainerLandscape;
    this.safetyIcon = safetyIcon;
    this.safetyIconContainer = safetyIconContainer;
    this.searchBarContainer = searchBarContainer;
    this.searchBarContainerLandscape = searchBarContainerLandscape;
    this.speedometer = speedometer;
    this.startRideLandscape = startRideLandscape;
    this.startTrackingButton = startTrackingButton;
    this.svedeaContainer = svedeaContainer;
    this.svedeaContainerLandscape = svedeaContainerLandscape;
    this.topView = topView;
    this.topViewContainer = topViewContainer;
    this.topViewContainerLandscape = topViewContainerLandscape;
    this.topViewIcon = topViewIcon;
    this.topViewIconLandscape = topViewIconLandscape;
    this.topViewLandscape = topViewLandscape;
    this.topViewLandscapeLeft = topViewLandscapeLeft;
    this.topViewLandscapeRight = topViewLandscapeRight;
    this.topViewText = topViewText;
    this.topViewTextLandscape = topViewTextLandscape;
    this.trackingButtonsContainer = trackingButtonsContainer;
    this.trackingLandscapeTopContainer = trackingLandscapeTopContainer;
  }

  /**
   * Reads DataBindingUtil's default component, which stays null unless setDefaultComponent was
   * called, and passes it to the four-argument overload.
   */
  @NonNull
  public static MapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated yet still the path every three-argument call takes.
   */
  @Deprecated
  @NonNull
  public static MapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot true, LayoutInflater adds the inflated tree to root;
    // with root null, the top view gets no layout params from a parent. The layout id is fixed, so
    // this factory only ever builds a binding for map_fragment.
    return ViewDataBinding.<MapFragmentBinding>inflateInternal(inflater, R.layout.map_fragment, root, attachToRoot, component);
  }

  /**
   * Trace: inflate(inflater) calls inflate(inflater, defaultComponent), which calls
   * inflateInternal with root null and attachToRoot false. The returned binding's root is
   * therefore detached, and the caller has to add it to a parent, for example by returning it from
   * a fragment's onCreateView.
   */
  @NonNull
  public static MapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Root null and attachToRoot false are hard-coded, matching the three-argument form called as
    // inflate(inflater, null, false, component).
    return ViewDataBinding.<MapFragmentBinding>inflateInternal(inflater, R.layout.map_fragment, null, false, component);
  }

  /**
   * For a view tree that already exists, such as one inflated elsewhere, this wraps it in a
   * binding instead of inflating a new tree.
   */
  public static MapFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MapFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The base class's bind returns a ViewDataBinding for the given layout id, and the cast
    // narrows it to this type. The view passed in is expected to be the root of a tree inflated
    // from R.layout.map_fragment.
    return (MapFragmentBinding)bind(component, view, R.layout.map_fragment);
  }
}
