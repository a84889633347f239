/*
 * Declares the data-binding type for the gps_info layout, exposing five views as final fields:
 * three FrameLayout containers and two ImageView icons. The fields are set once in the constructor
 * from arguments passed in by a subclass. Each inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.gps_info; the overloads
 * without a component parameter supply DataBindingUtil.getDefaultComponent(). No bindable
 * variables are declared here, so the binding carries only view references.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

/**
 * Abstract because the rebinding logic lives in a subclass; callers obtain instances only through
 * the static inflate and bind methods.
 */
public abstract class GpsInfoBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout compassContainer;

  @NonNull
  public final ImageView compassIcon;

  @NonNull
  public final FrameLayout navigateContainer;

  @NonNull
  public final ImageView navigateIcon;

  @NonNull
  public final FrameLayout settingsContainer;

  protected GpsInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout compassContainer,
      ImageView compassIcon,
      FrameLayout navigateContainer,
      ImageView navigateIcon,
      FrameLayout settingsContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.compassContainer = compassContainer;
    this.compassIcon = compassIcon;
    this.navigateContainer = navigateContainer;
    this.navigateIcon = navigateIcon;
    this.settingsContainer = settingsContainer;
  }

  @NonNull
  public static GpsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component, which stays null unless one has been set
    // through DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GpsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.gps_info into root when attachToRoot is true and returns
    // the binding attached to the new views.
    return ViewDataBinding.<GpsInfoBinding>inflateInternal(inflater, R.layout.gps_info, root, attachToRoot, component);
  }

  @NonNull
  public static GpsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GpsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned binding's root view is not
    // attached to any parent.
    return ViewDataBinding.<GpsInfoBinding>inflateInternal(inflater, R.layout.gps_info, null, false, component);
  }

  public static GpsInfoBinding bind(@NonNull View view) {
    // Same as the two-argument bind but with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GpsInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed here picks which binding class is created for view, so view must have
    // been inflated from gps_info for the cast to hold.
    return (GpsInfoBinding)bind(component, view, R.layout.gps_info);
  }
}
