package se.talrolor.garraro.data.managers

import com.google.firebase.auth.FirebaseAuth
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository
import timber.log.Timber

/**
 * The signed-in user's id token, the bearer token of the app's backend; null while nobody is signed in. The
 * backend reads the user's premium from the token, so a change of premium fetches a fresh one.
 */
@Singleton
class AuthTokenManager @Inject constructor(
    premiumSubscriptionRepository: PremiumSubscriptionRepository,
    private val dispatcher: CoroutineDispatcher,
) {
    private val _authToken = MutableStateFlow<String?>(null)
    val authToken: StateFlow<String?> = _authToken.asStateFlow()

    init {
        FirebaseAuth.getInstance().addIdTokenListener { updateToken(forceRefresh = false) }
        CoroutineScope(dispatcher).launch {
            premiumSubscriptionRepository.isPremium().drop(1).collect { updateToken(forceRefresh = true) }
        }
    }

    private fun updateToken(forceRefresh: Boolean) {
        val user = FirebaseAuth.getInstance().currentUser
        if (user == null) {
            _authToken.value = null
            return
        }
        CoroutineScope(dispatcher).launch {
            try {
                _authToken.value = user.getIdToken(forceRefresh).await().token
            } catch (e: Exception) {
                Timber.tag("AuthTokenManager").d("failed getIdToken e: $e")
            }
        }
    }
}
