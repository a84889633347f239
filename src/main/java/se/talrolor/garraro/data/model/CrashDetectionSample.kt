package se.talrolor.garraro.data.model

/**
 * One sensor reading for the crash-detection log, in the column order of LoggingManager's header.
 */
data class CrashDetectionSample(
    val timestamp: Long,
    val accelerometerX: Float,
    val accelerometerY: Float,
    val accelerometerZ: Float,
    val gyroX: Float,
    val gyroY: Float,
    val gyroZ: Float,
    val latitude: Double?,
    val longitude: Double?,
    val elevation: Double?,
    val speed: Float?,
) {
    /**
     * A semicolon-separated line. The location columns stay empty while they repeat the previous
     * sample's, except in a new file.
     */
    fun toPrintableFormat(previous: CrashDetectionSample?, isInNewFile: Boolean): String {
        val hasNewLocation = isInNewFile || previous == null ||
            latitude != previous.latitude || longitude != previous.longitude ||
            elevation != previous.elevation || speed != previous.speed
        val location = if (hasNewLocation) {
            listOf(latitude, longitude, elevation, speed).map { it?.toString() ?: "" }
        } else {
            listOf("", "", "", "")
        }
        return (listOf(timestamp, accelerometerX, accelerometerY, accelerometerZ, gyroX, gyroY, gyroZ).map { it.toString() } + location)
            .joinToString(";") + "\n"
    }
}
