/*
 * Wraps a planned route as a social-feed media item and converts it to and from a Firestore field
 * map and an Android Parcel. An instance can be built from a PlannedRoute, from a Firestore map or
 * from a Parcel. Each of these paths runs the init block, so the media type is always
 * PLANNED_ROUTE. The Field enum supplies the keys that both getData and the map constructor use.
 * writeToParcel and Creator must keep the same field order.
 */
package se.talrolor.garraro.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp
import java.util.Date
import se.talrolor.garraro.data.model.SocialFeedModels.MediaType

/**
 * Separate class for PlannedRoute in media structure used in social feeds.
 */
class PlannedRouteMediaModel(
    var duration: Long = 0,
    var id: String = "",
    var name: String = "",
    var userId: String = "",
    var startTimestamp: Date? = Date(),
) : MediaModel(), Parcelable {

    /**
     * The init block runs after the primary constructor, so both secondary constructors also get
     * this type before their own bodies run.
     */
    init {
        type = MediaType.PLANNED_ROUTE
    }

    /**
     * The fields are put on top of the base map, so any key that the base map also has is
     * overwritten here. A null startTimestamp is stored as null, not as a Timestamp.
     */
    override fun getData(): HashMap<String, Any?> {
        return super.getData().apply {
            putAll(
                hashMapOf(
                    Field.TYPE.fieldName to type?.type,
                    Field.DURATION.fieldName to duration,
                    Field.ID.fieldName to id,
                    Field.NAME.fieldName to name,
                    Field.USER_ID.fieldName to userId,
                    Field.START_TIMESTAMP.fieldName to startTimestamp?.run { Timestamp(this) },
                )
            )
        }
    }


    /**
     * The link is built only from id, so an empty id gives a link ending in a slash.
     */
    override fun getUrl(): String {
        return "https://www.rideapp.example/planned-routes/$id"
    }

    /**
     * Constructor for mapping from a plannedRoute
     */
    constructor(plannedRoute: PlannedRoute) : this(
        plannedRoute.duration,
        plannedRoute.id ?: "",
        plannedRoute.name,
        plannedRoute.userId,
        plannedRoute.startTimestamp?.toDate(),
    )

    /**
     * Constructor for mapping planned route from firestore
     */
    constructor(data: HashMap<String, Any>) : this() {
        // Keys that don't match a field, including "type", are ignored, and fields with no key
        // keep their defaults. This means a missing startTimestamp stays at the current time. A
        // present but non-Timestamp startTimestamp becomes null, and a duration that isn't a Long
        // becomes 0.
        data.forEach { (key, value) ->
            when (key) {
                Field.DURATION.fieldName -> duration = value as? Long ?: 0
                Field.ID.fieldName -> id = value as? String ?: ""
                Field.NAME.fieldName -> name = value as? String ?: ""
                Field.USER_ID.fieldName -> userId = value as? String ?: ""
                Field.START_TIMESTAMP.fieldName -> startTimestamp = (value as? Timestamp)?.toDate()
            }
        }
    }


    /**
     * These field names are the map keys shared by getData and the Firestore map constructor.
     */
    enum class Field(private val value: String) : FieldEnum {
        ID("id"),
        DURATION("duration"),
        NAME("name"),
        USER_ID("userId"),
        TYPE("type"),
        START_TIMESTAMP("startTimestamp");

        override val fieldName: String
            get() = value
    }

    companion object {
        /**
         * Disclaimer texts are keyed first by "title" and then by language code.
         */
        val disclaimerMap: Map<String, Map<String, String>> = mapOf(
            "title" to mapOf(
                "de" to "Diese Nachricht enthält eine geplante Route, aktualisieren Sie RideApp, " +
                        "um sie zu sehen.",
                "en" to "This message contains a planned route, update RideApp to see it.",
                "es" to "Este mensaje contiene una ruta planificada, actualice RideApp para verla.",
                "it" to "Questo messaggio contiene un percorso pianificato, aggiorna RideApp per " +
                        "vederlo.",
                "pt" to "Esta mensagem contém uma rota planejada, atualize o RideApp para vê-la.",
                "sv" to "Detta meddelandet innehåller en plannerad rutt, uppdatera RideApp för att" +
                        " se den.",
            )
        )

        @JvmField
        val CREATOR: Parcelable.Creator<PlannedRouteMediaModel> = Creator()
    }

    class Creator : Parcelable.Creator<PlannedRouteMediaModel> {
        /**
         * Values are read in the exact order writeToParcel writes them: a long, three strings,
         * then a serializable Date. Null strings fall back to "".
         */
        override fun createFromParcel(source: Parcel): PlannedRouteMediaModel {
            return PlannedRouteMediaModel(
                source.readLong(),
                source.readString() ?: "",
                source.readString() ?: "",
                source.readString() ?: "",
                source.readSerializable() as Date?,
            )
        }


        override fun newArray(size: Int): Array<PlannedRouteMediaModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Only these five fields are written. Their order must match createFromParcel, or values would
     * be read into the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeLong(duration)
            writeString(id)
            writeString(name)
            writeString(userId)
            writeSerializable(startTimestamp)
        }
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0
}
