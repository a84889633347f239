/*
 * Picks the data-binding class for a layout the Android data binding library inflates. A layout
 * resource id is first turned into a small local number through INTERNAL_LAYOUT_ID_LOOKUP. The
 * root view's tag is then checked against the one tag string expected for that layout before the
 * matching binding class is built. getLayoutId runs the other way, from a tag string to a layout
 * resource id, and convertBrIdToString names binding variable ids. Layouts this mapper does not
 * know give null or 0, and collectDependencies returns the library's base-adapters mapper as a
 * dependency.
 */
package se.talrolor.garraro;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import se.talrolor.garraro.databinding.ButtonWithIconBindingImpl;
import se.talrolor.garraro.databinding.DefaultButtonBindingImpl;
import se.talrolor.garraro.databinding.GpsInfoBindingImpl;
import se.talrolor.garraro.databinding.MapFragmentBindingImpl;
import se.talrolor.garraro.databinding.NavigationFragmentBindingImpl;
import se.talrolor.garraro.databinding.NavigationInfoCardBindingImpl;
import se.talrolor.garraro.databinding.PlannedRouteDetailFragmentBindingImpl;
import se.talrolor.garraro.databinding.PreviewRouteFragmentBindingImpl;
import se.talrolor.garraro.databinding.RecenterButtonBindingImpl;
import se.talrolor.garraro.databinding.ShareBottomSheetBindingImpl;
import se.talrolor.garraro.databinding.SpeedometerBindingImpl;
import se.talrolor.garraro.databinding.TextColumnRideInfoBindingImpl;
import se.talrolor.garraro.databinding.VehicleItemBindingImpl;

/**
 * Each of the thirteen layouts appears in three places that must agree: a local-number constant
 * with its lookup entry, a switch case with its tag, and an entry in the tag table. A layout added
 * to one place and not the others either returns null or fails its tag check.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as an unknown layout.
   */
  private static final int LAYOUT_BUTTONWITHICON = 1;

  private static final int LAYOUT_DEFAULTBUTTON = 2;

  private static final int LAYOUT_GPSINFO = 3;

  private static final int LAYOUT_MAPFRAGMENT = 4;

  private static final int LAYOUT_NAVIGATIONFRAGMENT = 5;

  private static final int LAYOUT_NAVIGATIONINFOCARD = 6;

  private static final int LAYOUT_PLANNEDROUTEDETAILFRAGMENT = 7;

  private static final int LAYOUT_PREVIEWROUTEFRAGMENT = 8;

  private static final int LAYOUT_RECENTERBUTTON = 9;

  private static final int LAYOUT_SHAREBOTTOMSHEET = 10;

  private static final int LAYOUT_SPEEDOMETER = 11;

  private static final int LAYOUT_TEXTCOLUMNRIDEINFO = 12;

  private static final int LAYOUT_VEHICLEITEM = 13;

  /**
   * Capacity 13 matches the thirteen puts below; keys are R.layout ids and values are the local
   * numbers 1 to 13.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.button_with_icon, LAYOUT_BUTTONWITHICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.default_button, LAYOUT_DEFAULTBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.gps_info, LAYOUT_GPSINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.map_fragment, LAYOUT_MAPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.navigation_fragment, LAYOUT_NAVIGATIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.navigation_info_card, LAYOUT_NAVIGATIONINFOCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.planned_route_detail_fragment, LAYOUT_PLANNEDROUTEDETAILFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.preview_route_fragment, LAYOUT_PREVIEWROUTEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.recenter_button, LAYOUT_RECENTERBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.share_bottom_sheet, LAYOUT_SHAREBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.speedometer, LAYOUT_SPEEDOMETER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.text_column_ride_info, LAYOUT_TEXTCOLUMNRIDEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.vehicle_item, LAYOUT_VEHICLEITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId gets 0 here and falls straight through to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag fails with RuntimeException instead of returning
      // null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Each case accepts only the single tag listed for it; a mismatch throws
        // IllegalArgumentException naming the received tag, so a known layout never reaches the
        // null return.
        case  LAYOUT_BUTTONWITHICON: {
          // Calling equals on the literal compares the Object tag by value, so a tag of another
          // type simply fails to match.
          if ("layout/button_with_icon_0".equals(tag)) {
            return new ButtonWithIconBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for button_with_icon is invalid. Received: " + tag);
        }
        case  LAYOUT_DEFAULTBUTTON: {
          if ("layout/default_button_0".equals(tag)) {
            return new DefaultButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for default_button is invalid. Received: " + tag);
        }
        case  LAYOUT_GPSINFO: {
          if ("layout/gps_info_0".equals(tag)) {
            return new GpsInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gps_info is invalid. Received: " + tag);
        }
        case  LAYOUT_MAPFRAGMENT: {
          if ("layout/map_fragment_0".equals(tag)) {
            return new MapFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for map_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVIGATIONFRAGMENT: {
          if ("layout/navigation_fragment_0".equals(tag)) {
            return new NavigationFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for navigation_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVIGATIONINFOCARD: {
          if ("layout/navigation_info_card_0".equals(tag)) {
            return new NavigationInfoCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for navigation_info_card is invalid. Received: " + tag);
        }
        case  LAYOUT_PLANNEDROUTEDETAILFRAGMENT: {
          if ("layout/planned_route_detail_fragment_0".equals(tag)) {
            return new PlannedRouteDetailFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for planned_route_detail_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PREVIEWROUTEFRAGMENT: {
          if ("layout/preview_route_fragment_0".equals(tag)) {
            return new PreviewRouteFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for preview_route_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_RECENTERBUTTON: {
          if ("layout/recenter_button_0".equals(tag)) {
            return new RecenterButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recenter_button is invalid. Received: " + tag);
        }
        case  LAYOUT_SHAREBOTTOMSHEET: {
          if ("layout/share_bottom_sheet_0".equals(tag)) {
            return new ShareBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for share_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_SPEEDOMETER: {
          if ("layout/speedometer_0".equals(tag)) {
            return new SpeedometerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for speedometer is invalid. Received: " + tag);
        }
        case  LAYOUT_TEXTCOLUMNRIDEINFO: {
          if ("layout/text_column_ride_info_0".equals(tag)) {
            return new TextColumnRideInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for text_column_ride_info is invalid. Received: " + tag);
        }
        case  LAYOUT_VEHICLEITEM: {
          if ("layout/vehicle_item_0".equals(tag)) {
            return new VehicleItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vehicle_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from the lookup, since every local number 1 to 13 has a
    // case that returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before the lookup, which keeps views[0] below in range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      // As in the single-view form, a known layout whose first view has no tag throws.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known, tagged layout still falls through to the null return
      // below.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map sits in a nested class, so it is filled the first time getLayoutId reads it, not
    // when this mapper class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the single binding variable name, keyed by its id.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Capacity 13 matches its thirteen entries; each tag here must equal the string its switch case
   * checks, or a view that getLayoutId resolves would fail the check in getDataBinder.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/button_with_icon_0", se.talrolor.garraro.R.layout.button_with_icon);
      sKeys.put("layout/default_button_0", se.talrolor.garraro.R.layout.default_button);
      sKeys.put("layout/gps_info_0", se.talrolor.garraro.R.layout.gps_info);
      sKeys.put("layout/map_fragment_0", se.talrolor.garraro.R.layout.map_fragment);
      sKeys.put("layout/navigation_fragment_0", se.talrolor.garraro.R.layout.navigation_fragment);
      sKeys.put("layout/navigation_info_card_0", se.talrolor.garraro.R.layout.navigation_info_card);
      sKeys.put("layout/planned_route_detail_fragment_0", se.talrolor.garraro.R.layout.planned_route_detail_fragment);
      sKeys.put("layout/preview_route_fragment_0", se.talrolor.garraro.R.layout.preview_route_fragment);
      sKeys.put("layout/recenter_button_0", se.talrolor.garraro.R.layout.recenter_button);
      sKeys.put("layout/share_bottom_sheet_0", se.talrolor.garraro.R.layout.share_bottom_sheet);
      sKeys.put("layout/speedometer_0", se.talrolor.garraro.R.layout.speedometer);
      sKeys.put("layout/text_column_ride_info_0", se.talrolor.garraro.R.layout.text_column_ride_info);
      sKeys.put("layout/vehicle_item_0", se.talrolor.garraro.R.layout.vehicle_item);
    }
  }
}
