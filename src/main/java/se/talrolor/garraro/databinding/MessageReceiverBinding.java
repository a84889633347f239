/*
 * Binds the message_receiver layout, whose LinearLayout root holds eleven required child views:
 * text fields for the message, date, seen state, a disclaimer and route names, plus card
 * containers for an image, a route and a ride session, and two ImageViews. Either inflate overload
 * creates the tree and calls bind, which resolves every child by id in a fixed order and throws on
 * the first that is missing. The resulting object keeps all the views as final fields, so callers
 * fill in a message row without further lookups. The cards and their contents are all bound at
 * once; whether any is shown is left to the caller.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import se.talrolor.garraro.R;

/**
 * Every field is non-null once an instance exists, since bind creates one only after all eleven
 * lookups succeed.
 */
public final class MessageReceiverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView disclaimer;

  @NonNull
  public final CardView imageContainer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CardView rideSessionContainer;

  @NonNull
  public final CardView routeContainer;

  @NonNull
  public final ImageView routeMapImage;

  @NonNull
  public final TextView routeName;

  @NonNull
  public final TextView routeTypeName;

  @NonNull
  public final TextView seenText;

  @NonNull
  public final TextView textView;

  /**
   * Arguments arrive in the same order bind looks the views up, matching the field order below.
   */
  private MessageReceiverBinding(@NonNull LinearLayout rootView, @NonNull TextView dateText, @NonNull TextView disclaimer, @NonNull CardView imageContainer, @NonNull ImageView imageView, @NonNull CardView rideSessionContainer, @NonNull CardView routeContainer, @NonNull ImageView routeMapImage, @NonNull TextView routeName, @NonNull TextView routeTypeName, @NonNull TextView seenText, @NonNull TextView textView) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.disclaimer = disclaimer;
    this.imageContainer = imageContainer;
    this.imageView = imageView;
    this.rideSessionContainer = rideSessionContainer;
    this.routeContainer = routeContainer;
    this.routeMapImage = routeMapImage;
    this.routeName = routeName;
    this.routeTypeName = routeTypeName;
    this.seenText = seenText;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageReceiverBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached message row; the caller is responsible for adding getRoot to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageReceiverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false applies the parent's layout params but returns the
    // row's own LinearLayout; when attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.message_receiver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageReceiverBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every lookup below sets id first, so the first missing view stops the chain and its id
    // reaches the error path.
    missingId: {
      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      // Example: if dateText is found but disclaimer is not, the break happens here with id equal
      // to R.id.disclaimer, and no later view is searched.
      id = R.id.disclaimer;
      TextView disclaimer = ViewBindings.findChildViewById(rootView, id);
      if (disclaimer == null) {
        break missingId;
      }

      // imageContainer and imageView are looked up separately, so the card and the image inside it
      // are both required.
      id = R.id.imageContainer;
      CardView imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // rideSessionContainer is required too, even though only its card is exposed and none of its
      // children are bound here.
      id = R.id.rideSessionContainer;
      CardView rideSessionContainer = ViewBindings.findChildViewById(rootView, id);
      if (rideSessionContainer == null) {
        break missingId;
      }

      // The route card, its map image and its two name fields make up the next four lookups.
      id = R.id.routeContainer;
      CardView routeContainer = ViewBindings.findChildViewById(rootView, id);
      if (routeContainer == null) {
        break missingId;
      }

      id = R.id.routeMapImage;
      ImageView routeMapImage = ViewBindings.findChildViewById(rootView, id);
      if (routeMapImage == null) {
        break missingId;
      }

      id = R.id.routeName;
      TextView routeName = ViewBindings.findChildViewById(rootView, id);
      if (routeName == null) {
        break missingId;
      }

      id = R.id.routeTypeName;
      TextView routeTypeName = ViewBindings.findChildViewById(rootView, id);
      if (routeTypeName == null) {
        break missingId;
      }

      // seenText and textView are the last two lookups; a failure on either reports that view even
      // though all earlier lookups passed.
      id = R.id.seenText;
      TextView seenText = ViewBindings.findChildViewById(rootView, id);
      if (seenText == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only when all eleven views were found; the root must be a LinearLayout or this
      // cast throws ClassCastException.
      return new MessageReceiverBinding((LinearLayout) rootView, dateText, disclaimer, imageContainer, imageView, rideSessionContainer, routeContainer, routeMapImage, routeName, routeTypeName, seenText, textView);
    }
    // getResourceName turns the saved id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
