/*
 * Defines the binding for the default button layout. It has two bindable variables, a title and a
 * click listener, kept in protected fields that the layout's implementation class writes through
 * its overriding setters. The static inflate and bind methods resolve that implementation through
 * ViewDataBinding and the default binding component.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

public abstract class DefaultButtonBinding extends ViewDataBinding {
  @Bindable
  protected String mTitle;

  @Bindable
  protected View.OnClickListener mOnClick;

  protected DefaultButtonBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setTitle(@Nullable String title);

  /**
   * Getters return the last value passed to the setter, even before executeBindings has applied it
   * to the views.
   */
  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setOnClick(@Nullable View.OnClickListener onClick);

  @Nullable
  public View.OnClickListener getOnClick() {
    return mOnClick;
  }

  @NonNull
  public static DefaultButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The deprecated overloads take an explicit DataBindingComponent, and the others forward
   * DataBindingUtil's default one.
   */
  @Deprecated
  @NonNull
  public static DefaultButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DefaultButtonBinding>inflateInternal(inflater, R.layout.default_button, root, attachToRoot, component);
  }

  @NonNull
  public static DefaultButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DefaultButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DefaultButtonBinding>inflateInternal(inflater, R.layout.default_button, null, false, component);
  }

  /**
   * The view must come from default_button, because the cast assumes ViewDataBinding returns that
   * layout's implementation.
   */
  public static DefaultButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DefaultButtonBinding bind(@NonNull View view, @Nullable Object component) {
    return (DefaultButtonBinding)bind(component, view, R.layout.default_button);
  }
}
