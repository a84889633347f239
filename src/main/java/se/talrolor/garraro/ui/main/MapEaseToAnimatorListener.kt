/*
 * Adapts an Android Animator listener to two optional lambdas, one for the end and one for the
 * cancel, and ignores start and repeat events.
 */
package se.talrolor.garraro.ui.main

import android.animation.Animator

class MapEaseToAnimatorListener(
    private val onAnimationEnd: (() -> Unit)?,
    private val onAnimationCancel: (() -> Unit)?,
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) { onAnimationEnd?.invoke() }
    /**
     * When an animator is cancelled, Android calls onAnimationCancel and then onAnimationEnd, so a
     * cancelled animation runs both lambdas.
     */
    override fun onAnimationCancel(animation: Animator) { onAnimationCancel?.invoke() }
    override fun onAnimationRepeat(animation: Animator) {}
}
