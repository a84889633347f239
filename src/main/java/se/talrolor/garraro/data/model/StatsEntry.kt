package se.talrolor.garraro.data.model

/**
 * The user's ride statistics: the totals over the user's statistics documents.
 */
data class StatsEntry(val total: StatsTotal)

/**
 * Distance in kilometres and number of rides.
 */
data class StatsTotal(val distance: Double = 0.0, val sessions: Int = 0)
