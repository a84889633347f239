/*
 * Writes onboarding error messages through Timber at error level, tagged Crashlytics and prefixed
 * with Onboarding.
 */
package se.talrolor.garraro.data.Analytics

import timber.log.Timber

/**
 * The app's non-fatal error reports, logged.
 */
object CrashlyticsService {
    object Error {
        object Onboarding {
            fun errorDialogDismissible(message: String) {
                Timber.tag("Crashlytics").e("Onboarding: $message")
            }
        }
    }
}
