package se.talrolor.garraro.ui.premium

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.data.PurchaseParts
import se.talrolor.garraro.data.managers.StorageManager
import se.talrolor.garraro.data.model.BillingPeriod
import se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer
import se.talrolor.garraro.data.model.SubscriptionSaleMetadata
import se.talrolor.garraro.data.repositories.ImagesRepository
import se.talrolor.garraro.data.startFirebaseWithNewUser

@RunWith(RobolectricTestRunner::class)
class SubscriptionSaleViewModelTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun aSaleShowsItsImageInTheUsersLanguageElseEnglishAndNoSaleShowsNone() = runBlocking {
        startFirebaseWithNewUser()
        val parts = PurchaseParts(context)
        val viewModel = SubscriptionSaleViewModel(parts.subscriptions, ImagesRepository(context), parts.purchaseManager)
        // Play is not reachable here: no sale offer, so neither metadata nor an image.
        assertEquals(null to null, viewModel.saleMetadata.first() to viewModel.saleImage.first())

        File(context.filesDir, "storage/" + StorageManager.getSubscriptionSalePath(Locale.ENGLISH, "spring")).apply {
            parentFile!!.mkdirs()
            outputStream().use { Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val images = mutableListOf<Drawable?>()
        val collector = SaleImageCollector(FlowCollector { images += it }, viewModel)
        val locale = Locale.getDefault()
        Locale.setDefault(Locale("sv"))
        try {
            collector.emit(PlayStoreSubscriptionOffer("premium", BillingPeriod.TWELVE_MONTHS, "token", false, "spring", SubscriptionSaleMetadata("spring", listOf("en", "de"))))
            collector.emit(PlayStoreSubscriptionOffer("premium", BillingPeriod.TWELVE_MONTHS, "token", false, null))
        } finally {
            Locale.setDefault(locale)
        }
        assertEquals(listOf(4, null), images.map { it?.intrinsicWidth })
    }
}
