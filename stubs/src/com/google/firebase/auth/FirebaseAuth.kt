// Stand-in for Firebase Authentication, a sign-in service (com.google.firebase:firebase-auth is not served): email
// accounts kept in memory per FirebaseApp, the signed-in user, its id token and the error codes the app maps.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import java.util.UUID

class FirebaseAuth private constructor() {

    private class Account(val user: FirebaseUser, val password: String)

    private val accounts = HashMap<String, Account>()

    private val idTokenListeners = mutableListOf<IdTokenListener>()

    var currentUser: FirebaseUser? = null
        private set

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = answer {
        check(email.matches(EMAIL)) { "ERROR_INVALID_EMAIL" }
        check(password.length >= 6) { "ERROR_WEAK_PASSWORD" }
        check(email !in accounts) { "ERROR_EMAIL_ALREADY_IN_USE" }
        val user = FirebaseUser(UUID.randomUUID().toString().replace("-", "").take(28), email, System.currentTimeMillis())
        accounts[email] = Account(user, password)
        signIn(user)
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = answer {
        check(email.matches(EMAIL)) { "ERROR_INVALID_EMAIL" }
        val account = checkNotNull(accounts[email]) { "ERROR_USER_NOT_FOUND" }
        check(account.password == password) { "ERROR_WRONG_PASSWORD" }
        signIn(account.user)
    }

    /** No mail is sent from here: the answer tells whether the address belongs to an account. */
    fun sendPasswordResetEmail(email: String): Task<Void> = answer {
        check(email.matches(EMAIL)) { "ERROR_INVALID_EMAIL" }
        checkNotNull(accounts[email]) { "ERROR_USER_NOT_FOUND" }
        null
    }

    fun signOut() {
        currentUser = null
        idTokenListeners.forEach { it.onIdTokenChanged(this) }
    }

    /** Told at once, and on every sign-in and sign-out. */
    fun addIdTokenListener(listener: IdTokenListener) {
        idTokenListeners += listener
        listener.onIdTokenChanged(this)
    }

    fun interface IdTokenListener {
        fun onIdTokenChanged(auth: FirebaseAuth)
    }

    private fun signIn(user: FirebaseUser): AuthResult {
        currentUser = user
        idTokenListeners.forEach { it.onIdTokenChanged(this) }
        return AuthResult(user)
    }

    /** Runs [block] under the lock; a failed check becomes a FirebaseAuthException with its message as code. */
    private fun <T> answer(block: () -> T?): Task<T> = try {
        Tasks.forResult(synchronized(this) { block() })
    } catch (e: IllegalStateException) {
        Tasks.forException(FirebaseAuthException(e.message!!, e.message!!))
    }

    companion object {
        private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
        private var instance: Pair<FirebaseApp, FirebaseAuth>? = null

        /** One instance per default app: a new app (as each test starts) gets a new, empty one. */
        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseAuth {
            val app = FirebaseApp.getInstance()
            return instance?.takeIf { it.first === app }?.second ?: FirebaseAuth().also { instance = app to it }
        }
    }
}

class FirebaseUser internal constructor(val uid: String, val email: String?, creationTimestamp: Long) {

    val metadata = FirebaseUserMetadata(creationTimestamp)

    val providerData: List<UserInfo> = listOf(UserInfo("password", uid, email))

    /** A fresh opaque token on every forced refresh. */
    private var token = newToken()

    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> {
        if (forceRefresh) token = newToken()
        return Tasks.forResult(GetTokenResult(token))
    }

    private fun newToken() = "$uid.${UUID.randomUUID()}"
}

class FirebaseUserMetadata internal constructor(val creationTimestamp: Long)

class UserInfo internal constructor(val providerId: String, val uid: String, val email: String?)

class AuthResult internal constructor(val user: FirebaseUser?)

class GetTokenResult internal constructor(val token: String?)

class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)
