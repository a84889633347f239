package se.talrolor.garraro.data.managers

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import se.talrolor.garraro.data.model.HazardType

/**
 * The app's preferences.
 */
@Singleton
class SharedPrefManager @Inject constructor(@ApplicationContext context: Context) {
    private val preferences = context.getSharedPreferences("garraro", Context.MODE_PRIVATE)

    var isCurrentlyFreeTrial: Boolean
        get() = preferences.getBoolean(IS_CURRENTLY_FREE_TRIAL, false)
        set(value) = preferences.edit().putBoolean(IS_CURRENTLY_FREE_TRIAL, value).apply()

    /** All types until the rider chooses. */
    fun getEnabledHazardTypes(): List<HazardType> = getHazardTypes(ENABLED_HAZARD_TYPES) ?: HazardType.entries

    fun setEnabledHazardTypes(enabledHazardTypeList: List<HazardType>) = setHazardTypes(ENABLED_HAZARD_TYPES, enabledHazardTypeList)

    fun getDisabledPremiumHazardTypes(): List<HazardType> = getHazardTypes(DISABLED_PREMIUM_HAZARD_TYPES).orEmpty()

    fun setDisabledPremiumHazardTypes(disabledHazardPremiums: List<HazardType>) =
        setHazardTypes(DISABLED_PREMIUM_HAZARD_TYPES, disabledHazardPremiums)

    fun getInteractableHazardIds(): List<String> = preferences.getStringSet(INTERACTABLE_HAZARD_IDS, null).orEmpty().toList()

    fun setInteractableHazardIds(hazardIds: List<String>) =
        preferences.edit().putStringSet(INTERACTABLE_HAZARD_IDS, hazardIds.toSet()).apply()

    private fun getHazardTypes(key: String) =
        preferences.getStringSet(key, null)?.let { names -> HazardType.entries.filter { it.name in names } }

    private fun setHazardTypes(key: String, types: List<HazardType>) =
        preferences.edit().putStringSet(key, types.map { it.name }.toSet()).apply()

    private companion object {
        const val IS_CURRENTLY_FREE_TRIAL = "isCurrentlyFreeTrial"
        const val ENABLED_HAZARD_TYPES = "enabledHazardTypes"
        const val DISABLED_PREMIUM_HAZARD_TYPES = "disabledPremiumHazardTypes"
        const val INTERACTABLE_HAZARD_IDS = "interactableHazardIds"
    }
}
