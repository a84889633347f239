/*
 * Gives typed access to one search result row: its LinearLayout root, a delete button and a name
 * text. inflate creates the row detached and attaches it afterwards if asked. bind then checks
 * each required child and either builds the binding or throws, naming the first missing id.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import se.talrolor.garraro.R;

public final class FragmentPlacessearchresultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageButton deleteSearchButton;

  @NonNull
  public final TextView name;

  private FragmentPlacessearchresultBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull ImageButton deleteSearchButton, @NonNull TextView name) {
    this.rootView = rootView;
    this.container = container;
    this.deleteSearchButton = deleteSearchButton;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlacessearchresultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlacessearchresultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching in a separate step keeps the inflated row, not the parent view group, as the view
    // that bind receives.
    View root = inflater.inflate(R.layout.fragment_placessearchresult, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlacessearchresultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The container field is the root itself, cast again, so container and getRoot return the
      // same view.
      LinearLayout container = (LinearLayout) rootView;

      // id is overwritten before each lookup, so after a break it still names the view that
      // failed.
      id = R.id.deleteSearchButton;
      ImageButton deleteSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteSearchButton == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new FragmentPlacessearchresultBinding((LinearLayout) rootView, container, deleteSearchButton, name);
    }
    // Reached only through a break. getResourceName makes the message name the layout entry rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
