/*
 * Loads the premium product's subscription offers from Play and publishes them through a state
 * flow. setup runs one load at a time: it queries Play, keeps only the offers whose base plan
 * matches a remote-config plan id, marks sales, fetches each sale's metadata from Firestore, and
 * sets Subscriptions or Unavailable. prioritizedSaleOffer is derived from the same state.
 */
package se.talrolor.garraro.data.repositories

import android.content.Context
import com.android.billingclient.api.ProductDetails
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.di.DefaultDispatcher
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.model.BillingPeriod
import se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer
import se.talrolor.garraro.data.model.SubscriptionSaleMetadata
import se.talrolor.garraro.data.services.BillingClientService

/**
 * The premium offers Play has for this user, with the sale announced for any of them.
 */
@Singleton
class SubscriptionsRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val billingClientService: BillingClientService,
    private val imagesRepository: ImagesRepository,
    private val remoteConfigManager: FirebaseRemoteConfigManager,
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
) {
    companion object {
        /**
         * The Play product id queried for all premium offers.
         */
        const val PREMIUM_PRODUCT_ID = "premium"
    }

    sealed interface SubscriptionsRepositoryState {
        data object Loading : SubscriptionsRepositoryState

        /** Play could not be reached or has no premium product; setup() tries again. */
        data object Unavailable : SubscriptionsRepositoryState

        data class Subscriptions(
            val offers: List<PlayStoreSubscriptionOffer>,
            val prioritizedSaleOffer: PlayStoreSubscriptionOffer?,
        ) : SubscriptionsRepositoryState
    }

    /**
     * Starts as Loading, and only setup changes it.
     */
    private val _state = MutableStateFlow<SubscriptionsRepositoryState>(SubscriptionsRepositoryState.Loading)
    val state: StateFlow<SubscriptionsRepositoryState> = _state.asStateFlow()

    /**
     * A cold flow: each collector starts its own collection of state, which is handed to
     * SubscriptionsRepositoryOfferCollector together with this flow's emitter.
     */
    val prioritizedSaleOffer: Flow<PlayStoreSubscriptionOffer?> = flow {
        state.collect(SubscriptionsRepositoryOfferCollector(this))
    }

    private var setupJob: Job? = null

    fun setup() {
        // A call made while a load is running returns at once, without resetting the state to
        // Loading.
        if (setupJob?.isActive == true) return
        _state.value = SubscriptionsRepositoryState.Loading
        setupJob = CoroutineScope(dispatcher).launch {
            val details = billingClientService.querySubscriptionDetails(PREMIUM_PRODUCT_ID)
            // A null reply from the billing service gives no offers, and so the state becomes
            // Unavailable.
            val offers = details?.let { getOffers(it) }.orEmpty()
            _state.value = if (offers.isEmpty()) {
                SubscriptionsRepositoryState.Unavailable
            } else {
                // Picks the first offer in Play's order that has sale metadata; a sale tag without
                // a matching sale document does not count.
                SubscriptionsRepositoryState.Subscriptions(offers, offers.firstOrNull { it.saleMetadata != null })
            }
        }
    }

    private suspend fun getOffers(details: ProductDetails): List<PlayStoreSubscriptionOffer> {
        // Maps each remote-config base plan id to its billing period; if two config ids were
        // equal, the later entry would win.
        val billingPeriods = mapOf(
            remoteConfigManager.premiumOneMonthBasePlanId() to BillingPeriod.ONE_MONTH,
            remoteConfigManager.premiumSixMonthsBasePlanId() to BillingPeriod.SIX_MONTHS,
            remoteConfigManager.premiumTwelveMonthsBasePlanId() to BillingPeriod.TWELVE_MONTHS,
        )
        // Offers on a base plan that is not in the map are dropped.
        return details.subscriptionOfferDetails.orEmpty().mapNotNull { offer ->
            val billingPeriod = billingPeriods[offer.basePlanId] ?: return@mapNotNull null
            // Any free pricing phase marks a trial, for example phases of 0 and then 49000000
            // micros.
            val hasTrial = offer.pricingPhases.pricingPhaseList.any { it.priceAmountMicros == 0L }
            // A discounted offer that is not a trial is a sale, named by its offer tag.
            val saleTag = if (offer.offerId != null && !hasTrial) offer.offerTags.firstOrNull() else null
            // For example, an offer with offerId set, prices of 49000000 micros only and the tags
            // [spring] gets saleTag spring. Its metadata is parsed from the first document of that
            // sale's Firestore lookup, which runs once per sale offer inside this suspend call.
            PlayStoreSubscriptionOffer(
                productId = details.productId,
                billingPeriod = billingPeriod,
                offerToken = offer.offerToken,
                hasTrial = hasTrial,
                saleTag = saleTag,
                saleMetadata = saleTag?.let { tag ->
                    SubscriptionSaleMetadata.parse(FirestoreManager.getSubscriptionSaleSnap(tag)?.documents?.firstOrNull()?.data)
                },
            )
        }
    }
}
