package se.talrolor.garraro.data.model

/**
 * One way to buy premium in Play: a base plan, or an offer on it (a free trial or a sale).
 */
data class PlayStoreSubscriptionOffer(
    val productId: String,
    val billingPeriod: BillingPeriod,
    val offerToken: String,
    val hasTrial: Boolean,
    val saleTag: String?,
    val saleMetadata: SubscriptionSaleMetadata? = null,
)

enum class BillingPeriod {
    ONE_MONTH,
    SIX_MONTHS,
    TWELVE_MONTHS,
}

/**
 * A sale announced in Firestore under its code; localizedImages lists the languages its image
 * exists in.
 */
data class SubscriptionSaleMetadata(
    val code: String,
    val localizedImages: List<String>,
) {
    companion object {
        fun parse(data: Map<String, Any>?): SubscriptionSaleMetadata? {
            val code = data?.get("code") as? String ?: return null
            val localizedImages = (data["localizedImages"] as? List<*>)?.filterIsInstance<String>().orEmpty()
            return SubscriptionSaleMetadata(code, localizedImages)
        }
    }
}
