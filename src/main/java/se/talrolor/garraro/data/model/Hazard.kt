package se.talrolor.garraro.data.model

/**
 * A reported hazard; userId is the reporter's. A passed hazard is one the rider has reported or passed and can
 * still act on.
 */
data class Hazard(
    val id: String,
    val type: HazardType,
    val coordinate: Coordinate,
    val userId: String?,
    val isPassed: Boolean = false,
) {
    companion object {
        fun parseApiHazard(apiHazard: app.garraro.hazards.models.Hazard) = Hazard(
            id = apiHazard.id,
            type = HazardType.parseApiHazardType(apiHazard.type),
            coordinate = Coordinate(apiHazard.coordinate),
            userId = apiHazard.userId,
        )
    }
}
