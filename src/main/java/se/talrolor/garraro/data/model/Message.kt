/*
 * Holds one chat message mapped from a Firestore document, and writes its read flag, sender and
 * text back into a field map.
 */
package se.talrolor.garraro.data.model

import com.google.firebase.Timestamp
import com.google.firebase.firestore.IgnoreExtraProperties

@IgnoreExtraProperties
data class Message(
    var read: Boolean = false,
    var sender: String? = null,
    var text: String? = null,
    var userId: String? = null,
    var created: Timestamp? = Timestamp.now(),
) {
    /**
     * userId and created are not included in this map, so writing it leaves those fields out.
     */
    fun toDefaultMessage(): HashMap<String, Any?> {
        return hashMapOf(
            MessageField.READ.fieldName to read,
            MessageField.SENDER.fieldName to sender,
            MessageField.TEXT.fieldName to text
        )
    }

    enum class MessageField(private val field: String): FieldEnum {
        READ("read"),
        SENDER("sender"),
        TEXT("text");

        override val fieldName get() = this.field
    }
}
