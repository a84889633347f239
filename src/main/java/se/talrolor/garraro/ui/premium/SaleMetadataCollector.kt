package se.talrolor.garraro.ui.premium

import kotlinx.coroutines.flow.FlowCollector
import se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer
import se.talrolor.garraro.data.model.SubscriptionSaleMetadata

/** Forwards the sale metadata of each emitted offer, or null when there is none. */
internal class SaleMetadataCollector(
    private val collector: FlowCollector<SubscriptionSaleMetadata?>
) : FlowCollector<PlayStoreSubscriptionOffer?> {

    override suspend fun emit(value: PlayStoreSubscriptionOffer?) {
        // A null offer and an offer without a sale both forward null, so downstream cannot tell
        // them apart.
        collector.emit(value?.saleMetadata)
    }

}
