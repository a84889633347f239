/*
 * Runs as a foreground service, and its companion LiveData is the shared state that
 * TrackingServiceManager and screens read. onStartCommand resets the values, moves the state
 * machine to START, asks for GPS fixes on the main looper and starts a one-second loop. Every fix
 * updates the latest location and speed, but only in TRACKING state does it add distance and a
 * coordinate. onDestroy stops the fixes and the loop, sends STOP and resets RiderStateMachine.
 * Both the fixes and the loop run on the main thread, where LiveData.value may be set.
 */
package se.talrolor.garraro.data.managers

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.TrackingState
import se.talrolor.garraro.data.machines.RiderStateMachine
import se.talrolor.garraro.data.machines.TrackingStateAction
import se.talrolor.garraro.data.machines.TrackingStateMachine
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.repositories.CurrentRideRepository
import se.talrolor.garraro.data.repositories.MapSettingsRepository

/**
 * Runs a ride in the foreground: follows the GPS, and while tracking (not paused) records the
 * route, its length and its time. The values stay readable after the ride until the next starts.
 */
@AndroidEntryPoint
class TrackingService : Hilt_TrackingService() {

    companion object {
        private const val CHANNEL_ID = "se.garraro.android_v3.tracking_channel_id"
        private const val NOTIFICATION_ID = 1

        /**
         * Volatile so a reader on another thread sees the newest fix; it is set on every fix,
         * paused or not, and is not cleared at stop.
         */
        @Volatile
        var latestLocation: Location? = null
            private set

        /**
         * Replaced by a new list on each tracked fix, so observers always get the whole route.
         */
        val coordinates = MutableLiveData<List<Coordinate>>(emptyList())
        val coordinatesFlow = coordinates.asFlow()
        /**
         * Sum of straight-line distances between tracked fixes, in metres, as Location.distanceTo
         * returns.
         */
        val metersTraveled = MutableLiveData(0.0)
        /**
         * Counts loop ticks, not wall time: 90 ticks in TRACKING state read as 90 s.
         */
        val timerInSeconds = MutableLiveData(0L)
    }

    @Inject
    lateinit var currentRideRepository: CurrentRideRepository

    @Inject
    lateinit var loggingManager: LoggingManager

    @Inject
    lateinit var trackingStateMachine: TrackingStateMachine

    @Inject
    lateinit var audioPlaybackManager: AudioPlaybackManager

    @Inject
    lateinit var hazardWarningsManager: HazardWarningsManager

    @Inject
    lateinit var mapSettingsRepository: MapSettingsRepository

    @Inject
    lateinit var rideSessionManager: RideSessionManager

    /**
     * Main dispatcher so the timer loop may set LiveData.value; cancelled in onDestroy.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Null after each start, so the first tracked fix adds no distance.
     */
    private var lastTrackedLocation: Location? = null

    private val locationListener = LocationListener { onLocation(it) }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * A repeated start while tracking keeps the current ride instead of resetting it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (trackingStateMachine.isTracking) return START_STICKY
        startForeground(NOTIFICATION_ID, createNotification())
        // The previous ride's values are cleared here, at the next start, not when it stops.
        coordinates.value = emptyList()
        metersTraveled.value = 0.0
        timerInSeconds.value = 0L
        lastTrackedLocation = null
        trackingStateMachine.transition(TrackingStateAction.START)
        requestLocationUpdates()
        scope.launch {
            while (isActive) {
                // Waits first, so the first second is counted one second after start.
                delay(1000)
                if (trackingStateMachine.currentState.value == TrackingState.TRACKING) {
                    timerInSeconds.value = (timerInSeconds.value ?: 0L) + 1
                }
            }
        }
        return START_STICKY
    }

    override fun onDestroy() {
        (getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(locationListener)
        scope.cancel()
        // STOP is sent after the loop is cancelled, so no tick lands after the state changes.
        trackingStateMachine.transition(TrackingStateAction.STOP)
        RiderStateMachine.reset()
        super.onDestroy()
    }

    private fun onLocation(location: Location) {
        latestLocation = location
        // Location.speed is in metres per second and is passed on even while paused.
        RiderStateMachine.updateSpeed(location.speed)
        val coordinate = Coordinate(location.latitude, location.longitude)
        rideSessionManager.updateLatestCoordinate(coordinate)
        // While paused, fixes still update the latest location and the ride session but add no
        // distance or points.
        if (trackingStateMachine.currentState.value != TrackingState.TRACKING) return
        // After a pause the previous tracked fix is the one from before it, so the first fix after
        // resuming adds the straight gap across the pause.
        lastTrackedLocation?.let { metersTraveled.value = (metersTraveled.value ?: 0.0) + it.distanceTo(location) }
        lastTrackedLocation = location
        coordinates.value = coordinates.value.orEmpty() + coordinate
    }

    @SuppressLint("MissingPermission")
    private fun requestLocationUpdates() {
        // GPS provider, at most one fix per 1000 ms and 0 m least distance, so fixes come even
        // when standing still.
        try {
            (getSystemService(Context.LOCATION_SERVICE) as LocationManager).requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                1000L,
                0f,
                locationListener,
                Looper.getMainLooper(),
            )
        } catch (e: SecurityException) {
            // Without location permission the ride is timed but not drawn.
        }
    }

    /**
     * Creating a channel that already exists changes nothing, so doing it on every start is
     * harmless; low importance plays no sound.
     */
    private fun createNotification() =
        NotificationCompat.Builder(this, CHANNEL_ID).apply {
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.tracking_notification_channel), NotificationManager.IMPORTANCE_LOW)
            )
            setSmallIcon(R.drawable.ic_notification)
            setContentTitle(getString(R.string.tracking_notification_title))
            setOngoing(true)
            // Tapping opens the main activity with action SHOW_TRACKING_UI; FLAG_IMMUTABLE is
            // required for targets from Android 12 on.
            setContentIntent(
                PendingIntent.getActivity(
                    this@TrackingService,
                    0,
                    // Named, not referenced: the main screen is built after the data layer.
                    Intent().setClassName(this@TrackingService, "se.talrolor.garraro.ui.main.MainActivity")
                        .setAction("SHOW_TRACKING_UI"),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                )
            )
        }.build()
}
