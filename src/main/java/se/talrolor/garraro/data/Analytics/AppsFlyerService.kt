package se.talrolor.garraro.data.Analytics

import android.content.Context
import timber.log.Timber

/**
 * The app's attribution events, logged.
 */
object AppsFlyerService {
    fun setCustomerUserId(userId: String?) {
        Timber.tag("AppsFlyer").d("customerUserId $userId")
    }

    /**
     * No attribution SDK runs here, so there is no device id to save.
     */
    fun getAppsFlyerUID(context: Context): String? = null

    object Event {
        fun logLocation(context: Context?, latitude: Double, longitude: Double) {
            Timber.tag("AppsFlyer").d("location $latitude,$longitude")
        }

        fun inviteFriends(context: Context?) {
            Timber.tag("AppsFlyer").d("inviteFriends")
        }

        fun onboardingBegin(context: Context?) {
            Timber.tag("AppsFlyer").d("onboardingBegin")
        }

        fun startNavigation(context: Context?) {
            Timber.tag("AppsFlyer").d("startNavigation")
        }
    }
}
