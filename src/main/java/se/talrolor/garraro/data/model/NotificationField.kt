package se.talrolor.garraro.data.model

/**
 * Keys of a push notification's data, as the notification intent's extras carry them.
 */
enum class NotificationField(val rawValue: String) {
    NOTIFICATION_ID("notificationId"),
    EXTRA_ID("extraId"),
    ACTIVITY_ID("activityId"),
    NOTIFICATION_TYPE("notificationType"),
}
