package se.talrolor.garraro.data.local

/**
 * A place found by the routes list's place search.
 */
data class PlacesSearchResult(val name: String)
