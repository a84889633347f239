/*
 * Pins down how deep links are classified. A custom-scheme link needs the app's scheme and a host
 * from CustomSchemeHost to be supported. An https app link needs a known domain and a first path
 * segment from AppLinkPath. The host and path lookups themselves ignore the scheme and domain.
 */
package se.talrolor.garraro.data.extensions

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UriExtTest {

    @Test
    fun customSchemeLinksNeedTheSchemeAndAKnownHost() {
        val link = Uri.parse("rideapp://navigate-view?index=2")
        assertTrue(link.isCustomScheme())
        assertTrue(link.isSupportedDeepLink())
        assertEquals(CustomSchemeHost.NAVIGATE_VIEW, link.getCustomSchemeHost())
        assertFalse(Uri.parse("rideapp://somewhere").isSupportedDeepLink())
        assertFalse(Uri.parse("otherapp://navigate").isCustomScheme())
        // getCustomSchemeHost matches on the host alone, so POP is found even under a scheme that
        // isCustomScheme rejects.
        assertEquals(CustomSchemeHost.POP, Uri.parse("otherapp://pop").getCustomSchemeHost())
    }

    @Test
    fun appLinksNeedAKnownHostAndFirstPathSegment() {
        assertTrue(Uri.parse("https://www.rideapp.example/planned-routes/abc").isAppLink())
        assertTrue(Uri.parse("https://www.rideapp-se.example/routes/abc").isSupportedDeepLink())
        // The known segment has to come first: planned-routes as the second segment does not
        // count.
        assertFalse(Uri.parse("https://www.rideapp.example/abc/planned-routes").isAppLink())
        assertFalse(Uri.parse("https://www.elsewhere.example/premium").isAppLink())
        assertEquals(AppLinkPath.TRACKED_ROUTE, Uri.parse("https://www.rideapp.example/routes/abc").getAppLinkPath())
        // As with the host lookup, getAppLinkPath reads only the first path segment, so an unknown
        // domain still yields RIDE_SESSION, and a bare slash path yields null.
        assertEquals(AppLinkPath.RIDE_SESSION, Uri.parse("https://www.elsewhere.example/ride-sessions/x").getAppLinkPath())
        assertNull(Uri.parse("https://www.rideapp.example/").getAppLinkPath())
    }
}
