/*
 * Converts between the app's own suggestion type enum and the locations-search API's
 * SuggestionType in both directions. Each named entry pairs one-to-one with an API value, while
 * UNKNOWN stands for having no API type: it converts to null and is produced from null.
 */
package se.talrolor.garraro.data.model

import app.garraro.locations_search.models.SuggestionType as ApiSuggestionType

enum class SuggestionType {
    CATEGORY,
    BRAND,
    POI,
    COUNTRY,
    REGION,
    DISTRICT,
    POSTCODE,
    LOCALITY,
    PLACE,
    NEIGHBORHOOD,
    STREET,
    ADDRESS,
    UNKNOWN;

    /**
     * Returns null only for UNKNOWN. Because the when covers this enum without an else, adding an
     * entry will not compile until it is mapped here.
     */
    fun toApiSuggestionType(): ApiSuggestionType? {
        return when(this){
            CATEGORY -> ApiSuggestionType.Category
            BRAND -> ApiSuggestionType.Brand
            POI -> ApiSuggestionType.Poi
            COUNTRY -> ApiSuggestionType.Country
            REGION -> ApiSuggestionType.Region
            DISTRICT -> ApiSuggestionType.District
            POSTCODE -> ApiSuggestionType.Postcode
            LOCALITY -> ApiSuggestionType.Locality
            PLACE -> ApiSuggestionType.Place
            NEIGHBORHOOD -> ApiSuggestionType.Neighborhood
            STREET -> ApiSuggestionType.Street
            ADDRESS -> ApiSuggestionType.Address
            UNKNOWN -> null
        }
    }

    companion object {
        /**
         * Inverse of toApiSuggestionType, so a round trip returns the same entry, including
         * UNKNOWN through null. With no else branch, this when must cover every API value plus
         * null.
         */
        fun parseApiSuggestionType(type: ApiSuggestionType?): SuggestionType {
            return when(type){
                ApiSuggestionType.Category -> CATEGORY
                ApiSuggestionType.Brand -> BRAND
                ApiSuggestionType.Poi -> POI
                ApiSuggestionType.Country -> COUNTRY
                ApiSuggestionType.Region -> REGION
                ApiSuggestionType.District -> DISTRICT
                ApiSuggestionType.Postcode -> POSTCODE
                ApiSuggestionType.Locality -> LOCALITY
                ApiSuggestionType.Place -> PLACE
                ApiSuggestionType.Neighborhood -> NEIGHBORHOOD
                ApiSuggestionType.Street -> STREET
                ApiSuggestionType.Address -> ADDRESS
                null -> UNKNOWN
            }
        }
    }
}
