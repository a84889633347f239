/*
 * Describes a part of a user's vehicle under the PartField names. parseFromFirebase builds it from
 * a Firestore document. writeToParcel and CREATOR pass it between screens as a Parcelable and must
 * keep the same field order. eventParameters exposes its analytics values.
 */
package se.talrolor.garraro.data.model

import android.os.Parcel
import android.os.Parcelable

enum class PartField(override val fieldName: String) : FieldEnum {
    BRAND("brand"),
    MODEL("model"),
    YEAR("year"),
    NOTES("notes"),
    CONNECTED_TO_VEHICLE("connectedToVehicle"),
}

/**
 * A part of one of the user's vehicles.
 */
class PartModel() : Parcelable {
    var id: String? = null
    var brand: String = ""
    var model: String = ""
    var modelYear: Long = 0
    var notes: String = ""
    var connectedToVehicleId: String = ""

    /**
     * Reports only whether the part is linked to a vehicle, not which one. An empty id counts as
     * unlinked.
     */
    val eventParameters: HashMap<EventParameterKey, Any>
        get() = hashMapOf(
            EventParameterKey.brand to brand,
            EventParameterKey.model to model,
            EventParameterKey.modelYear to modelYear,
            EventParameterKey.connectedToVehicle to connectedToVehicleId.isNotEmpty(),
        )

    /**
     * createFromParcel reads these six fields back in this exact order. Changing one side alone
     * shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(brand)
        parcel.writeString(model)
        parcel.writeLong(modelYear)
        parcel.writeString(notes)
        parcel.writeString(connectedToVehicleId)
    }

    override fun describeContents() = 0

    companion object {
        fun parseFromFirebase(id: String, data: Map<String, Any?>?): PartModel? = data?.let {
            PartModel().apply {
                this.id = id
                brand = it[PartField.BRAND.fieldName] as? String ?: ""
                model = it[PartField.MODEL.fieldName] as? String ?: ""
                // The stored key is year, although the property is modelYear. Any Number is
                // truncated with toLong().
                modelYear = (it[PartField.YEAR.fieldName] as? Number)?.toLong() ?: 0
                notes = it[PartField.NOTES.fieldName] as? String ?: ""
                // A missing or non-string link becomes empty, which is the same value that marks
                // an unlinked part.
                connectedToVehicleId = it[PartField.CONNECTED_TO_VEHICLE.fieldName] as? String ?: ""
            }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<PartModel> {
            override fun createFromParcel(parcel: Parcel) = PartModel().apply {
                id = parcel.readString()
                brand = parcel.readString().orEmpty()
                model = parcel.readString().orEmpty()
                modelYear = parcel.readLong()
                notes = parcel.readString().orEmpty()
                connectedToVehicleId = parcel.readString().orEmpty()
            }

            override fun newArray(size: Int) = arrayOfNulls<PartModel>(size)
        }
    }
}
