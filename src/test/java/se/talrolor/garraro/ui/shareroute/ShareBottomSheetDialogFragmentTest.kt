package se.talrolor.garraro.ui.shareroute

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.ShareItem
import se.talrolor.garraro.data.extensions.isAppLink
import se.talrolor.garraro.data.managers.ShareManager
import se.talrolor.garraro.data.model.MediaModel
import se.talrolor.garraro.data.model.PlannedRouteMediaModel
import se.talrolor.garraro.data.model.RideSessionMediaModel
import se.talrolor.garraro.data.model.RouteMediaModel

// Wide enough for the whole row of targets: the row only composes the visible ones.
@Config(qualifiers = "w700dp-h1000dp")
@RunWith(RobolectricTestRunner::class)
class ShareBottomSheetDialogFragmentTest {

    @get:Rule
    val compose = createComposeRule()

    private val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        .apply { get().setTheme(R.style.Theme_Garraro) }
        .setup()
    private val activity get() = controller.get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private val labels = ShareItem.entries.associateWith { activity.getString(it.stringResource) }

    private fun show(mediaModel: MediaModel, onItemSelected: (ShareItem, MediaModel) -> Unit = { _, _ -> }) =
        ShareBottomSheetDialogFragment(
            mediaModel,
            object : ShareBottomSheetClickListener {
                override fun onItemSelected(item: ShareItem, mediaModel: MediaModel) = onItemSelected(item, mediaModel)
            },
        ).also {
            it.showNow(activity.supportFragmentManager, "share")
            compose.waitForIdle()
        }

    private fun assertOffered(vararg items: ShareItem) = ShareItem.entries.forEach {
        compose.onAllNodesWithText(labels.getValue(it)).assertCountEquals(if (it in items) 1 else 0)
    }

    @Test
    fun offersTheTargetsOfEachMediaTypeAndTheInstalledApps() {
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })

        listOf(
            Triple(
                RouteMediaModel(id = "r1", name = "Coast road"), "Coast road",
                arrayOf(ShareItem.CHAT, ShareItem.SHARE_IMAGE, ShareItem.MESSAGES, ShareItem.WHATSAPP, ShareItem.COPY_LINK, ShareItem.MORE),
            ),
            Triple(
                PlannedRouteMediaModel(id = "p1", name = "Lakes"), "Lakes",
                arrayOf(ShareItem.CHAT, ShareItem.MESSAGES, ShareItem.WHATSAPP, ShareItem.COPY_LINK, ShareItem.MORE),
            ),
        ).forEach { (route, name, items) ->
            val sheet = show(route)
            compose.onNodeWithText(name).assertExists()
            assertOffered(*items)
            sheet.dismissNow()
        }
    }

    @Test
    fun aRideSessionIsOfferedWithItsQrCodeAndCopiesALinkTheAppOpens() {
        val chosen = mutableListOf<ShareItem>()
        val rideSession = RideSessionMediaModel("session1")
        show(rideSession) { item, mediaModel ->
            chosen += item
            ShareManager.handleShare(item, mediaModel, activity) {}
        }
        assertOffered(ShareItem.CHAT, ShareItem.QR_CODE, ShareItem.MESSAGES, ShareItem.COPY_LINK, ShareItem.MORE)

        compose.onNodeWithText(labels.getValue(ShareItem.COPY_LINK)).performClick()
        assertEquals(listOf(ShareItem.COPY_LINK), chosen)
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("share"))
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val link = clipboard.primaryClip!!.getItemAt(0).text.toString()
        assertEquals("https://www.rideapp.example/ride-sessions/session1", link)
        listOf(link, RouteMediaModel(id = "r1").getUrl(), PlannedRouteMediaModel(id = "p1").getUrl()).forEach {
            assertTrue(it, Uri.parse(it).isAppLink())
        }
    }

    @Test
    fun moreHandsTheLinkToTheSystemSheetAndChatGoesToTheCaller() {
        var openedChat = 0
        val route = PlannedRouteMediaModel(id = "p1", name = "Lakes")
        ShareManager.handleShare(ShareItem.MORE, route, activity) { openedChat++ }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(route.getUrl(), send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(0, openedChat)

        ShareManager.handleShare(ShareItem.CHAT, route, activity) { openedChat++ }
        assertEquals(1, openedChat)
    }

    @Test
    fun aSheetAndroidRecreatesClosesInsteadOfCrashing() {
        show(PlannedRouteMediaModel(id = "p1", name = "Lakes"))
        controller.recreate()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("share"))
    }
}
