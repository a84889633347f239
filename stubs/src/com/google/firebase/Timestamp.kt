// Stand-in for Firebase's Timestamp (com.google.firebase:firebase-firestore is not served): a point in time
// as seconds and nanoseconds since the epoch, with the members the app calls.
package com.google.firebase

import java.util.Date

class Timestamp(val seconds: Long, val nanoseconds: Int) : Comparable<Timestamp> {

    constructor(date: Date) : this(Math.floorDiv(date.time, 1000L), (Math.floorMod(date.time, 1000L) * 1_000_000).toInt())

    fun toDate(): Date = Date(seconds * 1000L + nanoseconds / 1_000_000)

    override fun compareTo(other: Timestamp): Int = compareValuesBy(this, other, { it.seconds }, { it.nanoseconds })

    override fun equals(other: Any?): Boolean = other is Timestamp && other.seconds == seconds && other.nanoseconds == nanoseconds

    override fun hashCode(): Int = 31 * seconds.hashCode() + nanoseconds

    override fun toString(): String = "Timestamp(seconds=$seconds, nanoseconds=$nanoseconds)"

    companion object {
        @JvmStatic
        fun now(): Timestamp = Timestamp(Date())
    }
}
