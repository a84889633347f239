package se.talrolor.garraro.data.utils

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager

object CurvySettings {
    /**
     * Curvy and twisty routes come from the app's own route engine, so they are offered once its
     * address is set.
     */
    fun isCurvyAvailable(): Boolean = FirebaseRemoteConfig.getInstance()
        .getString(FirebaseRemoteConfigManager.ConfigKey.ROUTE_ENGINE_API_URL.key)
        .isNotEmpty()
}
