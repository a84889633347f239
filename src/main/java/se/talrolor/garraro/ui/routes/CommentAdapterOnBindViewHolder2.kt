/*
 * Compose content that draws a 40-size avatar for the comment's author, with no click handling,
 * skipping the draw when the composer reports nothing changed and wrapping it in trace events only
 * while tracing is on.
 */
package se.talrolor.garraro.ui.routes

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import se.talrolor.garraro.data.model.RouteCommentModel
import se.talrolor.garraro.ui.components.ProfileAvatar

internal class CommentAdapterOnBindViewHolder2 (private val comment: RouteCommentModel) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, int: Int) {
        if (((int and 0xb) == 2) && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1389334743, int, -1, "se.talrolor.garraro.ui.routes.CommentAdapter.onBindViewHolder.<anonymous> (CommentAdapter.kt:58)")
            }
            // A comment without publicUser is shown as not premium, since the null falls back to
            // false.
            ProfileAvatar(comment.userId, 40, comment.publicUser?.isPremium ?: false, null, null, composer, 48, 24)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
