/*
 * Represents a route attached as media: duration, id, name, owner id and creation date, with its
 * type fixed to ROUTE by the init block. Instances come from a Route, from a field map or from a
 * Parcel, and getData writes the same keys back out with the date as a Timestamp. Reads from a
 * Parcel must follow the order that writeToParcel uses.
 */
package se.talrolor.garraro.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp
import java.util.Date
import se.talrolor.garraro.data.model.SocialFeedModels.MediaType

class RouteMediaModel(
    var duration: Long = 0,
    var id: String = "",
    var name: String = "",
    var userId: String = "",
    var created: Date = Date()
) : MediaModel(), Parcelable {

    init {
        this.type = MediaType.ROUTE
    }

    /**
     * A null route id becomes the empty string, and a missing start timestamp becomes the current
     * time.
     */
    constructor(route: Route): this(
        route.duration.toLong(),
        route.id ?: "",
        route.name,
        route.userId,
        route.startTimestamp?.toDate() ?: Date()
    )

    @Suppress("UNCHECKED_CAST")
    constructor(data: HashMap<String, Any>) : this() {
        for (item in data) {
            when (item.key) {
                // The cast only accepts a Long, so a duration stored as an Int or a Double becomes
                // 0.
                Field.DURATION.fieldName -> this.duration = item.value as? Long ?: 0
                Field.ID.fieldName -> this.id = item.value as? String ?: ""
                Field.NAME.fieldName -> this.name = item.value as? String ?: ""
                Field.USER_ID.fieldName -> this.userId = item.value as? String ?: ""
                // A value that is not a Timestamp sets the current time, and an absent key keeps
                // the primary constructor's default, which is also the current time.
                Field.CREATED.fieldName -> this.created = (item.value as? Timestamp)?.toDate() ?: Date()
            }
        }
    }

    override fun getUrl(): String {
        return "https://www.rideapp.example/routes/${this.id}"
    }

    /**
     * Starts from the parent's map, and putAll replaces any key the two maps share with this
     * class's value.
     */
    override fun getData(): HashMap<String, Any?> = super.getData().apply {
        this.putAll(
            hashMapOf(
                Field.TYPE.fieldName to this@RouteMediaModel.type?.type,
                Field.DURATION.fieldName to this@RouteMediaModel.duration,
                Field.ID.fieldName to this@RouteMediaModel.id,
                Field.NAME.fieldName to this@RouteMediaModel.name,
                Field.USER_ID.fieldName to this@RouteMediaModel.userId,
                Field.CREATED.fieldName to Timestamp(this@RouteMediaModel.created)
            )
        )
    }

    enum class Field(private val value: String): FieldEnum {
        ID("id"),
        DURATION("duration"),
        NAME("name"),
        USER_ID("userId"),
        CREATED("created"),
        TYPE("type");

        override val fieldName get() = value
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeLong(duration)
        writeString(id)
        writeString(name)
        writeString(userId)
        writeSerializable(created)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RouteMediaModel> =
            object : Parcelable.Creator<RouteMediaModel> {
                // Reads the long, then three strings, then the Date, in the order writeToParcel
                // wrote them; the type is not parcelled and is set again by init.
                override fun createFromParcel(parcel: Parcel): RouteMediaModel = RouteMediaModel(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readSerializable() as Date
                )

                override fun newArray(size: Int): Array<RouteMediaModel?> = arrayOfNulls(size)
            }
    }
}
