/*
 * Represents a ride session attached as media, identified only by its id, with its type fixed to
 * RIDE_SESSION by the init block. It can be built from a field map, turned back into one by
 * getData, and sent through a Parcel, where only the id travels. The companion also holds
 * per-language disclaimer text under a title key.
 */
package se.talrolor.garraro.data.model

import android.os.Parcel
import android.os.Parcelable
import se.talrolor.garraro.data.model.SocialFeedModels.MediaType

class RideSessionMediaModel(var id: String = "") : MediaModel(), Parcelable {

    init {
        this.type = MediaType.RIDE_SESSION
    }

    @Suppress("UNCHECKED_CAST")
    constructor(data: HashMap<String, Any>) : this() {
        for (item in data) {
            when (item.key) {
                // Only the id key is read and other keys are ignored; a missing id keeps the empty
                // string, and a non-string id sets it.
                Field.ID.fieldName -> this.id = item.value as? String ?: ""
            }
        }
    }

    /**
     * super.getData is not called here, so the map holds only these two keys.
     */
    override fun getData(): HashMap<String, Any?> = hashMapOf(
        Field.ID.fieldName to this.id,
        Field.TYPE.fieldName to this.type?.type
    )

    override fun getUrl(): String {
        return "https://www.rideapp.example/ride-sessions/${this.id}"
    }

    enum class Field(private val value: String): FieldEnum {
        ID("id"),
        TYPE("type");

        override val fieldName get() = value
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RideSessionMediaModel> =
            object : Parcelable.Creator<RideSessionMediaModel> {
                override fun createFromParcel(parcel: Parcel): RideSessionMediaModel =
                    RideSessionMediaModel(parcel.readString()!!)

                override fun newArray(size: Int): Array<RideSessionMediaModel?> =
                    arrayOfNulls(size)
            }

        val disclaimerMap: Map<String, Map<String, String>> = mapOf(
            "title" to mapOf(
                "de" to "Diese Nachricht enthält eine Ride Session-Einladung, aktualisiere Ridely, um sie zu sehen.",
                "en" to "This message contains a Ride Session invite, update Ridely to see it.",
                "es" to "Este mensaje contiene una invitación a una Ride Session, actualiza Ridely para verla.",
                "it" to "Questo messaggio contiene un invito a una Ride Session, aggiorna Ridely per vederlo.",
                "pt" to "Esta mensagem contém um convite para uma Ride Session, atualize o Ridely para visualizá-la.",
                "sv" to "Detta meddelande innehåller en inbjudan till en Ride Session, uppdatera Ridely för att se den.",
            )
        )
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
    }
}
