/*
 * Defines the binding for the icon button layout. It has six bindable variables (label, text color
 * resource, background, icon, disabled flag and click listener), held in protected fields. The
 * abstract setters are overridden by the layout's implementation class to mark the value dirty and
 * rebind. The static inflate and bind methods go through ViewDataBinding with the default binding
 * component, so callers get the concrete implementation without naming it.
 */
package se.talrolor.garraro.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

public abstract class ButtonWithIconBinding extends ViewDataBinding {
  @Bindable
  protected String mButtonText;

  @Bindable
  protected Integer mTextColorResource;

  @Bindable
  protected Drawable mBackgroundDrawable;

  @Bindable
  protected Drawable mIconDrawable;

  /**
   * Boxed types let an unset variable stay null rather than take a primitive default.
   */
  @Bindable
  protected Boolean mDisabled;

  @Bindable
  protected View.OnClickListener mOnClick;

  protected ButtonWithIconBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setButtonText(@Nullable String buttonText);

  @Nullable
  public String getButtonText() {
    return mButtonText;
  }

  public abstract void setTextColorResource(@Nullable Integer textColorResource);

  @Nullable
  public Integer getTextColorResource() {
    return mTextColorResource;
  }

  public abstract void setBackgroundDrawable(@Nullable Drawable backgroundDrawable);

  @Nullable
  public Drawable getBackgroundDrawable() {
    return mBackgroundDrawable;
  }

  public abstract void setIconDrawable(@Nullable Drawable iconDrawable);

  @Nullable
  public Drawable getIconDrawable() {
    return mIconDrawable;
  }

  public abstract void setDisabled(@Nullable Boolean disabled);

  @Nullable
  public Boolean getDisabled() {
    return mDisabled;
  }

  public abstract void setOnClick(@Nullable View.OnClickListener onClick);

  @Nullable
  public View.OnClickListener getOnClick() {
    return mOnClick;
  }

  @NonNull
  public static ButtonWithIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The deprecated overloads take an explicit DataBindingComponent, and the others forward the
   * default one from DataBindingUtil.
   */
  @Deprecated
  @NonNull
  public static ButtonWithIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ButtonWithIconBinding>inflateInternal(inflater, R.layout.button_with_icon, root, attachToRoot, component);
  }

  @NonNull
  public static ButtonWithIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ButtonWithIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ButtonWithIconBinding>inflateInternal(inflater, R.layout.button_with_icon, null, false, component);
  }

  /**
   * The view must come from button_with_icon, because the layout id tells ViewDataBinding which
   * binding implementation to create.
   */
  public static ButtonWithIconBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ButtonWithIconBinding bind(@NonNull View view, @Nullable Object component) {
    return (ButtonWithIconBinding)bind(component, view, R.layout.button_with_icon);
  }
}
