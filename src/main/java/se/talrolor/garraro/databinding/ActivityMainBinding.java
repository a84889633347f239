/*
 * Holds typed references to the main activity layout's views, so callers skip repeated lookups by
 * id. inflate creates the layout detached, adds it to the parent if asked, and hands the root to
 * bind. bind looks up each required child in turn and builds the binding, or throws naming the
 * first id it could not find. The loading screen is an included layout, so it is wrapped in its
 * own LoadingScreenBinding rather than kept as a plain view.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mapbox.maps.MapView;

import se.talrolor.garraro.R;

/**
 * View binding of R.layout.activity_main: the shared map under the tab pager, the bottom bar, the fragment
 * containers, the bottom sheet container, the loading overlay and the Compose overlay.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomNavigationView bottomBar;

  @NonNull
  public final FrameLayout bottomSheetContainer;

  @NonNull
  public final ComposeView composeOverlay;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FrameLayout fullScreenFragmentContainer;

  @NonNull
  public final LoadingScreenBinding loadingScreen;

  @NonNull
  public final MapView mapview;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomNavigationView bottomBar, @NonNull FrameLayout bottomSheetContainer,
      @NonNull ComposeView composeOverlay, @NonNull FrameLayout fragmentContainer,
      @NonNull FrameLayout fullScreenFragmentContainer, @NonNull LoadingScreenBinding loadingScreen,
      @NonNull MapView mapview, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.bottomSheetContainer = bottomSheetContainer;
    this.composeOverlay = composeOverlay;
    this.fragmentContainer = fragmentContainer;
    this.fullScreenFragmentContainer = fullScreenFragmentContainer;
    this.loadingScreen = loadingScreen;
    this.mapview = mapview;
    this.viewPager = viewPager;
  }

  /**
   * Narrows ViewBinding's View return type to the CoordinatorLayout root.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards makes the returned view the
    // inflated layout rather than the parent, and bind needs that layout.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after any break it names the view that was missing.
    int id;
    // Every lookup breaks out of this labelled block on null, and the block returns only when all
    // eight views are found.
    missingId: {
      id = R.id.bottomBar;
      BottomNavigationView bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      id = R.id.bottomSheetContainer;
      FrameLayout bottomSheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetContainer == null) {
        break missingId;
      }
      id = R.id.composeOverlay;
      ComposeView composeOverlay = ViewBindings.findChildViewById(rootView, id);
      if (composeOverlay == null) {
        break missingId;
      }
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }
      id = R.id.full_screen_fragment_container;
      FrameLayout fullScreenFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenFragmentContainer == null) {
        break missingId;
      }
      id = R.id.loadingScreen;
      View loadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreen == null) {
        break missingId;
      }
      // The loading screen's root goes to LoadingScreenBinding.bind, so its children are reachable
      // through a typed binding as well.
      LoadingScreenBinding binding_loadingScreen = LoadingScreenBinding.bind(loadingScreen);
      id = R.id.mapview;
      MapView mapview = ViewBindings.findChildViewById(rootView, id);
      if (mapview == null) {
        break missingId;
      }
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      // The cast assumes the layout's root is a CoordinatorLayout; any other root would throw
      // ClassCastException here.
      return new ActivityMainBinding((CoordinatorLayout) rootView, bottomBar, bottomSheetContainer,
          composeOverlay, fragmentContainer, fullScreenFragmentContainer, binding_loadingScreen,
          mapview, viewPager);
    }
    // getResourceName turns the numeric id into its package, type and entry name, so the message
    // points at the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
