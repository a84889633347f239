/*
 * Checks that setSafeOnClickListener drops taps that come within a second of the last tap it
 * passed on, using Robolectric's shadow clock to move time.
 */
package se.talrolor.garraro.data.extensions

import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ViewExtTest {

    @Test
    fun safeClickDropsTapsWithinASecondOfTheLastHandledOne() {
        var clicks = 0
        val view = View(ApplicationProvider.getApplicationContext())
        view.setSafeOnClickListener { clicks++ }

        view.performClick()
        ShadowSystemClock.advanceBy(Duration.ofMillis(500))
        view.performClick()
        assertEquals(1, clicks)

        // The extra 600 ms puts this tap 1100 ms after the first handled tap but only 600 ms after
        // the dropped one, so the window is counted from the last handled tap.
        ShadowSystemClock.advanceBy(Duration.ofMillis(600))
        view.performClick()
        assertEquals(2, clicks)
    }
}
