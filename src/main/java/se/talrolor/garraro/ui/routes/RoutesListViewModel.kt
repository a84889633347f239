package se.talrolor.garraro.ui.routes

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import se.talrolor.garraro.data.local.PlacesSearchResult

/**
 * Shared by the routes list and its place search results list.
 */
class RoutesListViewModel : ViewModel() {
    val searchResults = MutableLiveData<ArrayList<PlacesSearchResult>>()
}
