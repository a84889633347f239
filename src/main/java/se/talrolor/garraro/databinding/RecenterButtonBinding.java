/*
 * Typed access to the recenter_button layout, exposing its secondsLeft text view. The static
 * inflate and bind methods pass the layout id and a binding component to ViewDataBinding.
 * ViewDataBinding then creates the concrete subclass, which fills the field through the protected
 * constructor.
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

public abstract class RecenterButtonBinding extends ViewDataBinding {
  @NonNull
  public final TextView secondsLeft;

  protected RecenterButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView secondsLeft) {
    // _localFieldCount is passed through unchanged as the number of observable fields that
    // ViewDataBinding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.secondsLeft = secondsLeft;
  }

  @NonNull
  public static RecenterButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, the same one the single-argument inflate uses.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecenterButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout is attached to root only when attachToRoot is true. The returned binding always
    // wraps the inflated view, not root.
    return ViewDataBinding.<RecenterButtonBinding>inflateInternal(inflater, R.layout.recenter_button, root, attachToRoot, component);
  }

  @NonNull
  public static RecenterButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecenterButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with no attach inflates a detached view whose layout params are not resolved
    // against any container.
    return ViewDataBinding.<RecenterButtonBinding>inflateInternal(inflater, R.layout.recenter_button, null, false, component);
  }

  public static RecenterButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecenterButtonBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding class the data binding mapper builds for the given view.
    return (RecenterButtonBinding)bind(component, view, R.layout.recenter_button);
  }
}
