/*
 * Defines the fixed-text onboarding steps. Each one is a stateless wrapper that passes a title, a
 * description and a button label, all string resource ids, to OnboardingStepScreen. Nine steps use
 * the shared next label and forward one callback as the main action. They pass no back arrow, skip
 * button or extra content, so their main button stays enabled. The notification and invite steps
 * set their own button label and add a skip button. Nothing here links one step to the next;
 * whoever supplies the callbacks decides the order.
 */
package se.talrolor.garraro.ui.onboarding.screens

import androidx.compose.runtime.Composable
import se.talrolor.garraro.R

/**
 * The composables are written as expression bodies, so each simply returns OnboardingStepScreen's
 * Unit, and all nine next-style steps share this exact call shape.
 */
@Composable
fun ValuePropositionScreen(onNext: () -> Unit) =
    OnboardingStepScreen(R.string.onboarding_value_proposition_title, R.string.onboarding_value_proposition_description, R.string.next, onNext)

@Composable
fun OverviewOutcomesScreen(onNext: () -> Unit) =
    OnboardingStepScreen(R.string.onboarding_overview_outcomes_title, R.string.onboarding_overview_outcomes_description, R.string.next, onNext)

@Composable
fun RiderProfileScreen(onNext: () -> Unit) =
    OnboardingStepScreen(R.string.onboarding_rider_profile_title, R.string.onboarding_rider_profile_description, R.string.next, onNext)

@Composable
fun RouteDiscoveryScreen(onNext: () -> Unit) =
    OnboardingStepScreen(R.string.onboarding_route_discovery_title, R.string.onboarding_route_discovery_description, R.string.next, onNext)

@Composable
fun CrashDetectionScreen(onNext: () -> Unit) =
    OnboardingStepScreen(R.string.onboarding_crash_detection_title, R.string.onboarding_crash_detection_description, R.string.next, onNext)

@Composable
fun CommunityScreen(onNext: () -> Unit) =
    OnboardingStepScreen(R.string.onboarding_community_title, R.string.onboarding_community_description, R.string.next, onNext)

@Composable
fun SegmentPlacesScreen(onNext: () -> Unit) =
    OnboardingStepScreen(R.string.onboarding_segment_places_title, R.string.onboarding_segment_places_description, R.string.next, onNext)

@Composable
fun TrackingStatsScreen(onNext: () -> Unit) =
    OnboardingStepScreen(R.string.onboarding_tracking_stats_title, R.string.onboarding_tracking_stats_description, R.string.next, onNext)

@Composable
fun HazardsSpeedCameraScreen(onNext: () -> Unit) =
    OnboardingStepScreen(R.string.onboarding_hazards_speed_camera_title, R.string.onboarding_hazards_speed_camera_description, R.string.next, onNext)

/**
 * onAllow is the main action. onSkip is passed by name because mainActionEnabled and onBack come
 * before it in OnboardingStepScreen, so those keep their defaults: the button is enabled and no
 * back arrow shows.
 */
@Composable
fun PushNotificationScreen(onAllow: () -> Unit, onSkip: () -> Unit) =
    OnboardingStepScreen(
        R.string.onboarding_push_notification_title,
        R.string.onboarding_push_notification_description,
        R.string.onboarding_allow_notifications,
        onAllow,
        onSkip = onSkip,
    )

/**
 * The shape is the same as the notification step: the invite label goes on the main button, skip
 * is the secondary button, and there is no back arrow.
 */
@Composable
fun InviteFriendsScreen(onInvite: () -> Unit, onSkip: () -> Unit) =
    OnboardingStepScreen(
        R.string.onboarding_invite_friends_title,
        R.string.onboarding_invite_friends_description,
        R.string.onboarding_invite_friends,
        onInvite,
        onSkip = onSkip,
    )
