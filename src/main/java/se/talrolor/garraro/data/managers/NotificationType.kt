package se.talrolor.garraro.data.managers

/**
 * The type of a push notification, as its NOTIFICATION_TYPE extra names it.
 */
enum class NotificationType {
    SOCIAL_POST_MENTION,
    SOCIAL_POST_COMMENT_MENTIONED_IN_POST,
    SOCIAL_POST_COMMENT_MENTIONED_IN_COMMENT,
    SOCIAL_POST_UPLOADED,
    SOCIAL_POST_LIKED,
    SOCIAL_POST_COMMENT,
    COMMENT_USER_RIDE,
    LIKE_ROUTE,
    SEND_FRIEND_REQUEST,
    CHAT_MESSAGE,
    USER_ADDED_NEW_ROUTE,
    USER_STARTED_SAFETY_TRACKING,
    USER_ENDED_SAFETY_TRACKING;

    companion object {
        fun enumFrom(value: String): NotificationType? = entries.firstOrNull { it.name == value }
    }
}
