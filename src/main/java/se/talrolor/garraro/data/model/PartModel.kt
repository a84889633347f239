package se.talrolor.garraro.data.model

enum class PartField(override val fieldName: String) : FieldEnum {
    BRAND("brand"),
    MODEL("model"),
    YEAR("year"),
    NOTES("notes"),
    CONNECTED_TO_VEHICLE("connectedToVehicle"),
}

/**
 * A part of one of the user's vehicles.
 */
class PartModel {
    var brand: String = ""
    var model: String = ""
    var modelYear: Long = 0
    var notes: String = ""
    var connectedToVehicleId: String = ""

    val eventParameters: HashMap<EventParameterKey, Any>
        get() = hashMapOf(
            EventParameterKey.brand to brand,
            EventParameterKey.model to model,
            EventParameterKey.modelYear to modelYear,
            EventParameterKey.connectedToVehicle to connectedToVehicleId.isNotEmpty(),
        )
}
