/*
 * Binds the loading_screen layout: a FrameLayout root holding an ImageView with the id spinner and
 * a TextView with the id spinnerText. inflate builds the views and passes the root to bind, which
 * looks the two children up in that order and throws if either is missing. Only when both are
 * found is a binding created.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.talrolor.garraro.R;

/**
 * View binding of R.layout.loading_screen: the loading overlay with its spinner and text.
 */
public final class LoadingScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView spinner;

  @NonNull
  public final TextView spinnerText;

  private LoadingScreenBinding(@NonNull FrameLayout rootView, @NonNull ImageView spinner,
      @NonNull TextView spinnerText) {
    this.rootView = rootView;
    this.spinner = spinner;
    this.spinnerText = spinnerText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so root is the layout's FrameLayout; when attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.loading_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingScreenBinding bind(@NonNull View rootView) {
    int id;
    // Lookups share one exit: a failed search breaks out of this block with id still set to the
    // view that was not found.
    missingId: {
      id = R.id.spinner;
      ImageView spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }
      // Example: if spinner is found but spinnerText is not, id now holds R.id.spinnerText and the
      // exception names that view.
      id = R.id.spinnerText;
      TextView spinnerText = ViewBindings.findChildViewById(rootView, id);
      if (spinnerText == null) {
        break missingId;
      }
      // Both children exist at this point; the root must also be a FrameLayout or this cast throws
      // ClassCastException.
      return new LoadingScreenBinding((FrameLayout) rootView, spinner, spinnerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
