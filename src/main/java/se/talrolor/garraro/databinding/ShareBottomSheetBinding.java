/*
 * Typed access to the share_bottom_sheet layout, exposing the ComposeView that holds its content.
 * Unlike the place sheet, this binding extends ViewDataBinding, so the ComposeView is a child of a
 * separate root. Instances come from the static inflate and bind methods, which pass the layout id
 * and a binding component on to ViewDataBinding.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

public abstract class ShareBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView composeView;

  protected ShareBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView composeView) {
    // Stores the ComposeView located by the subclass. _localFieldCount is the number of observable
    // fields and goes straight to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
  }

  @NonNull
  public static ShareBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component that DataBindingUtil holds for the whole process.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShareBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout, attaches it to root only when attachToRoot is true, and
    // returns the binding for the inflated view.
    return ViewDataBinding.<ShareBottomSheetBinding>inflateInternal(inflater, R.layout.share_bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  public static ShareBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShareBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the view stays detached and its layout params are not resolved
    // against a container.
    return ViewDataBinding.<ShareBottomSheetBinding>inflateInternal(inflater, R.layout.share_bottom_sheet, null, false, component);
  }

  public static ShareBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShareBottomSheetBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks which binding class the mapper creates for the view.
    return (ShareBottomSheetBinding)bind(component, view, R.layout.share_bottom_sheet);
  }
}
