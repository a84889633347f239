/*
 * Place categories whose JSON names equal their values. toString gives the value, and decode finds
 * an entry from an instance or from its text in any case.
 */
package app.garraro.places.models

import com.google.gson.annotations.SerializedName

enum class Category(val value: String) {

    @SerializedName("Cafe")
    Cafe("Cafe"),

    @SerializedName("Restaurant")
    Restaurant("Restaurant"),

    @SerializedName("GasStation")
    GasStation("GasStation"),

    @SerializedName("Accommodation")
    Accommodation("Accommodation"),

    @SerializedName("CampSpot")
    CampSpot("CampSpot"),

    @SerializedName("MotorcycleShop")
    MotorcycleShop("MotorcycleShop"),

    @SerializedName("TouristAttraction")
    TouristAttraction("TouristAttraction"),

    @SerializedName("ScenicSpot")
    ScenicSpot("ScenicSpot"),

    @SerializedName("PitStop")
    PitStop("PitStop"),

    @SerializedName("MeetupSpot")
    MeetupSpot("MeetupSpot"),

    @SerializedName("MotorcycleClub")
    MotorcycleClub("MotorcycleClub"),

    @SerializedName("Other")
    Other("Other");

    override fun toString(): String = value

    companion object {
        // Matches the instance itself or its value, ignoring case
        fun decode(data: Any?): Category? = data?.let {
            // Any input is turned into its string form, so a non-String object matches when its
            // toString equals a value, ignoring case. Kotlin's lowercase() ignores the device
            // locale.
            val normalizedData = "$data".lowercase()
            values().firstOrNull { value ->
                it == value || normalizedData == "$value".lowercase()
            }
        }
    }
}
