/*
 * Names the fields of a subscription sale's metadata by their stored keys.
 */
package se.talrolor.garraro.data.model

enum class SubscriptionSaleMetadataField(val field: String) {
    CODE("code"),
    PLATFORMS("platforms"),
}
