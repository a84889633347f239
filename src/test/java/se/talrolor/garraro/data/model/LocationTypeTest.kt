/*
 * Checks the small lookups of the location model: which drawable each LocationType variant
 * reports, that a composite Location reports composite while a Place does not, and how road
 * surface, POI type and favorite type strings are turned back into enum values, including which
 * spellings give null.
 */
package se.talrolor.garraro.data.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import se.talrolor.garraro.R
import app.garraro.segments.models.RoadSurface as ApiRoadSurface

class LocationTypeTest {

    @Test
    fun iconsFollowTheTypeAndOnlyLocationsAreComposite() {
        // Location has two icons, one for each value of composite; Place and Segment take their
        // icon from the category or surface they carry.
        assertEquals(R.drawable.type_location_composite_40, LocationType.Location(composite = true).getIconId())
        assertEquals(R.drawable.type_location_40, LocationType.Location(composite = false).getIconId())
        assertEquals(R.drawable.explorer_marker_place_cafe, LocationType.Place(PlaceCategory.CAFE).getIconId())
        assertEquals(R.drawable.explorer_marker_segment_paved, LocationType.Segment(RoadSurface.PAVED).getIconId())
        assertTrue(LocationType.Location(composite = true).isComposite())
        assertFalse(LocationType.Place(PlaceCategory.OTHER).isComposite())
    }

    @Test
    fun roadSurfacesDecodeAndUnknownHasNoLocalSurface() {
        // The search category must match the enum name exactly: "PAVED" decodes, but "asphalt"
        // gives null, and "Unknown" also gives null, so callers must handle a missing surface.
        assertEquals(RoadSurface.PAVED, RoadSurface.parseSearchApiCategory("PAVED"))
        assertNull(RoadSurface.parseSearchApiCategory("Unknown"))
        assertNull(RoadSurface.parseSearchApiCategory("asphalt"))
        // The generated API enum is mapped by its own function, separate from the search string,
        // here Gravel to GRAVEL.
        assertEquals(RoadSurface.GRAVEL, RoadSurface.parseApiRoadSurface(ApiRoadSurface.Gravel))
    }

    @Test
    fun namesMatchExactly() {
        // PoiType names are case-sensitive, so "routingpoint" gives null, and a null name gives
        // null rather than throwing; favorite types expect lowercase, so "Work" is rejected.
        assertEquals(PoiType.ROUTING_POINT, PoiType.getPoiTypeFromName("RoutingPoint"))
        assertNull(PoiType.getPoiTypeFromName("routingpoint"))
        assertNull(PoiType.getPoiTypeFromName(null))
        assertEquals(FavoriteType.WORK, FavoriteType.parseFromFirebaseTypeName("work"))
        assertNull(FavoriteType.parseFromFirebaseTypeName("Work"))
    }
}
