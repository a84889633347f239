package se.talrolor.garraro.data.repositories

import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ListenerRegistration
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.SharedPrefManager

/**
 * Whether the signed-in user has premium, as the backend records it in the user's premium subscription
 * document (written by the backend only): premium until its expiresAt, a free trial while isTrial is set.
 * Without the document, or once it has expired, the user is not premium.
 */
@Singleton
class PremiumSubscriptionRepository @Inject constructor(
    private val dispatcher: CoroutineDispatcher,
    private val sharedPrefManager: SharedPrefManager,
) {
    private val _isPremium = MutableStateFlow(false)
    private val _isLoading = MutableStateFlow(true)

    private var subscriptionListener: ListenerRegistration? = null
    private var expiryJob: Job? = null

    fun isPremium(): StateFlow<Boolean> = _isPremium.asStateFlow()

    /**
     * True until the subscription document has been read once (or its read failed).
     */
    fun isLoading(): StateFlow<Boolean> = _isLoading.asStateFlow()

    fun startPremiumSubscriptionListener() {
        subscriptionListener?.remove()
        subscriptionListener = FirestoreManager.userPremiumSubscriptionRef?.addSnapshotListener { snapshot, _ ->
            snapshot?.let { updateSubscription(it) }
            _isLoading.value = false
        }
    }

    private fun updateSubscription(snapshot: DocumentSnapshot) {
        expiryJob?.cancel()
        val expiresAt = snapshot.get(EXPIRES_AT) as? Timestamp
        val isPremium = expiresAt != null && expiresAt > Timestamp.now()
        _isPremium.value = isPremium
        sharedPrefManager.isCurrentlyFreeTrial = isPremium && snapshot.get(IS_TRIAL) == true
        if (isPremium) {
            expiryJob = CoroutineScope(dispatcher).launch {
                delay(expiresAt!!.toDate().time - System.currentTimeMillis())
                _isPremium.value = false
                sharedPrefManager.isCurrentlyFreeTrial = false
            }
        }
    }

    private companion object {
        const val EXPIRES_AT = "expiresAt"
        const val IS_TRIAL = "isTrial"
    }
}
