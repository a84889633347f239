/*
 * Hazard kinds, parsed from the hazards API by exact entry name and mapped to their title strings.
 */
package se.talrolor.garraro.data.model

import se.talrolor.garraro.R

/**
 * The kinds of hazard riders report. Premium kinds are shown to premium users only.
 */
enum class HazardType(val isPremium: Boolean = false) {
    UNDEFINED,
    POTHOLE,
    GRAVEL,
    ROADWORK,
    ANIMAL,
    SPEED_CAMERA(isPremium = true);

    companion object {
        /**
         * The match is case-sensitive on the Kotlin entry name, so any unknown string, e.g.
         * "pothole", falls back to UNDEFINED instead of failing.
         */
        fun parseApiHazardType(type: String) = entries.find { it.name == type } ?: UNDEFINED
    }

    /**
     * This is an exhaustive when, so a new entry fails compilation until it is given a title.
     */
    val titleResource: Int
        get() = when (this) {
            UNDEFINED -> R.string.hazard_type_undefined
            POTHOLE -> R.string.hazard_type_pothole
            GRAVEL -> R.string.hazard_type_gravel
            ROADWORK -> R.string.hazard_type_roadwork
            ANIMAL -> R.string.hazard_type_animal
            SPEED_CAMERA -> R.string.hazard_type_speed_camera
        }
}
