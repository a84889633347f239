/*
 * Lays out the route preview and navigation layouts in an activity sized 411 by 891 dp. It then
 * checks that getExplorerModePerimeters returns an outline lying between each layout's header and
 * its bottom bar. layOut sets a view as the activity content and drains the main looper, so the
 * bounds exist before any are read. For navigation, at least one outline point must also lie above
 * the speedometer.
 */
package se.talrolor.garraro.data.utils

import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.databinding.DataBindingUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import se.talrolor.garraro.R
import se.talrolor.garraro.databinding.NavigationFragmentBinding
import se.talrolor.garraro.databinding.PreviewRouteFragmentBinding

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ExplorerUtilsTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    private fun View.layOut() {
        activity.setContentView(this)
        // Until the looper is idled, layout has not run and the bounds read below would not be
        // set.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theOutlinesOfTheRoutePreviewAndNavigationKeepClearOfTheirHeadersAndBottomBars() {
        val binding = DataBindingUtil.inflate<PreviewRouteFragmentBinding>(activity.layoutInflater, R.layout.preview_route_fragment, null, false)
        binding.root.layOut()

        val perimeters = getExplorerModePerimeters(binding, activity, isLandscape = false, isRoundTripUi = false)
        val headerBottom = binding.header.bottom.toDouble()
        val barTop = binding.bottomView.top.toDouble()
        // Guards that layout really ran, so the bounds compared below mean something.
        assertTrue(headerBottom > 0 && barTop < binding.root.height)
        assertTrue(perimeters.border.all { it.y > headerBottom && it.y < barTop && it.x > 0 && it.x < binding.root.width })
        // The visual center sits halfway between header bottom and bar top; with a header bottom
        // at 200 and a bar top at 1600, it is expected at y 900, within half a pixel.
        assertEquals((headerBottom + barTop) / 2, perimeters.mapVisualCenter!!.y, 0.5)

        val navigation = DataBindingUtil.inflate<NavigationFragmentBinding>(activity.layoutInflater, R.layout.navigation_fragment, null, false)
        navigation.root.layOut()
        val navigationPerimeters = getExplorerModePerimeters(navigation, true, true, false, activity)
        // bottomBar's top is relative to bottomContainer, so the container's top is added to
        // compare it with outline points in the root's coordinates.
        val barTopOnScreen = navigation.bottomContainer.top + navigation.bottomBar.top
        assertTrue(navigationPerimeters.border.all { it.y > navigation.header.bottom && it.y < barTopOnScreen })
        assertTrue(navigationPerimeters.border.any { it.y < navigation.bottomContainer.top + navigation.speedometer.root.top })
    }
}
