/*
 * Chains a second run of the same ObjectAnimator onto the end of its first run, then clears the
 * fragment's isStartAnimating flag when that second run finishes.
 */
package se.talrolor.garraro.ui.planroute

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.animation.LinearInterpolator

class AnimateCircleFirstEndListener(
            private val animator: ObjectAnimator,
            private val fragment: NavigationFragment
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            // Detached before restarting, so this onAnimationEnd does not fire again at the end of
            // the second run and restart the animator endlessly.
            animator.removeListener(this)
            // The second run lasts 1500 ms at constant speed.
            animator.duration = 1500
            animator.interpolator = LinearInterpolator()
            animator.start()
            // mark the start animation as finished once the second animation ends
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    fragment.isStartAnimating = false
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }
