package se.talrolor.garraro

import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.google.firebase.FirebaseApp
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import se.talrolor.garraro.data.services.RevenueCatService

/**
 * The app: holds the Hilt component, and gives WorkManager the workers' factory.
 */
@HiltAndroidApp
class GlobalApplication : Hilt_GlobalApplication(), Configuration.Provider {

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    @Inject
    lateinit var revenueCatService: RevenueCatService

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun onCreate() {
        super.onCreate()
        // Without content providers (Robolectric) FirebaseInitProvider does not run; on a device this finds its app.
        FirebaseApp.initializeApp(this)
    }
}
