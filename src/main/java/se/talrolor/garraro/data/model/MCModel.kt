package se.talrolor.garraro.data.model

enum class MCField(override val fieldName: String) : FieldEnum {
    TIMESTAMP("timestamp"),
    BRAND("brand"),
    MODEL("model"),
    CC("cc"),
    MILEAGE("mileage"),
    MODELYEAR("modelYear"),
}

/**
 * A vehicle of the user.
 */
class MCModel {
    var brand: String = ""
    var model: String = ""
    var cc: Long = 0
    var mileage: Long = 0
    var modelYear: Long = 0

    val eventParameters: HashMap<EventParameterKey, Any>
        get() = hashMapOf(
            EventParameterKey.brand to brand,
            EventParameterKey.model to model,
            EventParameterKey.cc to getCubicValue(cc.toInt()),
            EventParameterKey.mileage to getMileageValue(mileage.toInt()),
            EventParameterKey.modelYear to modelYear,
        )
}
