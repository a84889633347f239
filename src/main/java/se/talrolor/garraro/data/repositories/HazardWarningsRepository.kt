package se.talrolor.garraro.data.repositories

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.interfaces.CustomHazardsApi
import se.talrolor.garraro.data.managers.AuthTokenManager
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.Hazard
import se.talrolor.garraro.data.model.HazardType
import se.talrolor.garraro.data.model.ViewportFetch
import se.talrolor.garraro.data.model.ViewportFetcher

/**
 * The hazards of the settled viewports and those around the previewed route, of the enabled types; premium types
 * only for premium users. Interactable hazards, the ones the rider has reported or passed, are stored in the
 * preferences and drawn as passed. With no token nothing is requested.
 */
@Singleton
class HazardWarningsRepository @Inject constructor(
    @ApplicationContext context: Context,
    private val hazardsApi: CustomHazardsApi,
    private val sharedPrefManager: SharedPrefManager,
    premiumSubscriptionRepository: PremiumSubscriptionRepository,
    remoteConfigManager: FirebaseRemoteConfigManager,
    private val authTokenManager: AuthTokenManager,
    private val dispatcher: CoroutineDispatcher,
) : ViewportFetcher(5, 600) {

    enum class HazardUploadStatus { UPLOADING, SUCCESS, FAILED }

    private val _hazards = MutableStateFlow<List<Hazard>>(emptyList())
    private val _aroundRouteHazards = MutableStateFlow<List<Hazard>>(emptyList())
    private val _interactableHazardIds = MutableStateFlow(sharedPrefManager.getInteractableHazardIds())

    private val _enabledTypes = MutableStateFlow(sharedPrefManager.getEnabledHazardTypes())
    val enabledTypes: StateFlow<List<HazardType>> = _enabledTypes.asStateFlow()

    val visibleHazards: StateFlow<List<Hazard>> = combine(
        _aroundRouteHazards,
        _hazards,
        _enabledTypes,
        _interactableHazardIds,
        premiumSubscriptionRepository.isPremium(),
    ) { aroundRoute, hazards, enabledTypes, interactableIds, isPremium ->
        (aroundRoute + hazards).distinctBy { it.id }
            .filter { it.type in enabledTypes && (isPremium || !it.type.isPremium) }
            .map { it.copy(isPassed = it.id in interactableIds) }
    }.stateIn(CoroutineScope(dispatcher), SharingStarted.Eagerly, emptyList())

    private val _selectedHazard = MutableStateFlow<Hazard?>(null)
    val selectedHazard: StateFlow<Hazard?> = _selectedHazard.asStateFlow()

    private val _hazardUploadStatus = MutableStateFlow<HazardUploadStatus?>(null)
    val hazardUploadStatus: StateFlow<HazardUploadStatus?> = _hazardUploadStatus.asStateFlow()

    /**
     * An id not among the visible hazards, or null, clears the selection.
     */
    fun setSelected(hazardId: String?) {
        _selectedHazard.value = visibleHazards.value.find { it.id == hazardId }
    }

    override fun fetchWithViewport(northEastCorner: Coordinate, southWestCorner: Coordinate, viewportFetch: ViewportFetch) {
        val authToken = authTokenManager.authToken.value ?: return removePreviousFetch(viewportFetch)
        CoroutineScope(dispatcher).launch {
            val fetchedHazards = hazardsApi.fetchHazards(authToken, northEastCorner, southWestCorner)
            // Fetched hazards go first, so a fresh copy replaces a held one with the same id.
            if (fetchedHazards == null) removePreviousFetch(viewportFetch)
            else _hazards.update { (fetchedHazards + it).distinctBy { hazard -> hazard.id } }
        }
    }

    /**
     * Replaces the hazards around the route, a polyline of precision 6, with those within distance metres of it;
     * a failed request keeps the previous ones.
     */
    fun getHazardsAroundRoute(routeLine: String, distance: Int) {
        val authToken = authTokenManager.authToken.value ?: return
        CoroutineScope(dispatcher).launch {
            hazardsApi.fetchHazardsAroundRoute(authToken, routeLine, distance)?.let { _aroundRouteHazards.value = it }
        }
    }

    fun clearAroundRouteHazards() {
        _aroundRouteHazards.value = emptyList()
    }

    /**
     * Reports a hazard; once uploaded it is shown and interactable.
     */
    fun addHazard(type: HazardType, coordinate: Coordinate, bearing: Float? = null) {
        _hazardUploadStatus.value = HazardUploadStatus.UPLOADING
        CoroutineScope(dispatcher).launch {
            val hazard = authTokenManager.authToken.value?.let { hazardsApi.addHazard(it, type, coordinate, bearing) }
            if (hazard == null) {
                _hazardUploadStatus.value = HazardUploadStatus.FAILED
                return@launch
            }
            _hazards.update { (listOf(hazard) + it).distinctBy { known -> known.id } }
            setInteractableHazardIds(_interactableHazardIds.value + hazard.id)
            _hazardUploadStatus.value = HazardUploadStatus.SUCCESS
        }
    }

    fun resetUploadStatus() {
        _hazardUploadStatus.value = null
    }

    /**
     * Takes up the interactable hazards stored meanwhile, such as the ones passed while tracking.
     */
    fun updateInteractableHazards() {
        _interactableHazardIds.value = sharedPrefManager.getInteractableHazardIds()
    }

    fun clearUserAddedHazardIds() = setInteractableHazardIds(emptyList())

    private fun setInteractableHazardIds(hazardIds: List<String>) {
        sharedPrefManager.setInteractableHazardIds(hazardIds)
        _interactableHazardIds.value = hazardIds
    }

    /**
     * With premium, the premium types the rider had enabled before losing it are enabled again.
     */
    fun togglePremiumHazardTypes() {
        setEnabledTypes((_enabledTypes.value + sharedPrefManager.getDisabledPremiumHazardTypes()).distinct())
        sharedPrefManager.setDisabledPremiumHazardTypes(emptyList())
    }

    /**
     * Without premium, the enabled premium types are turned off and remembered for when premium returns.
     */
    fun clearPremiumEnabledTypes() {
        val (premiumTypes, otherTypes) = _enabledTypes.value.partition { it.isPremium }
        if (premiumTypes.isEmpty()) return
        sharedPrefManager.setDisabledPremiumHazardTypes(premiumTypes)
        setEnabledTypes(otherTypes)
    }

    private fun setEnabledTypes(types: List<HazardType>) {
        sharedPrefManager.setEnabledHazardTypes(types)
        _enabledTypes.value = types
    }
}
