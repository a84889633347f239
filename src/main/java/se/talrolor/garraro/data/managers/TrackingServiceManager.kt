package se.talrolor.garraro.data.managers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import se.talrolor.garraro.data.model.Coordinate

/**
 * Starts and ends the tracking service and hands its state to the screens. The crash-alarm state
 * is only changed by a crash detector, which is not part of this app yet: it stays idle.
 */
object TrackingServiceManager {

    private val isCrashAlarmRunning = MutableLiveData(false)

    private val _hasCrashed = MutableStateFlow(false)
    val hasCrashed: StateFlow<Boolean> = _hasCrashed.asStateFlow()

    var isCrashAlarmTriggered = false
        private set

    var userAddress: String? = null
        private set

    private var crashAlarmStartTime: Long? = null

    val latestLocation: Location?
        get() = TrackingService.latestLocation

    fun startTracking(context: Context) {
        ContextCompat.startForegroundService(context, Intent(context, TrackingService::class.java))
    }

    fun endTracking(context: Context) {
        context.stopService(Intent(context, TrackingService::class.java))
    }

    fun getLastLocationBearing(): Float? = latestLocation?.takeIf { it.hasBearing() }?.bearing

    fun observeCoordinates(owner: LifecycleOwner, observer: (List<Coordinate>) -> Unit) {
        TrackingService.coordinates.observe(owner) { observer(it) }
    }

    fun observeIsCrashAlarmRunning(owner: LifecycleOwner, observer: (Boolean) -> Unit) {
        isCrashAlarmRunning.observe(owner) { observer(it) }
    }

    fun removeIsCrashAlarmRunningObserver(owner: LifecycleOwner) {
        isCrashAlarmRunning.removeObservers(owner)
    }

    fun removeAllTrackingObservers(owner: LifecycleOwner) {
        TrackingService.coordinates.removeObservers(owner)
        isCrashAlarmRunning.removeObservers(owner)
    }

    /** Seconds since the crash alarm went off, null when it did not. */
    fun getCrashAlarmPassedTime(): Int? =
        crashAlarmStartTime?.let { ((System.currentTimeMillis() - it) / 1000).toInt() }

    /** The alarm ran out without the rider answering it. */
    fun shouldSendToSOSAlarm(): Boolean = isCrashAlarmTriggered && _hasCrashed.value

    fun stopBackgroundCrashAlarm(activity: Activity?) {
        isCrashAlarmRunning.value = false
    }

    fun onCrashAlarmOpen(activity: Activity?) {
        isCrashAlarmRunning.value = false
    }
}
