package se.talrolor.garraro.data.managers

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's preferences.
 */
@Singleton
class SharedPrefManager @Inject constructor(@ApplicationContext context: Context) {
    private val preferences = context.getSharedPreferences("garraro", Context.MODE_PRIVATE)

    var isCurrentlyFreeTrial: Boolean
        get() = preferences.getBoolean(IS_CURRENTLY_FREE_TRIAL, false)
        set(value) = preferences.edit().putBoolean(IS_CURRENTLY_FREE_TRIAL, value).apply()

    private companion object {
        const val IS_CURRENTLY_FREE_TRIAL = "isCurrentlyFreeTrial"
    }
}
