/*
 * Holds the place suggestion being edited and the progress of sending it. setupSuggestion seeds
 * the suggestion once, from a fetched place or a coordinate. updateSuggestion replaces it whole on
 * every edit. sendSuggestion checks the name, then submits through
 * PlacesRepository.handlePlaceSuggestion on the injected dispatcher, moving sendState to SENDING
 * and then SENT or FAILED.
 */
package se.talrolor.garraro.ui.places

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.talrolor.garraro.data.dataSources.ImagesDataSource
import se.talrolor.garraro.data.di.DefaultDispatcher
import se.talrolor.garraro.data.managers.MapStyleManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.PlaceCategory
import se.talrolor.garraro.data.model.PoiSuggestion
import se.talrolor.garraro.data.repositories.PlacesRepository

@HiltViewModel
class SuggestPlaceViewModel @Inject constructor(
    private val placesRepository: PlacesRepository,
    imagesDataSource: ImagesDataSource,
    mapStyleManager: MapStyleManager,
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
) : ViewModel() {

    /** The suggestion as the rider edits it; null until the known place is found. */
    private val _suggestion = MutableStateFlow<PoiSuggestion?>(null)
    val suggestion: StateFlow<PoiSuggestion?> = _suggestion.asStateFlow()

    /**
     * Starts as EDITING; no code here sets EDITING again.
     */
    private val _sendState = MutableStateFlow(SendState.EDITING)
    val sendState: StateFlow<SendState> = _sendState.asStateFlow()

    /**
     * An edit starts from the known place placeId; a new place starts unnamed at coordinate. Runs once.
     */
    fun setupSuggestion(placeId: String?, coordinate: Coordinate?) {
        // Returns at once when a suggestion already exists, for example after the fragment's view
        // is recreated.
        if (_suggestion.value != null) return
        viewModelScope.launch {
            _suggestion.value = if (placeId != null) {
                // An unknown place id gives null, so the suggestion stays null.
                placesRepository.fetchPlace(placeId)?.let {
                    PoiSuggestion(it.id, it.name, it.category, it.location, it.description, it.website)
                }
            } else {
                // A new place starts with no id, an empty name and the OTHER category. With
                // neither id nor coordinate, the suggestion stays null.
                coordinate?.let { PoiSuggestion(null, "", PlaceCategory.OTHER, it) }
            }
        }
    }

    fun updateSuggestion(suggestion: PoiSuggestion) {
        // Replaces the whole suggestion and leaves sendState unchanged.
        _suggestion.value = suggestion
    }

    /** A suggestion without a name is refused; any other is sent for review. */
    fun sendSuggestion() {
        // Nothing happens while there is no suggestion.
        val suggestion = _suggestion.value ?: return
        // isBlank also rejects names of only spaces, such as "  ".
        if (suggestion.name.isBlank()) {
            _sendState.value = SendState.NAME_MISSING
            return
        }
        // Set synchronously before the launch, so the button shows loading on the same click.
        _sendState.value = SendState.SENDING
        viewModelScope.launch {
            // The repository call runs on the injected dispatcher; its Boolean result chooses SENT
            // for true and FAILED for false.
            val isSent = withContext(dispatcher) { placesRepository.handlePlaceSuggestion(suggestion) }
            _sendState.value = if (isSent) SendState.SENT else SendState.FAILED
        }
    }

    enum class SendState { EDITING, NAME_MISSING, SENDING, SENT, FAILED }
}
