/*
 * Pairs each chat message field with its string name, held in field.
 */
package se.talrolor.garraro.data.model

enum class ChatMessageField(val field: String) {
    CREATED("created"),
    READ("read"),
    TEXT("text"),
    USER_ID("userId"),
    MEDIA("media"),
    DISCLAIMER("disclaimer"),
}
