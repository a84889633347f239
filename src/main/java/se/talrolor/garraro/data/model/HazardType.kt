package se.talrolor.garraro.data.model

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
        fun parseApiHazardType(type: String) = entries.find { it.name == type } ?: UNDEFINED
    }
}
