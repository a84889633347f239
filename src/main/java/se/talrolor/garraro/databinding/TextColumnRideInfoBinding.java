/*
 * Typed access to the text_column_ride_info layout, a pair of text views holding a title and a
 * value. The static inflate and bind methods pass the layout id and a binding component to
 * ViewDataBinding. ViewDataBinding creates the concrete subclass, and that subclass fills both
 * fields through the protected constructor.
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

public abstract class TextColumnRideInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  protected TextColumnRideInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title,
      TextView value) {
    // Stores the two views already located by the subclass. _localFieldCount goes unchanged to
    // ViewDataBinding as the number of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.value = value;
  }

  @NonNull
  public static TextColumnRideInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component that DataBindingUtil holds for the whole process.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TextColumnRideInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal adds the view to root only when attachToRoot is true, and it always returns
    // the binding for the inflated view.
    return ViewDataBinding.<TextColumnRideInfoBinding>inflateInternal(inflater, R.layout.text_column_ride_info, root, attachToRoot, component);
  }

  @NonNull
  public static TextColumnRideInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TextColumnRideInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is inflated detached and its layout params are not resolved
    // against any container.
    return ViewDataBinding.<TextColumnRideInfoBinding>inflateInternal(inflater, R.layout.text_column_ride_info, null, false, component);
  }

  public static TextColumnRideInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TextColumnRideInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the mapper which binding class to create for the view.
    return (TextColumnRideInfoBinding)bind(component, view, R.layout.text_column_ride_info);
  }
}
