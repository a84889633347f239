/*
 * On each call, a coroutine on the default dispatcher reads the remote info popup and subscription
 * state, then switches to the main dispatcher to save a "shown" mark and push a fullscreen
 * fragment through the activity's ActivityCommunicator. A new info popup wins. The sale is only
 * considered when there is none. Each mark is saved just before navigating and only while the
 * activity is still alive, so a popup skipped for a finishing activity is offered again on the
 * next call.
 */
package se.talrolor.garraro.data.managers

import android.app.Activity
import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.talrolor.garraro.R
import se.talrolor.garraro.data.di.DefaultDispatcher
import se.talrolor.garraro.data.di.MainDispatcher
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository
import se.talrolor.garraro.data.repositories.SubscriptionsRepository
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.main.InfoPopupFragment
import se.talrolor.garraro.ui.premium.SubscriptionSaleFragment

/**
 * At start, shows at most one popup: a new information popup from remote config, or else, to a
 * user without premium, the current sale (at most once a day per sale).
 */
@Singleton
class StartupPopupManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val subscriptionsRepository: SubscriptionsRepository,
    private val premiumSubscriptionRepository: PremiumSubscriptionRepository,
    private val sharedPrefManager: SharedPrefManager,
    private val remoteConfigManager: FirebaseRemoteConfigManager,
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
    @MainDispatcher private val mainDispatcher: CoroutineDispatcher,
) {
    companion object {
        /**
         * 86,400,000 ms, the least gap between two showings of the same sale.
         */
        private val SALE_POPUP_INTERVAL_MILLIS = TimeUnit.DAYS.toMillis(1)
    }

    fun checkForPopupsToBeDisplayedOnActivity(activity: Activity) {
        // An activity that does not implement ActivityCommunicator gets no popup at all.
        val communicator = activity as? ActivityCommunicator ?: return
        // A new scope per call, not bound to the activity, which is why both main-thread blocks
        // check whether the activity is finishing or destroyed.
        CoroutineScope(dispatcher).launch {
            val infoPopup = remoteConfigManager.dynamicInfoPopupData()
            // A saved uid of null, as on first start, differs from any uid, so the first popup
            // always counts as new.
            if (infoPopup != null && infoPopup.uid != sharedPrefManager.getLatestInfoPopupUid()) {
                withContext(mainDispatcher) {
                    if (activity.isFinishing || activity.isDestroyed) return@withContext
                    sharedPrefManager.setLatestInfoPopupUid(infoPopup.uid)
                    communicator.navigateFullscreen(
                        InfoPopupFragment.newInstance(infoPopup.name, infoPopup.url),
                        R.animator.slide_up,
                        R.animator.slide_down,
                    )
                }
                // Returns even when the activity was finishing, so no sale is shown on this call
                // either.
                return@launch
            }

            if (premiumSubscriptionRepository.isPremium().value) return@launch
            // first() suspends until the flow emits; a null offer or tag ends the check.
            val saleTag = subscriptionsRepository.prioritizedSaleOffer.first()?.saleTag ?: return@launch
            val now = System.currentTimeMillis()
            val lastShown = sharedPrefManager.getLastSalePopupDate(saleTag)
            // Last shown at 10:00, now 09:00 the next day: 23 h < 24 h, skipped; at 10:00 the next
            // day it shows.
            if (lastShown != null && now - lastShown < SALE_POPUP_INTERVAL_MILLIS) return@launch
            withContext(mainDispatcher) {
                if (activity.isFinishing || activity.isDestroyed) return@withContext
                sharedPrefManager.setLastSalePopupDate(saleTag, now)
                communicator.navigateFullscreen(
                    SubscriptionSaleFragment.newInstance(),
                    R.animator.slide_up,
                    R.animator.slide_down,
                )
            }
        }
    }
}
