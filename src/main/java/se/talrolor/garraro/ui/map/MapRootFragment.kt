package se.talrolor.garraro.ui.map

import android.os.Bundle
import android.view.View
import se.talrolor.garraro.ui.common.RootFragment

/**
 * The map tab: it starts on the map screen, which search, previews and navigation later replace.
 */
class MapRootFragment : RootFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (showingFragment == null) replace(MapFragment.newInstance(), 0, 0)
    }
}
