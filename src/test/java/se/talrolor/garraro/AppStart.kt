package se.talrolor.garraro

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import backend.Backend
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigStorageClient
import java.io.File
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.ui.onboarding.StartingActivity

/**
 * The app run as a person starts it: the stand-in server on a free port with the app's settings pointed at it,
 * the launcher, sign-up with email on the landing screen, onboarding, the main screen. Screens go to target/screens/.
 */
class AppStart(private val compose: ComposeTestRule) : AutoCloseable {
    val server: Backend = Backend.start(0)
    val app = RuntimeEnvironment.getApplication()

    init {
        // The default Firebase app and its stand-ins outlive a test in statics: each run begins with a fresh one.
        FirebaseApp.clearInstancesForTest()
        ConfigCacheClient.clearInstancesForTest()
        ConfigStorageClient.clearInstancesForTest()
        FirebaseApp.initializeApp(app)
        val base = "http://localhost:${server.port()}"
        mapOf(
            "locationsSearchAPIUrl" to "$base/locations/",
            "placesAPIUrl" to "$base/places",
            "segmentsAPIUrl" to "$base/segments",
            "hazardsAPIUrl" to "$base/hazards",
            "routeEngineAPIUrl" to "$base/routeengine",
        ).forEach { (key, url) -> System.setProperty("remoteConfig.$key", url) }
        System.setProperty("mapboxDirections.baseUrl", base)
        System.setProperty("rainViewer.baseUrl", "$base/rainviewer/")
        // Robolectric's native graphics look the NIO and file-descriptor classes up once, on the first call that needs
        // them, through a JNI environment kept in a global that each caller overwrites: two image loader threads
        // decoding the first images at once abort the JVM ("Class not found: java/nio/FloatBuffer"). The first call is
        // made here, on the test's thread.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
    }

    /** The last launched and main screens, to recreate them as a turned phone does. */
    lateinit var starting: ActivityController<StartingActivity>
    lateinit var main: ActivityController<MainActivity>

    fun launch(): StartingActivity {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        starting = Robolectric.buildActivity(StartingActivity::class.java, launcher)
        return starting.setup().get().also { idle() }
    }

    /** Signs a new rider up on the landing screen of starting, then goes through onboarding (onStep before each step); the main screen. */
    fun signUpToMainScreen(starting: StartingActivity, email: String = "new.rider@example.com", onStep: () -> Unit = {}): MainActivity {
        compose.onNodeWithText(app.getString(R.string.sign_up_with_email)).performClick()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(email)
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("secret123")
        shot(starting, "2-create-account")
        compose.onNodeWithText(app.getString(R.string.create_a_free_account)).performClick()
        idle()
        var step = 1
        while (shadowOf(starting).peekNextStartedActivity() == null && step < 20) {
            onStep()
            shot(starting, "3-onboarding-$step")
            compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().indices.forEach {
                compose.onAllNodes(hasSetTextAction())[it].performTextInput("Rider")
            }
            val next = listOf(R.string.next, R.string.Skip).map { app.getString(it) }
                .first { compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodesWithText(next)[0].performClick()
            idle()
            step++
        }
        val started = shadowOf(starting).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started?.component?.className)
        main = Robolectric.buildActivity(MainActivity::class.java, started)
        return main.setup().get().also {
            idle()
            shot(it, "4-main")
        }
    }

    /** Runs the app until done() holds (answers from the server come on other threads). */
    fun until(done: () -> Boolean) {
        repeat(50) {
            idle()
            if (done()) return
            Thread.sleep(100)
        }
        assertTrue(done())
    }

    /** The shown classic view with the text. */
    fun viewWithText(activity: Activity, text: String): View? {
        fun find(view: View): View? = when {
            view is TextView && view.isShown && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(activity.window.decorView)
    }

    /** Once it shows, clicks the classic view with the text, or the nearest one around it that takes clicks. */
    fun clickView(activity: Activity, text: String) {
        until { viewWithText(activity, text) != null }
        var view = viewWithText(activity, text)!!
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        idle()
    }

    fun idle() {
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.waitForIdle()
        }
    }

    fun shot(activity: Activity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    override fun close() = server.stop()
}
