/*
 * Base for fragments that drive a bottom sheet whose behavior belongs to the host activity.
 * onAttach takes the behavior from the context and registers one callback, and onDetach removes
 * that same callback. The callback passes expanded, collapsed and hidden states, and slide
 * offsets, to subclass hooks. On hidden it also runs onDismiss and removes the fragment. The
 * setters work only after attach, because the behavior field is set there.
 */
package se.talrolor.garraro.ui.main

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.google.android.material.bottomsheet.BottomSheetBehavior

import se.talrolor.garraro.ui.common.TabActivityCommunicator

abstract class BottomSheetFragment : Fragment() {
    /**
     * Reading this before onAttach throws UninitializedPropertyAccessException.
     */
    lateinit var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>
        protected set

    var onDismiss: (() -> Unit)? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A context that is not a TabActivityCommunicator, or one that returns a null behavior,
        // ends in the exception below.
        val tabActivityCommunicator = context as? TabActivityCommunicator
        val bsb = tabActivityCommunicator?.getBottomSheetBehaviour()
        if (bsb != null) {
            bottomSheetBehavior = bsb
            bottomSheetBehavior.isGestureInsetBottomIgnored = true
            setupStateListener()
        }
        else {
            throw IllegalArgumentException("Need to be attached to an ActivityCommunicator Context to get bottomSheetBehaviour")
        }
    }

    override fun onDetach() {
        super.onDetach()
        bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback)
    }

    fun setPeekHeight(peekHeight: Int) {
        bottomSheetBehavior.peekHeight = peekHeight
    }

    fun setBottomSheetState(state: Int) {
        bottomSheetBehavior.state = state
    }

    private fun setupStateListener() {
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback)
    }

    /**
     * This is initialized at construction, so it already exists when onAttach registers it.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Any other state, such as dragging or settling, is ignored.
            when (newState) {
                BottomSheetBehavior.STATE_EXPANDED -> onStateExpanded()
                BottomSheetBehavior.STATE_COLLAPSED -> onStateCollapsed()
                BottomSheetBehavior.STATE_HIDDEN -> {
                    onStateHidden()
                    onDismiss?.invoke()
                    // The safe calls mean nothing is removed once the fragment has no activity.
                    // Removing the fragment leads to onDetach, which unregisters this callback.
                    activity?.supportFragmentManager?.beginTransaction()?.remove(this@BottomSheetFragment)?.commit()
                }
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            this@BottomSheetFragment.onSlide(slideOffset)
        }
    }

    abstract fun onStateExpanded()
    abstract fun onStateCollapsed()
    abstract fun onStateHidden()
    open fun onSlide(slideOffset: Float) {}
}
