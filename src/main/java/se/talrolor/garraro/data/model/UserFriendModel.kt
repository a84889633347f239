/*
 * Holds one friend entry and builds it from a raw field map. If the map is null, or any field is
 * missing or has the wrong type, the whole entry is rejected with null.
 */
package se.talrolor.garraro.data.model

import com.google.firebase.Timestamp
import java.util.Date

data class UserFriendModel(val created: Date,
                           val isPremium: Boolean,
                           val userId: String,
                           val username: String) {
    companion object {

        fun parse(data: Map<String, Any>?): UserFriendModel? {
            if (data == null){
                return null
            }

            // The created value must be a Firebase Timestamp, not a Date, and toDate converts it.
            // Any failed cast hits the elvis return, so parse yields null.
            val created = (data[UserFriendFieldName.CREATED.field] as? Timestamp ?: return null).toDate()
            val isPremium = data[UserFriendFieldName.IS_PREMIUM.field] as? Boolean ?: return null
            val userId = data[UserFriendFieldName.USER_ID.field] as? String ?: return null
            val username = data[UserFriendFieldName.USER_NAME.field] as? String ?: return null

            return UserFriendModel(created, isPremium, userId, username)
        }
    }
}
