package se.talrolor.garraro.data

import android.os.Looper
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigStorageClient
import com.google.firebase.auth.FirebaseAuth
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts a fresh default Firebase app, so every stand-in begins empty, and signs a new email user in.
 */
fun startFirebaseWithNewUser(email: String = "rider@example.com"): String {
    FirebaseApp.clearInstancesForTest()
    // Remote Config keeps its caches in statics, bound to the files of an earlier test's app.
    ConfigCacheClient.clearInstancesForTest()
    ConfigStorageClient.clearInstancesForTest()
    FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
    return FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret123").result.user!!.uid
}

/** Runs what is waiting on the main thread: task callbacks and snapshot listeners. */
fun idleMainLooper() = shadowOf(Looper.getMainLooper()).idle()
