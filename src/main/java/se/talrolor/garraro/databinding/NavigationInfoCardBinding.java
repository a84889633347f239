/*
 * Declares the data-binding type for the navigation_info_card layout: two TextViews, title and
 * value, plus a bindable Boolean smallFont. The subclass implements setSmallFont and applies the
 * value to the views. inflate and bind pass R.layout.navigation_info_card and the default binding
 * component to the ViewDataBinding helpers.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

public abstract class NavigationInfoCardBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  @Bindable
  protected Boolean mSmallFont;

  protected NavigationInfoCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title,
      TextView value) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.value = value;
  }

  /**
   * Abstract so the subclass can store the value, mark it dirty and schedule a rebind in one
   * place.
   */
  public abstract void setSmallFont(@Nullable Boolean smallFont);

  @Nullable
  public Boolean getSmallFont() {
    return mSmallFont;
  }

  @NonNull
  public static NavigationInfoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Always uses the default component; unlike the gps_info binding, this type offers no overload
    // that takes a component.
    return ViewDataBinding.<NavigationInfoCardBinding>inflateInternal(inflater, R.layout.navigation_info_card, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static NavigationInfoCardBinding bind(@NonNull View view) {
    // The cast holds only for a view inflated from navigation_info_card.
    return (NavigationInfoCardBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.navigation_info_card);
  }
}
