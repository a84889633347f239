/*
 * Holds URLs for one image in seven size formats and converts image models from the segments and
 * places API packages into this shared form. Both converters return null when an image has no
 * sizes. Otherwise they search the size list once per format, keep the url of the first match, and
 * leave a field null when its format is absent.
 */
package se.talrolor.garraro.data.model

import app.garraro.segments.models.ImageFormat
import java.io.Serializable

data class Image(
    val id: String,
    val xSmall: String?,
    val xSmallSqr: String?,
    val small: String?,
    val medium: String?,
    val large: String?,
    val xLarge: String?,
    val original: String?
) : Serializable {
    companion object {
        fun parseSegmentApiImage(apiImage: app.garraro.segments.models.Image): Image? {
            // An empty size list gives null rather than an Image whose URLs are all null.
            if (apiImage.sizes.isEmpty()) {
                return null
            }
            // Example: sizes holding only Small and Original set small and original and leave the
            // other five null; for duplicate formats, the first entry wins.
            return Image(
                id = apiImage.id,
                xSmall = apiImage.sizes.find { it.format == ImageFormat.XSmall }?.url,
                xSmallSqr = apiImage.sizes.find { it.format == ImageFormat.XSmallSqr }?.url,
                small = apiImage.sizes.find { it.format == ImageFormat.Small }?.url,
                medium = apiImage.sizes.find { it.format == ImageFormat.Medium }?.url,
                large = apiImage.sizes.find { it.format == ImageFormat.Large }?.url,
                xLarge = apiImage.sizes.find { it.format == ImageFormat.XLarge }?.url,
                original = apiImage.sizes.find { it.format == ImageFormat.Original }?.url
            )
        }

        /**
         * Same mapping as parseSegmentApiImage, but matched against the places package's own
         * ImageFormat type, which is distinct from the imported segments one.
         */
        fun parsePlacesApiImage(apiImage: app.garraro.places.models.Image): Image? {
            if (apiImage.sizes.isEmpty()) {
                return null
            }
            return Image(
                id = apiImage.id,
                xSmall = apiImage.sizes.find { it.format == app.garraro.places.models.ImageFormat.XSmall }?.url,
                xSmallSqr = apiImage.sizes.find { it.format == app.garraro.places.models.ImageFormat.XSmallSqr }?.url,
                small = apiImage.sizes.find { it.format == app.garraro.places.models.ImageFormat.Small }?.url,
                medium = apiImage.sizes.find { it.format == app.garraro.places.models.ImageFormat.Medium }?.url,
                large = apiImage.sizes.find { it.format == app.garraro.places.models.ImageFormat.Large }?.url,
                xLarge = apiImage.sizes.find { it.format == app.garraro.places.models.ImageFormat.XLarge }?.url,
                original = apiImage.sizes.find { it.format == app.garraro.places.models.ImageFormat.Original }?.url
            )
        }
    }
}
