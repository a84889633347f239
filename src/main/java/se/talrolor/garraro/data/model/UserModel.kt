/*
 * Models the user document and moves it between three forms: a Firestore field map read by
 * parseFromFirebase, a Parcel written by writeToParcel and read back by CREATOR, and the map
 * onboarding saves. UserField holds the stored key of each field, so parsing and saving agree on
 * names. createWithOnboardingUserData lays the onboarding answers over an existing model and keeps
 * the fields that onboarding does not set.
 */
package se.talrolor.garraro.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp
import java.util.Locale
import se.talrolor.garraro.ui.onboarding.OnboardingUserData

/**
 * Stored key of each user document field; parseFromFirebase and onboardingSaveData look values up
 * by fieldName.
 */
enum class UserField(override val fieldName: String) : FieldEnum {
    FIRST_NAME("firstName"),
    LAST_NAME("lastName"),
    KEYWORDS("keywords"),
    MEMBER_SINCE("memberSince"),
    IS_PREMIUM("isPremium"),
    HAS_FINISHED_WALKTHROUGH("hasFinishedWalkthrough"),
    VERSION("version"),
    DISTANCE_UNIT("distanceUnit"),
    IS_PRIVATE("isPrivate"),
    SELECTED_LOCATION("selectedLocation"),
}

/**
 * The user document v3_users/{userId}.
 */
data class UserModel(
    val userId: String?,
    val firstName: String? = null,
    val lastName: String? = null,
    val memberSince: Timestamp? = null,
    val isPremium: Boolean = false,
    val hasFinishedWalkthrough: Boolean? = null,
    val keywords: List<String> = emptyList(),
    val distanceUnit: String? = null,
    val isPrivate: Boolean = false,
    val selectedLocation: String? = null,
) : Parcelable {
    /**
     * A complete profile has both names and a profile image.
     */
    fun isComplete(hasProfileImage: Boolean): Boolean =
        !firstName.isNullOrBlank() && !lastName.isNullOrBlank() && hasProfileImage

    /**
     * Writes the fields in a fixed order that createFromParcel reads back one for one, so adding,
     * removing or reordering a field must change both together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        // Seconds go through writeValue so that a missing date reads back as null; the nanoseconds
        // slot is always written, as 0 in that case, which keeps the later fields in place.
        parcel.writeValue(memberSince?.seconds)
        parcel.writeInt(memberSince?.nanoseconds ?: 0)
        parcel.writeInt(if (isPremium) 1 else 0)
        // writeValue keeps all three states of the nullable flag: null, true and false.
        parcel.writeValue(hasFinishedWalkthrough)
        parcel.writeStringList(keywords)
        parcel.writeString(distanceUnit)
        parcel.writeInt(if (isPrivate) 1 else 0)
        parcel.writeString(selectedLocation)
    }

    override fun describeContents() = 0

    /**
     * What onboarding writes (merged) into the user document.
     */
    val onboardingSaveData: Map<String, Any?>
        get() = mapOf(
            UserField.FIRST_NAME.fieldName to firstName,
            UserField.KEYWORDS.fieldName to keywords,
            UserField.MEMBER_SINCE.fieldName to memberSince,
            UserField.IS_PREMIUM.fieldName to isPremium,
        )

    companion object {
        /**
         * Null without an id or data. Fields that are missing or of another type keep their defaults.
         */
        fun parseFromFirebase(id: String?, data: Map<String, Any?>?): UserModel? {
            // Each field is cast with as?, so a value of the wrong type falls to its default. An
            // isPremium stored as the string "true" gives false, and a keywords list of ["a", 3]
            // gives ["a"].
            if (id == null || data == null) return null
            return UserModel(
                userId = id,
                firstName = data[UserField.FIRST_NAME.fieldName] as? String,
                lastName = data[UserField.LAST_NAME.fieldName] as? String,
                memberSince = data[UserField.MEMBER_SINCE.fieldName] as? Timestamp,
                isPremium = data[UserField.IS_PREMIUM.fieldName] as? Boolean ?: false,
                hasFinishedWalkthrough = data[UserField.HAS_FINISHED_WALKTHROUGH.fieldName] as? Boolean,
                keywords = (data[UserField.KEYWORDS.fieldName] as? List<*>)?.filterIsInstance<String>() ?: emptyList(),
                distanceUnit = data[UserField.DISTANCE_UNIT.fieldName] as? String,
                isPrivate = data[UserField.IS_PRIVATE.fieldName] as? Boolean ?: false,
                selectedLocation = data[UserField.SELECTED_LOCATION.fieldName] as? String,
            )
        }

        // @JvmField exposes CREATOR as a static field, which is where the Android Parcelable
        // machinery looks for it.
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserModel> {
            override fun createFromParcel(parcel: Parcel): UserModel {
                val userId = parcel.readString()
                val firstName = parcel.readString()
                val lastName = parcel.readString()
                val seconds = parcel.readValue(Long::class.java.classLoader) as Long?
                val nanoseconds = parcel.readInt()
                return UserModel(
                    userId = userId,
                    firstName = firstName,
                    lastName = lastName,
                    memberSince = seconds?.let { Timestamp(it, nanoseconds) },
                    isPremium = parcel.readInt() == 1,
                    hasFinishedWalkthrough = parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
                    keywords = parcel.createStringArrayList().orEmpty(),
                    distanceUnit = parcel.readString(),
                    isPrivate = parcel.readInt() == 1,
                    selectedLocation = parcel.readString(),
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<UserModel>(size)
        }

        /**
         * The onboarding answers over the user already known; an existing member-since date is kept. The
         * lower-cased first name is the keyword the user search matches.
         */
        fun createWithOnboardingUserData(
            userId: String,
            userData: OnboardingUserData,
            memberSince: Timestamp,
            isPremium: Boolean,
            locale: Locale,
            existing: UserModel?,
        ): UserModel {
            // An onboarding name wins; without one, the existing name stays.
            val firstName = userData.firstName ?: existing?.firstName
            // Copying the existing model keeps every field that onboarding does not set, while
            // keywords are rebuilt from the name alone. For example, a new user named Sam gets the
            // keywords [sam]; with no name from either source the keywords are empty.
            return (existing ?: UserModel(userId)).copy(
                firstName = firstName,
                keywords = listOfNotNull(firstName?.lowercase(locale)),
                memberSince = existing?.memberSince ?: memberSince,
                isPremium = isPremium,
            )
        }
    }
}
