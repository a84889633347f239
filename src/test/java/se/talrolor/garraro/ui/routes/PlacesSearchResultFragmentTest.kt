package se.talrolor.garraro.ui.routes

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.talrolor.garraro.R
import se.talrolor.garraro.data.local.PlacesSearchResult

@RunWith(RobolectricTestRunner::class)
class PlacesSearchResultFragmentTest {

    @Test
    fun theResultsOfTheRoutesListAreListedAndATappedOneIsOpened() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val opened = mutableListOf<PlacesSearchResult>()
        val routesList = RoutesListFragment().apply {
            onSearchResultListener = object : OnSearchResultSelected {
                override fun onSelectedResult(result: PlacesSearchResult) {
                    opened += result
                }
            }
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, routesList).commitNow()
        val results = PlacesSearchResultFragment.newInstance()
        routesList.childFragmentManager.beginTransaction().add(results, "results").commitNow()

        val found = arrayListOf(PlacesSearchResult("Gränna"), PlacesSearchResult("Visingsö"))
        ViewModelProvider(routesList)[RoutesListViewModel::class.java].searchResults.value = found
        val list = results.requireView() as RecyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, list.childCount)
        val second = list.getChildAt(1)
        assertEquals("Visingsö", second.findViewById<TextView>(R.id.name)!!.text)
        assertEquals(View.GONE, second.findViewById<View>(R.id.deleteSearchButton)!!.visibility)
        second.performClick()
        assertEquals(listOf(found[1]), opened)
    }
}
