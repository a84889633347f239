package se.talrolor.garraro.ui.premium

/**
 * The premium designs, by their remote-config value; an unknown value falls back to OLD.
 */
enum class PremiumBottomViewDesign(val remoteConfig: String) {
    OLD("old");

    companion object {
        fun parseFromRemoteConfig(value: String): PremiumBottomViewDesign = entries.find { it.remoteConfig == value } ?: OLD
    }
}
