/*
 * Adapts an offer collector so it accepts repository states: a Subscriptions state passes on its
 * prioritizedSaleOffer, and every other state emits null.
 */
package se.talrolor.garraro.data.repositories

import kotlinx.coroutines.flow.FlowCollector

import se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer

class SubscriptionsRepositoryOfferCollector(
    private val unsafeFlow: FlowCollector<PlayStoreSubscriptionOffer?>,
) : FlowCollector<SubscriptionsRepository.SubscriptionsRepositoryState> {
    override suspend fun emit(value: SubscriptionsRepository.SubscriptionsRepositoryState) =
        unsafeFlow.emit((value as? SubscriptionsRepository.SubscriptionsRepositoryState.Subscriptions)?.prioritizedSaleOffer)
}
