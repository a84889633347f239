/*
 * Posts a free-trial reminder notification, but only while the stored preferences report that the
 * user is in a free trial. The worker builds the notification so that a tap opens MainActivity,
 * registers the channel, and then posts it. It always returns success, whether it posted, skipped
 * the post or lacked permission, so WorkManager never retries it.
 */
package se.talrolor.garraro.data.workers

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import java.util.Date

import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.ui.main.MainActivity

@HiltWorker
class ScheduledFreeTrialNotificationWorker @AssistedInject constructor(
    @Assisted val context: Context,
    @Assisted parameters: WorkerParameters,
    private val sharedPrefManager: SharedPrefManager
) : CoroutineWorker(context, parameters) {
    override suspend fun doWork(): Result {
        // Outside the free trial there is nothing to post. The worker still reports success, so
        // the work counts as finished rather than failed.
        if (!sharedPrefManager.isCurrentlyFreeTrial) return Result.success()
        val notificationManager = NotificationManagerCompat.from(context)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The id is the current epoch time in seconds, reduced modulo Int.MAX_VALUE so it fits an
        // Int; for example, 1,700,000,000 s stays 1,700,000,000. It serves as both the
        // PendingIntent request code and the notify id, so posts in different seconds don't
        // replace each other, while two posts in the same second share an id.
        val uniqueNotificationId = ((Date().time / 1000L) % Int.MAX_VALUE).toInt()
        val notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID).apply {
            setSmallIcon(R.drawable.ic_notification)
            setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            setAutoCancel(true)
            setContentIntent(
                PendingIntent.getActivity(
                    context,
                    uniqueNotificationId,
                    Intent(context, MainActivity::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            setSound(defaultSoundUri)
            setContentTitle(context.getString(R.string.free_trial_push_notification_title))
            setContentText(context.getString(R.string.free_trial_push_notification_subtitle))
        }
        val channel =
            NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
        // The channel has to be registered before notify. Otherwise Android 8 and later drop the
        // notification.
        notificationManager.createNotificationChannel(channel)
        // From Android 13 on, without POST_NOTIFICATIONS granted, nothing is shown and the work
        // still succeeds. Older versions have no such permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            notificationManager.notify(uniqueNotificationId, notificationBuilder.build())
        }
        return Result.success()
    }

    companion object {
        /**
         * Android keys user channel settings by this id, so changing it creates a separate
         * channel.
         */
        private const val CHANNEL_ID = "se.garraro.android_v3.default_channel_id"
        private const val CHANNEL_NAME = "General"
    }
}
