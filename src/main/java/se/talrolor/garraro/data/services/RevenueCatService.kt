/*
 * A singleton that holds the injected application context and declares no members.
 */
package se.talrolor.garraro.data.services

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RevenueCatService @Inject constructor(
    @ApplicationContext private val context: Context,
)
