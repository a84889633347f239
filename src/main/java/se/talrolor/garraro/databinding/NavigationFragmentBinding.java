/*
 * Holds typed references to the views of the navigation_fragment layout, so callers reach them as
 * fields instead of looking each one up by id. Callers get an instance from a static inflate
 * method, which builds the view tree from R.layout.navigation_fragment, or from bind, which wraps
 * a tree already built from that layout. Each overload without a component argument forwards to
 * its deprecated twin, passing DataBindingUtil.getDefaultComponent(). Those twins hand off to the
 * ViewDataBinding base class, which creates the instance and fills every field through the
 * protected constructor. Many views come in pairs whose second member has a Landscape suffix, and
 * several fields are bindings of included layouts rather than plain views.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mapbox.navigation.ui.maneuver.view.MapboxTurnIconManeuver;

import se.talrolor.garraro.R;

/**
 * The class is abstract and its constructor is protected, so code outside the data binding layer
 * does not construct it directly; the static factories at the end are the entry points. Every
 * field is final and assigned once in the constructor, so a reference read from an instance points
 * at the same object for the binding's whole lifetime, even if other code later hides or detaches
 * that view.
 */
public abstract class NavigationFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout addHazardContainer;

  /**
   * Fields ending in Landscape mirror a like-named field without the suffix, here
   * addHazardContainer. Nothing in this class links the two members of a pair, so keeping them in
   * step is up to the calling code.
   */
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
  public final TextView arrival;

  @NonNull
  public final LinearLayout arrivalContainer;

  @NonNull
  public final TextView arrivalTime;

  @NonNull
  public final LinearLayout autoPauseTopBar;

  @NonNull
  public final View autoPauseTopBarDividerLandscape;

  @NonNull
  public final LinearLayout autoPauseTopBarLandscape;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final LinearLayout bottomBottomContainer;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final LinearLayout bottomContainer1;

  @NonNull
  public final LinearLayout bottomLeftContainerLandscape;

  @NonNull
  public final LinearLayout bottomTopContainer;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout durationContainer;

  @NonNull
  public final TextView durationTitle;

  @NonNull
  public final TextView durationValue;

  /**
   * Typed as a binding of an included layout rather than as a view; reach the include's root view
   * through getRoot() on this field and its children through that binding's own fields.
   */
  @NonNull
  public final ButtonWithIconBinding endRideLandscape;

  /**
   * Hosts Compose content inside this view hierarchy; the binding holds only the reference, and
   * whatever appears inside is supplied by the caller through setContent.
   */
  @NonNull
  public final ComposeView explorerContainer;

  /**
   * Another included-layout binding, so its inner views sit one level down, behind this field's
   * own fields.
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
  public final LinearLayout header;

  @NonNull
  public final LinearLayout headerBottomContent;

  @NonNull
  public final LinearLayout headerTopContent;

  @NonNull
  public final LinearLayout headerTopContentLandscape;

  /**
   * Typed as a plain View, so only base View methods such as visibility and background are
   * available without a cast.
   */
  @NonNull
  public final View horizontalDivider;

  @NonNull
  public final LinearLayout iconsContainer;

  @NonNull
  public final TextView instructionDistanceText;

  @NonNull
  public final TextView instructionDistanceTextLandscape;

  @NonNull
  public final TextView instructionText;

  @NonNull
  public final TextView instructionTextLandscape;

  @NonNull
  public final LinearLayout leftIconsContainer;

  /**
   * The left and right info boxes in both orientations all share NavigationInfoCardBinding, so the
   * tree holds four separate instances of the same included layout and each must be filled on its
   * own.
   */
  @NonNull
  public final NavigationInfoCardBinding leftInfoBox;

  @NonNull
  public final NavigationInfoCardBinding leftInfoBoxLandscape;

  @NonNull
  public final LinearLayout leftInnerIconsContainer;

  @NonNull
  public final LinearLayout leftItemOptionLandscape;

  @NonNull
  public final FrameLayout loadingCover;

  @NonNull
  public final LinearLayout loadingCoverLandscape;

  @NonNull
  public final ImageView loadingSpinner;

  @NonNull
  public final FrameLayout loadingSpinnerCover;

  @NonNull
  public final ImageView loadingSpinnerLandscape;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final TextView loadingTextLandscape;

  /**
   * A view from the Mapbox Navigation SDK's maneuver UI package; the library draws its turn icon,
   * and this class only exposes the reference.
   */
  @NonNull
  public final MapboxTurnIconManeuver maneuverView;

  @NonNull
  public final MapboxTurnIconManeuver maneuverViewLandscape;

  @NonNull
  public final FrameLayout navigationFragment;

  @NonNull
  public final FrameLayout navigationFragmentLandscape;

  @NonNull
  public final Button pauseButton;

  @NonNull
  public final FrameLayout pauseRideLandscape;

  /**
   * Included-layout binding, like its landscape counterpart below; the button itself is reached
   * through this binding rather than as a direct field here.
   */
  @NonNull
  public final RecenterButtonBinding recenterButton;

  @NonNull
  public final RecenterButtonBinding recenterButtonLandscape;

  @NonNull
  public final Button resumeButton;

  @NonNull
  public final ButtonWithIconBinding resumeRideLandscape;

  @NonNull
  public final LinearLayout rideButtonsLandscape;

  @NonNull
  public final ComposeView rideSessionButtonContainer;

  @NonNull
  public final ComposeView rideSessionButtonLandscapeContainer;

  @NonNull
  public final NavigationInfoCardBinding rightInfoBox;

  @NonNull
  public final NavigationInfoCardBinding rightInfoBoxLandscape;

  @NonNull
  public final LinearLayout rightItemOptionLandscape;

  @NonNull
  public final ImageButton safetyIcon;

  @NonNull
  public final FrameLayout safetyIconContainer;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final FrameLayout searchIconContainer;

  @NonNull
  public final FrameLayout skipWaypointContainer;

  @NonNull
  public final ImageButton skipWaypointIcon;

  @NonNull
  public final FrameLayout soundContainer;

  @NonNull
  public final ImageButton soundIcon;

  @NonNull
  public final RelativeLayout speedLimitContainer;

  @NonNull
  public final RelativeLayout speedLimitContainerLandscape;

  @NonNull
  public final RelativeLayout speedLimitSoloContainer;

  @NonNull
  public final FrameLayout speedLimitSoloContainerLandscape;

  @NonNull
  public final TextView speedLimitSoloText;

  @NonNull
  public final TextView speedLimitSoloTextLandscape;

  @NonNull
  public final TextView speedLimitText;

  @NonNull
  public final TextView speedLimitTextLandscape;

  /**
   * Included-layout binding; the speedometer's inner views are reached through
   * SpeedometerBinding's fields, and the landscape copy is a separate instance.
   */
  @NonNull
  public final SpeedometerBinding speedometer;

  @NonNull
  public final SpeedometerBinding speedometerLandscape;

  @NonNull
  public final LinearLayout svedeaContainer;

  @NonNull
  public final LinearLayout svedeaContainerLandscape;

  @NonNull
  public final LinearLayout topContainerLandscape;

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

  @NonNull
  public final LinearLayout topViewLandscape;

  @NonNull
  public final TextView topViewText;

  @NonNull
  public final TextView topViewTextLandscape;

  /**
   * Also a plain View, like horizontalDivider above, so only base View methods apply without a
   * cast.
   */
  @NonNull
  public final View verticalDivider;

  /**
   * Takes one argument per field, in the same order as the field declarations, plus the three
   * base-class arguments in front. Many neighbouring parameters share a type, such as the long
   * runs of LinearLayout and TextView. Passing two of them in the wrong order therefore still
   * compiles and silently wires a field to the wrong view.
   */
  protected NavigationFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout addHazardContainer, FrameLayout addHazardContainerLandscape,
      ImageView addHazardIcon, ImageView addHazardIconLandscape, ProgressBar addHazardSpinner,
      ProgressBar addHazardSpinnerLandscape, TextView arrival, LinearLayout arrivalContainer,
      TextView arrivalTime, LinearLayout autoPauseTopBar, View autoPauseTopBarDividerLandscape,
      LinearLayout autoPauseTopBarLandscape, LinearLayout bottomBar,
      LinearLayout bottomBottomContainer, LinearLayout bottomContainer,
      LinearLayout bottomContainer1, LinearLayout bottomLeftContainerLandscape,
      LinearLayout bottomTopContainer, FrameLayout container, LinearLayout durationContainer,
      TextView durationTitle, TextView durationValue, ButtonWithIconBinding endRideLandscape,
      ComposeView explorerContainer, GpsInfoBinding gpsInfo, LinearLayout hazardWarningContainer,
      LinearLayout hazardWarningContainerLandscape, TextView hazardWarningDistance,
      TextView hazardWarningDistanceLandscape, ImageView hazardWarningIcon,
      ImageView hazardWarningIconLandscape, TextView hazardWarningTitle,
      TextView hazardWarningTitleLandscape, TextView hazardWarningTitleOnly,
      TextView hazardWarningTitleOnlyLandscape, LinearLayout header,
      LinearLayout headerBottomContent, LinearLayout headerTopContent,
      LinearLayout headerTopContentLandscape, View horizontalDivider, LinearLayout iconsContainer,
      TextView instructionDistanceText, TextView instructionDistanceTextLandscape,
      TextView instructionText, TextView instructionTextLandscape, LinearLayout leftIconsContainer,
      NavigationInfoCardBinding leftInfoBox, NavigationInfoCardBinding leftInfoBoxLandscape,
      LinearLayout leftInnerIconsContainer, LinearLayout leftItemOptionLandscape,
      FrameLayout loadingCover, LinearLayout loadingCoverLandscape, ImageView loadingSpinner,
      FrameLayout loadingSpinnerCover, ImageView loadingSpinnerLandscape, TextView loadingText,
      TextView loadingTextLandscape, MapboxTurnIconManeuver maneuverView,
      MapboxTurnIconManeuver maneuverViewLandscape, FrameLayout navigationFragment,
      FrameLayout navigationFragmentLandscape, Button pauseButton,
      FrameLayout pauseRideLandscape, RecenterButtonBinding recenterButton,
      RecenterButtonBinding recenterButtonLandscape, Button resumeButton,
      ButtonWithIconBinding resumeRideLandscape, LinearLayout rideButtonsLandscape,
      ComposeView rideSessionButtonContainer, ComposeView rideSessionButtonLandscapeContainer,
      NavigationInfoCardBinding rightInfoBox, NavigationInfoCardBinding rightInfoBoxLandscape,
      LinearLayout rightItemOptionLandscape, ImageButton safetyIcon,
      FrameLayout safetyIconContainer, ImageView searchIcon, FrameLayout searchIconContainer,
      FrameLayout skipWaypointContainer, ImageButton skipWaypointIcon, FrameLayout soundContainer,
      ImageButton soundIcon, RelativeLayout speedLimitContainer,
      RelativeLayout speedLimitContainerLandscape, RelativeLayout speedLimitSoloContainer,
      FrameLayout speedLimitSoloContainerLandscape, TextView speedLimitSoloText,
      TextView speedLimitSoloTextLandscape, TextView speedLimitText, TextView speedLimitTextLandscape,
      SpeedometerBinding speedometer, SpeedometerBinding speedometerLandscape,
      LinearLayout svedeaContainer, LinearLayout svedeaContainerLandscape,
      LinearLayout topContainerLandscape, LinearLayout topView, FrameLayout topViewContainer,
      FrameLayout topViewContainerLandscape, ImageView topViewIcon,
      ImageView topViewIconLandscape, LinearLayout topViewLandscape, TextView topViewText,
      TextView topViewTextLandscape, View verticalDivider) {
    // The Java language requires the base constructor to run before any field is set. It records
    // the binding component, keeps _root as the view later returned by getRoot(), and uses
    // _localFieldCount to size its tracking of observable variables.
    super(_bindingComponent, _root, _localFieldCount);
    // Each assignment below copies one parameter into its matching final field. Their order has no
    // effect, since none of them reads another field.
    this.addHazardContainer = addHazardContainer;
    this.addHazardContainerLandscape = addHazardContainerLandscape;
    this.addHazardIcon = addHazardIcon;
    this.addHazardIconLandscape = addHazardIconLandscape;
    this.addHazardSpinner = addHazardSpinner;
    this.addHazardSpinnerLandscape = addHazardSpinnerLandscape;
    this.arrival = arrival;
    this.arrivalContainer = arrivalContainer;
    this.arrivalTime = arrivalTime;
    this.autoPauseTopBar = autoPauseTopBar;
    this.autoPauseTopBarDividerLandscape = autoPauseTopBarDividerLandscape;
    this.autoPauseTopBarLandscape = autoPauseTopBarLandscape;
    this.bottomBar = bottomBar;
    this.bottomBottomContainer = bottomBottomContainer;
    this.bottomContainer = bottomContainer;
    this.bottomContainer1 = bottomContainer1;
    this.bottomLeftContainerLandscape = bottomLeftContainerLandscape;
    this.bottomTopContainer = bottomTopContainer;
    this.container = container;
    this.durationContainer = durationContainer;
    this.durationTitle = durationTitle;
    this.durationValue = durationValue;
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
    this.header = header;
    this.headerBottomContent = headerBottomContent;
    this.headerTopContent = headerTopContent;
    this.headerTopContentLandscape = headerTopContentLandscape;
    this.horizontalDivider = horizontalDivider;
    this.iconsContainer = iconsContainer;
    this.instructionDistanceText = instructionDistanceText;
    this.instructionDistanceTextLandscape = instructionDistanceTextLandscape;
    this.instructionText = instructionText;
    this.instructionTextLandscape = instructionTextLandscape;
    this.leftIconsContainer = leftIconsContainer;
    this.leftInfoBox = leftInfoBox;
    this.leftInfoBoxLandscape = leftInfoBoxLandscape;
    this.leftInnerIconsContainer = leftInnerIconsContainer;
    this.leftItemOptionLandscape = leftItemOptionLandscape;
    this.loadingCover = loadingCover;
    this.loadingCoverLandscape = loadingCoverLandscape;
    this.loadingSpinner = loadingSpinner;
    this.loadingSpinnerCover = loadingSpinnerCover;
    this.loadingSpinnerLandscape = loadingSpinnerLandscape;
    this.loadingText = loadingText;
    this.loadingTextLandscape = loadingTextLandscape;
    this.maneuverView = maneuverView;
    this.maneuverViewLandscape = maneuverViewLandscape;
    this.navigationFragment = navigationFragment;
    this.navigationFragmentLandscape = navigationFragmentLandscape;
    this.pauseButton = pauseButton;
    this.pauseRideLandscape = pauseRideLandscape;
    this.recenterButton = recenterButton;
    this.recenterButtonLandscape = recenterButtonLandscape;
    this.resumeButton = resumeButton;
    this.resumeRideLandscape = resumeRideLandscape;
    this.rideButtonsLandscape = rideButtonsLandscape;
    this.rideSessionButtonContainer = rideSessionButtonContainer;
    this.rideSessionButtonLandscapeContainer = rideSessionButtonLandscapeContainer;
    this.rightInfoBox = rightInfoBox;
    this.rightInfoBoxLandscape = rightInfoBoxLandscape;
    this.rightItemOptionLandscape = rightItemOptionLandscape;
    this.safetyIcon = safetyIcon;
    this.safetyIconContainer = safetyIconContainer;
    this.searchIcon = searchIcon;
    this.searchIconContainer = searchIconContainer;
    this.skipWaypointContainer = skipWaypointContainer;
    this.skipWaypointIcon = skipWaypointIcon;
    this.soundContainer = soundContainer;
    this.soundIcon = soundIcon;
    this.speedLimitContainer = speedLimitContainer;
    this.speedLimitContainerLandscape = speedLimitContainerLandscape;
    this.speedLimitSoloContainer = speedLimitSoloContainer;
    this.speedLimitSoloContainerLandscape = speedLimitSoloContainerLandscape;
    this.speedLimitSoloText = speedLimitSoloText;
    this.speedLimitSoloTextLandscape = speedLimitSoloTextLandscape;
    this.speedLimitText = speedLimitText;
    this.speedLimitTextLandscape = speedLimitTextLandscape;
    this.speedometer = speedometer;
    this.speedometerLandscape = speedometerLandscape;
    this.svedeaContainer = svedeaContainer;
    this.svedeaContainerLandscape = svedeaContainerLandscape;
    this.topContainerLandscape = topContainerLandscape;
    this.topView = topView;
    this.topViewContainer = topViewContainer;
    this.topViewContainerLandscape = topViewContainerLandscape;
    this.topViewIcon = topViewIcon;
    this.topViewIconLandscape = topViewIconLandscape;
    this.topViewLandscape = topViewLandscape;
    this.topViewText = topViewText;
    this.topViewTextLandscape = topViewTextLandscape;
    this.verticalDivider = verticalDivider;
  }

  /**
   * Builds a new view tree from the layout. With attachToRoot true, the new tree is added to root.
   * With it false, root, if not null, only supplies layout parameters and the caller adds the tree
   * itself, which is the usual choice inside a fragment's onCreateView.
   */
  @NonNull
  public static NavigationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the process-wide default component, which is null unless
    // DataBindingUtil.setDefaultComponent was called earlier.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static NavigationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.navigation_fragment through DataBindingUtil and returns
    // the binding it creates; the explicit type argument fixes the return type, so no cast is
    // needed here.
    return ViewDataBinding.<NavigationFragmentBinding>inflateInternal(inflater, R.layout.navigation_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container until the
   * caller adds it somewhere.
   */
  @NonNull
  public static NavigationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the two-argument overload below rather than the four-argument one above; both
    // end in the same inflateInternal call, here with a null parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static NavigationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null for the parent and false for attachToRoot. With a null parent there is nothing
    // to attach to, so false is the only consistent choice.
    return ViewDataBinding.<NavigationFragmentBinding>inflateInternal(inflater, R.layout.navigation_fragment, null, false, component);
  }

  /**
   * Wraps a view tree that already exists, such as one inflated elsewhere from
   * navigation_fragment, instead of building a new one.
   */
  public static NavigationFragmentBinding bind(@NonNull View view) {
    // Uses the same default component as the inflate overloads, so a component set through
    // DataBindingUtil.setDefaultComponent applies to both paths.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static NavigationFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The static ViewDataBinding.bind call takes the layout id so the data binding layer can pick
    // the binding type for that layout. Its declared return type is the base ViewDataBinding,
    // hence the cast back to this class.
    return (NavigationFragmentBinding)bind(component, view, R.layout.navigation_fragment);
  }
}
