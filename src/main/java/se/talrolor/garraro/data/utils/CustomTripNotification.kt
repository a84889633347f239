package se.talrolor.garraro.data.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import se.talrolor.garraro.R

/**
 * The notification a ride shows while it is tracked.
 */
object CustomTripNotification {
    /**
     * The channel TrackingService posts the ride's notification to.
     */
    const val CHANNEL_ID = "se.garraro.android_v3.tracking_channel_id"

    /**
     * Creates the ride's notification channel, so it can be set up in the system settings before the first ride.
     */
    fun setupNotification(context: Context) {
        context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, context.getString(R.string.tracking_notification_channel), NotificationManager.IMPORTANCE_LOW)
        )
    }
}
