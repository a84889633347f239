/*
 * Shows a transparent Compose layer over the map for the current search result: a search bar, a
 * "search here" button, explorer markers and snackbars. onCreateView inflates the binding, takes
 * the host activity as ActivityCommunicator and MapCommunicator, and sets the Compose content.
 * That content collects the uiState, searchResult and explorerMarkers flows from
 * SearchResultViewModel. On resume and on configuration change, the fragment waits briefly,
 * recomputes the explorer perimeters for the current orientation and then calls onMapMove. Tapping
 * the bar opens SearchLocationFragment; clearing or pressing back calls onSearchResultClear; a
 * null search result pops the fragment stack.
 */
package se.talrolor.garraro.ui.planroute

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.mapbox.maps.EdgeInsets
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.utils.getExplorerModePerimeters
import se.talrolor.garraro.data.utils.getLocale
import se.talrolor.garraro.data.utils.getSizeInDp
import se.talrolor.garraro.databinding.FullscreenTransparentComposeFragmentBinding
import se.talrolor.garraro.hasInternetConnection
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.BackPressHandler
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.components.DynamicSearchBar
import se.talrolor.garraro.ui.components.ExplorerContainerView
import se.talrolor.garraro.ui.components.SearchHereButton
import se.talrolor.garraro.ui.components.Snackbar

@AndroidEntryPoint
class SearchResultFragment: Hilt_SearchResultFragment(), BackPressHandler {
    /**
     * Assigned in onCreateView; onOrientationChanged and getExplorerModePerimeters read it later,
     * so they must not run before the view exists.
     */
    private lateinit var binding: FullscreenTransparentComposeFragmentBinding

    internal val viewModel by viewModels<SearchResultViewModel>()

    internal lateinit var activityCommunicator: ActivityCommunicator

    internal lateinit var mapCommunicator: MapCommunicator

    companion object {

        /**
         * The first three values match the paddings and width hard-coded in SearchResultScreen
         * (32/16 top, 300 landscape width), so a change on one side needs the same change on the
         * other.
         */
        private const val SEARCH_PADDING_TOP_PORTRAIT = 32
        private const val SEARCH_PADDING_TOP_LANDSCAPE = 16
        private const val SEARCH_HEIGHT = 48
        private const val SEARCH_LANDSCAPE_WIDTH = 300

        fun newInstance() = SearchResultFragment()

        /**
         * Builds the insets that onClickSearchHere passes to getMapBoundingBox. Mapbox EdgeInsets
         * take top, left, bottom, right, so portrait keeps a larger top margin (96) for the search
         * bar, while landscape uses 16 on every side.
         */
        fun getSearchBoundingBoxInsets(context: Context, orientation: Int): EdgeInsets {
            val isInLandscapeMode = orientation == Configuration.ORIENTATION_LANDSCAPE
            val padding = context.getSizeInDp(16).toDouble()
            val paddingTop = context.getSizeInDp(96).toDouble()

            return if (isInLandscapeMode) {
                EdgeInsets(padding, padding, padding, padding)
            } else {
                EdgeInsets(paddingTop, padding, padding, padding)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FullscreenTransparentComposeFragmentBinding.inflate(inflater, container, false)

        // Both fields are lateinit and are set only when the host activity implements the
        // interface, so the host must implement both before any callback below uses them.
        if (activity is ActivityCommunicator) {
            activityCommunicator = activity as ActivityCommunicator
        }

        if (activity is MapCommunicator) {
            mapCommunicator = activity as MapCommunicator
        }

        setupComposeView()

        return binding.root
    }

    @Suppress("MagicNumber")
    override fun onResume() {
        super.onResume()

        // Runs in the view lifecycle scope, so the delayed job is cancelled if the view is
        // destroyed first. It reads the orientation at that moment, so perimeters are set on first
        // display and after returning to the fragment.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(100)
            onOrientationChanged(resources.configuration.orientation)
        }
    }

    @Suppress("MagicNumber")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Uses a new Main scope that is not tied to the fragment lifecycle, and the orientation
        // from newConfig rather than from resources.
        CoroutineScope(Dispatchers.Main).launch {
            delay(100)
            onOrientationChanged(newConfig.orientation)
        }
    }

    private fun onOrientationChanged(orientation: Int) {
        val isInLandscapeMode = orientation == Configuration.ORIENTATION_LANDSCAPE
        // post queues the block on the root view's message queue, so it runs after the work
        // already queued there, such as the pending layout. The context check skips all the work
        // when the fragment is no longer attached.
        binding.root.post {
            context?.let { context ->
                viewModel.setupExplorerPerimeters(
                    getExplorerModePerimeters(
                        binding = binding,
                        context = context,
                        isLandscape = isInLandscapeMode,
                        searchBarPaddingTopPortraitDp = SEARCH_PADDING_TOP_PORTRAIT,
                        searchBarPaddingTopLandscapeDp = SEARCH_PADDING_TOP_LANDSCAPE,
                        searchBarLandscapeWidthDp = SEARCH_LANDSCAPE_WIDTH,
                        searchBarHeightDp = SEARCH_HEIGHT
                    )
                )

                // Called only after setupExplorerPerimeters, so whatever the map host does on a
                // move already sees the new perimeters.
                mapCommunicator.onMapMove()
            }
        }
    }

    private fun setupComposeView() {
        binding.composeView.setContent {
            val uiState = viewModel.uiState.collectAsStateWithLifecycle()
            val searchResult = viewModel.searchResult.collectAsStateWithLifecycle()
            val explorerMarkers = viewModel.explorerMarkers.collectAsStateWithLifecycle()
            val snackBarHostState = remember { SnackbarHostState() }

            // Keyed on the result value, so it also runs on first composition. If the result is
            // null at that point, or becomes null later, this fragment pops itself off the stack.
            LaunchedEffect(searchResult.value) {
                if (searchResult.value == null) {
                    activityCommunicator.popStack()
                }
            }

            // showSnackbar suspends until the snackbar is dismissed, so resetToast runs only after
            // the message has been seen.
            LaunchedEffect(uiState.value.snackBarMessage) {
                uiState.value.snackBarMessage?.let {
                    val message = when (it) {
                        // With no internet connection the user sees no_internet_connection; with a
                        // connection, or with no attached context, the user sees
                        // something_went_wrong.
                        SnackBarMessageType.GENERIC_ERROR -> {
                            context?.let { context ->
                                if (context.hasInternetConnection()) {
                                    getString(R.string.something_went_wrong)
                                } else {
                                    getString(R.string.no_internet_connection)
                                }
                            } ?: getString(R.string.something_went_wrong)
                        }

                        SnackBarMessageType.EMPTY_RESULT -> {
                            getString(R.string.search_composite_no_results_snack_bar_title)
                        }
                    }
                    snackBarHostState.showSnackbar(message)
                    viewModel.resetToast()
                }
            }

            // Children of a Box draw in order, so the markers sit beneath the search UI and the
            // snackbar draws on top of everything.
            Box {
                ExplorerContainerView(explorerMarkers = explorerMarkers.value) {
                    viewModel.explorerMarkerTapped(it)
                }

                // Each callback only forwards to the activity, the map host or the view model;
                // this composable keeps no search state of its own.
                SearchResultScreen(
                    uiState = uiState.value,
                    onClick = {
                        activityCommunicator.navigateFullscreen(
                            SearchLocationFragment.newInstance(mode = SearchLocationMode.MAP_SEARCH),
                            R.animator.slide_up,
                            R.animator.slide_down
                        )
                    },
                    onClickClear = { viewModel.onSearchResultClear() },
                    onClickSearchHere = {
                        val boundingBox = mapCommunicator.getMapBoundingBox(
                            getSearchBoundingBoxInsets(
                                context = requireContext(),
                                orientation = resources.configuration.orientation
                            )
                        )
                        viewModel.onSearchHere(boundingBox, getLocale(requireContext())) }
                )

                Snackbar(
                    snackBarHostState = snackBarHostState,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(16.dp)
                )
            }
        }
    }

    /**
     * Two nested AnimatedVisibility blocks are used. The outer one, driven by isHidden, slides the
     * whole header away, and the inner one, driven by isSearchVisible, shows the search-here
     * button.
     */
    @Composable
    fun SearchResultScreen(
        uiState: SearchResultScreenUiState,
        onClick: () -> Unit,
        onClickClear: () -> Unit,
        onClickSearchHere: () -> Unit
    ) {
        val density = LocalDensity.current
        val configuration = LocalConfiguration.current
        val isInLandscapeMode = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        Box(modifier = Modifier
            .fillMaxSize()
        ) {
            // The offset moves the content up by its full height plus 32dp. This takes the top
            // padding into account and moves the content fully off screen. For example, at density
            // 2 with a 100px-tall header, it starts at -164px.
            AnimatedVisibility(
                visible = !uiState.isHidden,
                modifier = Modifier
                    .align(Alignment.TopCenter),
                enter = slideInVertically(
                    initialOffsetY = { -it - with(density) { 32.dp.roundToPx() } }
                ),
                exit = slideOutVertically(
                    targetOffsetY = { -it - with(density) { 32.dp.roundToPx() } }
                )
            ) {
                Box {
                    // The button starts above its resting place by its height minus 48dp
                    // (portrait) or 32dp (landscape), so it seems to come out from under the
                    // search bar. For example, at density 2 in portrait, a 120px button starts at
                    // -120 + 96 = -24px.
                    AnimatedVisibility(
                        visible = uiState.isSearchVisible,
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .padding(
                                top = 32.dp
                            ),
                        enter = slideInVertically(
                            initialOffsetY = { -it + with(density) {
                                if (isInLandscapeMode) {
                                    32.dp
                                } else {
                                    48.dp
                                }.roundToPx() }
                            }
                        ),
                        exit = slideOutVertically(
                            targetOffsetY = { -it + with(density) {
                                if (isInLandscapeMode) {
                                    32.dp
                                } else {
                                    48.dp
                                }.roundToPx() }
                            }
                        )
                    ) {
                        // The top padding of 64dp (portrait) or 48dp (landscape) adds to the
                        // parent's 32dp. This puts the button below the bar, whose own top padding
                        // is 32dp or 16dp.
                        SearchHereButton(
                            onClick = onClickSearchHere,
                            defaultTitle = stringResource(R.string.search_here),
                            searchingTitle = stringResource(id = R.string.searching),
                            isSearching = uiState.isSearching,
                            modifier = Modifier
                                .padding(
                                    top = if (isInLandscapeMode) {
                                        48.dp
                                    } else {
                                        64.dp
                                    }
                                )
                                .align(Alignment.TopCenter)
                        )
                    }

                    // Declared after the button, so the bar draws over it while the button slides.
                    // Its top padding and 300dp landscape width must match the companion constants
                    // that are passed to getExplorerModePerimeters.
                    DynamicSearchBar(
                        value = uiState.title,
                        onClick = onClick,
                        onClickClear = onClickClear,
                        placeholderText = stringResource(R.string.search_bar_main_map),
                        leadingIconResourceId = uiState.iconResourceId,
                        leadingIconShadow = uiState.iconShadow,
                        modifier = Modifier
                            .padding(
                                start = 16.dp,
                                top = if (isInLandscapeMode) {
                                    16.dp
                                } else {
                                    32.dp
                                },
                                end = 16.dp
                            )
                            .then(
                                if (isInLandscapeMode) {
                                    Modifier.width(300.dp)
                                } else {
                                    Modifier
                                }
                            )
                    )
                }
            }
        }
    }

    @Suppress("UnusedPrivateMember")
    @Preview
    @Composable
    private fun SearchResultScreenPreview() {
        // Preview-only state. Each tap moves it through three steps: show the button, then mark it
        // as searching, then reset to a default SearchResultScreenUiState.
        val harrisLocationItem = remember {
            mutableStateOf(
                SearchResultScreenUiState(
                    isSearchVisible = true
                )
            )
        }

        SearchResultScreen(
            uiState = harrisLocationItem.value,
            onClick = {
                if (!harrisLocationItem.value.isSearchVisible &&
                    !harrisLocationItem.value.isSearching) {
                    harrisLocationItem.value = harrisLocationItem.value.copy(
                        isSearchVisible = true
                    )
                } else if (!harrisLocationItem.value.isSearching) {
                    harrisLocationItem.value = harrisLocationItem.value.copy(
                        isSearching = true
                    )
                } else {
                    harrisLocationItem.value = SearchResultScreenUiState()
                }
            },
            onClickClear = {},
            onClickSearchHere = {}
        )
    }

    /**
     * Back is handled by clearing the result instead of popping directly. If the clear leaves
     * searchResult null, the LaunchedEffect in setupComposeView does the pop.
     */
    override fun onBackPress() {
        viewModel.onSearchResultClear()
    }

    /**
     * Mapped to strings in the snackbar LaunchedEffect. That when is used as an expression, so a
     * new value will not compile until a branch is added there.
     */
    enum class SnackBarMessageType {
        GENERIC_ERROR, EMPTY_RESULT
    }
}
