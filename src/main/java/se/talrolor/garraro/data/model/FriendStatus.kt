/*
 * Friendship states: none, friends, or a request sent or received.
 */
package se.talrolor.garraro.data.model

enum class FriendStatus {
    NOT_FRIENDS,
    FRIENDS,
    REQUEST_SENT,
    REQUEST_RECEIVED,
}
