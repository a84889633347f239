/*
 * Extends ActivityCommunicator with the bottom sheet and tab bar controls that fragments call on
 * their host activity.
 */
package se.talrolor.garraro.ui.common

import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import se.talrolor.garraro.ui.main.BottomSheetFragment

interface TabActivityCommunicator : ActivityCommunicator {
    fun getBottomSheetBehaviour(): BottomSheetBehavior<FrameLayout>?
    fun setTab(index: Int) {}
    fun goToSpecificRouteTab(routeTabIndex: Int)
    fun closeBottomSheet()
    fun openBottomSheet(bottomSheetFragment: BottomSheetFragment, fullHeight: Boolean)
    fun animateTabBarVisibility(visible: Boolean)
    fun addBadgeToTabAt(position: Int)
    fun updateTabBadgeAt(position: Int, number: Int)
    fun getCurrentRootFragment(): RootFragment?
    fun shouldBlockAutoRecenter(): Boolean
}
