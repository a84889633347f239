/*
 * Holds a ride session ID and participant ID, which are stored as one semicolon-joined string in
 * shared preferences and parsed back from it.
 */
package se.talrolor.garraro.data.managers

data class RideSessionData(
    val sessionId: String,
    val participantId: String,
) {
    fun toSharedPref(): String {
        return "${sessionId};${participantId}"
    }

    companion object {
        fun parseFromSharedPref(data: String): RideSessionData? {
            val splittedData = data.split(";")
            // "a;b" gives (a, b), but "a;b;c" returns null, so an ID that contains ';' cannot be
            // read back.
            if (splittedData.size != 2) return null
            val sessionId = splittedData.firstOrNull() ?: return null
            val participantId = splittedData.lastOrNull() ?: return null
            return RideSessionData(sessionId, participantId)
        }
    }
}
