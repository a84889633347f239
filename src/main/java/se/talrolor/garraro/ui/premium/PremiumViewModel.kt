/*
 * Exposes purchase, subscription and sale-offer state as LiveData, reads the premium screen's
 * designs, experiment names and info URLs from remote config, and passes purchase actions to the
 * purchase manager. An offer chosen with selectToggledOffer is stored and later read by
 * startToggledPurchase. Because the choice is stored with postValue, the new offer is applied
 * asynchronously on the main thread. A purchase started in the same main-thread pass as the
 * selection can therefore still read the previous offer.
 */
package se.talrolor.garraro.ui.premium

import android.app.Activity
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import se.talrolor.garraro.data.Analytics.EntryPoint
import se.talrolor.garraro.data.enums.SubscriptionProvider
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.PurchaseManager
import se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer
import se.talrolor.garraro.data.repositories.SubscriptionsRepository
import timber.log.Timber

@HiltViewModel
class PremiumViewModel @Inject constructor(
    private val purchaseManager: PurchaseManager,
    private val subscriptionsRepository: SubscriptionsRepository,
    private val remoteConfigManager: FirebaseRemoteConfigManager
) : ViewModel() {

    /**
     * Offer picked with the toggle. A null value means nothing is selected, and
     * startToggledPurchase then reports an error instead of buying.
     */
    private val _selectedToggleOffer = MutableLiveData<PlayStoreSubscriptionOffer?>()

    /**
     * asLiveData collects the underlying flows only while an observer is active, so these values
     * update only while the screen observes them.
     */
    val ongoingPurchaseState = purchaseManager.ongoingPurchaseState.asLiveData()
    val subscriptionsState = subscriptionsRepository.state.asLiveData()

    val prioritizedSaleOffer = subscriptionsRepository.prioritizedSaleOffer.asLiveData()

    init {
        // Setting null explicitly gives observers an initial null emission; a MutableLiveData
        // created without a value never calls its observers until something is set.
        _selectedToggleOffer.value = null
    }

    fun getBottomViewDesign(): PremiumBottomViewDesign = remoteConfigManager.premiumBottomDesign()

    /**
     * The ride-session entry point gets a URL built locally for the locale's language. Every other
     * entry point uses the URL from remote config.
     */
    fun getInfoViewDefaultURL(entryPoint: EntryPoint, locale: Locale): String = if (entryPoint == EntryPoint.RIDE_SESSION) {
        getRideSessionBackgroundUrl(locale)
    } else {
        remoteConfigManager.premiumInfoDefaultURL()
    }

    /**
     * Like getInfoViewDefaultURL, with the free-trial page from remote config.
     */
    fun getInfoViewFreeTrialURL(entryPoint: EntryPoint, locale: Locale): String = if (entryPoint == EntryPoint.RIDE_SESSION) {
        getRideSessionBackgroundUrl(locale)
    } else {
        remoteConfigManager.premiumInfoFreeTrialURL()
    }

    fun getModalDesign(): PremiumModalDesign = remoteConfigManager.premiumModalDesign()

    fun getPremiumDesignTestGroupName(): String = remoteConfigManager.premiumTestGroupName()

    fun getPremiumDesignTestExperimentName(): String = remoteConfigManager.premiumInfoDesignExperimentName()

    fun getPremiumProductExperimentGroupName(): String =
        remoteConfigManager.premiumProductExperimentGroupName()

    fun getPremiumProductExperimentName(): String =
        remoteConfigManager.premiumProductExperimentName()

    fun getSelectedToggleOffer(): LiveData<PlayStoreSubscriptionOffer?> = _selectedToggleOffer

    fun startToggledPurchase(activity: Activity) {
        val playStoreSubscriptionOffer: PlayStoreSubscriptionOffer? = _selectedToggleOffer.value
        // If no offer is selected, the error popup shows an InternalError of type
        // UNKNOWN_PRODUCT_NAME for the GOOGLE provider instead of starting a purchase.
        playStoreSubscriptionOffer?.let { offer: PlayStoreSubscriptionOffer ->
            purchaseManager.startPurchase(activity, offer)
        } ?: run {
            showErrorPopup(
                activity,
                PurchaseManager.OngoingPurchaseError.InternalError(
                    PurchaseManager.InternalErrorType.UNKNOWN_PRODUCT_NAME,
                    SubscriptionProvider.GOOGLE
                )
            )
        }
    }

    fun selectToggledOffer(playStoreSubscriptionOffer: PlayStoreSubscriptionOffer?) {
        // postValue may be called from any thread, but the value only appears once the main thread
        // runs the posted task.
        _selectedToggleOffer.postValue(playStoreSubscriptionOffer)
    }

    fun startPurchase(activity: Activity, playStoreSubscriptionOffer: PlayStoreSubscriptionOffer) {
        purchaseManager.startPurchase(activity, playStoreSubscriptionOffer)
    }

    fun showErrorPopup(activity: Activity, error: PurchaseManager.OngoingPurchaseError) {
        purchaseManager.showErrorPopup(activity, error)
    }

    fun clearOngoingPurchaseState() {
        purchaseManager.clearOngoingPurchaseState()
    }

    fun retrySubscriptionsRepositorySetup() {
        subscriptionsRepository.setup()
    }

    private fun getRideSessionBackgroundUrl(locale: Locale): String {
        val uri: String = Uri.Builder()
            .scheme("https")
            .authority("help.premiumapp.example")
            .appendPath("ride-sessions")
            .appendPath("app-premium-page-ride-sessions-${locale.language}")
            .build()
            .toString()

        Timber.tag("urlTest").d(uri)

        return uri
    }
}
