/*
 * Covers turning search API suggestions into the app's Suggestion, with a LocationType chosen from
 * the source and the category. It also covers dropping duplicates from recent suggestions and
 * round-tripping a list through kotlinx.serialization JSON. Last, it checks mapping SuggestionType
 * to the generated API enum and back. Inputs that are not recognized fall back to a plain,
 * non-composite Location rather than failing to parse.
 */
package se.talrolor.garraro.data.model

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import app.garraro.locations_search.models.Suggestion as ApiSuggestion
import app.garraro.locations_search.models.SuggestionType as ApiSuggestionType

class SuggestionTest {

    /**
     * Only source, type, category and sometimes id or name change between cases; the location
     * context is fixed.
     */
    private fun api(source: String, type: ApiSuggestionType, category: String = "", id: String = "id-1", name: String = "Name") =
        ApiSuggestion(id = id, type = type, source = source, category = category, name = name, locationContext = "Context")

    /**
     * The location type and source are fixed here, because duplicate removal is decided by id,
     * type, name and category.
     */
    private fun suggestion(id: String, type: SuggestionType, name: String = "Name", category: String = "") =
        Suggestion(id, LocationType.Location(composite = false), name, "Context", type, "Mapbox", category)

    @Test
    fun parsesTheLocationTypeFromSourceAndCategory() {
        // A Mapbox category suggestion becomes a composite Location and keeps its category string,
        // here "fuel".
        val category = Suggestion.parseApiSuggestion(api("Mapbox", ApiSuggestionType.Category, "fuel"))!!
        assertEquals(LocationType.Location(composite = true), category.locationType)
        assertEquals(SuggestionType.CATEGORY, category.suggestionType)
        assertEquals("fuel", category.category)
        // A Mapbox address, with its source given in lowercase, gives a non-composite Location.
        assertEquals(LocationType.Location(composite = false), Suggestion.parseApiSuggestion(api("mapbox", ApiSuggestionType.Address))!!.locationType)

        // Places POIs take a PlaceCategory from their category. "GasStation" maps to GAS_STATION,
        // while "Castle" has no match and falls back to a plain Location.
        assertEquals(LocationType.Place(PlaceCategory.GAS_STATION), Suggestion.parseApiSuggestion(api("Places", ApiSuggestionType.Poi, "GasStation"))!!.locationType)
        assertEquals(LocationType.Location(composite = false), Suggestion.parseApiSuggestion(api("Places", ApiSuggestionType.Poi, "Castle"))!!.locationType)
        // Segments POIs take a RoadSurface from their category. "gravel" gives GRAVEL, while
        // "Unknown" has no local surface and falls back to a plain Location.
        assertEquals(LocationType.Segment(RoadSurface.GRAVEL), Suggestion.parseApiSuggestion(api("Segments", ApiSuggestionType.Poi, "gravel"))!!.locationType)
        assertEquals(LocationType.Location(composite = false), Suggestion.parseApiSuggestion(api("Segments", ApiSuggestionType.Poi, "Unknown"))!!.locationType)

        // A source the parser does not know still yields a suggestion, and the raw source string
        // is kept.
        val unknownSource = Suggestion.parseApiSuggestion(api("Elsewhere", ApiSuggestionType.Street))!!
        assertEquals(LocationType.Location(composite = false), unknownSource.locationType)
        assertEquals("Elsewhere", unknownSource.source)
    }

    @Test
    fun recentDuplicatesMatchBrandsByNameCategoriesByCategoryAndTheRestById() {
        // The expected result keeps the first of each group: a over the second "Shell" brand, c
        // over the second "cafe" category, and f over the later f with another name, since
        // addresses match by id. e survives although both its name and category are "cafe", so
        // brand keys and category keys do not collide.
        val list = listOf(
            suggestion("a", SuggestionType.BRAND, name = "Shell"),
            suggestion("b", SuggestionType.BRAND, name = "Shell"),
            suggestion("c", SuggestionType.CATEGORY, category = "cafe"),
            suggestion("d", SuggestionType.CATEGORY, category = "cafe"),
            suggestion("e", SuggestionType.BRAND, name = "cafe", category = "cafe"),
            suggestion("f", SuggestionType.ADDRESS),
            suggestion("f", SuggestionType.ADDRESS, name = "Other"),
            suggestion("g", SuggestionType.ADDRESS),
        )
        assertEquals(listOf("a", "c", "e", "f", "g"), list.removeRecentSuggestionDuplicates().map { it.id })
    }

    @Test
    fun recentSuggestionsSurviveJson() {
        val recent = listOf(
            Suggestion("p", LocationType.Place(PlaceCategory.CAFE), "Cafe", "Town", SuggestionType.POI, "Places", "Cafe"),
            Suggestion("s", LocationType.Segment(RoadSurface.PAVED), "Road", "Town", SuggestionType.UNKNOWN, "Segments", "Paved"),
        )
        // Place and Segment variants must both encode and decode to equal objects, so the
        // LocationType variant and its category or surface have to be serialized.
        assertEquals(recent, Json.decodeFromString<List<Suggestion>>(Json.encodeToString(recent)))
    }

    @Test
    fun apiTypesMapBothWays() {
        // Each local type maps to the API enum and back to itself; the API decoder returns null
        // for an unknown name and matches "POSTCODE" to Postcode.
        SuggestionType.entries.forEach { assertEquals(it, SuggestionType.parseApiSuggestionType(it.toApiSuggestionType())) }
        assertNull(ApiSuggestionType.decode("Planet"))
        assertEquals(ApiSuggestionType.Postcode, ApiSuggestionType.decode("POSTCODE"))
    }
}
