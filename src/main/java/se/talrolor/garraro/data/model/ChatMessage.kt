package se.talrolor.garraro.data.model

import java.util.Date

/**
 * A message in a chat between friends, as its bubble shows it.
 */
data class ChatMessage(
    val text: String?,
    val created: Date,
)
