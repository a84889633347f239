/*
 * Shows the details of the view model's selected place in a bottom sheet, built with Compose
 * inside a view-binding layout, and lets the user add the place to a trip plan. onCreateView reads
 * the tracking and navigation flags from the host activity, then observes selectedPlace: a null
 * place hides the sheet, and a non-null one resets the Compose content. PlaceBottomSheet collects
 * uiState and picks a button layout for the orientation. Every planning button goes through
 * addPlaceAsWaypoint, which logs an analytics event, updates the view model and hides the sheet.
 * The sheet-state hooks at the end feed expand, collapse and hide back into the view model.
 */
package se.talrolor.garraro.ui.places

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import coil3.compose.SubcomposeAsyncImage

import com.google.android.material.bottomsheet.BottomSheetBehavior

import dagger.hilt.android.AndroidEntryPoint

import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.local.WaypointType
import se.talrolor.garraro.data.model.Image
import se.talrolor.garraro.data.model.WaypointSource
import se.talrolor.garraro.data.utils.getSizeInDp
import se.talrolor.garraro.databinding.PlaceBottomSheetBinding
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.ModalHeader
import se.talrolor.garraro.ui.components.PrimaryButton
import se.talrolor.garraro.ui.components.SecondaryButton
import se.talrolor.garraro.ui.components.WeightStyle
import se.talrolor.garraro.ui.components.bodyTextStyle

/**
 * Loading placeholder for a gallery image: a thin spinner centered in the enclosing box, with a
 * transparent track so only the moving arc shows. It is kept as a top-level value so the same
 * lambda instance is passed for every image.
 */
private val lambda1: @Composable BoxScope.() -> Unit = {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(32.dp)
                            .align(Alignment.Center),
                        color = colorResource(R.color.textColor),
                        strokeWidth = 2.dp,
                        trackColor = colorResource(R.color.colorTransparent)
                    )
                }

/**
 * Error placeholder for a gallery image that failed to load: a fixed 48dp icon centered in the
 * same box used while loading.
 */
private val lambda2: @Composable BoxScope.() -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.no_image_circle),
        contentDescription = null,
        modifier = Modifier.size(48.dp).align(Alignment.Center)
    )
}

@AndroidEntryPoint
class PlaceBottomSheetFragment : Hilt_PlaceBottomSheetFragment() {

    private lateinit var binding: PlaceBottomSheetBinding
    private lateinit var mapCommunicator: MapCommunicator
    private lateinit var activityCommunicator: ActivityCommunicator

    private val viewModel: PlaceBottomSheetViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = PlaceBottomSheetBinding.inflate(inflater, container, false)
        // The host activity is cast only when it implements each interface. ActivityCommunicator
        // is first used from click handlers that open the browser or fullscreen screens.
        if (activity is ActivityCommunicator) {
            activityCommunicator = activity as ActivityCommunicator
        }
        if (activity is MapCommunicator) {
            mapCommunicator = activity as MapCommunicator
        }

        // Both flags are copied from the map host before any content is set, so the view model
        // already holds them when the sheet first composes. The host must implement
        // MapCommunicator, because the lateinit property is read right here.
        viewModel.setIsInTrackingOrFollowRouteLine(mapCommunicator.getIsInTrackingOrFollowRouteLine())
        viewModel.setIsInNavigation(mapCommunicator.getIsInNavigation())

        setupPlaceObserving()
        setupComposeView()
        // Peek height and the collapsed state are applied last, after the content is in place, so
        // each new view starts collapsed with the peek height for its orientation.
        updatePeekHeight(resources.configuration.orientation)
        setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED)
        return binding.root
    }

    /**
     * Only the peek height is recomputed here. The rest of the layout reads the orientation during
     * composition (see BottomSheetContent) and adapts there.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePeekHeight(newConfig.orientation)
    }

    /**
     * Takes the orientation's value from getPeekHeightForOrientation, passes it through
     * getSizeInDp and hands the result to setPeekHeight. For example, landscape starts from 176
     * and portrait from 360.
     */
    private fun updatePeekHeight(orientationConfig: Int) {
        val peakHeightInPx = getPeekHeightForOrientation(orientationConfig)
        val peakHeight = getSizeInDp(requireContext(), peakHeightInPx)
        setPeekHeight(peakHeight)
    }

    /**
     * Observes through the view lifecycle, so the observer is dropped with the view, and a
     * recreated view's observer gets the current place at once. A null place hides the sheet, and
     * each non-null place sets the Compose content again, replacing the previous composition.
     */
    private fun setupPlaceObserving() {
        viewModel.selectedPlace.asLiveData().observe(viewLifecycleOwner) { place ->
            if (place == null) {
                setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN)
            } else {
                setupComposeView()
            }
        }
    }

    /**
     * The analytics event is logged for every waypoint type before dispatching. START, STOP and
     * DESTINATION map to the three view model calls. Any other type leaves the plan unchanged, yet
     * the sheet is still hidden afterwards.
     */
    private fun addPlaceAsWaypoint(waypointType: WaypointType) {
        MixpanelService.Event.TripPlanner.waypointAdded(context, WaypointSource.PLACE, waypointType)
        when (waypointType) {
            WaypointType.START -> viewModel.setPlaceAsStart()
            WaypointType.STOP -> viewModel.addPlaceAsStop()
            WaypointType.DESTINATION -> viewModel.setPlaceAsEnd()
            else -> {}
        }
        setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN)
    }

    @Suppress("LongMethod")
    private fun setupComposeView() {
        binding.composeView.setContent { PlaceBottomSheet() }
    }

    @Suppress("LongMethod")
    @Composable
    private fun PlaceBottomSheet() {
        // Collected with the lifecycle, so uiState stops updating while the lifecycle is below
        // STARTED, and each new state recomposes the sheet.
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        // The icon follows the same expanded flag that decides the button's action below, so the
        // icon and the action always match.
        val icon = if (uiState.isExpanded) {
            R.drawable.modal_down_button
        } else {
            R.drawable.modal_close_button
        }
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ModalHeader(headerButtonAction = {
                    if (uiState.isExpanded) {
                        setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED)
                    } else {
                        setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN)
                    }
                },
                title = uiState.name,
                titleModifier = Modifier.clickable {
                    if (uiState.isExpanded) {
                        setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED)
                    } else {
                        setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED)
                    }
                },
                subtitle = uiState.category?.titleResourceId?.let { stringResource(it) } ?: "",
                icon = painterResource(icon))
            BottomSheetContent(uiState = uiState)
        }
    }

    @Suppress("LongMethod")
    @Composable
    private fun BottomSheetContent(uiState: PlaceBottomSheetUiState) {
        // The scroll position survives recomposition, so without the reset below a collapsed sheet
        // would keep showing the middle of the content.
        val scrollState = rememberScrollState()
        // Read from LocalConfiguration, so a rotation recomposes with the other button layout.
        // Landscape puts every planning button in one row at the top. Portrait splits them between
        // a primary button on top and secondary buttons at the bottom.
        val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

        // Keyed on isExpanded, so the effect restarts on every expand or collapse, and only the
        // collapse case acts.
        LaunchedEffect(uiState.isExpanded) {
            // Return to the top when the sheet is collapsed
            if (!uiState.isExpanded) {
                scrollState.scrollTo(0)
            }
        }

        Column(
            modifier = Modifier
                .fillMaxHeight()
                .background(colorResource(R.color.colorBackgroundDark))
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (isLandscape) {
                LandscapeButtonsRow(planningButtonsState = uiState.planningButtonsState)
            } else {
                PrimaryButtonPortrait(planningButtonsState = uiState.planningButtonsState)
            }

            Text(
                text = uiState.address,
                style = bodyTextStyle(fontWeightStyle = WeightStyle.REGULAR, colorRes = R.color.textSubtitleColor),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            )
            // The image row and the description are left out entirely when there is nothing to
            // show, and a null description is treated the same as an empty one.
            if (uiState.images.isNotEmpty()) {
                ImagesLazyRow(images = uiState.images)
            }
            if (!uiState.description.isNullOrEmpty()) {
                Text(
                    text = uiState.description,
                    style = bodyTextStyle(fontWeightStyle = WeightStyle.REGULAR, colorRes = R.color.textColor),
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                )
            }
            // Shown only when the place has a website. The first padding is an outer margin
            // outside the clipped, clickable area. The second is inside that area, so the ripple
            // covers the icon, the label and that inner space.
            uiState.website?.let { url ->
                Row(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 0.dp, bottom = 4.dp)
                        // separate clip needed for ripple effect
                        .clip(shape = RoundedCornerShape(6.dp))
                        .clickable { activityCommunicator.openDefaultBrowser(url) }
                        .padding(start = 0.dp, top = 4.dp, end = 16.dp, bottom = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    Image(
                        painter = painterResource(R.drawable.globe_orange_24),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                    )
                    Text(
                        text = stringResource(R.string.website),
                        style = bodyTextStyle(fontWeightStyle = WeightStyle.REGULAR, colorRes = R.color.colorPrimary),
                    )
                }
            }
            // In landscape the planning buttons are already in the top row, so only portrait adds
            // the bottom group. That group also holds the suggest-an-edit button, so landscape
            // shows no suggest-an-edit button.
            if (!isLandscape) {
                BottomButtonsPortrait(
                    planningButtonsState = uiState.planningButtonsState,
                    placeId = uiState.id
                )
            }
            Spacer(Modifier.height(16.dp))
        }
    }

    /**
     * Single full-width button at the top in portrait. It draws nothing in HIDDEN. In PLANNING it
     * adds the place as a stop, and in any other state, NAVIGATION included, it sets the place as
     * the destination.
     */
    @Composable
    private fun PrimaryButtonPortrait(planningButtonsState: PlaceBottomSheetPlanningButtonsState) {
        if (planningButtonsState == PlaceBottomSheetPlanningButtonsState.HIDDEN) return

        val isPlanning = planningButtonsState == PlaceBottomSheetPlanningButtonsState.PLANNING
        PrimaryButton(
            onClick = {
                if (isPlanning) {
                    addPlaceAsWaypoint(WaypointType.STOP)
                } else {
                    addPlaceAsWaypoint(WaypointType.DESTINATION)
                }
            },
            buttonType = ButtonType.IconAndLabel(
                labelRes = if (isPlanning) R.string.add_stop else R.string.set_as_destination,
                drawableRes = if (isPlanning) R.drawable.stop_button_icon else R.drawable.end_button_icon,
            ),
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .fillMaxWidth(),
        )
    }

    /**
     * Landscape row of up to three buttons that share the width equally through weight(1f). The
     * primary button and the first secondary button swap roles by state: PLANNING makes the
     * primary a stop and the secondary the destination, and other states do the reverse. The start
     * button is dropped in NAVIGATION, so the remaining two each take half the row.
     */
    @Composable
    private fun LandscapeButtonsRow(planningButtonsState: PlaceBottomSheetPlanningButtonsState) {
        if (planningButtonsState == PlaceBottomSheetPlanningButtonsState.HIDDEN) return

        val isPlanning = planningButtonsState == PlaceBottomSheetPlanningButtonsState.PLANNING
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top,
        ) {
            PrimaryButton(
                onClick = {
                    if (isPlanning) {
                        addPlaceAsWaypoint(WaypointType.STOP)
                    } else {
                        addPlaceAsWaypoint(WaypointType.DESTINATION)
                    }
                },
                buttonType = ButtonType.IconAndLabel(
                    labelRes = if (isPlanning) R.string.stop else R.string.destination,
                    drawableRes = if (isPlanning) R.drawable.stop_button_icon else R.drawable.end_button_icon,
                ),
                modifier = Modifier.weight(1f),
            )
            SecondaryButton(
                onClick = {
                    if (isPlanning) {
                        addPlaceAsWaypoint(WaypointType.DESTINATION)
                    } else {
                        addPlaceAsWaypoint(WaypointType.STOP)
                    }
                },
                buttonType = ButtonType.IconAndLabel(
                    labelRes = if (isPlanning) R.string.destination else R.string.stop,
                    drawableRes = if (isPlanning) R.drawable.end_button_icon else R.drawable.stop_button_icon,
                ),
                modifier = Modifier.weight(1f),
            )
            if (planningButtonsState != PlaceBottomSheetPlanningButtonsState.NAVIGATION) {
                SecondaryButton(
                    onClick = { addPlaceAsWaypoint(WaypointType.START) },
                    buttonType = ButtonType.IconAndLabel(
                        labelRes = R.string.start_location,
                        drawableRes = R.drawable.start_button_icon,
                    ),
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }

    /**
     * Portrait bottom group, placed after a divider. Outside HIDDEN it offers the waypoint action
     * the top button lacks: the destination while planning and a stop otherwise. It also adds a
     * start button except in NAVIGATION, labelled as a change while planning. Suggest an edit
     * appears in every state and opens a fullscreen screen for placeId.
     */
    @Composable
    private fun BottomButtonsPortrait(
        planningButtonsState: PlaceBottomSheetPlanningButtonsState,
        placeId: String,
    ) {
        val isPlanning = planningButtonsState == PlaceBottomSheetPlanningButtonsState.PLANNING
        Divider(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            thickness = 1.dp,
            color = colorResource(R.color.divider_color),
        )

        if (planningButtonsState != PlaceBottomSheetPlanningButtonsState.HIDDEN) {
            SecondaryButton(
                onClick = {
                    if (isPlanning) {
                        addPlaceAsWaypoint(WaypointType.DESTINATION)
                    } else {
                        addPlaceAsWaypoint(WaypointType.STOP)
                    }
                },
                buttonType = ButtonType.IconAndLabel(
                    labelRes = if (isPlanning) R.string.change_destination else R.string.set_as_stop,
                    drawableRes = if (isPlanning) R.drawable.end_button_icon else R.drawable.stop_button_icon,
                ),
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp)
                    .fillMaxWidth(),
            )
            if (planningButtonsState != PlaceBottomSheetPlanningButtonsState.NAVIGATION) {
                SecondaryButton(
                    onClick = { addPlaceAsWaypoint(WaypointType.START) },
                    buttonType = ButtonType.IconAndLabel(
                        labelRes = if (isPlanning) R.string.change_start_location else R.string.set_as_start_location,
                        drawableRes = R.drawable.start_button_icon,
                    ),
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .fillMaxWidth(),
                )
            }
        }
        SecondaryButton(
            onClick = {
                activityCommunicator.navigateFullscreen(
                    fragment = SuggestPlaceFragment.newInstance(placeId),
                    enterAnimation = R.animator.slide_up,
                    exitAnimation = R.animator.slide_down,
                )
            },
            buttonType = ButtonType.IconAndLabel(
                labelRes = R.string.suggest_an_edit,
                drawableRes = R.drawable.edit_pen_24,
            ),
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .fillMaxWidth(),
        )
    }

    /**
     * Horizontal gallery of each image's large variant. Tapping an image opens the fullscreen
     * image screen with the whole list and that image's position. indexOf returns the first equal
     * entry, so two equal entries both open at the earlier position.
     */
    @Composable
    private fun ImagesLazyRow(images: List<Image>) {
        LazyRow(
            modifier = Modifier
                .padding(vertical = 8.dp)
                .fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            items(images) { image ->
                SubcomposeAsyncImage(
                    model = image.large,
                    contentDescription = null,
                    modifier = Modifier
                        .height(211.dp)
                        .width(273.dp)
                        .clip(shape = RoundedCornerShape(16.dp))
                        .clickable {
                            activityCommunicator.navigateFullscreen(
                                fragment = PlaceImagesFragment.newInstance(images, images.indexOf(image)),
                                enterAnimation = R.animator.slide_up,
                                exitAnimation = R.animator.slide_down,
                            )
                        },
                    loading = { ImageSubcomposeBox(content = lambda1) },
                    error = { ImageSubcomposeBox(content = lambda2) },
                    contentScale = ContentScale.Crop,
                )
            }
        }
    }

    /**
     * Grey rounded box with the same 211x273dp size and 16dp corners as a loaded image, so the
     * gallery row keeps its layout while an image loads or after it fails. The content runs in
     * BoxScope, which lets the placeholders use align.
     */
    @Composable
    fun ImageSubcomposeBox(content: @Composable BoxScope.() -> Unit) =
        Box(
            modifier = Modifier
                .height(211.dp)
                .width(273.dp)
                .clip(shape = RoundedCornerShape(16.dp))
                .background(colorResource(R.color.systemGray6)),
            content = content,
        )

    /**
     * Sheet-state hooks from the base class. Expand and collapse keep the view model's isExpanded
     * flag in step, and that flag drives the header icon, the header actions and the scroll reset.
     * Hiding clears the selected place.
     */
    override fun onStateExpanded() = viewModel.setIsExpanded(true)
    override fun onStateCollapsed() = viewModel.setIsExpanded(false)
    override fun onStateHidden() = viewModel.clearSelectedPlace()

    companion object {
        // Takes no arguments, because the place to show comes from the view model's selectedPlace.
        fun newInstance(): PlaceBottomSheetFragment = PlaceBottomSheetFragment()

        // Landscape gets 176, and every other orientation value, ORIENTATION_UNDEFINED included,
        // gets 360. updatePeekHeight then converts the value with getSizeInDp.
        fun getPeekHeightForOrientation(orientationConfig: Int): Int =
            if (orientationConfig == Configuration.ORIENTATION_LANDSCAPE) 176 else 360
    }
}
