/*
 * Renders PremiumInfoScreen in onboarding mode from two Compose states that the test sets, and
 * records every callback as a string in events. The screen is taken through no offers, then two
 * offers, a pick, a purchase, the SOS alarm link and Skip. The final assertion checks that the
 * callbacks fired in exactly that order.
 */
package se.talrolor.garraro.ui.premium

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.data.model.BillingPeriod
import se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer
import se.talrolor.garraro.data.repositories.SubscriptionsRepository.SubscriptionsRepositoryState

@RunWith(RobolectricTestRunner::class)
class PremiumInfoScreenTest {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun theOffersAreListedOnePickedIsBoughtAndOnboardingCanGoOnWithout() {
        // Two offers told apart by billing period, token and trial; the twelve-month one, with its
        // trial, is labelled "12 months, free trial first".
        val monthly = PlayStoreSubscriptionOffer("premium", BillingPeriod.ONE_MONTH, "m", hasTrial = false, saleTag = null)
        val yearly = PlayStoreSubscriptionOffer("premium", BillingPeriod.TWELVE_MONTHS, "y", hasTrial = true, saleTag = null)
        // Held in mutableStateOf so that setting value later recomposes the screen with the new
        // state or pick.
        val state = mutableStateOf<SubscriptionsRepositoryState>(SubscriptionsRepositoryState.Unavailable)
        val selected = mutableStateOf<PlayStoreSubscriptionOffer?>(null)
        val events = mutableListOf<String>()
        compose.setContent {
            // onPurchase reads selected at the moment of the click, so "buy y" shows that the
            // picked offer is the one bought.
            PremiumInfoScreen(
                state.value, selected.value, isOnboarding = true,
                onSelectOffer = { selected.value = it }, onPurchase = { events += "buy ${selected.value?.offerToken}" },
                onRetry = { events += "retry" }, onContinue = { events += "continue" }, onGoToSosAlarm = { events += "sos" },
            )
        }

        // With no offers the buy button is disabled, and Try again records "retry".
        compose.onNodeWithText("Get Premium").assertIsNotEnabled()
        compose.onNodeWithText("Try again").performClick()
        state.value = SubscriptionsRepositoryState.Subscriptions(listOf(monthly, yearly), null)
        compose.onNodeWithText("1 month").assertExists()
        // Offers are listed but none is picked, so the button is still disabled.
        compose.onNodeWithText("Get Premium").assertIsNotEnabled()
        compose.onNodeWithText("12 months, free trial first").performClick()
        compose.onNodeWithText("Get Premium").assertIsEnabled().performClick()
        compose.onNodeWithText("SOS alarm").performClick()
        compose.onNodeWithText("Skip").performClick()
        assertEquals(listOf("retry", "buy y", "sos", "continue"), events)
    }
}
