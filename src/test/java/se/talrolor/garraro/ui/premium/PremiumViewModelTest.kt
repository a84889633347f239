package se.talrolor.garraro.ui.premium

import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient.BillingResponseCode
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.EntryPoint
import se.talrolor.garraro.data.PurchaseParts
import se.talrolor.garraro.data.enums.SubscriptionProvider
import se.talrolor.garraro.data.managers.PurchaseManager
import se.talrolor.garraro.data.model.BillingPeriod
import se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer
import se.talrolor.garraro.data.repositories.SubscriptionsRepository
import se.talrolor.garraro.data.startFirebaseWithNewUser

@RunWith(RobolectricTestRunner::class)
class PremiumViewModelTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /** Waits for work on the default dispatcher and the main looper until [read] gives [expected]. */
    private fun <T> assertEventually(expected: T, read: () -> T) {
        repeat(200) {
            if (read() == expected) return
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        assertEquals(expected, read())
    }

    private fun premiumViewModel(): PremiumViewModel {
        startFirebaseWithNewUser()
        val parts = PurchaseParts(context)
        return PremiumViewModel(parts.purchaseManager, parts.subscriptions, parts.remoteConfigManager)
    }

    @Test
    fun theOffersPlayGivesAreShownAndAPurchaseEndsUnpaidWithTheAppsMessage() {
        val viewModel = premiumViewModel()
        viewModel.subscriptionsState.observeForever {}
        viewModel.ongoingPurchaseState.observeForever {}
        viewModel.retrySubscriptionsRepositorySetup()
        // Play is not reachable here, so it gives no offers.
        assertEventually(SubscriptionsRepository.SubscriptionsRepositoryState.Unavailable) { viewModel.subscriptionsState.value }

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .apply { get().setTheme(androidx.appcompat.R.style.Theme_AppCompat) }
            .setup()
            .get()
        viewModel.startToggledPurchase(activity)
        ShadowLooper.idleMainLooper()
        assertEquals(
            context.getString(R.string.purchase_error_unknown_product),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString(),
        )

        viewModel.selectToggledOffer(PlayStoreSubscriptionOffer("premium", BillingPeriod.ONE_MONTH, "token", hasTrial = false, saleTag = null))
        ShadowLooper.idleMainLooper()
        viewModel.startToggledPurchase(activity)
        assertEventually(
            PurchaseManager.OngoingPurchaseState.Failed(
                PurchaseManager.OngoingPurchaseError.BillingError(BillingResponseCode.BILLING_UNAVAILABLE, SubscriptionProvider.GOOGLE),
            ),
        ) { viewModel.ongoingPurchaseState.value }
    }

    @Test
    fun theFreeTrialInfoPageIsItsOwnSettingAndRideSessionsHaveTheirHelpPage() {
        System.setProperty("remoteConfig.premiumInfoFreeTrialURL", "https://help.example/free-trial")
        try {
            val viewModel = premiumViewModel()
            assertEventually("https://help.example/free-trial") { viewModel.getInfoViewFreeTrialURL(EntryPoint.MAP_PREVIEW, Locale.ENGLISH) }
            assertEquals(
                "https://help.premiumapp.example/ride-sessions/app-premium-page-ride-sessions-sv",
                viewModel.getInfoViewFreeTrialURL(EntryPoint.RIDE_SESSION, Locale("sv")),
            )
        } finally {
            System.clearProperty("remoteConfig.premiumInfoFreeTrialURL")
        }
    }
}
