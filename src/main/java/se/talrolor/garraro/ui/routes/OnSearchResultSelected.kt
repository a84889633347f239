/*
 * Callback giving its implementer one PlacesSearchResult per call.
 */
package se.talrolor.garraro.ui.routes

import se.talrolor.garraro.data.local.PlacesSearchResult

interface OnSearchResultSelected {
    fun onSelectedResult(result: PlacesSearchResult)
}
