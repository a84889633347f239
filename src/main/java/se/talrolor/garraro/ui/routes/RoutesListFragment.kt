package se.talrolor.garraro.ui.routes

import androidx.fragment.app.Fragment

/**
 * The routes list; a place picked among its place search results goes to onSearchResultListener.
 */
class RoutesListFragment : Fragment() {
    lateinit var onSearchResultListener: OnSearchResultSelected
}
