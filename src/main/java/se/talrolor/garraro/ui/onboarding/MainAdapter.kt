package se.talrolor.garraro.ui.onboarding

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import se.talrolor.garraro.ui.common.RootFragment
import se.talrolor.garraro.ui.friends.FriendsRootFragment
import se.talrolor.garraro.ui.map.MapRootFragment
import se.talrolor.garraro.ui.profile.ProfileRootFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.socialfeed.SocialFeedFragment

/**
 * The main screen's five tab pages, in bottom-bar order: feed, routes, map, friends, profile.
 */
class MainAdapter(private val fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {
    private val pages: List<RootFragment> =
        listOf(SocialFeedFragment(), RoutesRootFragment(), MapRootFragment(), FriendsRootFragment(), ProfileRootFragment())

    /** The shown pages: after the activity is recreated, the ones the fragment manager restored (tagged "f" and their item id). */
    val fragments: List<RootFragment>
        get() = pages.mapIndexed { position, page -> fragmentManager.findFragmentByTag("f${getItemId(position)}") as? RootFragment ?: page }

    fun getItem(position: Int): RootFragment = fragments[position]

    override fun getItemCount() = pages.size

    override fun createFragment(position: Int) = pages[position]
}
