/*
 * Adds two Flow operators: one limits how often values pass, and one turns each new list of
 * participants into a stream of intermediate lists driven by a ValueAnimator.
 */
package se.talrolor.garraro.data.extensions

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import se.talrolor.garraro.data.model.RideParticipant

/**
 * Returns a [Flow] whose values are emitted at least [delayMillis] ms apart.
 */
fun <T> Flow<T>.throttleLatest(delayMillis: Long): Flow<T> {
    // conflate keeps only the newest value while the delay runs. With a delay of 100 and values at
    // 0, 30 and 60, the value from 0 is emitted at once and the value from 60 at about 100.
    return conflate().transform {
        emit(it)
        delay(delayMillis)
    }
}

fun Flow<List<RideParticipant>>.animate(durationInMillis: Long, interpolator: TimeInterpolator = LinearInterpolator()): Flow<List<RideParticipant>> {
    return callbackFlow {
        var previousValue: List<RideParticipant>? = null
        val animator = ValueAnimator()
        animator.interpolator = interpolator
        animator.duration = durationInMillis

        // Every animation frame pushes the interpolated list. trySend does not suspend, so frames
        // are dropped while the channel buffer is full.
        val listener = ValueAnimator.AnimatorUpdateListener { animation ->
            trySend(animation.animatedValue as List<RideParticipant>)
        }

        animator.addUpdateListener(listener)
        this@animate.collect { newValue ->
            if (previousValue == null) {
                send(newValue)
            } else {
                // A running animation restarts from the frame currently shown, so the participants
                // do not jump back to the old list.
                val currentValue = if (animator.isRunning) animator.animatedValue as List<RideParticipant> else previousValue
                animator.setObjectValues(currentValue, newValue)
                animator.setEvaluator(ParticipantsEvaluator())
                animator.start()
            }
            previousValue = newValue
        }

        // Runs when the collector cancels, so the animator stops sending into a closed channel.
        awaitClose {
            animator.removeUpdateListener(listener)
            animator.cancel()
        }
    }.distinctUntilChanged()
}
