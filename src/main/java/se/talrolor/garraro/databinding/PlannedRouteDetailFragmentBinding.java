/*
 * Declares typed references to the views of the planned_route_detail_fragment layout: a name
 * input, start date and start time rows, duration and waypoint text, and save, preview and share
 * buttons. Callers get an instance only through the static inflate and bind methods. These pass
 * the layout id and a binding component to ViewDataBinding, which builds the concrete subclass,
 * and that subclass hands the located views to the protected constructor.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

public abstract class PlannedRouteDetailFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView durationText;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final Button previewButton;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final Button shareButton;

  @NonNull
  public final LinearLayout startDateContainer;

  @NonNull
  public final TextView startDateText;

  @NonNull
  public final LinearLayout startTimeContainer;

  @NonNull
  public final TextView startTimeText;

  @NonNull
  public final TextView waypointsText;

  /**
   * Receives views the subclass has already found. _localFieldCount is the number of observable
   * fields the binding tracks and goes unchanged to ViewDataBinding.
   */
  protected PlannedRouteDetailFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView durationText, EditText nameInput, Button previewButton,
      Button saveButton, Button shareButton, LinearLayout startDateContainer, TextView startDateText,
      LinearLayout startTimeContainer, TextView startTimeText, TextView waypointsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.durationText = durationText;
    this.nameInput = nameInput;
    this.previewButton = previewButton;
    this.saveButton = saveButton;
    this.shareButton = shareButton;
    this.startDateContainer = startDateContainer;
    this.startDateText = startDateText;
    this.startTimeContainer = startTimeContainer;
    this.startTimeText = startTimeText;
    this.waypointsText = waypointsText;
  }

  @NonNull
  public static PlannedRouteDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the process-wide default binding component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PlannedRouteDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout, adds it to root only when attachToRoot is true, and
    // returns the binding created for the inflated view.
    return ViewDataBinding.<PlannedRouteDetailFragmentBinding>inflateInternal(inflater, R.layout.planned_route_detail_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PlannedRouteDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PlannedRouteDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the inflater does not resolve the root's layout params against any
    // container, and the view stays detached.
    return ViewDataBinding.<PlannedRouteDetailFragmentBinding>inflateInternal(inflater, R.layout.planned_route_detail_fragment, null, false, component);
  }

  public static PlannedRouteDetailFragmentBinding bind(@NonNull View view) {
    // Binds a view that has already been inflated from this layout, rather than inflating a new
    // one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlannedRouteDetailFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the data binding mapper which binding class to create for this view. The
    // result is then cast to this type.
    return (PlannedRouteDetailFragmentBinding)bind(component, view, R.layout.planned_route_detail_fragment);
  }
}
