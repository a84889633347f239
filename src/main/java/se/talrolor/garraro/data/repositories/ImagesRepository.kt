package se.talrolor.garraro.data.repositories

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import se.talrolor.garraro.data.managers.StorageManager

@Singleton
class ImagesRepository @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * The sale's image in the user's language where it has one, else in English; null when there
     * is none.
     */
    suspend fun getSubscriptionSaleImage(code: String, localizedImages: List<String>): Drawable? {
        val language = Locale.getDefault().language.takeIf { it in localizedImages } ?: "en"
        return StorageManager.getSubscriptionSaleBitmap(Locale(language), code)
            ?.let { BitmapDrawable(context.resources, it) }
    }
}
