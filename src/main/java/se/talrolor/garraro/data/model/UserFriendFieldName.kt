/*
 * Names the fields of a user's friend entries by their stored keys.
 */
package se.talrolor.garraro.data.model

enum class UserFriendFieldName(val field: String) {
    CREATED("created"),
    IS_PREMIUM("isPremium"),
    USER_ID("userId"),
    USER_NAME("username"),
}
