package se.talrolor.garraro.data.model

/**
 * An enum whose entries name Firestore fields.
 */
interface FieldEnum {
    val fieldName: String
}
