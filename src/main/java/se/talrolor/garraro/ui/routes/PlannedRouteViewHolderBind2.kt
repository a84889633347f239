/*
 * Compose content for a planned route row that draws a 40-size avatar of the route's owner.
 * Tapping the avatar runs a PlannedRouteViewHolderBind21 handler built from onAvatarListener and
 * this route. The draw is skipped when the composer reports nothing changed, and trace events
 * bracket it only while tracing is on.
 */
package se.talrolor.garraro.ui.routes

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import se.talrolor.garraro.data.model.PlannedRoute
import se.talrolor.garraro.ui.common.OnAvatarClickedListener
import se.talrolor.garraro.ui.components.ProfileAvatar

internal class PlannedRouteViewHolderBind2 (private val item: PlannedRoute, private val onAvatarListener: OnAvatarClickedListener) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, int: Int) {
        if (((int and 0xb) == 2) && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(414297327, int, -1, "se.talrolor.garraro.ui.routes.PlannedRouteViewHolder.bind.<anonymous> (PlannedRouteStaticRecyclerAdapter.kt:111)")
            }
            // The premium flag falls back to false when the route has no publicUser, and the click
            // handler captures this item so each row reports its own route.
            ProfileAvatar(item.userId, 40, item.publicUser?.isPremium ?: false, Modifier.clickable(onClick = PlannedRouteViewHolderBind21(onAvatarListener, item)), null, composer, 48, 16)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
