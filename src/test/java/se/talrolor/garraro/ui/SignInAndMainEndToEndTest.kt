/*
 * Runs sign-in, onboarding and the main screen end to end under Robolectric, starting each test
 * signed out and launching through AppStart. logIn signs a rider up, signs out and logs back in on
 * the landing screen. startedMain drains the shadow queue of started activities, so each call sees
 * only the starts since the one before. shownTabs lists the resumed tab roots, and open delivers a
 * VIEW link to the running MainActivity. Some tests set remote-config values as system properties
 * and clear them in a finally block.
 */
package se.talrolor.garraro.ui

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import se.talrolor.garraro.AppStart
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.common.RootFragment
import se.talrolor.garraro.ui.friends.FriendsRootFragment
import se.talrolor.garraro.ui.main.InfoPopupFragment
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.ui.onboarding.LandingFragment
import se.talrolor.garraro.ui.onboarding.LandingViewModel
import se.talrolor.garraro.ui.onboarding.StartingActivity
import se.talrolor.garraro.ui.premium.PremiumInfoFragment
import se.talrolor.garraro.ui.profile.ProfileRootFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment

/** Sign-in and the main screen, run from the launcher as a rider uses them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class SignInAndMainEndToEndTest {

    /**
     * The empty rule launches nothing; AppStart starts the activities and the rule only queries
     * their Compose content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A new AppStart for each test instance, closed in stopServer.
     */
    private val start = AppStart(compose)

    /** The Auth stand-in outlives a test in the same sandbox: each test starts signed out and has its own email. */
    @Before
    fun signOut() = FirebaseAuth.getInstance().signOut()

    @After
    fun stopServer() = start.close()

    /** A rider signed up earlier and signed out; a new start shows the landing screen, where they log in. */
    private fun logIn(email: String, password: String): StartingActivity {
        // Finishing the main screen after the sign-up lets the next launch begin again from
        // StartingActivity.
        start.signUpToMainScreen(start.launch(), email).finish()
        FirebaseAuth.getInstance().signOut()
        val starting = start.launch()
        // substring matching is used because the log-in text is part of a longer label.
        compose.onNodeWithText(start.app.getString(R.string.log_in), substring = true).performClick()
        start.idle()
        // The first text field takes the email and the second the password.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(email)
        compose.onAllNodes(hasSetTextAction())[1].performTextInput(password)
        // Called just before the final press, so that the caller's own startedMain check sees only
        // what that press started.
        startedMain(starting) // drops the starts seen so far
        // log_in and Log_in are separate strings. Several nodes can carry Log_in, and the last in
        // semantics order is pressed.
        compose.onAllNodesWithText(start.app.getString(R.string.Log_in)).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        start.idle()
        return starting
    }

    @Test
    fun existingRiderLogsInStraightToTheMainScreen() {
        val starting = logIn("login.rider@example.com", "secret123")
        assertTrue(startedMain(starting))
        // The log-in modal closed afterwards starts nothing again.
        val landing = starting.supportFragmentManager.fragments.filterIsInstance<LandingFragment>().single()
        // Hides the log-in modal through its view model, the way closing it would.
        ViewModelProvider(landing)[LandingViewModel::class.java].updateIsLoginVisible(false)
        start.idle()
        // Hiding the modal must not start the main screen a second time.
        assertFalse(startedMain(starting))
    }

    /** The phone turned on the SOS alarm page that the onboarding paywall opens: the page and its Next still go on. */
    @Test
    fun theOnboardingSosAlarmPageGoesOnAfterThePhoneIsTurned() {
        val sosAlarm = start.app.getString(R.string.onboarding_sos_alarm_title)
        var turned = false
        // The block is passed to signUpToMainScreen. The turned flag makes its body act only once,
        // the first time the SOS alarm title shows.
        start.signUpToMainScreen(start.launch(), "sos.rider@example.com") {
            if (!turned && compose.onAllNodesWithText(sosAlarm).fetchSemanticsNodes().isNotEmpty()) {
                compose.onAllNodesWithText(sosAlarm)[0].performClick()
                start.idle()
                // The starting activity is recreated on the SOS page; the sign-up must still reach
                // the main screen after it.
                start.starting.recreate()
                start.idle()
                turned = true
            }
        }
        // Proves that the SOS page was reached and that the recreation really happened.
        assertTrue(turned)
    }

    /** The phone turned on the main screen: back on the map tab asks for a second press to leave. */
    @Test
    fun backOnTheTurnedMainScreenAsksForASecondPressToLeave() {
        start.signUpToMainScreen(start.launch(), "turned.rider@example.com")
        val turned = start.main.recreate().get()
        start.idle()
        // Calls the deprecated back handler directly on the recreated activity.
        @Suppress("DEPRECATION") turned.onBackPressed()
        // The first back press on the map tab only shows a toast; the test reads that text from
        // ShadowToast.
        assertEquals(start.app.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun wrongPasswordShowsTheErrorAndStaysOnLanding() {
        val starting = logIn("wrong.password.rider@example.com", "wrong-password")
        compose.onNodeWithText(start.app.getString(R.string.firebase_error_wrong_password)).assertIsDisplayed()
        // The wrong password leaves the rider on landing, with no start of MainActivity.
        assertFalse(startedMain(starting))
    }

    @Test
    fun bottomTabsSwitchTheScreen() {
        val main = start.signUpToMainScreen(start.launch(), "tabs.rider@example.com")
        main.findViewById<View>(R.id.routeTab).performClick()
        start.idle()
        // Exactly one tab root is resumed after each switch, so tabs still added but not showing
        // do not count.
        assertEquals(listOf(RoutesRootFragment::class), shownTabs(main))
        main.findViewById<View>(R.id.profileTab).performClick()
        start.idle()
        assertEquals(listOf(ProfileRootFragment::class), shownTabs(main))
    }

    @Test
    fun linksOpenedInTheMainScreenLeadWhereTheyName() {
        val main = start.signUpToMainScreen(start.launch(), "link.rider@example.com")
        // A link with index=3 must show the friends tab and also select it in the bottom bar.
        open(main, "rideapp://navigate-view?index=3")
        assertEquals(listOf(FriendsRootFragment::class), shownTabs(main))
        assertEquals(R.id.friendsTab, main.findViewById<BottomNavigationView>(R.id.bottomBar).selectedItemId)
        // An https link for premium adds PremiumInfoFragment.
        open(main, "https://www.rideapp.example/premium")
        assertTrue(main.supportFragmentManager.fragments.any { it is PremiumInfoFragment })
    }

    /** The link as the system gives it: resolved through the manifest to the main screen, which is on top. */
    private fun open(main: MainActivity, link: String) {
        // setPackage limits resolution to this app's own manifest.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(start.app.packageName)
        // The manifest filters must resolve the link to MainActivity; any other target fails here.
        assertEquals(MainActivity::class.java.name, start.app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name)
        // Delivers the intent to the existing instance through onNewIntent, as happens when the
        // main screen is already on top.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, intent)
        start.idle()
    }

    /** Whether any activity started since the last look (from any screen) is the main screen. */
    private fun startedMain(starting: StartingActivity) = generateSequence { shadowOf(starting).nextStartedActivity }
        .toList().any { it.component?.className == MainActivity::class.java.name }

    /**
     * Tab roots that are added but hidden are not resumed. The class list makes the equality
     * checks independent of instances.
     */
    private fun shownTabs(main: MainActivity) =
        main.supportFragmentManager.fragments.filter { it is RootFragment && it.isResumed }.map { it::class }

    @Test
    fun anInformationPopupOfTheRemoteConfigShowsItsPage() {
        val url = "https://www.rideapp.example/news"
        // The popup is given as JSON with uid, name and url under a remote-config system property.
        System.setProperty("remoteConfig.dynamicInformationPopUpData", """{"uid":"news-1","name":"Spring news","url":"$url"}""")
        // finally clears the property even when an assertion fails, so it cannot leak into later
        // tests.
        try {
            val main = start.signUpToMainScreen(start.launch(), "popup.rider@example.com")
            // The main screen looks for popups 4 s after it starts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            // Polled because the popup may attach after the looper advance.
            start.until { main.supportFragmentManager.fragments.any { it is InfoPopupFragment } }
            start.shot(main, "info-popup")
            compose.onNodeWithText("Spring news").assertIsDisplayed()
            // Depth-first search of the view tree that returns the first WebView it finds, or
            // null.
            fun webView(view: View): WebView? = view as? WebView ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull(::webView)
            // The popup's WebView must have loaded the URL from the config.
            assertEquals(url, shadowOf(webView(main.window.decorView)).lastLoadedUrl)
        } finally {
            System.clearProperty("remoteConfig.dynamicInformationPopUpData")
        }
    }

    /** "Forgot password?" on the log-in modal: the link is sent to the rider's email; an unknown email gets the error. */
    @Test
    fun forgotPasswordSendsTheResetLinkOnlyToAKnownEmail() {
        // Logging in with the wrong password leaves the landing screen with an error dialog, which
        // the next line dismisses.
        logIn("reset.rider@example.com", "wrong-password")
        compose.onNodeWithText(start.app.getString(R.string.OK)).performClick()
        // Each pair is an email and the message expected after asking to reset its password.
        listOf(
            "reset.rider@example.com" to R.string.Alert_resetPassword,
            "nobody@example.com" to R.string.firebase_error_user_not_fount,
        ).forEach { (email, message) ->
            compose.onNodeWithText(start.app.getString(R.string.Forgot_password)).performClick()
            start.idle()
            // The last text field is the one in the reset dialog; replacing its text overrides any
            // prefilled email.
            compose.onAllNodes(hasSetTextAction()).let { it[it.fetchSemanticsNodes().size - 1] }.performTextReplacement(email)
            compose.onNodeWithText(start.app.getString(R.string.dialog_ok)).performClick()
            start.idle()
            compose.onNodeWithText(start.app.getString(message)).assertIsDisplayed()
            // The message is dismissed so that the next round starts from the log-in modal again.
            compose.onNodeWithText(start.app.getString(R.string.OK)).performClick()
        }
    }
}
