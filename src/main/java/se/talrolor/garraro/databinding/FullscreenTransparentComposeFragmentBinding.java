/*
 * Binds the fullscreen_transparent_compose_fragment layout, which has a FrameLayout root and one
 * ComposeView child with the id composeView. inflate creates the tree, optionally adds it to a
 * parent, and calls bind; bind resolves the child or throws a NullPointerException naming it. The
 * resulting object gives the Compose host through composeView and the frame through getRoot.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.talrolor.garraro.R;

/**
 * View binding of R.layout.fullscreen_transparent_compose_fragment: a full-screen ComposeView over a transparent background.
 */
public final class FullscreenTransparentComposeFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView composeView;

  private FullscreenTransparentComposeFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullscreenTransparentComposeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false makes the inflater return the FrameLayout root itself; it is
    // added to parent by hand afterwards, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fullscreen_transparent_compose_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullscreenTransparentComposeFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so breaking out of this labelled block leaves id
    // naming the view that is missing.
    missingId: {
      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }
      // Reached only when composeView was found; the root must still be a FrameLayout or this cast
      // throws ClassCastException.
      return new FullscreenTransparentComposeFragmentBinding((FrameLayout) rootView, composeView);
    }
    // The error message uses the resource name of the missing id, which keeps it readable in a
    // crash log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
