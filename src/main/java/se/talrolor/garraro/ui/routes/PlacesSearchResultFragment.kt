/*
 * A child list fragment that shows place search results owned by its parent. It reads the
 * selection listener from the parent RoutesListFragment and shares the parent's
 * RoutesListViewModel, then rebuilds the list whenever searchResults emits.
 */
package se.talrolor.garraro.ui.routes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import se.talrolor.garraro.databinding.FragmentPlacessearchresultListBinding

class PlacesSearchResultFragment : Fragment() {

    private lateinit var binding: FragmentPlacessearchresultListBinding
    private lateinit var listener: OnSearchResultSelected
    private lateinit var routesListViewModel: RoutesListViewModel

    companion object {
        fun newInstance() = PlacesSearchResultFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPlacessearchresultListBinding.inflate(inflater, container, false)
        // The parent must be a RoutesListFragment; if it is any other fragment, this cast throws.
        listener = (parentFragment as RoutesListFragment).onSearchResultListener

        // Scoping to the parent gives the same ViewModel instance the parent uses, so results it
        // posts reach this list.
        routesListViewModel = ViewModelProvider(requireParentFragment())[RoutesListViewModel::class.java]

        // Each new result list gets a fresh adapter instead of an in-place update, and observing
        // the view's lifecycle stops updates once the view is destroyed.
        routesListViewModel.searchResults.observe(viewLifecycleOwner) {
            binding.list.adapter = PlacesSearchResultRecyclerViewAdapter(
                it,
                listener
            )
        }
        return binding.root
    }
}
