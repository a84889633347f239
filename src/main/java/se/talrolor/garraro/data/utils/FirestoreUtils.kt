package se.talrolor.garraro.data.utils

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.SetOptions
import se.talrolor.garraro.data.managers.UpdateCallback
import se.talrolor.garraro.data.model.FieldEnum
import se.talrolor.garraro.data.model.UserModel

/**
 * The map with each field enum key replaced by its Firestore field name.
 */
fun <K : FieldEnum> HashMap<K, Any>.getConvertedUpdateData(): Map<String, Any> = mapKeys { it.key.fieldName }

/**
 * Merges [data] into the document and reports the document id, or the error.
 */
fun <K : FieldEnum> DocumentReference.save(data: HashMap<K, Any>, callback: UpdateCallback) {
    set(data.getConvertedUpdateData(), SetOptions.merge()).addOnCompleteListener {
        if (it.isSuccessful) callback.onSuccess(id) else callback.onError(it.exception)
    }
}

/**
 * First and last name, as far as they are known.
 */
fun UserModel.getNameString(): String = listOfNotNull(firstName, lastName).joinToString(" ")
