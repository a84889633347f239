/*
 * startPurchase marks the offer as Purchasing, connects billing and opens the Play flow on the UI
 * thread. The result arrives later, through the billing service's purchase updates collected in
 * init or through queryPurchasesOnResume. Both routes end in handlePurchases, which turns
 * Purchasing into Purchased only when a purchased entry contains the offer's product id, and may
 * schedule a free trial reminder. Failures become Failed states in ongoingPurchaseState.
 * clearOngoingPurchaseState resets that state, and showErrorPopup maps an error to a dialog
 * message.
 */
package se.talrolor.garraro.data.managers

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.Purchase
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.di.DefaultDispatcher
import se.talrolor.garraro.data.enums.SubscriptionProvider
import se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository
import se.talrolor.garraro.data.repositories.SubscriptionsRepository
import se.talrolor.garraro.data.services.BillingClientService
import se.talrolor.garraro.data.services.RevenueCatService
import se.talrolor.garraro.data.workers.ScheduledFreeTrialNotificationWorker

/**
 * Runs a premium purchase in Play and reports how it went. Premium itself is granted by the server
 * and read back through PremiumSubscriptionRepository; nothing here turns it on.
 */
@Singleton
class PurchaseManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val premiumSubscriptionRepository: PremiumSubscriptionRepository,
    private val billingClientService: BillingClientService,
    private val subscriptionsRepository: SubscriptionsRepository,
    private val revenueCatService: RevenueCatService,
    private val sharedPrefManager: SharedPrefManager,
    private val remoteConfigManager: FirebaseRemoteConfigManager,
    @DefaultDispatcher dispatcher: CoroutineDispatcher,
) {
    companion object {
        /** The reminder comes two days before a one-week trial ends. */
        private const val FREE_TRIAL_REMINDER_DELAY_DAYS = 5L
        private const val FREE_TRIAL_REMINDER_WORK = "freeTrialReminder"
    }

    /**
     * Failures found in the app rather than reported by Play: no signed-in user, or a launch that
     * returned no result.
     */
    enum class InternalErrorType {
        UNKNOWN_PRODUCT_NAME,
        NOT_SIGNED_IN,
    }

    /**
     * Every error carries the provider it came from; in this class each one is GOOGLE.
     */
    sealed class OngoingPurchaseError {
        abstract val provider: SubscriptionProvider

        data class InternalError(val type: InternalErrorType, override val provider: SubscriptionProvider) :
            OngoingPurchaseError()

        /**
         * responseCode is a Play Billing BillingResponseCode, for example BILLING_UNAVAILABLE when
         * connecting fails.
         */
        data class BillingError(val responseCode: Int, override val provider: SubscriptionProvider) :
            OngoingPurchaseError()
    }

    /**
     * State of the one purchase in progress; null means none is running or its result was cleared.
     */
    sealed interface OngoingPurchaseState {
        data class Purchasing(val offer: PlayStoreSubscriptionOffer) : OngoingPurchaseState
        data class Purchased(val offer: PlayStoreSubscriptionOffer) : OngoingPurchaseState
        data class Failed(val error: OngoingPurchaseError) : OngoingPurchaseState
    }

    private val scope = CoroutineScope(dispatcher)

    private val _ongoingPurchaseState = MutableStateFlow<OngoingPurchaseState?>(null)
    val ongoingPurchaseState: StateFlow<OngoingPurchaseState?> = _ongoingPurchaseState.asStateFlow()

    /**
     * Purchase updates are collected for the life of the singleton. OK results go to
     * handlePurchases, a cancel resets the state to null, and any other code becomes a
     * BillingError.
     */
    init {
        scope.launch {
            billingClientService.purchasesUpdates.collect { (result, purchases) ->
                when (result.responseCode) {
                    BillingResponseCode.OK -> handlePurchases(purchases)
                    BillingResponseCode.USER_CANCELED -> clearOngoingPurchaseState()
                    else -> fail(OngoingPurchaseError.BillingError(result.responseCode, SubscriptionProvider.GOOGLE))
                }
            }
        }
    }

    fun startPurchase(activity: Activity, offer: PlayStoreSubscriptionOffer) {
        // The signed-in user's id is passed to the billing flow along with the offer. When no user
        // is signed in, the state goes straight to Failed without touching billing.
        val userId = AuthManager.currentUser?.uid ?: run {
            fail(OngoingPurchaseError.InternalError(InternalErrorType.NOT_SIGNED_IN, SubscriptionProvider.GOOGLE))
            return
        }
        // Set before connecting because handlePurchases only acts on a Purchasing state and takes
        // the offer to match from it.
        _ongoingPurchaseState.value = OngoingPurchaseState.Purchasing(offer)
        scope.launch {
            // A false from connect is reported as BILLING_UNAVAILABLE, which the error popup shows
            // as billing being unavailable.
            if (!billingClientService.connect()) {
                fail(OngoingPurchaseError.BillingError(BillingResponseCode.BILLING_UNAVAILABLE, SubscriptionProvider.GOOGLE))
                return@launch
            }
            activity.runOnUiThread {
                val result = billingClientService.launchBillingFlow(activity, offer, userId)
                // An OK launch result only means the Play screen opened. The purchase result
                // itself comes later through purchasesUpdates, so an OK result changes nothing
                // here.
                when {
                    // A null result is reported as an unknown product.
                    result == null -> fail(
                        OngoingPurchaseError.InternalError(InternalErrorType.UNKNOWN_PRODUCT_NAME, SubscriptionProvider.GOOGLE)
                    )
                    result.responseCode != BillingResponseCode.OK ->
                        fail(OngoingPurchaseError.BillingError(result.responseCode, SubscriptionProvider.GOOGLE))
                }
            }
        }
    }

    fun showErrorPopup(activity: Activity, error: OngoingPurchaseError) {
        // Internal errors map one to one to messages. Billing codes that mean Play cannot be
        // reached share one message, and all other codes get a generic one.
        val message = when (error) {
            is OngoingPurchaseError.InternalError -> when (error.type) {
                InternalErrorType.UNKNOWN_PRODUCT_NAME -> R.string.purchase_error_unknown_product
                InternalErrorType.NOT_SIGNED_IN -> R.string.purchase_error_not_signed_in
            }
            is OngoingPurchaseError.BillingError -> when (error.responseCode) {
                BillingResponseCode.BILLING_UNAVAILABLE,
                BillingResponseCode.SERVICE_UNAVAILABLE,
                BillingResponseCode.SERVICE_DISCONNECTED -> R.string.purchase_error_billing_unavailable
                else -> R.string.purchase_error_generic
            }
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.purchase_error_title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Also used when the user cancels in Play, so a cancel leaves no Failed state to show.
     */
    fun clearOngoingPurchaseState() {
        _ongoingPurchaseState.value = null
    }

    /** Picks up a pending purchase that completed while the app was away. */
    fun queryPurchasesOnResume() {
        // Goes through the same check as live updates, so it has no effect unless a purchase is
        // still marked Purchasing.
        scope.launch { handlePurchases(billingClientService.querySubscriptionPurchases()) }
    }

    private fun handlePurchases(purchases: List<Purchase>) {
        // Without a Purchasing state there is no offer to match. Updates that arrive when no
        // purchase was started, or after a failure, are ignored.
        val offer = (ongoingPurchaseState.value as? OngoingPurchaseState.Purchasing)?.offer ?: return
        // Only a PURCHASED entry that includes the offer's product counts. A pending purchase
        // leaves the state at Purchasing, so a later update or queryPurchasesOnResume can complete
        // it.
        val isPurchased = purchases.any {
            offer.productId in it.products && it.purchaseState == Purchase.PurchaseState.PURCHASED
        }
        if (!isPurchased) return
        _ongoingPurchaseState.value = OngoingPurchaseState.Purchased(offer)
        // Records whether the bought offer began with a free trial, overwriting any earlier value.
        sharedPrefManager.isCurrentlyFreeTrial = offer.hasTrial
        if (offer.hasTrial && remoteConfigManager.freeTrialExpireReminderNotification()) {
            // The reminder needs both a trial offer and the remote config switch. REPLACE means a
            // second trial purchase restarts the delay instead of queueing a second reminder.
            WorkManager.getInstance(context).enqueueUniqueWork(
                FREE_TRIAL_REMINDER_WORK,
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequestBuilder<ScheduledFreeTrialNotificationWorker>()
                    .setInitialDelay(FREE_TRIAL_REMINDER_DELAY_DAYS, TimeUnit.DAYS)
                    .build(),
            )
        }
    }

    /**
     * Replaces whatever state was there, including Purchasing, so handlePurchases also stops
     * matching results to that offer.
     */
    private fun fail(error: OngoingPurchaseError) {
        _ongoingPurchaseState.value = OngoingPurchaseState.Failed(error)
    }
}
