/*
 * Tests shared UI pieces on a bare FragmentActivity: RootFragment's replace, push and back
 * handling, GarraroAlert's button and dismiss callbacks, and PopupDialog's choice action. Dialogs
 * are found through ShadowDialog.getLatestDialog and their buttons are clicked directly. The
 * paused main looper is drained after each step, so transactions and callbacks have run before the
 * assertions.
 */
package se.talrolor.garraro.ui.common

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import se.talrolor.garraro.R

@RunWith(RobolectricTestRunner::class)
class CommonPiecesTest {

    /**
     * An empty subclass gives the test a RootFragment instance to add.
     */
    class TabRoot : RootFragment()

    /**
     * The app theme is set on the activity that the dialogs and fragments below are built from.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().apply {
        setTheme(R.style.Theme_Garraro)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun rootFragmentReplacesItsScreenAndBackReturnsToPushedOnesOnly() {
        val root = TabRoot()
        // commitNow attaches the root at once, so its replace and push calls below work on a
        // fragment that is already added.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, root).commitNow()
        val first = Fragment()
        val pushed = Fragment()

        // replace swaps the shown screen without a back entry, so back is not intercepted
        // afterwards.
        root.replace(first, R.animator.fade_in, R.animator.fade_out)
        idle()
        assertSame(first, root.showingFragment)
        assertFalse(root.shouldInterceptOnBackPressed())

        // push adds a back entry, so back is intercepted until it is popped.
        root.push(pushed, R.anim.slide_in_right, R.anim.slide_out_right)
        idle()
        assertSame(pushed, root.showingFragment)
        assertTrue(root.shouldInterceptOnBackPressed())

        // Back pops only the pushed screen and returns to the one it covered.
        root.onBackPressed()
        idle()
        assertSame(first, root.showingFragment)
        assertFalse(root.shouldInterceptOnBackPressed())
    }

    @Test
    fun garraroAlertRunsItsButtonsAndDismissCallback() {
        val events = mutableListOf<String>()
        GarraroAlert.Builder(activity)
            .setTitle("Hide content")
            .setDescription("Hide this route?")
            .setPrimaryButton("Yes") { events += "yes" }
            .setSecondaryButton("No")
            .setOnDismiss { events += "dismissed" }
            .build()
            .show()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)

        // The primary action must run before the dismiss callback, in that order, and the dialog
        // must close.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf("yes", "dismissed"), events)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun popupChoiceRunsItsActionOnlyOnYes() {
        var deleted = 0
        val popup = PopupDialog(activity)

        // The first dialog is answered with the negative button, which must not run the action.
        popup.showChoiceDialog("Remove contact", "Are you sure?", "Delete", "Cancel") { deleted++ }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The second dialog is answered with the positive button, so the count ends at exactly
        // one.
        popup.showChoiceDialog("Remove contact", "Are you sure?", "Delete", "Cancel") { deleted++ }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(1, deleted)
    }
}
