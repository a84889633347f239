/*
 * Typed access to the vehicle_item layout: a vehicle image and title, displacement and mileage
 * values with static labels, an info area and its container, a separator, an edit control and a
 * right-hand button. Unlike the other bindings here, it also carries a bindable vehicle variable
 * of type MCModel. getVehicle reads that variable, and setVehicle is left to the concrete
 * subclass. Instances come from the static inflate and bind methods, which pass the layout id and
 * a binding component to ViewDataBinding.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;
import se.talrolor.garraro.data.model.MCModel;

public abstract class VehicleItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView button;

  @NonNull
  public final LinearLayout buttonRightContainer;

  @NonNull
  public final TextView cc;

  @NonNull
  public final TextView ccStatic;

  @NonNull
  public final LinearLayout editButton;

  @NonNull
  public final ConstraintLayout infoContainer;

  @NonNull
  public final LinearLayout infoListContainer;

  @NonNull
  public final View lineSeperator;

  @NonNull
  public final TextView mileage;

  @NonNull
  public final TextView mileageStatic;

  @NonNull
  public final TextView moreInfoText;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView vehicleImage;

  @Bindable
  protected MCModel mVehicle;

  /**
   * Receives the thirteen views located by the subclass, in exactly this parameter order.
   * _localFieldCount is the number of observable fields that ViewDataBinding tracks.
   */
  protected VehicleItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView button, LinearLayout buttonRightContainer, TextView cc, TextView ccStatic,
      LinearLayout editButton, ConstraintLayout infoContainer, LinearLayout infoListContainer,
      View lineSeperator, TextView mileage, TextView mileageStatic, TextView moreInfoText,
      TextView title, ImageView vehicleImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.buttonRightContainer = buttonRightContainer;
    this.cc = cc;
    this.ccStatic = ccStatic;
    this.editButton = editButton;
    this.infoContainer = infoContainer;
    this.infoListContainer = infoListContainer;
    this.lineSeperator = lineSeperator;
    this.mileage = mileage;
    this.mileageStatic = mileageStatic;
    this.moreInfoText = moreInfoText;
    this.title = title;
    this.vehicleImage = vehicleImage;
  }

  /**
   * Abstract, so storing the vehicle and scheduling a rebind are up to the concrete subclass. The
   * parameter accepts null.
   */
  public abstract void setVehicle(@Nullable MCModel vehicle);

  @Nullable
  public MCModel getVehicle() {
    // Returns whatever mVehicle currently holds, so the result is nullable.
    return mVehicle;
  }

  @NonNull
  public static VehicleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's process-wide default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VehicleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The view is attached to root only when attachToRoot is true. The returned binding wraps the
    // inflated view, not root.
    return ViewDataBinding.<VehicleItemBinding>inflateInternal(inflater, R.layout.vehicle_item, root, attachToRoot, component);
  }

  @NonNull
  public static VehicleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VehicleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent leaves the inflated view detached, with its layout params unresolved against
    // any container.
    return ViewDataBinding.<VehicleItemBinding>inflateInternal(inflater, R.layout.vehicle_item, null, false, component);
  }

  public static VehicleItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VehicleItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding class the mapper creates for the view.
    return (VehicleItemBinding)bind(component, view, R.layout.vehicle_item);
  }
}
