/*
 * Stores whether the SOS alarm is on, read from and written to a document with a single enabled
 * field.
 */
package se.talrolor.garraro.data.model

enum class SosAlarmField(override val fieldName: String) : FieldEnum {
    ENABLED("enabled"),
}

/**
 * Whether a detected crash alerts emergency services.
 */
data class SosAlarmModel(val enabled: Boolean = false) {

    /**
     * The map is keyed by enum entries, not by their fieldName strings.
     */
    fun toMap(): HashMap<SosAlarmField, Any> = hashMapOf(SosAlarmField.ENABLED to enabled)

    companion object {
        // A missing document or a non-boolean value counts as off.
        fun parse(data: Map<String, Any?>?) = SosAlarmModel(data?.get(SosAlarmField.ENABLED.fieldName) as? Boolean ?: false)
    }
}
