/*
 * Lists subscription providers, and the only constant is GOOGLE.
 */
package se.talrolor.garraro.data.enums

enum class SubscriptionProvider {
    GOOGLE,
}
