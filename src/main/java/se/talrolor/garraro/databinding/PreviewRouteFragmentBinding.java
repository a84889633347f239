/*
 * Gives typed access to the views of the preview_route_fragment layout, and creates that access
 * either by inflating the layout or by wrapping a view that already exists. Each public factory
 * without a component argument fetches the default component from DataBindingUtil and passes it to
 * an overload that takes one. Those overloads hand the layout id to ViewDataBinding, which builds
 * the binding. The protected constructor receives every view already resolved and stores each one
 * in a final field, so the references stay fixed for the life of the binding. Many views come in
 * pairs: one plain name, and the same name ending in Landscape, each held in its own field.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

/**
 * The deprecation warnings come from the component-free factories below, which call the deprecated
 * overloads that take a component. Removing this annotation would bring those warnings back but
 * would not change behaviour.
 */
@SuppressWarnings("deprecation")
public abstract class PreviewRouteFragmentBinding extends ViewDataBinding {
  /**
   * Fields are declared in alphabetical order by name, and the constructor takes its view
   * arguments in that same order. When a view is added, place it in the same position in both
   * lists, or arguments of the same type will be silently stored in the wrong field.
   */
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final FrameLayout backButtonContainer;

  @NonNull
  public final FrameLayout backButtonContainerLandscape;

  @NonNull
  public final ImageView backButtonLandscape;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final FrameLayout deleteIconContainer;

  @NonNull
  public final FrameLayout deleteIconContainerLandscape;

  @NonNull
  public final ImageView deleteIconLandscape;

  /**
   * A ComposeView, so its content is supplied as Compose UI rather than as ordinary child views;
   * it has no Landscape counterpart.
   */
  @NonNull
  public final ComposeView explorerContainer;

  /**
   * Typed as a nested binding rather than a view, so the views of that included layout are reached
   * through this object's own fields.
   */
  @NonNull
  public final GpsInfoBinding gpsInfo;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final LinearLayout headerBottomContent;

  @NonNull
  public final LinearLayout headerBottomContentLandscape;

  @NonNull
  public final LinearLayout headerLandscape;

  /**
   * Unlike headerTopContentLandscape, which is a LinearLayout, this one is a ConstraintLayout.
   * Code that handles both through a single variable must use their common type, ViewGroup.
   */
  @NonNull
  public final ConstraintLayout headerTopContent;

  @NonNull
  public final LinearLayout headerTopContentLandscape;

  @NonNull
  public final View horizontalDivider;

  @NonNull
  public final View horizontalDividerLandscape;

  @NonNull
  public final Button jumpInButton;

  @NonNull
  public final Button jumpInButtonLandscape;

  @NonNull
  public final LinearLayout leftIconsContainer;

  @NonNull
  public final TextView leftInfoBottomText;

  @NonNull
  public final TextView leftInfoBottomTextLandscape;

  @NonNull
  public final LinearLayout leftInfoBox;

  @NonNull
  public final LinearLayout leftInfoBoxLandscape;

  @NonNull
  public final TextView leftInfoTopText;

  @NonNull
  public final TextView leftInfoTopTextLandscape;

  @NonNull
  public final LinearLayout leftInnerIconsContainer;

  @NonNull
  public final FrameLayout loadingButton;

  @NonNull
  public final FrameLayout loadingButtonLandscape;

  @NonNull
  public final TextView loadingButtonText;

  @NonNull
  public final TextView loadingButtonTextLandscape;

  /**
   * Both this field and its Landscape twin are nested ButtonWithIconBinding objects, so the actual
   * button views sit one level further in.
   */
  @NonNull
  public final ButtonWithIconBinding navigateButton;

  @NonNull
  public final ButtonWithIconBinding navigateButtonLandscape;

  @NonNull
  public final LinearLayout navigateViaContainer;

  @NonNull
  public final LinearLayout navigateViaContainerLandscape;

  @NonNull
  public final TextView navigateViaText;

  @NonNull
  public final FrameLayout previewRouteFragment;

  @NonNull
  public final FrameLayout previewRouteFragmentLandscape;

  @NonNull
  public final ButtonWithIconBinding recalculateButton;

  @NonNull
  public final ButtonWithIconBinding recalculateButtonLandscape;

  /**
   * The reverse, search, safety and road type icons and their containers have no Landscape fields,
   * unlike the back and delete icons. Code that runs in both arrangements has only the one
   * reference to use.
   */
  @NonNull
  public final ImageView reverseIcon;

  @NonNull
  public final FrameLayout reverseIconContainer;

  /**
   * A ComposeView for each arrangement, so any Compose content set on the portrait one has to be
   * set separately on the landscape one.
   */
  @NonNull
  public final ComposeView rideSessionButtonContainer;

  @NonNull
  public final ComposeView rideSessionButtonContainerLandscape;

  @NonNull
  public final LinearLayout rightIconsContainer;

  @NonNull
  public final TextView rightInfoBottomText;

  @NonNull
  public final TextView rightInfoBottomTextLandscape;

  @NonNull
  public final LinearLayout rightInfoBox;

  @NonNull
  public final LinearLayout rightInfoBoxLandscape;

  @NonNull
  public final TextView rightInfoTopText;

  @NonNull
  public final TextView rightInfoTopTextLandscape;

  @NonNull
  public final FrameLayout roadTypeButtonContainer;

  @NonNull
  public final ImageView roadTypeButtonIcon;

  @NonNull
  public final LinearLayout roundTripButtonsContainer;

  @NonNull
  public final LinearLayout roundTripButtonsContainerLandscape;

  /**
   * Declared as ImageButton, while every other icon field here is an ImageView. Because
   * ImageButton extends ImageView, code that expects an ImageView can still take it.
   */
  @NonNull
  public final ImageButton safetyIcon;

  @NonNull
  public final FrameLayout safetyIconContainer;

  @NonNull
  public final ButtonWithIconBinding saveRoundTripButton;

  @NonNull
  public final ButtonWithIconBinding saveRoundTripButtonLandscape;

  @NonNull
  public final FrameLayout saveRouteButton;

  @NonNull
  public final FrameLayout saveRouteButtonLandscape;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final FrameLayout searchIconContainer;

  @NonNull
  public final ImageView spinner;

  @NonNull
  public final ImageView spinnerLandscape;

  /**
   * A nested DefaultButtonBinding. In this class only the landscape start button has a container
   * field, startButtonContainerLandscape; the portrait one has none.
   */
  @NonNull
  public final DefaultButtonBinding startButton;

  @NonNull
  public final LinearLayout startButtonContainerLandscape;

  @NonNull
  public final DefaultButtonBinding startButtonLandscape;

  @NonNull
  public final Button startFromPositionButton;

  @NonNull
  public final Button startFromPositionButtonLandscape;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleLandscape;

  @NonNull
  public final View verticalDivider;

  @NonNull
  public final View verticalDividerLandscape;

  @NonNull
  public final LinearLayout viaToggle;

  @NonNull
  public final LinearLayout viaToggleLandscape;

  protected PreviewRouteFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, FrameLayout backButtonContainer,
      FrameLayout backButtonContainerLandscape, ImageView backButtonLandscape,
      LinearLayout bottomView, ImageView deleteIcon, FrameLayout deleteIconContainer,
      FrameLayout deleteIconContainerLandscape, ImageView deleteIconLandscape,
      ComposeView explorerContainer, GpsInfoBinding gpsInfo, LinearLayout header,
      LinearLayout headerBottomContent, LinearLayout headerBottomContentLandscape,
      LinearLayout headerLandscape, ConstraintLayout headerTopContent,
      LinearLayout headerTopContentLandscape, View horizontalDivider,
      View horizontalDividerLandscape, Button jumpInButton, Button jumpInButtonLandscape,
      LinearLayout leftIconsContainer, TextView leftInfoBottomText,
      TextView leftInfoBottomTextLandscape, LinearLayout leftInfoBox,
      LinearLayout leftInfoBoxLandscape, TextView leftInfoTopText,
      TextView leftInfoTopTextLandscape, LinearLayout leftInnerIconsContainer,
      FrameLayout loadingButton, FrameLayout loadingButtonLandscape, TextView loadingButtonText,
      TextView loadingButtonTextLandscape, ButtonWithIconBinding navigateButton,
      ButtonWithIconBinding navigateButtonLandscape, LinearLayout navigateViaContainer,
      LinearLayout navigateViaContainerLandscape, TextView navigateViaText,
      FrameLayout previewRouteFragment, FrameLayout previewRouteFragmentLandscape,
      ButtonWithIconBinding recalculateButton, ButtonWithIconBinding recalculateButtonLandscape,
      ImageView reverseIcon, FrameLayout reverseIconContainer, ComposeView rideSessionButtonContainer,
      ComposeView rideSessionButtonContainerLandscape, LinearLayout rightIconsContainer,
      TextView rightInfoBottomText, TextView rightInfoBottomTextLandscape,
      LinearLayout rightInfoBox, LinearLayout rightInfoBoxLandscape, TextView rightInfoTopText,
      TextView rightInfoTopTextLandscape, FrameLayout roadTypeButtonContainer,
      ImageView roadTypeButtonIcon, LinearLayout roundTripButtonsContainer,
      LinearLayout roundTripButtonsContainerLandscape, ImageButton safetyIcon,
      FrameLayout safetyIconContainer, ButtonWithIconBinding saveRoundTripButton,
      ButtonWithIconBinding saveRoundTripButtonLandscape, FrameLayout saveRouteButton,
      FrameLayout saveRouteButtonLandscape, ImageView searchIcon,
      FrameLayout searchIconContainer, ImageView spinner, ImageView spinnerLandscape,
      DefaultButtonBinding startButton, LinearLayout startButtonContainerLandscape,
      DefaultButtonBinding startButtonLandscape, Button startFromPositionButton,
      Button startFromPositionButtonLandscape, TextView title, TextView titleLandscape,
      View verticalDivider, View verticalDividerLandscape, LinearLayout viaToggle,
      LinearLayout viaToggleLandscape) {
    // The binding component, the root view and the local field count go unchanged to
    // ViewDataBinding. As Java requires, this call runs before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.backButtonContainer = backButtonContainer;
    this.backButtonContainerLandscape = backButtonContainerLandscape;
    this.backButtonLandscape = backButtonLandscape;
    this.bottomView = bottomView;
    this.deleteIcon = deleteIcon;
    this.deleteIconContainer = deleteIconContainer;
    this.deleteIconContainerLandscape = deleteIconContainerLandscape;
    this.deleteIconLandscape = deleteIconLandscape;
    this.explorerContainer = explorerContainer;
    this.gpsInfo = gpsInfo;
    this.header = header;
    this.headerBottomContent = headerBottomContent;
    this.headerBottomContentLandscape = headerBottomContentLandscape;
    this.headerLandscape = headerLandscape;
    this.headerTopContent = headerTopContent;
    this.headerTopContentLandscape = headerTopContentLandscape;
    this.horizontalDivider = horizontalDivider;
    this.horizontalDividerLandscape = horizontalDividerLandscape;
    this.jumpInButton = jumpInButton;
    this.jumpInButtonLandscape = jumpInButtonLandscape;
    this.leftIconsContainer = leftIconsContainer;
    this.leftInfoBottomText = leftInfoBottomText;
    this.leftInfoBottomTextLandscape = leftInfoBottomTextLandscape;
    this.leftInfoBox = leftInfoBox;
    this.leftInfoBoxLandscape = leftInfoBoxLandscape;
    this.leftInfoTopText = leftInfoTopText;
    this.leftInfoTopTextLandscape = leftInfoTopTextLandscape;
    this.leftInnerIconsContainer = leftInnerIconsContainer;
    this.loadingButton = loadingButton;
    this.loadingButtonLandscape = loadingButtonLandscape;
    this.loadingButtonText = loadingButtonText;
    this.loadingButtonTextLandscape = loadingButtonTextLandscape;
    this.navigateButton = navigateButton;
    this.navigateButtonLandscape = navigateButtonLandscape;
    this.navigateViaContainer = navigateViaContainer;
    this.navigateViaContainerLandscape = navigateViaContainerLandscape;
    this.navigateViaText = navigateViaText;
    this.previewRouteFragment = previewRouteFragment;
    this.previewRouteFragmentLandscape = previewRouteFragmentLandscape;
    this.recalculateButton = recalculateButton;
    this.recalculateButtonLandscape = recalculateButtonLandscape;
    this.reverseIcon = reverseIcon;
    this.reverseIconContainer = reverseIconContainer;
    this.rideSessionButtonContainer = rideSessionButtonContainer;
    this.rideSessionButtonContainerLandscape = rideSessionButtonContainerLandscape;
    this.rightIconsContainer = rightIconsContainer;
    this.rightInfoBottomText = rightInfoBottomText;
    this.rightInfoBottomTextLandscape = rightInfoBottomTextLandscape;
    this.rightInfoBox = rightInfoBox;
    this.rightInfoBoxLandscape = rightInfoBoxLandscape;
    this.rightInfoTopText = rightInfoTopText;
    this.rightInfoTopTextLandscape = rightInfoTopTextLandscape;
    this.roadTypeButtonContainer = roadTypeButtonContainer;
    this.roadTypeButtonIcon = roadTypeButtonIcon;
    this.roundTripButtonsContainer = roundTripButtonsContainer;
    this.roundTripButtonsContainerLandscape = roundTripButtonsContainerLandscape;
    this.safetyIcon = safetyIcon;
    this.safetyIconContainer = safetyIconContainer;
    this.saveRoundTripButton = saveRoundTripButton;
    this.saveRoundTripButtonLandscape = saveRoundTripButtonLandscape;
    this.saveRouteButton = saveRouteButton;
    this.saveRouteButtonLandscape = saveRouteButtonLandscape;
    this.searchIcon = searchIcon;
    this.searchIconContainer = searchIconContainer;
    this.spinner = spinner;
    this.spinnerLandscape = spinnerLandscape;
    this.startButton = startButton;
    this.startButtonContainerLandscape = startButtonContainerLandscape;
    this.startButtonLandscape = startButtonLandscape;
    this.startFromPositionButton = startFromPositionButton;
    this.startFromPositionButtonLandscape = startFromPositionButtonLandscape;
    this.title = title;
    this.titleLandscape = titleLandscape;
    this.verticalDivider = verticalDivider;
    this.verticalDividerLandscape = verticalDividerLandscape;
    this.viaToggle = viaToggle;
    this.viaToggleLandscape = viaToggleLandscape;
  }

  /**
   * Inflates preview_route_fragment using the default component. When attachToRoot is true, the
   * new tree is added to root; when it is false, root only supplies layout parameters, following
   * LayoutInflater's usual rules.
   */
  @NonNull
  public static PreviewRouteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the layout id, root, attach flag and component to ViewDataBinding.inflateInternal. That
   * method inflates the layout and returns its binding, and the type argument sets the result type
   * to this class.
   */
  @NonNull
  @Deprecated
  public static PreviewRouteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PreviewRouteFragmentBinding>inflateInternal(inflater, R.layout.preview_route_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, using the default component. The outer layout attributes of the root
   * view therefore have no parent to apply to until the view is added somewhere.
   */
  @NonNull
  public static PreviewRouteFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PreviewRouteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The fixed null root and false flag give a detached tree. The caller must add the view
    // returned by the binding's getRoot to a parent before it is shown.
    return ViewDataBinding.<PreviewRouteFragmentBinding>inflateInternal(inflater, R.layout.preview_route_fragment, null, false, component);
  }

  /**
   * Wraps a view that is already inflated from this layout instead of inflating a new one, using
   * the default component.
   */
  public static PreviewRouteFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PreviewRouteFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind method returns a plain ViewDataBinding, so the cast narrows it to this class.
    // The layout id tells the base which layout the view was inflated from.
    return (PreviewRouteFragmentBinding)bind(component, view, R.layout.preview_route_fragment);
  }
}
