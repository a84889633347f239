/*
 * Renders the premium screen in the shared onboarding step layout and builds each offer's label.
 * Loaded offers appear as a single-choice radio list; the Unavailable state shows a message with a
 * retry button, and any other state, null included, a spinner. Selection, purchase, retry and skip
 * are all handed to the caller, so the screen keeps no state of its own.
 */
package se.talrolor.garraro.ui.premium

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.BillingPeriod
import se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer
import se.talrolor.garraro.data.repositories.SubscriptionsRepository.SubscriptionsRepositoryState
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.SecondaryButton
import se.talrolor.garraro.ui.components.WeightStyle
import se.talrolor.garraro.ui.components.bodyTextStyle
import se.talrolor.garraro.ui.onboarding.screens.OnboardingStepScreen

/**
 * The offers Play gives, one to pick and buy; while Play is unavailable, a retry. In onboarding it can be skipped,
 * and it links to the SOS alarm that premium includes.
 */
@Composable
internal fun PremiumInfoScreen(
    state: SubscriptionsRepositoryState?,
    selectedOffer: PlayStoreSubscriptionOffer?,
    isOnboarding: Boolean,
    onSelectOffer: (PlayStoreSubscriptionOffer) -> Unit,
    onPurchase: () -> Unit,
    onRetry: () -> Unit,
    onContinue: () -> Unit,
    onGoToSosAlarm: () -> Unit,
) {
    // Buying needs a loaded list that still contains the selected offer; no selection, or one
    // missing from a newer list, keeps the button disabled. Skip is offered only in onboarding.
    OnboardingStepScreen(
        R.string.premium_title,
        R.string.premium_description,
        R.string.premium_buy,
        onPurchase,
        mainActionEnabled = state is SubscriptionsRepositoryState.Subscriptions && selectedOffer in state.offers,
        onSkip = onContinue.takeIf { isOnboarding },
    ) {
        when (state) {
            is SubscriptionsRepositoryState.Subscriptions -> state.offers.forEach { offer ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .selectable(selected = offer == selectedOffer, onClick = { onSelectOffer(offer) }),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A null onClick leaves taps to the row's selectable modifier, so the whole
                    // row selects the offer.
                    RadioButton(selected = offer == selectedOffer, onClick = null)
                    Text(offer.label(), style = bodyTextStyle(WeightStyle.REGULAR, R.color.colorWhite))
                }
            }
            SubscriptionsRepositoryState.Unavailable -> {
                Text(stringResource(R.string.premium_unavailable), style = bodyTextStyle(WeightStyle.REGULAR, R.color.colorWhite))
                SecondaryButton(onClick = onRetry, buttonType = ButtonType.NoIcon(R.string.premium_retry))
            }
            else -> CircularProgressIndicator()
        }
        // Shown below the state content and only during onboarding.
        if (isOnboarding) {
            SecondaryButton(onClick = onGoToSosAlarm, buttonType = ButtonType.NoIcon(R.string.onboarding_sos_alarm_title))
        }
    }
}

@Composable
private fun PlayStoreSubscriptionOffer.label(): String {
    // The when is an expression, so it must cover every BillingPeriod; a new period needs its own
    // string here.
    val period = stringResource(
        when (billingPeriod) {
            BillingPeriod.ONE_MONTH -> R.string.premium_one_month
            BillingPeriod.SIX_MONTHS -> R.string.premium_six_months
            BillingPeriod.TWELVE_MONTHS -> R.string.premium_twelve_months
        },
    )
    // With a trial, the period text becomes the argument of the free-trial format string rather
    // than standing alone.
    return if (hasTrial) stringResource(R.string.premium_with_free_trial, period) else period
}
