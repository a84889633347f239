/*
 * Describes a user's vehicle as stored in Firestore under the MCField names, and passes it between
 * screens as a Parcelable. parseFromFirebase builds it from a document. writeToParcel and CREATOR
 * carry it across a Parcel in one fixed field order. eventParameters turns it into analytics
 * values.
 */
package se.talrolor.garraro.data.model

import android.os.Parcel
import android.os.Parcelable

enum class MCField(override val fieldName: String) : FieldEnum {
    TIMESTAMP("timestamp"),
    BRAND("brand"),
    MODEL("model"),
    CC("cc"),
    MILEAGE("mileage"),
    MODELYEAR("modelYear"),
    HAS_IMAGE("hasImage"),
}

/**
 * A vehicle of the user.
 */
class MCModel() : Parcelable {
    var id: String? = null
    var brand: String = ""
    var model: String = ""
    var cc: Long = 0
    var mileage: Long = 0
    var modelYear: Long = 0
    var hasImage: Boolean = false

    /**
     * Rebuilt on each read. cc and mileage go through getCubicValue and getMileageValue after
     * toInt(), which keeps only the low 32 bits of the Long.
     */
    val eventParameters: HashMap<EventParameterKey, Any>
        get() = hashMapOf(
            EventParameterKey.brand to brand,
            EventParameterKey.model to model,
            EventParameterKey.cc to getCubicValue(cc.toInt()),
            EventParameterKey.mileage to getMileageValue(mileage.toInt()),
            EventParameterKey.modelYear to modelYear,
        )

    /**
     * createFromParcel reads back in exactly this order. hasImage is written as an Int, 1 for true
     * and 0 for false.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(brand)
        parcel.writeString(model)
        parcel.writeLong(cc)
        parcel.writeLong(mileage)
        parcel.writeLong(modelYear)
        parcel.writeInt(if (hasImage) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * Null without data; fields that are missing or of another type keep their defaults.
         */
        fun parseFromFirebase(id: String, data: Map<String, Any?>?): MCModel? = data?.let {
            MCModel().apply {
                this.id = id
                brand = it[MCField.BRAND.fieldName] as? String ?: ""
                model = it[MCField.MODEL.fieldName] as? String ?: ""
                // Any Number type is accepted and converted with toLong(), so 649.9 becomes 649. A
                // missing value or one of another type stays 0.
                cc = (it[MCField.CC.fieldName] as? Number)?.toLong() ?: 0
                mileage = (it[MCField.MILEAGE.fieldName] as? Number)?.toLong() ?: 0
                modelYear = (it[MCField.MODELYEAR.fieldName] as? Number)?.toLong() ?: 0
                hasImage = it[MCField.HAS_IMAGE.fieldName] as? Boolean ?: false
            }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<MCModel> {
            override fun createFromParcel(parcel: Parcel) = MCModel().apply {
                id = parcel.readString()
                // A null string reads back as empty, while id stays nullable.
                brand = parcel.readString().orEmpty()
                model = parcel.readString().orEmpty()
                cc = parcel.readLong()
                mileage = parcel.readLong()
                modelYear = parcel.readLong()
                hasImage = parcel.readInt() == 1
            }

            override fun newArray(size: Int) = arrayOfNulls<MCModel>(size)
        }
    }
}
