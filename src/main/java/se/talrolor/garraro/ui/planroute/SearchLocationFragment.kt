package se.talrolor.garraro.ui.planroute

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.Screen
import se.talrolor.garraro.data.extensions.wiggle
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.FavoriteLocation
import se.talrolor.garraro.data.model.FavoriteType
import se.talrolor.garraro.data.model.LocationType
import se.talrolor.garraro.data.model.MapSearchResult
import se.talrolor.garraro.data.model.Place
import se.talrolor.garraro.data.model.SearchLocationResult
import se.talrolor.garraro.data.model.Segment
import se.talrolor.garraro.data.model.Suggestion
import se.talrolor.garraro.data.utils.getLocale
import se.talrolor.garraro.databinding.FullscreenComposeFragmentBinding
import se.talrolor.garraro.hasInternetConnection
import se.talrolor.garraro.hideKeyboard
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.components.LoadingOverlay
import se.talrolor.garraro.ui.components.SearchBar
import se.talrolor.garraro.ui.components.Snackbar
import se.talrolor.garraro.ui.components.WeightStyle
import se.talrolor.garraro.ui.components.bodyTextStyle
import se.talrolor.garraro.ui.components.captionTextStyle
import se.talrolor.garraro.ui.components.footnoteTextStyle
import se.talrolor.garraro.ui.components.heading03TextStyle
import se.talrolor.garraro.ui.components.subHeadingTextStyle

@AndroidEntryPoint
class SearchLocationFragment : Hilt_SearchLocationFragment() {

    /**
     * The host activity implements this to receive results in MAP_SEARCH mode. The argument can be
     * null: currentLocationSelected passes null when no user location waypoint is available.
     */
    interface MapSearchResultHandler {
        fun onMapSearchResult(mapSearchResult: MapSearchResult?)
    }

    /**
     * The parent fragment implements this to receive results in LIST_SEARCH mode. listIndex echoes
     * the value passed to newInstance, so the parent can tell which of its rows the result belongs
     * to.
     */
    interface ListSearchResultHandler {
        fun onListSearchResult(listSearchResult: ListSearchResult?, listIndex: Int)
    }

    /**
     * Both handlers stay null when the activity or parent does not implement the matching
     * interface. Every delivery goes through ?. calls, so in that case a result is dropped without
     * error after the screen has already closed.
     */
    private var listSearchResultHandler: ListSearchResultHandler? = null
    private var mapSearchResultHandler: MapSearchResultHandler? = null

    /**
     * Set in onCreateView and read again in onDestroyView and onClose, so these calls depend on
     * onCreateView having run first. It is internal because the companion's favorite handler
     * reaches the fragment through navigateToAddFavorite.
     */
    internal lateinit var tabActivityCommunicator: TabActivityCommunicator
    private lateinit var mapCommunicator: MapCommunicator

    /**
     * Assigned only inside the arguments block of onCreateView. The fragment therefore has to be
     * created through newInstance, which always supplies arguments. Without them mode stays
     * uninitialised and the first read in setupComposeView throws.
     */
    private lateinit var mode: SearchLocationMode
    /**
     * -1 means no list row. It is forwarded unchanged to getSearchBarPlaceholder and to
     * onListSearchResult.
     */
    internal var listIndex: Int = -1
    /**
     * Used only in ADD_FAVORITE mode. It picks the portrait header text and the type passed to
     * openAddFavoriteAlert, where null falls back to FavoriteType.CUSTOM.
     */
    internal var addFavoriteType: FavoriteType? = null
    private var initialSearch: String = ""

    /**
     * Injected by Hilt. The only use shown is the DID_END_INTERACTION transition in onDestroyView.
     */
    @Inject
    lateinit var autoRecenterTimerStateMachine: AutoRecenterTimerStateMachine

    /**
     * Holds the coroutine from the latest resultSelected call. That coroutine runs in a standalone
     * Main scope that is not tied to the fragment lifecycle, so the cancel in onDestroyView is
     * what stops it. A new call overwrites this reference without cancelling the earlier job; the
     * hasPressedResult guard normally allows only one job at a time.
     */
    private var resultSelectedJob: Job? = null

    /**
     * The view model is scoped to this fragment, so each instance, including one pushed by
     * navigateToAddFavorite, gets its own view model and search state.
     */
    private val viewModel: SearchLocationViewModel by viewModels()

    private lateinit var binding: FullscreenComposeFragmentBinding

    /**
     * Reads the arguments and host interfaces, seeds the view model with map center, locale and
     * initial query, then installs the Compose content. The order matters because the screen
     * composed by setupComposeView reads mode, listIndex and the view model's initial state.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FullscreenComposeFragmentBinding.inflate(inflater, container, false)
        arguments?.let {
            // newInstance always writes this key, so the stored default of -1 arrives here
            // whenever no list row was given.
            listIndex = it.getInt(LIST_INDEX)
            initialSearch = it.getString(INITIAL_SEARCH) ?: ""
            // From API 33 the typed getSerializable overload is used; older platforms only have
            // the untyped call, which needs the casts below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On API 33 and above, a missing mode falls back to MAP_SEARCH.
                mode = it.getSerializable(SEARCH_LOCATION_MODE, SearchLocationMode::class.java) ?: SearchLocationMode.MAP_SEARCH
                addFavoriteType = it.getSerializable(FAVORITE_TYPE, FavoriteType::class.java)
            } else {
                // On this path there is no MAP_SEARCH fallback: a null value makes the non-null
                // cast throw. newInstance always stores a mode, so this only matters for arguments
                // built some other way.
                mode = it.getSerializable(SEARCH_LOCATION_MODE) as SearchLocationMode
                // The safe cast keeps a null type as null; newInstance stores null when no
                // favoriteType is passed.
                addFavoriteType = it.getSerializable(FAVORITE_TYPE) as? FavoriteType
            }
        }
        (activity as? MapSearchResultHandler)?.let { mapSearchResultHandler = it }
        (parentFragment as? ListSearchResultHandler)?.let { listSearchResultHandler = it }
        // Hard casts: the hosting activity must implement both MapCommunicator and
        // TabActivityCommunicator, otherwise creating the view throws ClassCastException.
        mapCommunicator = activity as MapCommunicator
        tabActivityCommunicator = activity as TabActivityCommunicator
        // Passes the map's center point, as returned by the communicator, to the view model. The
        // arguments go to getCenterPoint unchanged.
        viewModel.setMapCenter(mapCommunicator.getCenterPoint(0.0, 0.0))
        viewModel.setLocale(getLocale(requireContext()))
        // The query from newInstance, empty by default, reaches the view model together with mode
        // before the first composition, so the first frame already reflects it.
        viewModel.setInitialSearch(initialSearch, mode)
        // Called last, after mode and every field the composables read have been set.
        setupComposeView()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen from another one is tracked again.
        MixpanelService.Screen.track(context, Screen.SEARCH_LOCATION)
    }

    /**
     * Ends the screen's effects: a pending resolve is cancelled, and unless the tab activity
     * blocks it, the auto-recenter state machine is told the interaction has ended.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Without this cancel, a resolve still in flight could call onClose and a result handler
        // after the view is gone, because its scope does not follow the fragment lifecycle.
        resultSelectedJob?.cancel()
        // The DID_END_INTERACTION transition is skipped whenever shouldBlockAutoRecenter returns
        // true.
        if (!tabActivityCommunicator.shouldBlockAutoRecenter()) {
            autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_END_INTERACTION)
        }
    }

    /**
     * Hides the keyboard and pops this screen. When it is nested in a parent fragment, the
     * parent's child back stack is popped; otherwise the tab activity's own stack is. Every result
     * path calls this before delivering, so the caller receives the result once the search screen
     * has been removed.
     */
    private fun onClose() {
        hideKeyboard(this)
        // parentFragment decides which stack holds this fragment; it must match how the fragment
        // was shown.
        if (parentFragment != null) {
            parentFragment?.childFragmentManager?.popBackStack()
        } else {
            tabActivityCommunicator.popStack()
        }
    }

    private fun setupComposeView() {
        binding.composeView.setContent {
            // The screen receives the fragment's view model through
            // SearchLocationViewModelInterface, which lets the preview pass a fake in its place.
            SearchLocationScreen(viewModel, mode)
        }
    }

    /**
     * Delivers the Current location favorite. MAP_SEARCH receives the current user waypoint
     * wrapped in a UserLocationResult, or null when there is none. LIST_SEARCH receives only the
     * UserLocationResult marker, which carries no location data. ADD_FAVORITE does nothing apart
     * from closing.
     */
    private fun currentLocationSelected() {
        onClose()
        when (mode) {
            SearchLocationMode.MAP_SEARCH -> {
                // getCurrentUserLocationWaypoint may return null, and then the handler is called
                // with null rather than skipped.
                mapSearchResultHandler?.onMapSearchResult(mapCommunicator.getCurrentUserLocationWaypoint()?.let { MapSearchResult.UserLocationResult(it) })
            }
            SearchLocationMode.LIST_SEARCH -> {
                // The list handler receives only the marker together with listIndex.
                listSearchResultHandler?.onListSearchResult(listSearchResult = ListSearchResult.UserLocationResult, listIndex = listIndex)
            }
            else -> {}
        }
    }

    /**
     * Delivers a saved favorite after closing. MAP_SEARCH also receives a display title;
     * LIST_SEARCH receives only the favorite. ADD_FAVORITE does nothing apart from closing.
     */
    private fun favoriteSelected(favoriteLocation: FavoriteLocation) {
        onClose()
        // The title is computed for every mode but only used in the MAP_SEARCH branch.
        val title = when (favoriteLocation) {
            is FavoriteLocation.Custom -> {
                // A custom favorite uses its stored waypoint title; Home and Work use their
                // localized labels instead of any stored title.
                favoriteLocation.waypointModel.title
            }
            is FavoriteLocation.Home -> {
                getString(R.string.Home)
            }
            is FavoriteLocation.Work -> {
                getString(R.string.Work)
            }
        }
        // SearchLocationMode has more than these two values, hence the empty else.
        when (mode) {
            SearchLocationMode.MAP_SEARCH -> {
                mapSearchResultHandler?.onMapSearchResult(MapSearchResult.FavoriteResult(favoriteLocation, title))
            }
            SearchLocationMode.LIST_SEARCH -> {
                listSearchResultHandler?.onListSearchResult(listSearchResult = ListSearchResult.FavoriteResult(favoriteLocation), listIndex = listIndex)
            }
            else -> {}
        }
    }

    /**
     * Pushes a new instance of this fragment in ADD_FAVORITE mode with the requested type, sliding
     * up on enter and down on exit. listIndex and initialSearch keep their defaults, so the new
     * screen starts with an empty query.
     */
    private fun navigateToAddFavorite(favoriteType: FavoriteType) {
        tabActivityCommunicator.navigateFullscreen(
            newInstance(mode = SearchLocationMode.ADD_FAVORITE, favoriteType = favoriteType),
            R.animator.slide_up,
            R.animator.slide_down
        )
    }

    /**
     * The result shapes the LIST_SEARCH handler can receive, one per kind of choice.
     */
    sealed interface ListSearchResult {
        /**
         * A stateless marker: only the type tells the receiver that the current location was
         * chosen.
         */
        data object UserLocationResult: ListSearchResult
        /**
         * Wraps the chosen favorite without the display title that the map result carries.
         */
        data class FavoriteResult(val favoriteLocation: FavoriteLocation): ListSearchResult
        /**
         * Keeps the resolved location together with the suggestion it came from.
         */
        data class LocationResult(val searchLocationResult: SearchLocationResult, val suggestion: Suggestion): ListSearchResult
    }

    /**
     * Handles user selection of a suggestion.
     * - Calls corresponding fetch method on the ViewModel for MAP_SEARCH and LIST_SEARCH,
     *   and returns the result to mapSearchResultHandler and listSearchResultHandler, respectively.
     * - For ADD_FAVORITE, resolves the suggestion and opens the add favorite alert.
     */
    internal fun resultSelected(suggestion: Suggestion, isRecent: Boolean) {
        // Runs on the main thread in a new, unparented scope. The view model's suspend calls
        // decide which thread the network or database work happens on; everything after them here,
        // including onClose, runs on Main.
        resultSelectedJob = CoroutineScope(Dispatchers.Main).launch {
            when (mode) {
                SearchLocationMode.MAP_SEARCH -> {
                    // The when is exhaustive over the three LocationType subtypes. Each lookup
                    // returns null on failure, which leaves mapSearchResult null.
                    val mapSearchResult = when (suggestion.locationType) {
                        is LocationType.Location -> {
                            // isRecent is forwarded only in MAP_SEARCH; the other modes use the
                            // default argument. A Location resolves to a list, and the whole list
                            // goes into the result.
                            viewModel.getSearchLocation(suggestion, isRecent)?.let { locations ->
                                MapSearchResult.LocationResult(locations, suggestion)
                            }
                        }
                        is LocationType.Place -> {
                            viewModel.getPlace(suggestion)?.let { place ->
                                MapSearchResult.PlaceResult(place, suggestion)
                            }
                        }
                        is LocationType.Segment -> {
                            viewModel.getSegment(suggestion)?.let { segment ->
                                MapSearchResult.SegmentResult(segment, suggestion)
                            }
                        }
                    }
                    // Analytics is recorded before the isActive check, so a success or failure is
                    // logged even when the view was destroyed while the lookup ran.
                    MixpanelService.Event.Search.locationsSearchSuggestionChosen(
                        context,
                        suggestion,
                        mapSearchResult != null,
                    )
                    // isActive turns false once onDestroyView cancels the job. Returning here
                    // keeps onClose and the handler from touching a fragment that has already lost
                    // its view.
                    if (!isActive) return@launch
                    // On a failed lookup the screen stays open. hasPressedResult stays true unless
                    // the retrieve-error effect in SearchLocationScreen resets it.
                    if (mapSearchResult == null) return@launch
                    // Closes first, then hands over the result, matching the order in
                    // currentLocationSelected and favoriteSelected.
                    onClose()
                    mapSearchResultHandler?.onMapSearchResult(mapSearchResult)
                }
                SearchLocationMode.LIST_SEARCH -> {
                    // LIST_SEARCH uses only the first resolved location. Both a null list and an
                    // empty list give null, and the screen then stays open.
                    val locationResult = viewModel.getSearchLocation(suggestion = suggestion)?.firstOrNull()
                    MixpanelService.Event.Search.locationsSearchSuggestionChosen(
                        context,
                        suggestion,
                        locationResult != null,
                    )
                    // The same cancellation guard as in the map branch.
                    if (!isActive) return@launch
                    if (locationResult == null) return@launch
                    onClose()
                    // The suggestion travels with the location, so the parent receives both the
                    // resolved data and what the user picked.
                    listSearchResultHandler?.onListSearchResult(listSearchResult = ListSearchResult.LocationResult(searchLocationResult = locationResult, suggestion = suggestion), listIndex = listIndex)
                }
                // Resolves the suggestion to a coordinate but does not close the screen; closing
                // happens in the alert's onSave once a new favorite is saved.
                SearchLocationMode.ADD_FAVORITE -> {
                    val locationResults = viewModel.getSearchLocation(suggestion = suggestion)
                    // Only the first location's coordinate is used for the favorite.
                    val locationResult = locationResults?.firstOrNull()
                    MixpanelService.Event.Search.locationsSearchSuggestionChosen(
                        context,
                        suggestion,
                        locationResult != null,
                    )
                    // If the job was cancelled, no alert is opened for a screen that is already
                    // gone.
                    if (!isActive) return@launch
                    locationResult?.let {
                        // A null addFavoriteType is treated as CUSTOM. If the lookup failed, no
                        // alert opens and hasPressedResult is left for the retrieve-error effect
                        // to reset.
                        viewModel.openAddFavoriteAlert(addFavoriteType ?: FavoriteType.CUSTOM, suggestion, it.coordinate)
                    }
                }
            }
        }
    }

    /**
     * Builds the whole search screen: the favorites row or column, the search bar, recent searches
     * or suggestions, the favorite alert, the loading overlay and the snackbar. It takes the view
     * model through its interface so the preview can compose it with a fake.
     */
    @Composable
    private fun SearchLocationScreen(
        viewModel: SearchLocationViewModelInterface,
        mode: SearchLocationMode,
    ) {
        // Used for the initial focus and again when a result's arrow icon copies its name into the
        // search bar.
        val searchBarFocusRequester = remember { FocusRequester() }
        // Backs the Snackbar at the bottom of the Box; the retrieve-error effect shows its
        // messages here.
        val snackbarHostState = remember { SnackbarHostState() }
        // The portrait results list; a drag on it clears focus.
        val listState = rememberLazyListState()
        // A separate state for the landscape favorites column, so a drag there can also clear
        // focus.
        val listStateLandscape = rememberLazyListState()

        val focusManager = LocalFocusManager.current
        val keyboardController = LocalSoftwareKeyboardController.current

        // Saveable, so edit mode survives rotation. The same instance is shared by the portrait
        // and landscape favorites lists, the search bar's focus listener and the alert callbacks.
        val isEditingFavorites = rememberSaveable { mutableStateOf(false) }
        // Saveable guard against double taps. It is set on the first result or favorite tap, reset
        // when a retrieve error shows or the favorite alert is dismissed, and otherwise stays set
        // while the screen closes.
        val hasPressedResult = rememberSaveable { mutableStateOf(false) }

        // Read from the current configuration, so a rotation recomposes the screen with the other
        // layout.
        val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
        val favoriteListItems = viewModel.favoritesList.collectAsStateWithLifecycle().value
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        val favoriteAlertData = viewModel.favoriteAlertData.collectAsStateWithLifecycle().value
        // Reads Compose state, so typing recomposes the screen. It decides whether the portrait
        // favorites row shows and which header appears above the list.
        val isInputEmpty = viewModel.searchInput.value.text.isEmpty()

        // True while a drag of the portrait results list is under way.
        val isDragging by listState.interactionSource.interactions
            .distinctUntilChanged()
            .filterIsInstance<DragInteraction>()
            .map { it is DragInteraction.Start }
            .collectAsState(initial = false)

        // Same as the portrait flag, but tied to the landscape favorites column, which has its own
        // list state.
        val isDraggingLandscape by listStateLandscape.interactionSource.interactions
            .distinctUntilChanged()
            .filterIsInstance<DragInteraction>()
            .map { it is DragInteraction.Start }
            .collectAsState(initial = false)

        // Keyed on Unit, so focus is requested only once on first composition and is not requested
        // again on later recompositions.
        LaunchedEffect(Unit) {
            searchBarFocusRequester.requestFocus()
        }

        // Keyed on the flag, so the effect runs only when a drag starts or stops. Clearing focus
        // while the user scrolls takes focus away from the search bar.
        LaunchedEffect(isDragging) {
            if (isDragging) {
                focusManager.clearFocus()
            }
        }

        // The same behaviour for the landscape favorites column.
        LaunchedEffect(isDraggingLandscape) {
            if (isDraggingLandscape) {
                focusManager.clearFocus()
            }
        }

        // Keyed on the boolean, so the effect restarts only when the error flag changes. When it
        // turns true, the tap guard is released so another result can be picked, and the snackbar
        // is shown. showSnackbar suspends until the snackbar leaves, so dismissRetrieveErrorAlert
        // runs afterwards; if the flag changes earlier, the effect restarts and cancels this one.
        LaunchedEffect(uiState.shouldShowRetrieveErrorAlert()) {
            if (uiState.shouldShowRetrieveErrorAlert()) {
                hasPressedResult.value = false
                snackbarHostState.showSnackbar(getString(R.string.something_went_wrong_edit_input))
                viewModel.dismissRetrieveErrorAlert()
            }
        }

        // A local wrapper that binds this composition's focus manager, shared state and fragment,
        // so both favorites lists can pass a single item.
        fun onFavoriteSelected(item: FavoriteListItem) =
            searchLocationScreenOnFavoriteSelected(focusManager, isEditingFavorites, viewModel, this@SearchLocationFragment, hasPressedResult, item)

        // The dialog exists only while favoriteAlertData is non-null, and it counts as an edit
        // when the data carries an existing favorite.
        favoriteAlertData?.let { data ->
            FavoriteAlertDialog(
                favoriteType = data.favoriteType,
                isEdit = data.editingFavoriteLocation != null,
                isLandscape = isLandscape,
                initialName = data.name,
                onDismissRequest = {
                    viewModel.closeFavoriteAlert()
                    hasPressedResult.value = false
                },
                onDelete = {
                    viewModel.deleteFavorite(data)
                    isEditingFavorites.value = false
                },
                onSave = { name ->
                    viewModel.saveFavorite(data, name)
                    isEditingFavorites.value = false
                    if (data.editingFavoriteLocation == null) {
                        // Only a newly added favorite closes the screen after saving; an edit
                        // leaves the user on the search screen. In ADD_FAVORITE this pops the
                        // instance pushed by navigateToAddFavorite.
                        onClose()
                    }
                },
            )
        }

        // Layers the content row, then the retrieve loading overlay, then the snackbar, so later
        // children are drawn above earlier ones.
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(id = R.color.colorBackgroundDark))
            ) {
                // In landscape the favorites sit in a side column that stays visible while typing;
                // ADD_FAVORITE has no favorites list in either orientation.
                if (isLandscape && mode != SearchLocationMode.ADD_FAVORITE) {
                    FavoritesList(
                        favoriteItems = favoriteListItems,
                        isEditingFavorites = isEditingFavorites,
                        isLandscape = isLandscape,
                        listState = listStateLandscape,
                        onFavoriteClick = { onFavoriteSelected(it) }
                    )
                }
                // weight(1f) gives the search column all the width the landscape favorites column
                // leaves free.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f)
                ) {
                    // The add-favorite header appears only in portrait.
                    if (mode == SearchLocationMode.ADD_FAVORITE && !isLandscape) {
                        Text(
                            text = stringResource(
                                when (addFavoriteType) {
                                    // HOME and WORK have their own headings; CUSTOM and null both
                                    // use the generic add favorite text.
                                    FavoriteType.HOME -> R.string.Add_Home
                                    FavoriteType.WORK -> R.string.Add_Work
                                    else -> R.string.add_favorite
                                }
                            ),
                            style = bodyTextStyle(WeightStyle.SEMI_BOLD, R.color.textColor),
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(top = 16.dp)
                        )
                    }
                    // Each edit goes to the view model together with mode; back closes the screen,
                    // and Done only clears focus.
                    SearchBar(
                        value = viewModel.searchInput.value,
                        onValueChange = { viewModel.onSearchInputChanged(it, mode) },
                        onClickBack = {
                            onClose()
                        },
                        onClickDone = { focusManager.clearFocus() },
                        modifier = Modifier
                            .padding(start = 8.dp, top = 16.dp, end = 16.dp)
                            .focusRequester(searchBarFocusRequester)
                            .onFocusChanged {
                                // Focusing the search bar leaves favorite edit mode, so typing and
                                // editing favorites are never active together.
                                if (it.isFocused) {
                                    isEditingFavorites.value = false
                                }
                            },
                        placeholderText = stringResource(id = viewModel.getSearchBarPlaceholder(mode, addFavoriteType, listIndex)),
                        trailingContent = {
                            if (viewModel.searchInput.value.text.isNotEmpty()) {
                                // The clear button sends an empty TextFieldValue through the same
                                // path as typing, so the list returns to recent searches.
                                IconButton(onClick = { viewModel.onSearchInputChanged(TextFieldValue(""), mode) }) {
                                    Icon(
                                        painter = painterResource(R.drawable.close_off_white_24),
                                        contentDescription = null
                                    )
                                }
                            }
                        }
                    )
                    // The portrait favorites row disappears as soon as the input has text. With
                    // listState null, dragging the row does not clear focus.
                    AnimatedVisibility(
                        visible = isInputEmpty && mode != SearchLocationMode.ADD_FAVORITE && !isLandscape,
                    ) {
                        FavoritesList(
                            favoriteItems = favoriteListItems,
                            isEditingFavorites = isEditingFavorites,
                            isLandscape = isLandscape,
                            listState = null,
                            onFavoriteClick = { onFavoriteSelected(it) }
                        )
                    }
                    // The header follows the input: an empty input shows recent searches, any text
                    // shows search results.
                    Text(
                        text = stringResource(id = if (isInputEmpty) R.string.Recent_Searches else R.string.Search_Results),
                        style = subHeadingTextStyle(WeightStyle.SEMI_BOLD, R.color.textSubtitleColor),
                        modifier = Modifier
                            .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    )
                    // Suggestion taps are passed on together with whether they came from the
                    // recent list.
                    SearchResultsList(
                        state = uiState,
                        mode = mode,
                        listState = listState,
                        onIconClick = { text ->
                            viewModel.onSearchInputChanged(TextFieldValue(text, TextRange(text.length)), mode)
                            searchBarFocusRequester.requestFocus()
                            keyboardController?.show()
                        },
                        onResultSelected = { suggestion, isRecent ->
                            if (!hasPressedResult.value) {
                                // The flag is set before the resolve starts, so a second tap
                                // during the lookup is ignored.
                                hasPressedResult.value = true
                                // Clearing focus takes focus off the search bar while the loading
                                // overlay covers the screen.
                                focusManager.clearFocus()
                                // Resolution and delivery continue in resultSelected on the
                                // fragment.
                                resultSelected(suggestion, isRecent)
                            }
                        }
                    )
                }
            }
            // This overlay covers the whole screen while a chosen suggestion is being resolved,
            // which blocks further taps.
            if (uiState.isLoadingRetrieve) {
                LoadingOverlay(Modifier.fillMaxSize())
            }
            // Sits last in the Box so messages are drawn above the loading overlay.
            Snackbar(
                snackBarHostState = snackbarHostState,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(16.dp),
            )
        }
    }

    /**
     * Shows the favorites as a vertical column in landscape or a horizontal row in portrait. Both
     * use the same tile and the same long-press rule; only the landscape branch uses listState.
     */
    @Composable
    private fun FavoritesList(
        favoriteItems: List<FavoriteListItem>,
        isEditingFavorites: MutableState<Boolean>,
        isLandscape: Boolean,
        listState: LazyListState? = null,
        onFavoriteClick: (FavoriteListItem) -> Unit,
    ) {
        // Runs whenever the list changes. If no editable item is left, for example after the last
        // custom favorite is deleted, edit mode is turned off.
        LaunchedEffect(favoriteItems) {
            if (favoriteItems.none { it.canEdit() }) {
                isEditingFavorites.value = false
            }
        }

        // In landscape the caller's list state is used when given; otherwise a fresh state is
        // remembered.
        if (isLandscape) {
            LazyColumn(
                modifier = Modifier.padding(horizontal = 8.dp),
                state = listState ?: rememberLazyListState(),
                contentPadding = PaddingValues(vertical = 8.dp),
            ) {
                // Each tile receives the current edit flag and reports taps up to onFavoriteClick.
                items(favoriteItems) { item ->
                    FavoriteItem(
                        item = item,
                        isEditingFavorites = isEditingFavorites.value,
                        onClick = { onFavoriteClick(item) },
                        onLongClick = {
                            if (item.canEdit()) {
                                // A long press can only enter edit mode, and only on an editable
                                // item; leaving goes through the Edit tile, the search bar or the
                                // alert.
                                isEditingFavorites.value = true
                            }
                        }
                    )
                }
            }
        } else {
            // The portrait row has no shared list state, so scrolling it does not clear focus.
            LazyRow(
                modifier = Modifier
                    .padding(top = 8.dp),
                contentPadding = PaddingValues(horizontal = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // The same tile setup as the landscape branch.
                items(favoriteItems) { item ->
                    FavoriteItem(
                        item = item,
                        isEditingFavorites = isEditingFavorites.value,
                        onClick = { onFavoriteClick(item) },
                        onLongClick = {
                            if (item.canEdit()) {
                                // The same long-press rule as the landscape branch.
                                isEditingFavorites.value = true
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * One favorite tile: a 48 dp rounded icon box with a caption below it, plus a close badge at
     * the top end while editing.
     */
    @Composable
    internal fun FavoriteItem(
        modifier: Modifier = Modifier,
        item: FavoriteListItem,
        isEditingFavorites: Boolean,
        onClick: () -> Unit,
        onLongClick: () -> Unit,
    ) {
        // Current location and custom favorites always count as filled; Add and Edit never do;
        // Home and Work count as filled once they have a stored location. The flag drives the
        // background color, the border, the Home/Work icon crossfade and the badge.
        val isFilled = when (item) {
            FavoriteListItem.CurrentLocation -> {
                true
            }
            is FavoriteListItem.Custom -> {
                true
            }
            FavoriteListItem.AddFavorite,
            FavoriteListItem.EditFavorites -> {
                false
            }
            is FavoriteListItem.Home -> {
                item.favoriteLocation != null
            }
            is FavoriteListItem.Work -> {
                item.favoriteLocation != null
            }
        }
        // Computed from the edit flag and the item's canEdit() result, and passed to wiggle.
        val showDeleteButton = isEditingFavorites && item.canEdit()
        // Animates the background change when a tile flips between filled and unfilled, for
        // example when Home is first saved.
        val backgroundColor by animateColorAsState(
            targetValue = colorResource(
                when {
                    isFilled -> R.color.colorPrimary
                    else -> R.color.button_background
                }
            ),
            label = "backgroundColorAnimation"
        )
        // A Box, so the badge overlays the column at its top end instead of being laid out below
        // it.
        Box(
            modifier = modifier
                .wiggle(showDeleteButton),
            content = {
                Column(
                    modifier = Modifier
                        .width(64.dp)
                        .combinedClickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onLongClick = { onLongClick() },
                            onClick = { onClick() }
                        ),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    content = {
                        Box(
                            modifier = Modifier
                                .padding(top = 8.dp)
                                .size(48.dp)
                                .shadow(
                                    elevation = 4.dp,
                                    shape = RoundedCornerShape(12.dp)
                                )
                                .clip(RoundedCornerShape(12.dp))
                                .background(
                                    color = backgroundColor,
                                )
                                .border(
                                    border = BorderStroke(
                                        width = 1.dp,
                                        color = when {
                                            // && binds tighter than ||, so the border is the
                                            // primary color when the tile is filled, or when edit
                                            // mode is on and this is the Edit tile. An unfilled
                                            // Add tile keeps the light border even in edit mode.
                                            isFilled || isEditingFavorites && item == FavoriteListItem.EditFavorites -> colorResource(
                                                R.color.colorPrimary
                                            )
                                            else -> colorResource(R.color.button_light_border)
                                        }
                                    ),
                                    shape = RoundedCornerShape(12.dp)
                                )
                                .align(Alignment.CenterHorizontally)
                                .combinedClickable(
                                    onLongClick = { onLongClick() },
                                    onClick = { onClick() }
                                ),
                            content = {
                                when (item) {
                                    is FavoriteListItem.Home,
                                    is FavoriteListItem.Work -> {
                                        // For Home and Work the icon crossfades when isFilled
                                        // flips, for example after the place is saved.
                                        Crossfade(
                                            targetState = isFilled,
                                            modifier = Modifier.align(Alignment.Center),
                                            label = "iconAnimation"
                                        ) {
                                            // The icon comes from getIconId with the edit flag, so
                                            // it can differ between normal and edit mode.
                                            Image(
                                                painter = painterResource(id = item.getIconId(isEditingFavorites)),
                                                contentDescription = null,
                                                modifier = Modifier.size(24.dp)
                                            )
                                        }
                                    }
                                    else -> {
                                        // The other tiles switch icons without animation.
                                        Image(
                                            painter = painterResource(id = item.getIconId(isEditingFavorites)),
                                            contentDescription = null,
                                            modifier = Modifier
                                                .size(24.dp)
                                                .align(Alignment.Center)
                                        )
                                    }
                                }
                            }
                        )
                        Text(
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally),
                            text = when (item) {
                                // The caption text per item type; captions wrap to at most two
                                // lines and are then ellipsized.
                                FavoriteListItem.AddFavorite -> {
                                    stringResource(id = R.string.favorites_list_add_favorite)
                                }
                                FavoriteListItem.CurrentLocation -> {
                                    stringResource(id = R.string.current_location)
                                }
                                is FavoriteListItem.Custom -> {
                                    // If the waypoint model is null, the literal text Custom is
                                    // shown.
                                    item.favoriteLocation.waypointModel?.title ?: "Custom"
                                }
                                FavoriteListItem.EditFavorites -> {
                                    stringResource(id = R.string.favorites_list_edit_favorites)
                                }
                                is FavoriteListItem.Home -> {
                                    // Unset Home shows the add wording; once it is set, the plain
                                    // Home label.
                                    stringResource(
                                        if (item.favoriteLocation == null) {
                                            R.string.favorites_list_add_home
                                        } else {
                                            R.string.Home
                                        }
                                    )
                                }
                                is FavoriteListItem.Work -> {
                                    // Work follows the same rule as Home.
                                    stringResource(
                                        if (item.favoriteLocation == null) {
                                            R.string.favorites_list_add_work
                                        } else {
                                            R.string.Work
                                        }
                                    )
                                }
                            },
                            style = captionTextStyle(R.color.textColor),
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                    }
                )
                AnimatedVisibility(
                    modifier = Modifier.align(Alignment.TopEnd),
                    visible = isEditingFavorites && isFilled && item != FavoriteListItem.CurrentLocation,
                    enter = fadeIn(),
                    exit = fadeOut(),
                    content = {
                        Icon(
                            modifier = Modifier.size(24.dp),
                            painter = painterResource(R.drawable.close_off_white_24),
                            tint = Color.White,
                            contentDescription = null
                        )
                    },
                )
            }
        )
    }

    /**
     * One suggestion row. Tapping anywhere selects it. For a non-composite Location, a trailing
     * arrow copies the suggestion's name into the search bar instead of selecting it.
     */
    @Composable
    internal fun ResultListItem(
        suggestion: Suggestion,
        onIconClick: (String) -> Unit,
        onResultSelected: (Suggestion) -> Unit,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = { onResultSelected(suggestion) }
                )
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Place and Segment icons get a circular shadow; Location icons are drawn without one.
            Image(
                modifier = Modifier
                    .size(40.dp)
                    .align(Alignment.CenterVertically)
                    .then(if (suggestion.locationType is LocationType.Place || suggestion.locationType is LocationType.Segment) Modifier.shadow(elevation = 2.dp, shape = CircleShape) else Modifier),
                painter = painterResource(id = suggestion.locationType.getIconId()),
                contentDescription = null
            )
            Column(
                modifier = Modifier
                    .defaultMinSize(minHeight = 40.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = suggestion.name,
                    style = bodyTextStyle(WeightStyle.SEMI_BOLD, R.color.textColor),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The second line appears only when locationContext is non-empty. Composite types
                // then show the see locations text in place of the context.
                if (suggestion.locationContext.isNotEmpty()) {
                    Text(
                        text = if (suggestion.locationType.isComposite()) stringResource(id = R.string.see_locations) else suggestion.locationContext,
                        style = subHeadingTextStyle(WeightStyle.REGULAR, R.color.textSubtitleColor),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            // Copied into a local val so the smart cast to LocationType.Location can read
            // composite.
            val locationType = suggestion.locationType
            // The arrow appears only for plain Locations.
            if (locationType is LocationType.Location && !locationType.composite) {
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .clickable(
                            onClick = { onIconClick(suggestion.name) }
                        ),
                ) {
                    // Rounded clipping on the surrounding box confines the click ripple to 8 dp
                    // corners.
                    Image(
                        modifier = Modifier
                            .size(24.dp)
                            .align(Alignment.Center),
                        painter = painterResource(id = R.drawable.arrow_up_left),
                        contentDescription = null
                    )
                }
            }
        }
    }

    /**
     * Shows either one message row or the de-duplicated recent searches or suggestions. Whether a
     * message shows is decided by the state's shouldShowMessage(mode).
     */
    @Composable
    private fun SearchResultsList(
        state: SearchListScreenUiState,
        mode: SearchLocationMode,
        listState: LazyListState,
        onIconClick: (String) -> Unit,
        onResultSelected: (Suggestion, Boolean) -> Unit
    ) {
        if (state.shouldShowMessage(mode)) {
            // Taken before the when so the icon choice below can reuse it.
            val isDefaultState = state is SearchListScreenUiState.Default
            // Picks the message per state. Any state without a message here returns early, and
            // then nothing is drawn at all.
            val message = when (state) {
                is SearchListScreenUiState.Default -> {
                    stringResource(R.string.recent_search_results_displayed_here)
                }
                is SearchListScreenUiState.SuggestionsEmpty -> {
                    stringResource(R.string.no_results_found_for, state.searchInput)
                }
                SearchListScreenUiState.SuggestionsError -> {
                    // Connectivity is checked at composition time. With a null context the
                    // comparison with false fails, so the generic message is shown rather than the
                    // offline one.
                    if (context?.hasInternetConnection() == false) {
                        stringResource(R.string.no_internet_connection)
                    } else {
                        stringResource(R.string.something_went_wrong_edit_input)
                    }
                }
                else -> {
                    // return leaves the whole composable, so no list is drawn for this state
                    // either.
                    return
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 32.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)
            ) {
                // The icon follows the same three states as the message; any other state leaves
                // without drawing the row.
                Image(
                    painter = painterResource(
                        id = if (isDefaultState) {
                            R.drawable.history_24_gray
                        } else if (state is SearchListScreenUiState.SuggestionsEmpty) {
                            R.drawable.crossed_pin_24_gray
                        } else if (state == SearchListScreenUiState.SuggestionsError) {
                            R.drawable.cloud_error_24_red
                        } else {
                            return
                        }
                    ),
                    modifier = Modifier.size(24.dp),
                    contentDescription = null
                )
                // The text is red only for SuggestionsError.
                Text(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    text = message,
                    style = footnoteTextStyle(if (state == SearchListScreenUiState.SuggestionsError) R.color.error_color else R.color.textSubtitleColor),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // Returning here keeps the list from being drawn under the message.
            return
        }

        // Default shows the recent searches filtered for this mode; Result shows the suggestions.
        // distinctBy keeps the first item for each id, so ids a, b, a become a, b. Any other state
        // draws nothing.
        val distinctResults = if (state is SearchListScreenUiState.Default) {
            state.filteredRecentSearches(mode).distinctBy { it.id }
        } else if (state is SearchListScreenUiState.Result) {
            state.suggestions.distinctBy { it.id }
        } else {
            return
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            LazyColumn(
                state = listState,
                contentPadding = PaddingValues(vertical = 4.dp)
            ) {
                // itemsIndexed supplies the index so the divider can be left off after the last
                // row.
                itemsIndexed(items = distinctResults) { index, item ->
                    ResultListItem(
                        suggestion = item,
                        onIconClick = onIconClick,
                        onResultSelected = { onResultSelected(it, state is SearchListScreenUiState.Default) }
                    )
                    // Dividers go only between rows: three rows give dividers after index 0 and 1.
                    if (index < distinctResults.size - 1) {
                        HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
                    }
                }
            }
            // This overlay covers only the results list while suggestions load, not the whole
            // screen.
            if (state.isLoadingSuggestions) {
                LoadingOverlay(Modifier.fillMaxSize())
            }
        }
    }

    /**
     * The add or edit favorite dialog. It keeps its own draft name and reports Cancel, Delete and
     * Save back to the caller; Delete is offered only when editing.
     */
    @Composable
    fun FavoriteAlertDialog(
        favoriteType: FavoriteType,
        isEdit: Boolean,
        isLandscape: Boolean,
        initialName: String,
        onDismissRequest: () -> Unit,
        onDelete: () -> Unit,
        onSave: (String) -> Unit,
    ) {
        // Keyed on initialName, so opening the dialog for a different favorite resets the draft,
        // while rotation keeps the text typed so far.
        var name by rememberSaveable(initialName) { mutableStateOf(initialName) }
        val nameFocusRequester = remember { FocusRequester() }

        // Runs once when the dialog enters composition. Only custom favorites get the name field
        // focused.
        LaunchedEffect(Unit) {
            if (favoriteType == FavoriteType.CUSTOM) {
                nameFocusRequester.requestFocus()
            }
        }

        // The platform default width is turned off so the Surface below controls the dialog size.
        Dialog(
            onDismissRequest = onDismissRequest,
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            // In landscape the dialog is capped at 600 by 300 dp; in portrait it wraps its content
            // height.
            Surface(
                modifier = Modifier
                    .then(
                        if (isLandscape) {
                            Modifier
                                .widthIn(max = 600.dp)
                                .heightIn(max = 300.dp)
                        } else {
                            Modifier.wrapContentHeight()
                        }
                    )
                    .padding(16.dp),
                shape = RoundedCornerShape(28.dp),
                tonalElevation = 24.dp,
                color = colorResource(id = R.color.alert_background)
            ) {
                // Landscape splits the dialog 2:1 into the name pane and the button pane, both 256
                // dp tall.
                if (isLandscape) {
                    Row(
                        modifier = Modifier.fillMaxSize(),
                        content = {
                            Box(
                                modifier = Modifier
                                    .height(256.dp)
                                    .fillMaxWidth()
                                    .weight(2f),
                                content = {
                                    Column(
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .padding(32.dp),
                                        verticalArrangement = Arrangement.spacedBy(16.dp),
                                        content = {
                                            Text(
                                                text = favoriteType.getTitle(isEdit),
                                                style = heading03TextStyle(WeightStyle.SEMI_BOLD, R.color.textColor),
                                                maxLines = 1
                                            )
                                            Column(
                                                verticalArrangement = Arrangement.spacedBy(4.dp),
                                                content = {
                                                    Text(
                                                        text = stringResource(R.string.Name),
                                                        style = bodyTextStyle(WeightStyle.SEMI_BOLD, R.color.secondary_gray),
                                                        maxLines = 1
                                                    )
                                                    BasicTextField(
                                                        modifier = Modifier
                                                            .height(48.dp)
                                                            .border(
                                                                width = 1.dp, color = colorResource(id = R.color.alert_background_border), shape = RoundedCornerShape(12.dp)
                                                            )
                                                            .padding(16.dp, 0.dp)
                                                            .focusRequester(nameFocusRequester),
                                                        value = name,
                                                        onValueChange = { stringIn ->
                                                            if (stringIn.length <= MAX_FAVORITE_NAME_CHARACTERS) {
                                                                // An edit that would go over
                                                                // MAX_FAVORITE_NAME_CHARACTERS is rejected as a
                                                                // whole, not cut: pasting so that the text reaches
                                                                // 301 characters leaves the old name unchanged.
                                                                name = stringIn
                                                            }
                                                        },
                                                        maxLines = 1,
                                                        singleLine = true,
                                                        textStyle = bodyTextStyle(WeightStyle.SEMI_BOLD, R.color.textColor),
                                                    )
                                                }
                                            )
                                        }
                                    )
                                }
                            )
                            Column(
                                modifier = Modifier
                                    .height(256.dp)
                                    .fillMaxWidth()
                                    .weight(1f)
                                    .background(colorResource(id = R.color.background_color)),
                                verticalArrangement = Arrangement.SpaceBetween,
                                content = {
                                    if (isEdit) {
                                        // Delete appears only when editing an existing favorite.
                                        TextButton(
                                            modifier = Modifier
                                                .padding(32.dp)
                                                .fillMaxWidth(),
                                            onClick = onDelete,
                                            content = {
                                                Text(
                                                    text = stringResource(id = R.string.Delete),
                                                    style = bodyTextStyle(WeightStyle.SEMI_BOLD, R.color.error_color)
                                                )
                                            }
                                        )
                                    }
                                    Column(
                                        modifier = Modifier
                                            .padding(32.dp)
                                            .fillMaxWidth(),
                                        content = {
                                            Button(
                                                enabled = name.isNotEmpty(),
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .padding(bottom = 16.dp),
                                                shape = RoundedCornerShape(8.dp),
                                                colors = ButtonDefaults.buttonColors(
                                                    containerColor = colorResource(id = R.color.colorPrimary),
                                                    contentColor = Color.White,
                                                    disabledContainerColor = colorResource(id = R.color.grey_3),
                                                    disabledContentColor = colorResource(id = R.color.grey_1)
                                                ),
                                                onClick = { onSave(name) },
                                                elevation = ButtonDefaults.buttonElevation(
                                                    defaultElevation = 2.dp,
                                                    pressedElevation = 2.dp,
                                                    disabledElevation = 0.dp
                                                ),
                                                content = {
                                                    Text(
                                                        text = stringResource(R.string.OK),
                                                        maxLines = 2,
                                                        overflow = TextOverflow.Ellipsis,
                                                        style = bodyTextStyle(
                                                            WeightStyle.SEMI_BOLD,
                                                            if (name.isNotEmpty()) R.color.white else R.color.grey_1
                                                        )
                                                    )
                                                }
                                            )
                                            TextButton(
                                                onClick = onDismissRequest,
                                                modifier = Modifier.fillMaxWidth(),
                                                content = {
                                                    Text(
                                                        text = stringResource(R.string.Cancel),
                                                        style = bodyTextStyle(WeightStyle.SEMI_BOLD, R.color.colorPrimary)
                                                    )
                                                }
                                            )
                                        }
                                    )
                                }
                            )
                        }
                    )
                } else {
                    // Portrait stacks the title, the name field and a single row of buttons.
                    Column(
                        modifier = Modifier
                            .padding(32.dp)
                            .height(IntrinsicSize.Min),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        content = {
                            Text(
                                text = favoriteType.getTitle(isEdit),
                                style = heading03TextStyle(WeightStyle.SEMI_BOLD, R.color.textColor),
                                maxLines = 1
                            )
                            Column(
                                verticalArrangement = Arrangement.spacedBy(4.dp),
                                content = {
                                    Text(
                                        text = stringResource(R.string.Name),
                                        style = bodyTextStyle(WeightStyle.SEMI_BOLD, R.color.secondary_gray),
                                        maxLines = 1
                                    )
                                    BasicTextField(
                                        modifier = Modifier
                                            .height(48.dp)
                                            .border(
                                                width = 1.dp, color = colorResource(id = R.color.alert_background_border), shape = RoundedCornerShape(12.dp)
                                            )
                                            .padding(16.dp, 0.dp)
                                            .focusRequester(nameFocusRequester),
                                        value = name,
                                        onValueChange = { stringIn ->
                                            if (stringIn.length <= MAX_FAVORITE_NAME_CHARACTERS) {
                                                // The same length rule as the landscape field.
                                                name = stringIn
                                            }
                                        },
                                        maxLines = 1,
                                        singleLine = true,
                                        textStyle = bodyTextStyle(WeightStyle.SEMI_BOLD, R.color.textColor),
                                    )
                                }
                            )
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                content = {
                                    TextButton(
                                        modifier = Modifier.weight(1f),
                                        onClick = onDismissRequest,
                                        content = {
                                            Text(
                                                text = stringResource(R.string.Cancel),
                                                style = bodyTextStyle(WeightStyle.SEMI_BOLD, R.color.colorPrimary)
                                            )
                                        }
                                    )
                                    if (isEdit) {
                                        // Delete again appears only when editing, between Cancel
                                        // and OK.
                                        TextButton(
                                            modifier = Modifier.weight(1f),
                                            onClick = onDelete,
                                            content = {
                                                Text(
                                                    text = stringResource(id = R.string.Delete),
                                                    style = bodyTextStyle(WeightStyle.SEMI_BOLD, R.color.error_color)
                                                )
                                            }
                                        )
                                    }
                                    Button(
                                        enabled = name.isNotEmpty(),
                                        modifier = Modifier.weight(1f),
                                        shape = RoundedCornerShape(8.dp),
                                        colors = ButtonDefaults.buttonColors(
                                            containerColor = colorResource(id = R.color.colorPrimary),
                                            contentColor = Color.White,
                                            disabledContainerColor = colorResource(id = R.color.grey_3),
                                            disabledContentColor = colorResource(id = R.color.grey_1)
                                        ),
                                        onClick = { onSave(name) },
                                        elevation = ButtonDefaults.buttonElevation(
                                            defaultElevation = 2.dp,
                                            pressedElevation = 2.dp,
                                            disabledElevation = 0.dp
                                        ),
                                        content = {
                                            Text(
                                                text = stringResource(R.string.OK),
                                                maxLines = 2,
                                                overflow = TextOverflow.Ellipsis,
                                                style = bodyTextStyle(
                                                    WeightStyle.SEMI_BOLD,
                                                    if (name.isNotEmpty()) R.color.white else R.color.grey_1
                                                )
                                            )
                                        }
                                    )
                                }
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * A 48 dp bordered box showing one line of text, styled with the same border color and corner
     * radius as the dialog's name field.
     */
    @Composable
    internal fun FavoriteAddressBox(
        text: String,
        modifier: Modifier = Modifier,
    ) {
        // The caller's modifier comes first, so the fixed height and border are applied after it.
        Box(
            modifier = modifier
                .height(48.dp)
                .border(
                    width = 1.dp,
                    color = colorResource(id = R.color.alert_background_border),
                    shape = RoundedCornerShape(12.dp)
                ),
        ) {
            // The text is vertically centered and starts 16 dp in from the left edge.
            Text(
                text = text,
                style = bodyTextStyle(WeightStyle.SEMI_BOLD, R.color.textColor),
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(horizontal = 16.dp)
            )
        }
    }

    @Preview
    @Composable
    private fun FavoriteAlertDialogPreview() {
        // Previews the landscape edit variant for Home with a sample name and no-op callbacks.
        FavoriteAlertDialog(
            favoriteType = FavoriteType.HOME,
            isEdit = true,
            isLandscape = true,
            initialName = "Testvägen 16",
            onDismissRequest = {},
            onDelete = {},
            onSave = {},
        )
    }

    @Preview(showBackground = true)
    @Composable
    private fun SearchLocationScreenPreview() {
        // Composes the screen against a fake view model: every action is a no-op and every lookup
        // returns null.
        SearchLocationScreen(
            viewModel = object : SearchLocationViewModelInterface {
                override val favoritesList = MutableStateFlow<List<FavoriteListItem>>(emptyList())
                // The starting state is SuggestionsError, so the preview shows the error message
                // row instead of a list.
                override val uiState = MutableStateFlow<SearchListScreenUiState>(SearchListScreenUiState.SuggestionsError)
                override val favoriteAlertData = MutableStateFlow<FavoriteAlertData?>(null)
                override val searchInput = mutableStateOf(TextFieldValue(""))
                override fun getSearchBarPlaceholder(mode: SearchLocationMode, favoriteType: FavoriteType?, listIndex: Int) = R.string.Search_Results
                // Suspend lookups return null, so selecting a result in the preview would never
                // produce a result.
                override suspend fun getSearchLocation(suggestion: Suggestion, isRecent: Boolean): List<SearchLocationResult>? = null
                override fun openEditFavoriteAlert(favoriteType: FavoriteType, favoriteLocation: FavoriteLocation) {}
                override fun onSearchInputChanged(input: TextFieldValue, mode: SearchLocationMode) {}
                override fun closeFavoriteAlert() {}
                override fun deleteFavorite(data: FavoriteAlertData) {}
                override fun saveFavorite(data: FavoriteAlertData, name: String) {}
                override fun dismissRetrieveErrorAlert() {}
                override fun clearRetrieveError() {}
                override fun getSearchBarCustomIcon(mode: SearchLocationMode, listIndex: Int, favoriteType: FavoriteType?): Int? = null
                override fun onFavoriteAlertDismissRequest() {}
                override fun deleteFavorite(favoriteLocation: FavoriteLocation) {}
                override fun updateFavorite(newFavorite: FavoriteLocation, oldFavorite: FavoriteLocation) {}
                override fun openAddFavoriteAlert(favoriteType: FavoriteType, suggestion: Suggestion, coordinate: Coordinate) {}
                override fun updateSearchInput(input: TextFieldValue, mode: SearchLocationMode) {}
                override suspend fun getSegment(suggestion: Suggestion): Segment? = null
                override suspend fun getPlace(suggestion: Suggestion): Place? = null
                override fun addFavorite(favoriteLocation: FavoriteLocation) {}
            },
            mode = SearchLocationMode.MAP_SEARCH
        )
    }

    /**
     * The argument keys and the factory that fill the Bundle onCreateView reads.
     */
    companion object {

        /**
         * These keys must match between newInstance and onCreateView.
         */
        private const val FAVORITE_TYPE = "FAVORITE_TYPE"
        private const val INITIAL_SEARCH = "INITIAL_SEARCH"
        private const val LIST_INDEX = "LIST_INDEX"
        private const val SEARCH_LOCATION_MODE = "SEARCH_LOCATION_MODE"

        /**
         * Always writes all four keys, even when favoriteType is null or listIndex is -1, so
         * onCreateView finds each one.
         */
        fun newInstance(
            mode: SearchLocationMode,
            favoriteType: FavoriteType? = null,
            listIndex: Int = -1,
            initialSearch: String = ""
        ) = SearchLocationFragment().apply {
            arguments = Bundle().apply {
                putSerializable(SEARCH_LOCATION_MODE, mode)
                putSerializable(FAVORITE_TYPE, favoriteType)
                putInt(LIST_INDEX, listIndex)
                putString(INITIAL_SEARCH, initialSearch)
            }
        }

        /**
         * Enforced by both name fields in the dialog; edits longer than this are dropped, not
         * shortened.
         */
        private const val MAX_FAVORITE_NAME_CHARACTERS = 300

        /**
         * A favorite tapped on the search screen: edits it in edit mode, opens the add flow for Add
         * and unset Home or Work, toggles edit mode for Edit, or hands the favorite back.
         */
        fun searchLocationScreenOnFavoriteSelected(
            focusManager: FocusManager,
            isEditingFavorites: MutableState<Boolean>,
            viewModel: SearchLocationViewModelInterface,
            fragment: SearchLocationFragment,
            hasPressedResult: MutableState<Boolean>,
            favoriteItem: FavoriteListItem,
        ) {
            val item = favoriteItem
            // Focus is cleared first for every favorite tap.
            focusManager.clearFocus()
            // Edit mode takes priority, but only for editable items; any other item falls through
            // to the branches below even while editing.
            if (isEditingFavorites.value && item.canEdit()) {
                // Home, Work and Custom map to their FavoriteType together with the stored
                // location; any other editable item ends the handler.
                val (favoriteType, favoriteLocation) = when (item) {
                    is FavoriteListItem.Custom -> FavoriteType.CUSTOM to item.favoriteLocation
                    is FavoriteListItem.Home -> FavoriteType.HOME to item.favoriteLocation
                    is FavoriteListItem.Work -> FavoriteType.WORK to item.favoriteLocation
                    else -> return
                }
                // An unset Home or Work tapped in edit mode does nothing.
                if (favoriteLocation == null) return
                viewModel.openEditFavoriteAlert(favoriteType, favoriteLocation)
            } else if (item == FavoriteListItem.AddFavorite) {
                // Leaving edit mode before pushing the add screen means the tiles are not in edit
                // mode when the user comes back.
                isEditingFavorites.value = false
                fragment.navigateToAddFavorite(FavoriteType.CUSTOM)
            } else if (item == FavoriteListItem.CurrentLocation) {
                // The same double-tap guard as result rows; it is set before the fragment closes
                // the screen.
                if (hasPressedResult.value) return
                hasPressedResult.value = true
                fragment.currentLocationSelected()
            } else if (item is FavoriteListItem.Custom) {
                if (hasPressedResult.value) return
                hasPressedResult.value = true
                fragment.favoriteSelected(item.favoriteLocation)
            } else if (item == FavoriteListItem.EditFavorites) {
                // The Edit tile toggles edit mode on and off.
                isEditingFavorites.value = !isEditingFavorites.value
            } else if (item is FavoriteListItem.Home) {
                val favoriteLocation = item.favoriteLocation
                if (favoriteLocation != null) {
                    if (hasPressedResult.value) return
                    hasPressedResult.value = true
                    fragment.favoriteSelected(favoriteLocation)
                } else {
                    // An unset Home opens the add flow with type HOME instead of delivering
                    // anything.
                    isEditingFavorites.value = false
                    fragment.navigateToAddFavorite(FavoriteType.HOME)
                }
            } else if (item is FavoriteListItem.Work) {
                val favoriteLocation = item.favoriteLocation
                if (favoriteLocation != null) {
                    if (hasPressedResult.value) return
                    hasPressedResult.value = true
                    fragment.favoriteSelected(favoriteLocation)
                } else {
                    isEditingFavorites.value = false
                    fragment.navigateToAddFavorite(FavoriteType.WORK)
                }
            }
        }

    }
}

/**
 * The favorite alert's title: the add or edit wording for the favorite's type.
 */
@Composable
internal fun FavoriteType.getTitle(isEdit: Boolean): String = stringResource(
    when (this) {
        // The when covers all three FavoriteType values, each with separate add and edit wording.
        FavoriteType.HOME -> if (isEdit) R.string.edit_home else R.string.Add_Home
        FavoriteType.WORK -> if (isEdit) R.string.edit_work else R.string.Add_Work
        FavoriteType.CUSTOM -> if (isEdit) R.string.edit_favorite else R.string.name_your_favorite
    }
)
