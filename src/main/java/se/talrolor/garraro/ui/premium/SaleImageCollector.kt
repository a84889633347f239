package se.talrolor.garraro.ui.premium

import android.graphics.drawable.Drawable
import kotlinx.coroutines.flow.FlowCollector
import se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer

/** Loads the sale image for each emitted offer and forwards it, or null when the offer has no sale. */
internal class SaleImageCollector(
    private val collector: FlowCollector<Drawable?>,
    private val viewModel: SubscriptionSaleViewModel
) : FlowCollector<PlayStoreSubscriptionOffer?> {

    override suspend fun emit(value: PlayStoreSubscriptionOffer?) {
        val metadata = value?.saleMetadata
        // The repository is only asked for an image when the offer carries sale metadata.
        val image = metadata?.let {
            viewModel.imagesRepository.getSubscriptionSaleImage(
                metadata.code,
                metadata.localizedImages
            )
        }
        // Null is forwarded as well, so a shown sale image gets cleared.
        collector.emit(image)
    }

}
