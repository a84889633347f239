/*
 * Turns the repository's prioritized sale offer flow into two flows, one of sale metadata and one
 * of a drawable, each by collecting it with a collector that receives the outer flow's emitter.
 */
package se.talrolor.garraro.ui.premium

import android.graphics.drawable.Drawable
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import se.talrolor.garraro.data.managers.PurchaseManager
import se.talrolor.garraro.data.model.SubscriptionSaleMetadata
import se.talrolor.garraro.data.repositories.ImagesRepository
import se.talrolor.garraro.data.repositories.SubscriptionsRepository

/**
 * The sale offer of the moment: its metadata and its image.
 */
@HiltViewModel
class SubscriptionSaleViewModel @Inject constructor(
    subscriptionsRepository: SubscriptionsRepository,
    val imagesRepository: ImagesRepository,
    purchaseManager: PurchaseManager,
) : ViewModel() {

    /**
     * flow { } is cold, so each collector of saleMetadata or saleImage starts its own upstream
     * collection.
     */
    val saleMetadata: Flow<SubscriptionSaleMetadata?> = flow {
        subscriptionsRepository.prioritizedSaleOffer.collect(SaleMetadataCollector(this))
    }

    val saleImage: Flow<Drawable?> = flow {
        // The image collector also receives this view model, not only the emitter.
        subscriptionsRepository.prioritizedSaleOffer.collect(SaleImageCollector(this, this@SubscriptionSaleViewModel))
    }
}
