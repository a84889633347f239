/*
 * Runs a Play Store subscription purchase where billing is unavailable and checks the outcome end
 * to end. PurchaseManager reports a Failed state with BILLING_UNAVAILABLE from Google, its error
 * popup shows the app's own message for that code, and premium and the free-trial flag stay off.
 * PurchaseParts wires up the purchase manager with the premium repository and SharedPrefManager
 * that the asserts read.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient.BillingResponseCode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import se.talrolor.garraro.R
import se.talrolor.garraro.data.PurchaseParts
import se.talrolor.garraro.data.enums.SubscriptionProvider
import se.talrolor.garraro.data.model.BillingPeriod
import se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer
import se.talrolor.garraro.data.startFirebaseWithNewUser

@RunWith(RobolectricTestRunner::class)
class PurchaseManagerTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun anUnpaidPurchaseLeavesPremiumOffAndShowsTheAppsMessage() = runBlocking {
        startFirebaseWithNewUser()
        val parts = PurchaseParts(context)
        val purchaseManager = parts.purchaseManager
        // The AppCompat theme is set before setup(), since AppCompat views and dialogs need one.
        // The activity hosts both the purchase flow and the popup.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .apply { get().setTheme(androidx.appcompat.R.style.Theme_AppCompat) }
            .setup()
            .get()
        val offer = PlayStoreSubscriptionOffer("premium", BillingPeriod.TWELVE_MONTHS, "token", hasTrial = true, saleTag = null)

        purchaseManager.startPurchase(activity, offer)
        // Waits up to 10 s for the Failed state, skipping any earlier states the flow passes
        // through.
        val failed = withTimeout(10_000) {
            purchaseManager.ongoingPurchaseState.first { it is PurchaseManager.OngoingPurchaseState.Failed }
        } as PurchaseManager.OngoingPurchaseState.Failed
        assertEquals(
            PurchaseManager.OngoingPurchaseError.BillingError(BillingResponseCode.BILLING_UNAVAILABLE, SubscriptionProvider.GOOGLE),
            failed.error,
        )

        purchaseManager.showErrorPopup(activity, failed.error)
        // Idling the main looper lets the dialog show, so its message view can be read.
        ShadowLooper.idleMainLooper()
        assertEquals(
            context.getString(R.string.purchase_error_billing_unavailable),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString(),
        )
        // A failed purchase must not turn on premium or mark a free trial, even though the offer
        // has a trial.
        assertFalse(parts.premium.isPremium().value)
        assertFalse(parts.sharedPrefManager.isCurrentlyFreeTrial)
    }
}
