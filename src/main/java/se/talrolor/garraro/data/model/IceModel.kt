package se.talrolor.garraro.data.model

enum class IceField(override val fieldName: String) : FieldEnum {
    NAME("name"),
    NUMBER("number"),
}

/**
 * An emergency (in case of emergency) contact.
 */
data class IceModel(val name: String, val number: String, val id: String? = null)
