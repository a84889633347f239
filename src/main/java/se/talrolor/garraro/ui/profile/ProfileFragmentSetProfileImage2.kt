/*
 * Compose content that draws the profile avatar for uid at size 80, taking the premium flag from
 * profile and making the avatar clickable through a ProfileFragmentSetProfileImage21 handler built
 * on the fragment. The composer calls invoke with change flags, and trace events wrap the drawing
 * only while a trace is running.
 */
package se.talrolor.garraro.ui.profile

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import se.talrolor.garraro.data.model.UserModel
import se.talrolor.garraro.ui.components.ProfileAvatar

internal class ProfileFragmentSetProfileImage2 (private val uid: String, private val profile: UserModel, private val fragment: ProfileFragment) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, int: Int) {
        // When the flags show no change and the composer allows skipping, the group is skipped and
        // the avatar from the last pass stays as it was.
        if (((int and 0xb) == 2) && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-2083105029, int, -1, "se.talrolor.garraro.ui.profile.ProfileFragment.setProfileImage.<anonymous> (ProfileFragment.kt:552)")
            }
            ProfileAvatar(uid, 80, profile.isPremium, Modifier.clickable(onClick = ProfileFragmentSetProfileImage21(fragment)), null, composer, 48, 16)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
