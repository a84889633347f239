/*
 * Models a location search suggestion and builds it from search API suggestions.
 * parseApiSuggestion decodes the API source and type strings, picks a LocationType from the
 * source, and keeps the raw source and category strings. isRecentSuggestionSame then compares
 * stored suggestions so that repeated recent entries can be dropped.
 */
package se.talrolor.garraro.data.model

import app.garraro.locations_search.models.Source as SearchApiSource
import app.garraro.locations_search.models.Suggestion as SearchApiSuggestion
import app.garraro.locations_search.models.SuggestionType as SearchApiSuggestionType
import kotlinx.serialization.Serializable

@Serializable
data class Suggestion(
    val id: String,
    val locationType: LocationType,
    val name: String,
    val locationContext: String,
    val suggestionType: SuggestionType,
    val source: String,
    val category: String,
) {

    // Recent brand and category locations match on name and category; everything else matches on id.
    fun isRecentSuggestionSame(recentSuggestion: Suggestion): Boolean {
        // The name or category rule applies only when both sides are Location with the same BRAND
        // or CATEGORY type; a brand against a category, or any Place or Segment, falls back to id.
        if (locationType is LocationType.Location && recentSuggestion.locationType is LocationType.Location) {
            if (suggestionType == SuggestionType.BRAND && recentSuggestion.suggestionType == SuggestionType.BRAND) {
                return name == recentSuggestion.name
            }
            if (suggestionType == SuggestionType.CATEGORY && recentSuggestion.suggestionType == SuggestionType.CATEGORY) {
                return category == recentSuggestion.category
            }
            return id == recentSuggestion.id
        }
        return id == recentSuggestion.id
    }

    companion object {

        val mockList: List<Suggestion> = suggestionsMockList

        /**
         * Returns null only when the decoded type has no SuggestionType match; an unknown source
         * or an unparsed category still yields a plain Location.
         */
        fun parseApiSuggestion(suggestion: SearchApiSuggestion): Suggestion? {
            val apiSource = SearchApiSource.decode(suggestion.source)
            val suggestionType = SearchApiSuggestionType.decode(suggestion.type)
            val parsedSuggestionType = SuggestionType.parseApiSuggestionType(suggestionType)
            val locationType = when (apiSource) {
                SearchApiSource.Mapbox -> {
                    // Only Mapbox category and brand results get true as the first Location
                    // argument; any other Mapbox type gets false.
                    val hasThumbnail =
                        parsedSuggestionType == SuggestionType.CATEGORY || parsedSuggestionType == SuggestionType.BRAND
                    LocationType.Location(hasThumbnail)
                }

                SearchApiSource.Places -> {
                    val category = PlaceCategory.parseSearchApiCategory(suggestion.category)
                    // A Places category that PlaceCategory cannot parse gives a non-composite
                    // Location instead of failing.
                    if (category == null) LocationType.Location(composite = false)
                    else LocationType.Place(category)
                }

                SearchApiSource.Segments -> {
                    val category = RoadSurface.parseSearchApiCategory(suggestion.category)
                    if (category == null) LocationType.Location(composite = false)
                    else LocationType.Segment(category)
                }


                // Reached when decode does not recognise the source string.
                null -> LocationType.Location(composite = false)
            }

            // source and category keep the raw API strings, so category matching in
            // isRecentSuggestionSame compares them exactly as sent.
            return Suggestion(
                id = suggestion.id,
                locationType = locationType,
                name = suggestion.name,
                locationContext = suggestion.locationContext,
                suggestionType = SuggestionType.parseApiSuggestionType(suggestionType) ?: return null,
                source = suggestion.source,
                category = suggestion.category,
            )
        }


    }
}
