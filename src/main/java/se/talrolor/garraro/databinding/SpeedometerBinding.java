/*
 * Typed access to the speedometer layout's two text views, one for the speed and one for its unit.
 * The static inflate and bind methods give ViewDataBinding the layout id and a binding component.
 * ViewDataBinding then constructs the concrete subclass, which supplies both views to the
 * protected constructor.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

public abstract class SpeedometerBinding extends ViewDataBinding {
  @NonNull
  public final TextView speed;

  @NonNull
  public final TextView speedUnit;

  protected SpeedometerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView speed,
      TextView speedUnit) {
    // _localFieldCount is passed through unchanged as the number of observable fields for
    // ViewDataBinding to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.speed = speed;
    this.speedUnit = speedUnit;
  }

  @NonNull
  public static SpeedometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's process-wide default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SpeedometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The view is added to root only when attachToRoot is true, and the binding returned wraps the
    // inflated view.
    return ViewDataBinding.<SpeedometerBinding>inflateInternal(inflater, R.layout.speedometer, root, attachToRoot, component);
  }

  @NonNull
  public static SpeedometerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SpeedometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent leaves the view detached and its layout params unresolved against any
    // container.
    return ViewDataBinding.<SpeedometerBinding>inflateInternal(inflater, R.layout.speedometer, null, false, component);
  }

  public static SpeedometerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SpeedometerBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the mapper pick the right binding class for the supplied view.
    return (SpeedometerBinding)bind(component, view, R.layout.speedometer);
  }
}
