/*
 * Shows the premium info step of onboarding by hosting PremiumInfoFragment through
 * FragmentContainer, with both its next and SOS-alarm callbacks wired in. The SOS callback sets a
 * saveable flag, which slides a second container holding PremiumInfoSosAlarmOnboardingFragment in
 * from the right; finishing that fragment also continues onboarding.
 */
package se.talrolor.garraro.ui.onboarding.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.fragment.app.FragmentManager
import se.talrolor.garraro.data.Analytics.EntryPoint
import se.talrolor.garraro.ui.components.FragmentContainer
import se.talrolor.garraro.ui.premium.PremiumInfoFragment

@Composable
fun PremiumInfoFragmentWrapperScreen(
    fragmentManager: FragmentManager,
    onContinueOnboarding: () -> Unit
) {
    // Saved with rememberSaveable so an open SOS panel stays open after recreation, such as
    // rotation.
    val sosAlarmVisible = rememberSaveable { mutableStateOf(false) }

    FragmentContainer(fragmentManager = fragmentManager) { containerId ->
        add(containerId, PremiumInfoFragment.newInstance(
            entryPoint = EntryPoint.ONBOARDING,
            isOnboarding = true
        ).apply {
            setupOnOnboardingNext(onContinueOnboarding)
            // Changing the flag recomposes this screen and starts the enter animation below.
            setupOnGoToSosAlarm { sosAlarmVisible.value = true }
        })
    }

    // The offsets equal the full width, so on a 1080 px screen the panel starts at x = 1080,
    // slides to 0, and exits back off the right edge.
    AnimatedVisibility(
        visible = sosAlarmVisible.value,
        enter = slideInHorizontally(initialOffsetX = { fullWidth -> fullWidth }),
        exit =  slideOutHorizontally(targetOffsetX = { fullWidth -> fullWidth }),

    ) {
        FragmentContainer(fragmentManager = fragmentManager) { containerId ->
            add(containerId, PremiumInfoSosAlarmOnboardingFragment.newInstance {
                onContinueOnboarding()
            })
        }
    }
}
