package se.talrolor.garraro.data.managers

import android.app.Activity
import android.content.Intent
import androidx.activity.result.IntentSenderRequest
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser

/**
 * The signed-in Firebase user and the sign-in services around it. Google and Facebook sign-in have no
 * SDK here: both answer as cancelled.
 */
object AuthManager {

    val currentUser: FirebaseUser?
        get() = FirebaseAuth.getInstance().currentUser

    @JvmName("currentFirebaseUser")
    fun getCurrentUser(): FirebaseUser? = currentUser

    sealed class GoogleIntentSenderResponse {
        class ErrorResponse(val exception: Exception) : GoogleIntentSenderResponse()
        class SuccessResponse(val intentSenderRequest: IntentSenderRequest) : GoogleIntentSenderResponse()
    }

    suspend fun getGoogleIntentSenderRequest(activity: Activity): GoogleIntentSenderResponse =
        GoogleIntentSenderResponse.ErrorResponse(ApiException(Status(CommonStatusCodes.CANCELED)))

    /**
     * The Facebook access token, or null when the sign-in was cancelled.
     */
    suspend fun getFacebookToken(activity: Activity): String? = null

    /**
     * Hands activity results to the Facebook sign-in, which has nothing pending here.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = Unit

    /**
     * Forces a new id token; false when nobody is signed in or the refresh fails.
     */
    fun forceRefreshTokenEnsureSignedIn(callback: (isSignedIn: Boolean) -> Unit) {
        val user = currentUser ?: return callback(false)
        user.getIdToken(true).addOnCompleteListener { callback(it.isSuccessful && it.result?.token != null) }
    }

    fun signOut(activity: AppCompatActivity) {
        FirebaseAuth.getInstance().signOut()
    }
}
