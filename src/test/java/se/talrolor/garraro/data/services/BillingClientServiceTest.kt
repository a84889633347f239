/*
 * Checks BillingClientService under Robolectric, where no Play Store billing service answers. In
 * that case connect reports false, the query for premium subscription details gives null and the
 * purchase query gives an empty list. The ten-second timeout makes a hung call fail the test
 * instead of blocking it.
 */
package se.talrolor.garraro.data.services

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillingClientServiceTest {

    @Test
    fun withoutAPlayStoreNothingIsForSaleAndNothingIsOwned() = runBlocking {
        val service = BillingClientService(ApplicationProvider.getApplicationContext<Context>(), Dispatchers.Default)

        withTimeout(10_000) {
            assertFalse(service.connect())
            assertNull(service.querySubscriptionDetails("premium"))
            assertEquals(emptyList<Any>(), service.querySubscriptionPurchases())
        }
    }
}
