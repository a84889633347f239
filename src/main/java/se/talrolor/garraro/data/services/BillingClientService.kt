/*
 * Wraps the Play Billing client for subscriptions. Each query first calls connect, which reuses a
 * ready connection or starts a new one. querySubscriptionDetails caches the product details it
 * gets, and launchBillingFlow can open a purchase only for a product that was cached this way, so
 * it must come after a successful details query. The results of purchases come back through
 * onPurchasesUpdated into purchasesUpdates, not from launchBillingFlow.
 */
package se.talrolor.garraro.data.services

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import se.talrolor.garraro.data.di.DefaultDispatcher
import se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer

/**
 * Google Play Billing for the premium subscription. Where there is no Play Store (as under
 * Robolectric) it never connects: no products, no purchases.
 */
@Singleton
class BillingClientService @Inject constructor(
    @ApplicationContext context: Context,
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
) : PurchasesUpdatedListener {

    /**
     * The service itself is the purchases listener, so every purchase result reaches
     * onPurchasesUpdated. Pending purchases are enabled for one-time products.
     */
    private val billingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /**
     * Keyed by product id. querySubscriptionDetails writes to it and launchBillingFlow reads from
     * it. An entry stays until a later query for the same product replaces it.
     */
    private val productDetails = ConcurrentHashMap<String, ProductDetails>()

    /**
     * There is no replay and only one extra buffer slot. Updates sent while nobody collects are
     * lost. While a slow collector still holds the previous update in the buffer, tryEmit fails
     * and drops the new one.
     */
    private val _purchasesUpdates = MutableSharedFlow<Pair<BillingResult, List<Purchase>>>(extraBufferCapacity = 1)
    val purchasesUpdates: SharedFlow<Pair<BillingResult, List<Purchase>>> = _purchasesUpdates.asSharedFlow()

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        // Null purchases become an empty list.
        _purchasesUpdates.tryEmit(result to purchases.orEmpty())
    }

    suspend fun connect(): Boolean {
        // A client that is already ready skips the connection attempt.
        if (billingClient.isReady) return true
        return suspendCancellableCoroutine { continuation ->
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    // The listener can fire again later, for example a disconnect after setup. The
                    // isActive check keeps the continuation from being resumed twice, which would
                    // throw.
                    if (continuation.isActive) continuation.resume(result.responseCode == BillingClient.BillingResponseCode.OK)
                }

                override fun onBillingServiceDisconnected() {
                    // A disconnect before setup finishes counts as a failed connection.
                    if (continuation.isActive) continuation.resume(false)
                }
            })
        }
    }

    suspend fun querySubscriptionDetails(productId: String): ProductDetails? {
        // Null when Play cannot be reached. The cache is left untouched.
        if (!connect()) return null
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId)
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
        // Only one product is requested, so the first entry is the result. A null or empty list
        // gives null and caches nothing.
        return withContext(dispatcher) { billingClient.queryProductDetails(params) }
            .productDetailsList?.firstOrNull()
            ?.also { productDetails[productId] = it }
    }

    suspend fun querySubscriptionPurchases(): List<Purchase> {
        if (!connect()) return emptyList()
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        // Empty when the connection fails. Otherwise it is the list the library returns.
        return withContext(dispatcher) { billingClient.queryPurchasesAsync(params) }.purchasesList
    }

    /**
     * Opens Play's purchase sheet, tied to the signed-in user. Null when the offer's product was
     * never loaded from Play.
     */
    fun launchBillingFlow(activity: Activity, offer: PlayStoreSubscriptionOffer, userId: String): BillingResult? {
        // The offer's product must have been loaded by querySubscriptionDetails first.
        val details = productDetails[offer.productId] ?: return null
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(details)
                        .setOfferToken(offer.offerToken)
                        .build()
                )
            )
            .setObfuscatedAccountId(userId)
            .build()
        // The result only says whether the sheet opened. The purchase itself is reported later
        // through onPurchasesUpdated.
        return billingClient.launchBillingFlow(activity, params)
    }
}
