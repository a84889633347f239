/*
 * Builds, for four different map screens, the region of the map that is not covered by overlaid
 * controls, as a polygon of ScreenCoordinate points, a plain bounding rectangle and a centre
 * point, all wrapped in ExplorerPerimeters. Each overload reads the positions and sizes of views
 * from a view binding, so it must run after layout. Before layout those values read as zero and
 * the points collapse onto the padding insets. Points are gathered corner by corner as top-left,
 * top-right, bottom-right and bottom-left runs. Each run steps around the controls in that corner,
 * and the runs are then joined into one list. A private helper can paint a dot at each coordinate
 * on a FrameLayout's overlay.
 */
package se.talrolor.garraro.data.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.widget.FrameLayout
import com.mapbox.maps.ScreenCoordinate
import se.talrolor.garraro.databinding.FullscreenTransparentComposeFragmentBinding
import se.talrolor.garraro.databinding.MapFragmentBinding
import se.talrolor.garraro.databinding.NavigationFragmentBinding
import se.talrolor.garraro.databinding.PreviewRouteFragmentBinding
import se.talrolor.garraro.ui.map.UiState

/**
 * Scales a half-height to push the centre point below the middle. For example, a half-height of
 * 500 becomes 600, which is 20% lower on screen because y grows downward.
 */
private const val CENTER_VERTICAL_OFFSET_FACTOR = 1.2
/**
 * Passed to getSizeInDp at the top of each overload. The result is the gap kept between every
 * perimeter point and the view edge or screen edge it follows.
 */
private const val PADDING_DP = 20

/**
 * Perimeter for the map screen. Each corner picks a branch from two inputs: the orientation, and
 * whether uiState is DEFAULT or PRE_PLANNING. Every other state takes the tracking branches.
 * withAddHazardButton adds a notch around the hazard button in some bottom-right branches.
 * withSpeedometer only matters in landscape when not in DEFAULT or PRE_PLANNING.
 */
fun getExplorerModePerimeters(
    binding: MapFragmentBinding,
    withAddHazardButton: Boolean,
    withSpeedometer: Boolean,
    isLandscape: Boolean,
    uiState: UiState,
    context: Context
): ExplorerPerimeters {
    // This value is added to and subtracted from view x, y, width and height as it stands, so it
    // shares their units. It is computed once and used for every point.
    val padding = getSizeInDp(context, PADDING_DP)

    /**CONTAINERS*/
    val mapContainer = binding.container
    // The left edge of this container, minus padding, forms the notch in all four top-right
    // branches.
    val iconsContainer = binding.iconsContainer
    val searchBarContainerPortrait = binding.searchBarContainer

    // The bottom-right corner of this view shapes the top-left notch in both portrait branches.
    val rideSessionButtonPortrait = binding.rideSessionButtonContainer
    val trackingTopContainer = binding.topViewContainer
    val trackingBottomContainer = binding.bottomTrackingContainer
    val addHazardContainerPortrait = binding.addHazardTrackingContainer

    //PRE_PLANNING, DEFAULT
    val addHazardContainerDefault = binding.addHazardContainer
    // Its y is always added to startRideDefaultContainer.y, so the sum treats it as an offset
    // measured from that container's top. The sum gives the bottom edge of the region in the
    // default states.
    val bottomContainerDefault = binding.bottomContainer
    val startRideDefaultContainer = binding.defaultButtonsContainer
    // In tracking states its y is added to trackingBottomContainer.y. That sum is the bottom edge
    // used by the polygon, the bounds and the centre point.
    val saveRouteContainer = binding.bottomView

    /**LANDSCAPE CONTAINERS*/
    val searchBarContainerLandscape = binding.searchBarContainerLandscape
    // Read only in the landscape DEFAULT/PRE_PLANNING top-left branch.
    val startNavigationContainerLandscape = binding.rideSessionButtonLandscape
    val trackingLandscapeTopContainer = binding.trackingLandscapeTopContainer
    val rideSessionButtonContainerLandscape = binding.rideButtonsLandscape

    // Read only when the screen is landscape, in DEFAULT or PRE_PLANNING, and withAddHazardButton
    // is true.
    val landscapeAddHazardContainer = binding.addHazardContainerLandscape
    // In landscape DEFAULT/PRE_PLANNING the notch around these buttons is split across two lists.
    // Its right side ends the bottom-right list and its left side starts the bottom-left list, so
    // the order in which the lists are joined keeps it whole.
    val zoomButtonsContainer = binding.centerButtonsLandscape

    // This is a binding, so its root view is what gets measured. It is read only in the landscape
    // tracking bottom-left branch when withSpeedometer is true.
    val navigationDisplayContainer = binding.speedometer

    // The later branches spell out the negation as uiState != DEFAULT && uiState != PRE_PLANNING.
    // That is the same test as !isDefaultOrPrePlanning, so any state added to UiState lands in the
    // tracking branches.
    val isDefaultOrPrePlanning = uiState == UiState.DEFAULT || uiState == UiState.PRE_PLANNING

    /**TOP LEFT CORNER*/
    val topLeftCoordinates =
        if (isDefaultOrPrePlanning && isLandscape) {
            // Five points. Start at the left inset below the start-navigation button and go right
            // under it. Rise to the top inset, cross to just left of the search bar, then drop
            // below it. For example, with padding 50 and the button at y 0 and height 100, the
            // first two points sit at y 150.
            listOf(
                ScreenCoordinate(
                    x = padding.toDouble(),
                    y = startNavigationContainerLandscape.y.toDouble() + startNavigationContainerLandscape.height + padding
                ),
                ScreenCoordinate(
                    x = startNavigationContainerLandscape.x.toDouble() + startNavigationContainerLandscape.width + padding,
                    y = startNavigationContainerLandscape.y.toDouble() + startNavigationContainerLandscape.height + padding
                ),
                ScreenCoordinate(
                    x = startNavigationContainerLandscape.x.toDouble() + startNavigationContainerLandscape.width + padding,
                    y = padding.toDouble()
                ),
                ScreenCoordinate(
                    x = (searchBarContainerLandscape.x - padding).toDouble(),
                    y = padding.toDouble()
                ),
                ScreenCoordinate(
                    x = (searchBarContainerLandscape.x - padding).toDouble(),
                    y = searchBarContainerLandscape.y.toDouble() + searchBarContainerLandscape.height + padding
                )
            )
        } else if (isDefaultOrPrePlanning) {
            // Three points that step from below the ride-session button up to just below the
            // search bar, so the region clears both views.
            listOf(
                ScreenCoordinate(
                    x = padding.toDouble(),
                    y = rideSessionButtonPortrait.y.toDouble() + rideSessionButtonPortrait.height + padding
                ),
                ScreenCoordinate(
                    x = rideSessionButtonPortrait.x.toDouble() + rideSessionButtonPortrait.width + padding,
                    y = rideSessionButtonPortrait.y.toDouble() + rideSessionButtonPortrait.height + padding
                ),
                ScreenCoordinate(
                    x = rideSessionButtonPortrait.x.toDouble() + rideSessionButtonPortrait.width + padding,
                    y = searchBarContainerPortrait.y.toDouble() + searchBarContainerPortrait.height + padding
                )
            )
        } else if (isLandscape) {
            // Only the width and height of the top container are used, never its x or y. The
            // corner at (width + padding, height + padding) therefore matches the container's
            // bottom-right only when it sits at the origin.
            listOf(
                ScreenCoordinate(
                    x = padding.toDouble(),
                    y = trackingLandscapeTopContainer.height.toDouble() + padding
                ),
                ScreenCoordinate(
                    x = trackingLandscapeTopContainer.width.toDouble() + padding,
                    y = trackingLandscapeTopContainer.height.toDouble() + padding
                ),
                ScreenCoordinate(
                    x = trackingLandscapeTopContainer.width.toDouble() + padding,
                    y = padding.toDouble()
                )
            )
        } else {
            // Same step shape as the portrait default branch, but the upper level is the bottom of
            // trackingTopContainer instead of the search bar.
            listOf(
                ScreenCoordinate(
                    x = padding.toDouble(),
                    y = rideSessionButtonPortrait.y.toDouble() + rideSessionButtonPortrait.height + padding
                ),
                ScreenCoordinate(
                    x = rideSessionButtonPortrait.x.toDouble() + rideSessionButtonPortrait.width + padding,
                    y = rideSessionButtonPortrait.y.toDouble() + rideSessionButtonPortrait.height + padding
                ),
                ScreenCoordinate(
                    x = rideSessionButtonPortrait.x.toDouble() + rideSessionButtonPortrait.width + padding,
                    y = trackingTopContainer.y.toDouble() + trackingTopContainer.height + padding
                )
            )
        }

    /**TOP RIGHT CORNER*/
    val topRightCoordinates =
        if (isDefaultOrPrePlanning && isLandscape) {
            // Five points. Start below the right end of the search bar, rise to the top inset and
            // cross to the left of the icons. Then drop below the icons and run out to the right
            // inset.
            listOf(
                ScreenCoordinate(
                    x = searchBarContainerLandscape.x.toDouble() + searchBarContainerLandscape.width + padding,
                    y = searchBarContainerLandscape.y.toDouble() + searchBarContainerLandscape.height + padding
                ),
                ScreenCoordinate(
                    x = searchBarContainerLandscape.x.toDouble() + searchBarContainerLandscape.width + padding,
                    y = padding.toDouble()
                ),
                ScreenCoordinate(
                    x = (iconsContainer.x - padding).toDouble(),
                    y = padding.toDouble()
                ),
                ScreenCoordinate(
                    x = (iconsContainer.x - padding).toDouble(),
                    y = iconsContainer.height.toDouble() + iconsContainer.y + padding
                ),
                ScreenCoordinate(
                    x = mapContainer.width.toDouble() - padding,
                    y = iconsContainer.height.toDouble() + iconsContainer.y + padding
                )
            )
        } else if (isDefaultOrPrePlanning) {
            // Starts at the search bar's bottom level to the left of the icons. It then drops
            // below the icons and runs to the right inset.
            listOf(
                ScreenCoordinate(
                    x = (iconsContainer.x - padding).toDouble(),
                    y = searchBarContainerPortrait.y.toDouble() + searchBarContainerPortrait.height + padding
                ),
                ScreenCoordinate(
                    x = (iconsContainer.x - padding).toDouble(),
                    y = iconsContainer.y.toDouble() + iconsContainer.height + padding
                ),
                ScreenCoordinate(
                    x = mapContainer.width.toDouble() - padding,
                    y = iconsContainer.y.toDouble() + iconsContainer.height + padding
                )
            )
        } else if (isLandscape) {
            // Starts at the top inset because nothing spans the top in landscape tracking. It then
            // drops below the icons and runs right.
            listOf(
                ScreenCoordinate(
                    x = (iconsContainer.x - padding).toDouble(),
                    y = padding.toDouble()
                ),
                ScreenCoordinate(
                    x = (iconsContainer.x - padding).toDouble(),
                    y = iconsContainer.height.toDouble() + iconsContainer.y + padding
                ),
                ScreenCoordinate(
                    x = mapContainer.width.toDouble() - padding,
                    y = iconsContainer.height.toDouble() + iconsContainer.y + padding
                )
            )
        } else {
            // The first point's y uses only trackingTopContainer.height. The matching top-left
            // branch adds that container's y as well.
            listOf(
                ScreenCoordinate(
                    x = (iconsContainer.x - padding).toDouble(),
                    y = trackingTopContainer.height.toDouble() + padding
                ),
                ScreenCoordinate(
                    x = (iconsContainer.x - padding).toDouble(),
                    y = iconsContainer.y.toDouble() + iconsContainer.height + padding
                ),
                ScreenCoordinate(
                    x = mapContainer.width.toDouble() - padding,
                    y = iconsContainer.y.toDouble() + iconsContainer.height + padding
                )
            )
        }


    /**BOTTOM RIGHT CORNER*/
    val bottomRightCoordinates =
        if (uiState != UiState.DEFAULT && uiState != UiState.PRE_PLANNING && isLandscape) {
            // Adds the container's own paddingTop and paddingStart, so the notch follows where its
            // content begins, not its outer edge. The points go from the right inset at that top
            // level, left to the content start, then down to the bottom inset.
            listOf(
                ScreenCoordinate(
                    x = mapContainer.width.toDouble() - padding,
                    y = rideSessionButtonContainerLandscape.y.toDouble() + rideSessionButtonContainerLandscape.paddingTop - padding
                ),
                ScreenCoordinate(
                    x = rideSessionButtonContainerLandscape.x.toDouble() + rideSessionButtonContainerLandscape.paddingStart - padding,
                    y = rideSessionButtonContainerLandscape.y.toDouble() + rideSessionButtonContainerLandscape.paddingTop - padding
                ),
                ScreenCoordinate(
                    x = rideSessionButtonContainerLandscape.x.toDouble() + rideSessionButtonContainerLandscape.paddingStart - padding,
                    y = mapContainer.height.toDouble() - padding
                )
            )
        } else if (uiState != UiState.DEFAULT && uiState != UiState.PRE_PLANNING) {
            // In portrait tracking the bottom edge is trackingBottomContainer.y plus
            // saveRouteContainer.y, minus padding.
            if (withAddHazardButton) {
                // Three points. The right inset at the top of the tracking bottom container, left
                // to the hazard button, then down to the bottom edge.
                listOf(
                    ScreenCoordinate(
                        x = mapContainer.width.toDouble() - padding,
                        y = trackingBottomContainer.y.toDouble() - padding
                    ),
                    ScreenCoordinate(
                        x = addHazardContainerPortrait.x.toDouble() - padding,
                        y = trackingBottomContainer.y.toDouble() - padding
                    ),
                    ScreenCoordinate(
                        x = addHazardContainerPortrait.x.toDouble() - padding,
                        y = trackingBottomContainer.y.toDouble() + saveRouteContainer.y.toDouble() - padding
                    )
                )
            } else {
                // Without the hazard button, one point marks the bottom-right corner at the bottom
                // edge.
                listOf(
                    ScreenCoordinate(
                        x = mapContainer.width.toDouble() - padding,
                        y = trackingBottomContainer.y.toDouble() + saveRouteContainer.y.toDouble() - padding
                    )
                )
            }
        } else if (isLandscape) {
            // The hazard notch, or the plain bottom-right corner, comes first. The right side of
            // the zoom-button notch is appended after it.
            val addHazardCoordinates =
                if (withAddHazardButton) {
                    listOf(
                        ScreenCoordinate(
                            x = mapContainer.width.toDouble() - padding,
                            y = landscapeAddHazardContainer.y.toDouble() - padding
                        ),
                        ScreenCoordinate(
                            x = landscapeAddHazardContainer.x.toDouble() - padding,
                            y = landscapeAddHazardContainer.y.toDouble() - padding
                        ),
                        ScreenCoordinate(
                            x = landscapeAddHazardContainer.x.toDouble() - padding,
                            y = mapContainer.height.toDouble() - padding
                        )
                    )
                } else {
                    // With no hazard button the trace goes straight to the bottom-right inset.
                    listOf(
                        ScreenCoordinate(
                            x = mapContainer.width.toDouble() - padding,
                            y = mapContainer.height.toDouble() - padding
                        )
                    )
                }
            // Continue around the zoom buttons in the bottom center
            addHazardCoordinates + listOf(
                ScreenCoordinate(
                    x = zoomButtonsContainer.x.toDouble() + zoomButtonsContainer.width + padding,
                    y = mapContainer.height.toDouble() - padding
                ),
                ScreenCoordinate(
                    x = zoomButtonsContainer.x.toDouble() + zoomButtonsContainer.width + padding,
                    y = zoomButtonsContainer.y.toDouble() - padding
                )
            )
        } else {
            // Portrait DEFAULT/PRE_PLANNING. Both y values are sums of startRideDefaultContainer.y
            // and an inner offset.
            if (withAddHazardButton) {
                // Steps from the top of the hazard button down to the top of the default bottom
                // container. For example, a container at y 1500 with the hazard offset 0 and
                // padding 50 gives a first y of 1450.
                listOf(
                    ScreenCoordinate(
                        x = mapContainer.width.toDouble() - padding,
                        y = startRideDefaultContainer.y.toDouble() + addHazardContainerDefault.y - padding
                    ),
                    ScreenCoordinate(
                        x = addHazardContainerDefault.x.toDouble() - padding,
                        y = startRideDefaultContainer.y.toDouble() + addHazardContainerDefault.y - padding
                    ),
                    ScreenCoordinate(
                        x = addHazardContainerDefault.x.toDouble() - padding,
                        y = startRideDefaultContainer.y.toDouble() + bottomContainerDefault.y - padding
                    )
                )
            } else {
                // A single corner point sits at the top of the default bottom container, less
                // padding.
                listOf(
                    ScreenCoordinate(
                        x = mapContainer.width.toDouble() - padding,
                        y = startRideDefaultContainer.y.toDouble() + bottomContainerDefault.y - padding
                    )
                )
            }
        }

    /**BOTTOM LEFT CORNER*/
    val bottomLeftCoordinates =
        if (isDefaultOrPrePlanning && isLandscape) {
            // Picks up the zoom-button notch where the bottom-right list left off. It goes from
            // the zoom buttons' top-left, down to the bottom inset, then across to the left inset.
            listOf(
                ScreenCoordinate(
                    x = zoomButtonsContainer.x.toDouble() - padding,
                    y = zoomButtonsContainer.y.toDouble() - padding
                ),
                ScreenCoordinate(
                    x = zoomButtonsContainer.x.toDouble() - padding,
                    y = mapContainer.height.toDouble() - padding
                ),
                ScreenCoordinate(x = padding.toDouble(), y = mapContainer.height.toDouble() - padding)
            )
        } else if (uiState != UiState.DEFAULT && uiState != UiState.PRE_PLANNING) {
            // Only the root's width and y are used for x and y. The speedometer notch then closes
            // toward the left inset.
            if (isLandscape && withSpeedometer) {
                listOf(
                    ScreenCoordinate(
                        x = navigationDisplayContainer.root.width.toDouble() + padding,
                        y = mapContainer.height.toDouble() - padding
                    ),
                    ScreenCoordinate(
                        x = navigationDisplayContainer.root.width.toDouble() + padding,
                        y = navigationDisplayContainer.root.y.toDouble() - padding
                    ),
                    ScreenCoordinate(
                        x = padding.toDouble(),
                        y = navigationDisplayContainer.root.y.toDouble() - padding
                    )

                )
            } else if (isLandscape) {
                // No speedometer in landscape tracking: the corner sits at the bottom-left inset.
                listOf(
                    ScreenCoordinate(
                        x = padding.toDouble(),
                        y = mapContainer.height.toDouble() - padding
                    )
                )
            } else {
                // Portrait tracking: same bottom edge as the bottom-right branch, mirrored to the
                // left inset.
                listOf(
                    ScreenCoordinate(
                        x = padding.toDouble(),
                        y = trackingBottomContainer.y.toDouble() + saveRouteContainer.y.toDouble() - padding
                    )
                )
            }
        } else {
            // Default states: same bottom edge as the default bottom-right branch, at the left
            // inset.
            listOf(
                ScreenCoordinate(
                    x = padding.toDouble(),
                    y = startRideDefaultContainer.y.toDouble() + bottomContainerDefault.y - padding
                )
            )
        }


    // The join order traces the outline clockwise on screen. Reordering the lists would make edges
    // cross and split notches, such as the landscape zoom-button notch.
    val perimeterCoordinates =
        topLeftCoordinates + topRightCoordinates + bottomRightCoordinates + bottomLeftCoordinates

    // An unpadded rectangle listed top-left, top-right, bottom-right, bottom-left. Its left side
    // is mapContainer.x and its right side is mapContainer.width.
    val perimeterBounds =
        if (uiState != UiState.DEFAULT && uiState != UiState.PRE_PLANNING) {
            // In tracking states the top is trackingTopContainer.y and the bottom is the same sum
            // used for the polygon's bottom edge.
            listOf(
                ScreenCoordinate(
                    x = mapContainer.x.toDouble(),
                    y = trackingTopContainer.y.toDouble()
                ),
                ScreenCoordinate(
                    x = mapContainer.width.toDouble(),
                    y = trackingTopContainer.y.toDouble()
                ),
                ScreenCoordinate(
                    x = mapContainer.width.toDouble(),
                    y = trackingBottomContainer.y.toDouble() + saveRouteContainer.y.toDouble()
                ),
                ScreenCoordinate(
                    x = mapContainer.x.toDouble(),
                    y = trackingBottomContainer.y.toDouble() + saveRouteContainer.y.toDouble()
                )
            )
        } else {
            // Landscape default states use the full map container.
            if (isLandscape) {
                listOf(
                    ScreenCoordinate(
                        x = mapContainer.x.toDouble(),
                        y = mapContainer.y.toDouble()
                    ),
                    ScreenCoordinate(
                        x = mapContainer.width.toDouble(),
                        y = mapContainer.y.toDouble()
                    ),
                    ScreenCoordinate(
                        x = mapContainer.width.toDouble(),
                        y = mapContainer.height.toDouble()
                    ),
                    ScreenCoordinate(
                        x = mapContainer.x.toDouble(),
                        y = mapContainer.height.toDouble()
                    )
                )
            } else {
                // Portrait default states stop at the top of the default bottom container.
                listOf(
                    ScreenCoordinate(
                        x = mapContainer.x.toDouble(),
                        y = mapContainer.y.toDouble()
                    ),
                    ScreenCoordinate(
                        x = mapContainer.width.toDouble(),
                        y = mapContainer.y.toDouble()
                    ),
                    ScreenCoordinate(
                        x = mapContainer.width.toDouble(),
                        y = startRideDefaultContainer.y.toDouble() + bottomContainerDefault.y
                    ),
                    ScreenCoordinate(
                        x = mapContainer.x.toDouble(),
                        y = startRideDefaultContainer.y.toDouble() + bottomContainerDefault.y
                    )
                )
            }
        }

    // Despite its name this is a y coordinate for the centre point, and it is read only in
    // portrait. For example, a floating top of 1600 gives 800 × 1.2 = 960, and in tracking a top
    // container height of 200 raises it to 1160.
    val perimetersPadding =
        if (uiState != UiState.DEFAULT && uiState != UiState.PRE_PLANNING) {
            // The top of the floating bottom area in tracking states, matching the polygon's
            // bottom edge without padding.
            val floatingContainerTopY = trackingBottomContainer.y.toDouble() + saveRouteContainer.y.toDouble()
            ((floatingContainerTopY / 2) * CENTER_VERTICAL_OFFSET_FACTOR) + trackingTopContainer.height.toDouble()
        } else {
            // The top of the default bottom area. No header height is added in these states.
            val floatingContainerTopY = startRideDefaultContainer.y.toDouble() + bottomContainerDefault.y
            ((floatingContainerTopY / 2) * CENTER_VERTICAL_OFFSET_FACTOR)
        }

    // The landscape centre ignores perimetersPadding and lowers the plain half-height. For
    // example, a height of 1080 gives 540 × 1.2 = 648.
    val perimeterCenter =
        if (isLandscape) {
            ScreenCoordinate(
                x = (mapContainer.width / 2.0),
                y = (mapContainer.height / 2.0) * CENTER_VERTICAL_OFFSET_FACTOR
            )
        } else {
            // The portrait centre is horizontally centred and uses the state-dependent y computed
            // above.
            ScreenCoordinate(
                x = mapContainer.width.toDouble() / 2.0,
                y = perimetersPadding
            )
        }

    // The polygon, the bounds and the centre are returned in that constructor order.
    return ExplorerPerimeters(perimeterCoordinates, perimeterBounds, perimeterCenter)
}

/**
 * Perimeter for the navigation screen. It depends only on orientation and the two flags, with no
 * UI state. The portrait branches measure most bottom views as offsets from
 * bottomContainerDefault.y.
 */
fun getExplorerModePerimeters(
    binding: NavigationFragmentBinding,
    withAddHazardButton: Boolean,
    withSpeedometer: Boolean,
    isLandscape: Boolean,
    context: Context
): ExplorerPerimeters {
    // Computed once and applied to every point as a gap from the view edge it follows.
    val padding = getSizeInDp(context, PADDING_DP)

    /**CONTAINERS*/
    val mapContainer = binding.container
    val iconsContainer = binding.iconsContainer
    // Its bottom-right corner shapes the top-left notch in both orientations.
    val leftIconsContainer = binding.leftIconsContainer
    // Only its height is read. It acts as the portrait top edge, which matches its bottom only
    // when the header starts at y 0.
    val headerContainer = binding.header


    // The base y for the portrait bottom views. The y values of addHazardContainer,
    // saveRouteContainer and the speedometer root are added to it.
    val bottomContainerDefault = binding.bottomContainer
    val saveRouteContainer = binding.bottomBar
    val addHazardContainer = binding.addHazardContainer
    // The root of the speedometer binding, measured directly here.
    val navigationDisplayContainer = binding.speedometer.root

    /**LANDSCAPE CONTAINERS*/
    val bottomLeftLandscapeContainer = binding.bottomLeftContainerLandscape
    // Its padding, not just its position, sets the landscape bottom-right notch.
    val rightLandscapeContainer = binding.rideButtonsLandscape
    val topLandscapeContainer = binding.topContainerLandscape
    // Its right edge, plus padding, is where the landscape top-left run meets the top inset.
    val finishNavigationContainerLandscape = binding.rideSessionButtonLandscapeContainer

    /**TOP LEFT CORNER*/
    val topLeftCoordinates =
        if (isLandscape) {
            // Seven points stepping down and right three times: under the top container, under the
            // left icons, then under the finish-navigation container, ending at the top inset.
            listOf(
                ScreenCoordinate(
                    x = padding.toDouble(),
                    y = topLandscapeContainer.y.toDouble() + topLandscapeContainer.height + padding
                ),
                ScreenCoordinate(
                    x = topLandscapeContainer.x.toDouble() + topLandscapeContainer.width + padding,
                    y = topLandscapeContainer.y.toDouble() + topLandscapeContainer.height + padding
                ),
                ScreenCoordinate(
                    x = topLandscapeContainer.x.toDouble() + topLandscapeContainer.width + padding,
                    y = leftIconsContainer.y.toDouble() + leftIconsContainer.height + padding
                ),
                ScreenCoordinate(
                    x = leftIconsContainer.x.toDouble() + leftIconsContainer.width + padding,
                    y = leftIconsContainer.y.toDouble() + leftIconsContainer.height + padding
                ),
                ScreenCoordinate(
                    x = leftIconsContainer.x.toDouble() + leftIconsContainer.width + padding,
                    y = finishNavigationContainerLandscape.y.toDouble() + finishNavigationContainerLandscape.height + padding
                ),
                ScreenCoordinate(
                    x = finishNavigationContainerLandscape.x.toDouble() + finishNavigationContainerLandscape.width + padding,
                    y = finishNavigationContainerLandscape.y.toDouble() + finishNavigationContainerLandscape.height + padding
                ),
                ScreenCoordinate(
                    x = finishNavigationContainerLandscape.x.toDouble() + finishNavigationContainerLandscape.width + padding,
                    y = padding.toDouble()
                )
            )
        } else {
            // Three points. From below the left icons at the left inset, across their right side,
            // up to just below the header.
            listOf(
                ScreenCoordinate(
                    x = padding.toDouble(),
                    y = leftIconsContainer.height.toDouble() + leftIconsContainer.y + padding
                ),
                ScreenCoordinate(
                    x = leftIconsContainer.x.toDouble() + leftIconsContainer.width + padding,
                    y = leftIconsContainer.height.toDouble() + leftIconsContainer.y + padding
                ),
                ScreenCoordinate(
                    x = leftIconsContainer.x.toDouble() + leftIconsContainer.width + padding,
                    y = headerContainer.height.toDouble() + padding
                )
            )
        }


    /**TOP RIGHT CORNER*/
    val topRightCoordinates =
        if (isLandscape) {
            // Starts at the top inset left of the icons, drops below them, then runs to the right
            // inset.
            listOf(
                ScreenCoordinate(
                    x = iconsContainer.x.toDouble() - padding,
                    y = padding.toDouble()
                ),
                ScreenCoordinate(
                    x = iconsContainer.x.toDouble() - padding,
                    y = iconsContainer.y.toDouble() + iconsContainer.height + padding
                ),
                ScreenCoordinate(
                    x = mapContainer.width.toDouble() - padding,
                    y = iconsContainer.y.toDouble() + iconsContainer.height + padding
                )
            )
        } else {
            // Starts just below the header instead of at the top inset.
            listOf(
                ScreenCoordinate(
                    x = iconsContainer.x.toDouble() - padding,
                    y = headerContainer.height.toDouble() + padding
                ),
                ScreenCoordinate(
                    x = iconsContainer.x.toDouble() - padding,
                    y = iconsContainer.y.toDouble() + iconsContainer.height + padding
                ),
                ScreenCoordinate(
                    x = mapContainer.width.toDouble() - padding,
                    y = iconsContainer.y.toDouble() + iconsContainer.height + padding
                )
            )
        }


    /**BOTTOM RIGHT CORNER*/
    val bottomRightCoordinates =
        if (isLandscape) {
            // Uses the container's paddingTop and paddingStart, so the notch follows the start of
            // its content. The points run from the right inset, left, then down to the bottom
            // inset.
            listOf(
                ScreenCoordinate(
                    x = mapContainer.width.toDouble() - padding,
                    y = rightLandscapeContainer.y.toDouble() + rightLandscapeContainer.paddingTop - padding
                ),
                ScreenCoordinate(
                    x = rightLandscapeContainer.x.toDouble() + rightLandscapeContainer.paddingStart - padding,
                    y = rightLandscapeContainer.y.toDouble() + rightLandscapeContainer.paddingTop - padding
                ),
                ScreenCoordinate(
                    x = rightLandscapeContainer.x.toDouble() + rightLandscapeContainer.paddingStart - padding,
                    y = mapContainer.height.toDouble() - padding
                )
            )
        } else {
            if (withAddHazardButton) {
                // Three points. Right inset at the hazard button's top, left to its left edge,
                // down to the top of the bottom bar. All y values are offsets from
                // bottomContainerDefault.y.
                listOf(
                    ScreenCoordinate(
                        x = mapContainer.width.toDouble() - padding,
                        y = bottomContainerDefault.y.toDouble() + addHazardContainer.y - padding
                    ),
                    ScreenCoordinate(
                        x = addHazardContainer.x.toDouble() - padding,
                        y = bottomContainerDefault.y.toDouble() + addHazardContainer.y - padding
                    ),
                    ScreenCoordinate(
                        x = addHazardContainer.x.toDouble() - padding,
                        y = bottomContainerDefault.y.toDouble() + saveRouteContainer.y - padding
                    )
                )
            } else {
                // One corner point at the top of the bottom bar, less padding.
                listOf(
                    ScreenCoordinate(
                        x = mapContainer.width.toDouble() - padding,
                        y = bottomContainerDefault.y.toDouble() + saveRouteContainer.y - padding
                    )
                )
            }
        }

    /**BOTTOM LEFT CORNER*/
    val bottomLeftCoordinates =
        if (isLandscape) {
            if (withSpeedometer) {
                // Goes up the right side of the bottom-left container to its top, then left to the
                // inset, leaving out the area the container covers.
                listOf(
                    ScreenCoordinate(
                        x = bottomLeftLandscapeContainer.x.toDouble() + bottomLeftLandscapeContainer.width + padding,
                        y = mapContainer.height.toDouble() - padding
                    ),
                    ScreenCoordinate(
                        x = bottomLeftLandscapeContainer.x.toDouble() + bottomLeftLandscapeContainer.width + padding,
                        y = bottomLeftLandscapeContainer.y.toDouble() - padding
                    ),
                    ScreenCoordinate(
                        x = padding.toDouble(),
                        y = bottomLeftLandscapeContainer.y.toDouble() - padding
                    )
                )
            } else {
                // Without the speedometer flag, one point sits above bottomLeftLandscapeContainer
                // at the left inset.
                listOf(
                    ScreenCoordinate(
                        x = padding.toDouble(),
                        y = bottomLeftLandscapeContainer.y.toDouble() - padding
                    )
                )
            }
        } else {
            if (withSpeedometer) {
                // Starts at the bottom bar level beside the speedometer, rises to the
                // speedometer's top, then goes left. The y values are offsets from
                // bottomContainerDefault.y.
                listOf(
                    ScreenCoordinate(
                        x = navigationDisplayContainer.x.toDouble() + navigationDisplayContainer.width + padding,
                        y = bottomContainerDefault.y.toDouble() + saveRouteContainer.y - padding
                    ),
                    ScreenCoordinate(
                        x = navigationDisplayContainer.x.toDouble() + navigationDisplayContainer.width + padding,
                        y = bottomContainerDefault.y.toDouble() + navigationDisplayContainer.y - padding
                    ),
                    ScreenCoordinate(
                        x = padding.toDouble(),
                        y = bottomContainerDefault.y.toDouble() + navigationDisplayContainer.y - padding
                    )
                )
            } else {
                // One point at the left inset, at the same bottom edge as the right side.
                listOf(
                    ScreenCoordinate(
                        x = padding.toDouble(),
                        y = bottomContainerDefault.y.toDouble() + saveRouteContainer.y - padding
                    )
                )
            }
        }


    // Joined clockwise. The order must match the order in which each run was written.
    val perimeterCoordinates =
        topLeftCoordinates + topRightCoordinates + bottomRightCoordinates + bottomLeftCoordinates


    // Landscape bounds cover the whole map container.
    val perimeterBounds =
        if (isLandscape) {
            listOf(
                ScreenCoordinate(
                    x = mapContainer.x.toDouble(),
                    y = mapContainer.y.toDouble()
                ),
                ScreenCoordinate(
                    x = mapContainer.width.toDouble(),
                    y = mapContainer.y.toDouble()
                ),
                ScreenCoordinate(
                    x = mapContainer.width.toDouble(),
                    y = mapContainer.height.toDouble()
                ),
                ScreenCoordinate(
                    x = mapContainer.x.toDouble(),
                    y = mapContainer.height.toDouble()
                )
            )
        } else {
            // Portrait bounds run from the header height down to the top of the bottom bar,
            // without padding.
            listOf(
                ScreenCoordinate(
                    x = mapContainer.x.toDouble(),
                    y = headerContainer.height.toDouble()
                ),
                ScreenCoordinate(
                    x = mapContainer.width.toDouble(),
                    y = headerContainer.height.toDouble()
                ),
                ScreenCoordinate(
                    x = mapContainer.width.toDouble(),
                    y = bottomContainerDefault.y.toDouble() + saveRouteContainer.y
                ),
                ScreenCoordinate(
                    x = mapContainer.x.toDouble(),
                    y = bottomContainerDefault.y.toDouble() + saveRouteContainer.y
                )
            )
        }

    val perimeterCenter =
        if (isLandscape) {
            // Lowered half-height. For example, a height of 1000 gives 500 × 1.2 = 600.
            ScreenCoordinate(
                x = mapContainer.width / 2.0,
                y = (mapContainer.height / 2.0) * CENTER_VERTICAL_OFFSET_FACTOR
            )
        } else {
            // The top of the bottom bar, the same level as the unpadded portrait bounds.
            val floatingContainerTopY = bottomContainerDefault.y.toDouble() + saveRouteContainer.y.toDouble()
            // Half the bottom bar's top, scaled by 1.2, plus the header height. For example, 1600
            // and a header of 150 give 800 × 1.2 + 150 = 1110.
            ScreenCoordinate(
                x = mapContainer.width.toDouble() / 2.0,
                y = ((floatingContainerTopY / 2.0) * CENTER_VERTICAL_OFFSET_FACTOR) + headerContainer.height
            )
        }

    // Same constructor order as the other overloads.
    return ExplorerPerimeters(perimeterCoordinates, perimeterBounds, perimeterCenter)
}

/**
 * Perimeter for a fullscreen compose screen whose search bar is not a view in the binding. Its top
 * offset, landscape width and height are passed in as dp values and converted with getSizeInDp.
 * The map area is binding.root.
 */
fun getExplorerModePerimeters(
    binding: FullscreenTransparentComposeFragmentBinding,
    context: Context,
    isLandscape: Boolean,
    searchBarPaddingTopPortraitDp: Int,
    searchBarPaddingTopLandscapeDp: Int,
    searchBarLandscapeWidthDp: Int,
    searchBarHeightDp: Int
): ExplorerPerimeters {
    val padding = getSizeInDp(context, PADDING_DP)
    // Only one of the two top offsets is used, chosen by orientation.
    val searchBarPaddingTop = getSizeInDp(
        context,
        if (isLandscape) searchBarPaddingTopLandscapeDp else searchBarPaddingTopPortraitDp
    )
    val searchBarLandscapeWidth = getSizeInDp(context, searchBarLandscapeWidthDp)
    val searchBarHeight = getSizeInDp(context, searchBarHeightDp)

    /**CONTAINERS*/
    val mapContainer = binding.root


    /**TOP LEFT CORNER*/
    val topLeftCoordinates =
        if (isLandscape) {
            // The landscape search bar is treated as centred horizontally. Its left side is width
            // / 2 - barWidth / 2 - padding. For example, width 2000, bar 600 and padding 50 give x
            // = 650. mapContainer.width / 2 is integer division, so an odd width drops half a
            // pixel.
            listOf(
                ScreenCoordinate(
                    x = padding.toDouble(),
                    y = padding.toDouble()
                ),
                ScreenCoordinate(
                    x = mapContainer.width / 2 - searchBarLandscapeWidth / 2 - padding.toDouble(),
                    y = padding.toDouble()
                ),
                ScreenCoordinate(
                    x = mapContainer.width / 2 - searchBarLandscapeWidth / 2 - padding.toDouble(),
                    y = searchBarPaddingTop + searchBarHeight + padding.toDouble()
                )
            )
        } else {
            // In portrait the search bar is treated as spanning the top. One point below it at the
            // left inset excludes the whole strip.
            listOf(
                ScreenCoordinate(
                    x = padding.toDouble(),
                    y = searchBarPaddingTop + searchBarHeight + padding.toDouble()
                )
            )
        }


    /**TOP RIGHT CORNER*/
    val topRightCoordinates =
        if (isLandscape) {
            // Mirrors the left notch. For example, width 2000, bar 600 and padding 50 give x =
            // 1350, before the trace rises to the top inset and runs to the right inset.
            listOf(
                ScreenCoordinate(
                    x = mapContainer.width / 2 + searchBarLandscapeWidth / 2 + padding.toDouble(),
                    y = searchBarPaddingTop + searchBarHeight + padding.toDouble()
                ),
                ScreenCoordinate(
                    x = mapContainer.width / 2 + searchBarLandscapeWidth / 2 + padding.toDouble(),
                    y = padding.toDouble()
                ),
                ScreenCoordinate(
                    x = mapContainer.width.toDouble() - padding,
                    y = padding.toDouble()
                )
            )
        } else {
            // One point below the search bar at the right inset.
            listOf(
                ScreenCoordinate(
                    x = mapContainer.width.toDouble() - padding,
                    y = searchBarPaddingTop + searchBarHeight + padding.toDouble()
                )
            )
        }


    /**BOTTOM RIGHT CORNER*/
    val bottomRightCoordinates = listOf(
        ScreenCoordinate(
            x = mapContainer.width.toDouble() - padding,
            y = mapContainer.height.toDouble() - padding
        )
    )
    /**BOTTOM LEFT CORNER*/
    val bottomLeftCoordinates =
        listOf(
            ScreenCoordinate(
                x = padding.toDouble(),
                y = mapContainer.height.toDouble() - padding
            )
        )


    // Joined clockwise like the other overloads.
    val perimeterCoordinates =
        topLeftCoordinates + topRightCoordinates + bottomRightCoordinates + bottomLeftCoordinates


    // The root's rectangle with no padding. The right and bottom sides use width and height, not x
    // + width.
    val perimeterBounds = listOf(
        ScreenCoordinate(
            x = mapContainer.x.toDouble(),
            y = mapContainer.y.toDouble()
        ),
        ScreenCoordinate(
            x = mapContainer.width.toDouble(),
            y = mapContainer.y.toDouble()
        ),
        ScreenCoordinate(
            x = mapContainer.width.toDouble(),
            y = mapContainer.height.toDouble()
        ),
        ScreenCoordinate(
            x = mapContainer.x.toDouble(),
            y = mapContainer.height.toDouble()
        )
    )

    // The exact middle of the root, with no vertical offset factor.
    val perimeterCenter =
        ScreenCoordinate(
            x = mapContainer.width.toDouble() / 2.0,
            y = mapContainer.height.toDouble() / 2.0
        )

    return ExplorerPerimeters(perimeterCoordinates, perimeterBounds, perimeterCenter)
}

/**
 * Perimeter for the route preview screen. The branches depend on orientation and on whether the
 * round-trip controls are shown instead of the save bar.
 */
fun getExplorerModePerimeters(
    binding: PreviewRouteFragmentBinding,
    context: Context,
    isLandscape: Boolean,
    isRoundTripUi: Boolean
): ExplorerPerimeters {
    // Computed once and used as the gap from every edge the outline follows.
    val padding = getSizeInDp(context, PADDING_DP)

    /**CONTAINERS*/
    val mapContainer = binding.root
    // This is the left icons container. Its bottom-right corner shapes the top-left run.
    val iconsContainer = binding.leftIconsContainer
    val iconsContainerRight = binding.rightIconsContainer
    val headerContainer = binding.header
    val saveRouteContainer = binding.bottomView
    // Replaces saveRouteContainer as the portrait bottom edge when isRoundTripUi is true.
    val roundTripButtonsContainer = binding.roundTripButtonsContainer

    /**LANDSCAPE CONTAINERS*/
    val navigationHeaderLandscapeContainer = binding.headerLandscape
    val rideButtonsLandscapeContainer = binding.rideSessionButtonContainerLandscape
    val saveButtonLandscape = binding.saveRouteButtonLandscape
    val navigationButtonsLandscape = binding.startButtonContainerLandscape
    val roundTripButtonsLandscape = binding.roundTripButtonsContainerLandscape
    // A binding whose root is measured, and only in the round-trip landscape bottom-left branch.
    val recalculateButtonLandscape = binding.recalculateButtonLandscape

    // A binding. Its root's y is added to roundTripButtonsLandscape.y, treating the button as
    // offset within that container.
    val navigateButtonLandscape = binding.navigateButtonLandscape
    /**TOP LEFT CORNER*/
    val topLeftCoordinates =
        if (isLandscape) {
            // Five points. The first is below the landscape header at the left inset. The trace
            // then goes to below the left icons, drops to the ride-button level, and rises to the
            // top inset just right of those buttons.
            listOf(
                ScreenCoordinate(
                    x = padding.toDouble(),
                    y = navigationHeaderLandscapeContainer.y.toDouble() + navigationHeaderLandscapeContainer.height + padding
                ),
                ScreenCoordinate(
                    x = iconsContainer.x.toDouble() + iconsContainer.width + padding,
                    y = iconsContainer.y.toDouble() + iconsContainer.height + padding
                ),
                ScreenCoordinate(
                    x = iconsContainer.x.toDouble() + iconsContainer.width + padding,
                    y = rideButtonsLandscapeContainer.y.toDouble() + rideButtonsLandscapeContainer.height + padding
                ),
                ScreenCoordinate(
                    x = rideButtonsLandscapeContainer.x.toDouble() + rideButtonsLandscapeContainer.width + padding,
                    y = rideButtonsLandscapeContainer.y.toDouble() + rideButtonsLandscapeContainer.height + padding
                ),
                ScreenCoordinate(
                    x = rideButtonsLandscapeContainer.x.toDouble() + rideButtonsLandscapeContainer.width + padding,
                    y = padding.toDouble()
                )
            )
        } else {
            // Three points. From below the left icons at the left inset, across their right side,
            // up to just below the header.
            listOf(
                ScreenCoordinate(
                    x = padding.toDouble(),
                    y = iconsContainer.y.toDouble() + iconsContainer.height + padding
                ),
                ScreenCoordinate(
                    x = iconsContainer.x.toDouble() + iconsContainer.width + padding,
                    y = iconsContainer.y.toDouble() + iconsContainer.height + padding
                ),
                ScreenCoordinate(
                    x = iconsContainer.x.toDouble() + iconsContainer.width + padding,
                    y = headerContainer.y.toDouble() + headerContainer.height + padding
                )
            )
        }


    /**TOP RIGHT CORNER*/
    val topRightCoordinates =
        if (isLandscape) {
            // A single point at the top inset left of the right icons. The first bottom-right
            // point keeps that x, so the right side runs straight down the icons' left edge.
            listOf(
                ScreenCoordinate(
                    x = iconsContainerRight.x.toDouble() - padding,
                    y = padding.toDouble()
                )
            )
        } else {
            // Starts below the header left of the right icons, drops below them, then runs to the
            // right inset.
            listOf(
                ScreenCoordinate(
                    x = iconsContainerRight.x.toDouble() - padding,
                    y = headerContainer.y.toDouble() + headerContainer.height + padding
                ),
                ScreenCoordinate(
                    x = iconsContainerRight.x.toDouble() - padding,
                    y = iconsContainerRight.y.toDouble() + iconsContainerRight.height + padding
                ),
                ScreenCoordinate(
                    x = mapContainer.width.toDouble() - padding,
                    y = iconsContainerRight.y.toDouble() + iconsContainerRight.height + padding
                )
            )
        }


    /**BOTTOM RIGHT CORNER*/
    val bottomRightCoordinates =
        if (isRoundTripUi && isLandscape) {
            // In round-trip landscape the notch wraps the navigate button. Its y is the round-trip
            // container's y plus the button's offset inside it, less padding.
            listOf(
                ScreenCoordinate(
                    x = iconsContainerRight.x.toDouble() - padding,
                    y = roundTripButtonsLandscape.y.toDouble() + navigateButtonLandscape.root.y - padding
                ),
                ScreenCoordinate(
                    x = navigateButtonLandscape.root.x.toDouble() - padding,
                    y = roundTripButtonsLandscape.y.toDouble() + navigateButtonLandscape.root.y - padding
                ),
                ScreenCoordinate(
                    x = navigateButtonLandscape.root.x.toDouble() - padding,
                    y = mapContainer.height.toDouble() - padding
                )
            )
        } else if (isLandscape) {
            // In other landscape previews the notch wraps the start-button container's top-left
            // corner.
            listOf(
                ScreenCoordinate(
                    x = iconsContainerRight.x.toDouble() - padding,
                    y = navigationButtonsLandscape.y.toDouble() - padding
                ),
                ScreenCoordinate(
                    x = navigationButtonsLandscape.x.toDouble() - padding,
                    y = navigationButtonsLandscape.y.toDouble() - padding
                ),
                ScreenCoordinate(
                    x = navigationButtonsLandscape.x.toDouble() - padding,
                    y = mapContainer.height.toDouble() - padding
                )
            )
        } else if (isRoundTripUi) {
            // Portrait round trip: one point above the round-trip controls at the right inset.
            listOf(
                ScreenCoordinate(
                    x = mapContainer.width.toDouble() - padding,
                    y = roundTripButtonsContainer.y.toDouble() - padding
                )
            )
        } else {
            // Portrait preview: one point above the save bar at the right inset.
            listOf(
                ScreenCoordinate(
                    x = mapContainer.width.toDouble() - padding,
                    y = saveRouteContainer.y.toDouble() - padding
                )
            )
        }

    /**BOTTOM LEFT CORNER*/
    val bottomLeftCoordinates =
        if (isRoundTripUi && isLandscape) {
            // Three points. Up the right side of the recalculate button, then left at its top
            // level. The trace ends at the right edge of the ride-button container, the same x
            // where the landscape top-left run rises to the top inset.
            listOf(
                ScreenCoordinate(
                    x = recalculateButtonLandscape.root.x.toDouble() + recalculateButtonLandscape.root.width + padding,
                    y = mapContainer.height.toDouble() - padding
                ),
                ScreenCoordinate(
                    x = recalculateButtonLandscape.root.x.toDouble() + recalculateButtonLandscape.root.width + padding,
                    y = roundTripButtonsLandscape.y.toDouble() + recalculateButtonLandscape.root.y - padding
                ),
                ScreenCoordinate(
                    x = rideButtonsLandscapeContainer.x.toDouble() + rideButtonsLandscapeContainer.width + padding,
                    y = roundTripButtonsLandscape.y.toDouble() + recalculateButtonLandscape.root.y - padding
                )
            )
        } else if (isLandscape) {
            // Wraps the landscape save button by going up its right side to its top, then left to
            // the inset.
            listOf(
                ScreenCoordinate(
                    x = saveButtonLandscape.x.toDouble() + saveButtonLandscape.width + padding,
                    y = mapContainer.height.toDouble() - padding
                ),
                ScreenCoordinate(
                    x = saveButtonLandscape.x.toDouble() + saveButtonLandscape.width + padding,
                    y = saveButtonLandscape.y.toDouble() - padding
                ),
                ScreenCoordinate(
                    x = padding.toDouble(),
                    y = saveButtonLandscape.y.toDouble() - padding
                )
            )
        } else if (isRoundTripUi) {
            // Portrait round trip: the bottom-left point matches the bottom-right point's level.
            listOf(
                ScreenCoordinate(
                    x = padding.toDouble(),
                    y = roundTripButtonsContainer.y.toDouble() - padding
                )
            )
        } else {
            // Portrait preview: the bottom-left point matches the bottom-right point's level above
            // the save bar.
            listOf(
                ScreenCoordinate(
                    x = padding.toDouble(),
                    y = saveRouteContainer.y.toDouble() - padding
                )
            )
        }


    // Joined clockwise. The round-trip landscape runs rely on this order so their shared x values
    // meet.
    val perimeterCoordinates =
        topLeftCoordinates + topRightCoordinates + bottomRightCoordinates + bottomLeftCoordinates


    val perimeterBounds =
        if (isLandscape) {
            // Landscape bounds cover the whole root.
            listOf(
                ScreenCoordinate(
                    x = mapContainer.x.toDouble(),
                    y = mapContainer.y.toDouble()
                ),
                ScreenCoordinate(
                    x = mapContainer.width.toDouble(),
                    y = mapContainer.y.toDouble()
                ),
                ScreenCoordinate(
                    x = mapContainer.width.toDouble(),
                    y = mapContainer.height.toDouble()
                ),
                ScreenCoordinate(
                    x = mapContainer.x.toDouble(),
                    y = mapContainer.height.toDouble()
                )
            )
        } else if (isRoundTripUi) {
            // Portrait round-trip bounds sit below the header and above the round-trip controls.
            // The bottom is height minus the controls' height, not their y.
            listOf(
                ScreenCoordinate(
                    x = mapContainer.x.toDouble(),
                    y = mapContainer.y.toDouble() + headerContainer.height
                ),
                ScreenCoordinate(
                    x = mapContainer.width.toDouble(),
                    y = mapContainer.y.toDouble() + headerContainer.height
                ),
                ScreenCoordinate(
                    x = mapContainer.width.toDouble(),
                    y = mapContainer.height.toDouble() - roundTripButtonsContainer.height
                ),
                ScreenCoordinate(
                    x = mapContainer.x.toDouble(),
                    y = mapContainer.height.toDouble() - roundTripButtonsContainer.height
                )
            )
        } else {
            // The same as the round-trip bounds, but with the save bar's height trimmed from the
            // bottom.
            listOf(
                ScreenCoordinate(
                    x = mapContainer.x.toDouble(),
                    y = mapContainer.y.toDouble() + headerContainer.height
                ),
                ScreenCoordinate(
                    x = mapContainer.width.toDouble(),
                    y = mapContainer.y.toDouble() + headerContainer.height
                ),
                ScreenCoordinate(
                    x = mapContainer.width.toDouble(),
                    y = mapContainer.height.toDouble() - saveRouteContainer.height
                ),
                ScreenCoordinate(
                    x = mapContainer.x.toDouble(),
                    y = mapContainer.height.toDouble() - saveRouteContainer.height
                )
            )
        }


    // A y coordinate for the centre point, not a padding. In portrait it is the midpoint between
    // the header's bottom and the bottom control's top. For example, height 2000, save bar 300 and
    // header 200 give (2000 - 300 + 200) / 2 = 950, halfway between 200 and 1700.
    val perimetersPadding =
        if (isLandscape) {
            // In landscape it is the plain half-height, without the offset factor used by the
            // other overloads.
            mapContainer.height.toDouble() / 2
        } else {
            if (isRoundTripUi) {
                ((mapContainer.height.toDouble() - roundTripButtonsContainer.height + headerContainer.height) / 2)
            } else {
                ((mapContainer.height.toDouble() - saveRouteContainer.height + headerContainer.height) / 2)
            }
        }

    // Horizontally centred, at the y chosen above.
    val perimeterCenter =
        ScreenCoordinate(
            x = mapContainer.width.toDouble() / 2.0,
            y = perimetersPadding
        )

    return ExplorerPerimeters(perimeterCoordinates, perimeterBounds, perimeterCenter)
}

/**
 * Paints a filled dot at each given coordinate on the container's ViewOverlay. Dots added to the
 * overlay stay there, so repeated calls add more dots on top of earlier ones.
 */
private fun drawDotsOnOverlay(
    container: FrameLayout,
    customColor: Int,
    coordinates: List<ScreenCoordinate>
) {
    // Drawables added to a ViewOverlay are drawn above the container's content, in the container's
    // own coordinate space.
    val overlay = container.overlay
    // One Paint is shared by every dot, so changing it later would recolour all of them.
    val paint = Paint().apply {
        color = customColor
        style = Paint.Style.FILL
    }

    // One Drawable per coordinate. Each captures its own coordinate in draw.
    coordinates.forEach { coordinate ->
        val dot = object : Drawable() {
            override fun draw(canvas: Canvas) {
                // Radius 10 in canvas units, centred on the coordinate's x and y converted to
                // Float.
                canvas.drawCircle(
                    coordinate.x.toFloat(),
                    coordinate.y.toFloat(),
                    10f,
                    paint
                )
            }

            // Alpha and colour filter requests are ignored, so only customColor sets the look.
            override fun setAlpha(alpha: Int) {}
            override fun setColorFilter(colorFilter: ColorFilter?) {}

            // Reports the dot as translucent, because everything around the circle stays
            // transparent.
            override fun getOpacity(): Int {
                return PixelFormat.TRANSLUCENT
            }
        }
        // The bounds span the whole container, so each dot lies inside its own bounds wherever the
        // coordinate falls on screen.
        dot.setBounds(0, 0, container.width, container.height)
        overlay.add(dot)
    }
}
