package se.talrolor.garraro.data.Analytics

import android.content.Context
import timber.log.Timber

/**
 * The app's attribution events, logged.
 */
object AppsFlyerService {
    object Event {
        fun onboardingBegin(context: Context?) {
            Timber.tag("AppsFlyer").d("onboardingBegin")
        }

        fun startNavigation(context: Context?) {
            Timber.tag("AppsFlyer").d("startNavigation")
        }
    }
}
