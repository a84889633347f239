package se.talrolor.garraro.data.enums

import se.talrolor.garraro.data.repositories.SubscriptionsRepository

/**
 * The subscription a Play product id stands for.
 */
enum class SubscriptionType(val productId: String) {
    PREMIUM(SubscriptionsRepository.PREMIUM_PRODUCT_ID);

    companion object {
        fun createWithProductId(productId: String): SubscriptionType = entries.first { it.productId == productId }
    }
}
