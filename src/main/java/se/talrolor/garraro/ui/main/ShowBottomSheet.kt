/*
 * Puts the given fragment into the activity's bottom sheet container, then sizes the container to
 * fill its parent or wrap its content.
 */
package se.talrolor.garraro.ui.main

import android.view.ViewGroup

import kotlinx.coroutines.delay

internal suspend fun MainActivity.showBottomSheet(bottomSheetFragment: BottomSheetFragment, fullHeight: Boolean) {
    supportFragmentManager
        .beginTransaction()
        .replace(binding.bottomSheetContainer.id, bottomSheetFragment)
        .commit()
    // commit is asynchronous, so for full height the code waits half a second before expanding the
    // container.
    if (fullHeight) delay(500)
    binding.bottomSheetContainer.layoutParams.apply {
        height = if (fullHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
    }.also { binding.bottomSheetContainer.layoutParams = it }
}
