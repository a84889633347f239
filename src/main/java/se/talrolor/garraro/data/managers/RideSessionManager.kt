/*
 * Keeps one ride session at a time and mirrors it into flows for the UI. A join or create request
 * checks the feature flag and connectivity, leaves any earlier session, builds the own
 * participant's data and, after a cloud-function check, writes it to Firestore. On success the
 * session is saved to shared preferences, published as Joined, and two background pipelines start:
 * a snapshot listener that fills the participant list and a throttled updater that pushes the own
 * state and position. Jobs and the listener are kept in fields so a new join, a leave or the
 * 30-second timeout can cancel them.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.MetadataChanges
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.di.DefaultDispatcher
import se.talrolor.garraro.data.extensions.animate
import se.talrolor.garraro.data.extensions.throttleLatest
import se.talrolor.garraro.data.machines.RiderStateMachine
import se.talrolor.garraro.data.machines.TrackingStateMachine
import se.talrolor.garraro.data.managers.FirestoreSubManagers.CanJoinRideSessionStatus
import se.talrolor.garraro.data.managers.FirestoreSubManagers.CloudFunctionsManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.ParticipantState
import se.talrolor.garraro.data.model.RideParticipant
import se.talrolor.garraro.data.model.animatedOtherRideParticipants
import se.talrolor.garraro.data.model.animatedRideParticipants
import se.talrolor.garraro.data.model.appOpenCheck
import se.talrolor.garraro.data.model.filteredRideParticipants
import se.talrolor.garraro.data.model.heartbeatFlow
import se.talrolor.garraro.data.model.otherRideParticipants
import se.talrolor.garraro.data.model.participantState
import se.talrolor.garraro.data.repositories.PublicUserRepository
import se.talrolor.garraro.data.services.NetworkMonitor
import se.talrolor.garraro.hasInternetConnection

/**
 * A singleton, so every caller shares the same flows, jobs and listener registration.
 */
@Singleton
class RideSessionManager @Inject constructor(
    @ApplicationContext private val context: Context,
    internal val sharedPrefManager: SharedPrefManager,
    private val publicUserRepository: PublicUserRepository,
    private val trackingStateMachine: TrackingStateMachine,
    private val remoteConfigManager: FirebaseRemoteConfigManager,
    private val networkMonitor: NetworkMonitor,
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
) {
    // States

    private val _currentRideSession = MutableStateFlow<RideSessionData?>(null)
    /**
     * Null means no active session. It is set in startRideSession and cleared in
     * resetRideSessionStates.
     */
    val currentRideSession = _currentRideSession.asStateFlow()

    /**
     * Replaced as a whole by each server snapshot of the session's participants, and emptied on
     * reset.
     */
    private val _rideParticipants = MutableStateFlow<List<RideParticipant>>(emptyList())
    val rideParticipants = _rideParticipants.asStateFlow()

    /**
     * Starts as Idle. Internal so other code in the module can set it directly.
     */
    internal val _rideSessionState = MutableStateFlow<RideSessionState>(RideSessionState.Idle)
    val rideSessionState = _rideSessionState.asStateFlow()

    private val _isOverviewingParticipants = MutableStateFlow(false)
    val isOverviewingParticipants = _isOverviewingParticipants.asStateFlow()

    /**
     * A default MutableSharedFlow has no replay, so a selection emitted while nothing collects is
     * dropped.
     */
    private val _selectedParticipant = MutableSharedFlow<RideParticipant>()
    val selectedParticipant = _selectedParticipant.asSharedFlow()

    /**
     * Fed by updateLatestCoordinate. Read both when building a new participant and by the periodic
     * update pipeline.
     */
    private val _latestUserCoordinate = MutableStateFlow<Coordinate?>(null)

    // Moving Pipelines: the own participant is the session's participantId
    val filteredRideParticipants = filteredRideParticipants(currentRideSession, rideParticipants)

    /**
     * Built from the filtered list rather than the raw one, so the "others" list keeps the same
     * filtering.
     */
    val otherRideParticipants = otherRideParticipants(currentRideSession, filteredRideParticipants)

    /**
     * The animated "others" list below is derived from this animated list, so both move with the
     * same animation.
     */
    val animatedRideParticipants = animatedRideParticipants(filteredRideParticipants).animate(3000)

    val animatedOtherRideParticipants =
        animatedOtherRideParticipants(currentRideSession, animatedRideParticipants).distinctUntilChanged()

    /**
     * Turns the animated other participants into explorer points of interest for the map.
     */
    val rideParticipantExplorerPois: Flow<List<ExplorerPoi>> = ParticipantPoiFlow(animatedOtherRideParticipants)

    /**
     * THIS IS NO CHANGE OF CURRENT STATE, THIS ONLY A MAPPING FROM FIRESTORE STATE TO VISUAL STATE:
     * joined with no participants yet shows loading, and offline shows joined without connection.
     */
    val visualRideSessionState = combine(
        rideSessionState,
        rideParticipants,
        networkMonitor.isConnected,
    ) { rideSessionState, rideParticipants, isConnected ->
        visualRideSessionState(rideSessionState, rideParticipants, isHistoryLoaded = isConnected)
    }.stateIn(
        scope = CoroutineScope(
            dispatcher
        ), started = SharingStarted.WhileSubscribed(5000), initialValue = RideSessionState.Idle
    )

    /**
     * With WhileSubscribed, the upstream runs only while something collects. A `.value` read in
     * joinRideSession is therefore live only while the update pipeline collects; otherwise it is
     * the last cached value or the initial SPECTATING.
     */
    private val _participantState = combine(
        TrackingServiceManager.hasCrashed, trackingStateMachine.currentState, RiderStateMachine.currentState
    ) { hasCrashed, trackingState, riderState ->
        participantState(hasCrashed, trackingState, riderState)
    }.stateIn(
        CoroutineScope(dispatcher),
        SharingStarted.WhileSubscribed(5000L),
        ParticipantState.SPECTATING
    )

    /**
     * combine emits only after all three sources have emitted once, then on any change. The
     * heartbeat makes it emit even when state and position stay the same, which moves expireAt
     * forward. For example, with an expire difference of 60 seconds, expireAt = now + 60 000 ms.
     */
    private val _participantUpdateData = combine(
        _participantState,
        _latestUserCoordinate,
        heartbeatFlow()
    ){ participantsState, participantLatestCoordinate, _ ->
        val now = Date()
        // While spectating, the position is sent as null, so no location is shared.
        RideParticipant.createUpdateData(
            updated = now,
            position = if(participantsState == ParticipantState.SPECTATING) null else participantLatestCoordinate,
            state = participantsState,
            expireAt =  Date(now.time + (this.remoteConfigManager.rideSessionExpireAtDiffSeconds() * 1000L))
        )
    }

    /**
     * Reads the persisted session. It is used when nothing is in memory, for example right after
     * app start.
     */
    private fun getSaveData(): RideSessionData? {
        return sharedPrefManager.getRideSessionData()
    }

    /**
     * Holds only one registration. It is removed before a new one is added and on reset.
     */
    private var snapshotListener: ListenerRegistration? = null

    /**
     * Kept so joinRideSession can wait for the resume to finish before deciding anything.
     */
    private var appOpenJob: Job? = null

    /**
     * A pending delayed re-attach of the listener after a listener error. Cancelled by any later
     * callback and on reset.
     */
    private var retryListenerJob: Job? = null

    /**
     * Only the newest join runs. A new call, or the timeout through cancelOngoingJobs, cancels the
     * previous one.
     */
    private var joinRideSessionJob: Job? = null

    /**
     * The coroutine collecting throttled update data for the current session.
     */
    private var participantUpdatingJob: Job? = null

    // MARK: AppLifeCycle Methods
    fun appOpenCheck() {
        // No saved session means there is nothing to resume.
        val rideSessionData = getSaveData() ?: return

        // When the feature is off, the saved session is also cleared, so the same check does not
        // repeat on the next start.
        if (!remoteConfigManager.isRideSessionFeatureEnabled()) {
            _rideSessionState.value = RideSessionState.Error(RideSessionError.FEATURE_DISABLED_ERROR)
            sharedPrefManager.clearRideSessionData()
            return
        }

        val coroutineScope = CoroutineScope(dispatcher)
        // Stored so joinRideSession can join() it before acting.
        appOpenJob = coroutineScope.launch {
            // Resume in app
            appOpenCheck(rideSessionData)
        }
    }

    // MARK: - Join/Create Session
    fun joinRideSession(rideSessionId: String? = null) {
        if (!remoteConfigManager.isRideSessionFeatureEnabled()) {
            _rideSessionState.value = RideSessionState.Error(RideSessionError.FEATURE_DISABLED_ERROR)
            return
        }

        // Check NO_INTERNET_ERROR
        if (!context.hasInternetConnection()) {
            _rideSessionState.value = RideSessionState.Error(RideSessionError.NO_INTERNET_ERROR)
            return
        }

        // Started before the coroutine. Every return path in the coroutine below cancels it once
        // the outcome is known.
        val cancelJob = startCancelJobTimeout()

        val coroutineScope = CoroutineScope(dispatcher)

        // Cancel any joining ride session job in progress if any
        joinRideSessionJob?.cancel()
        // Cancelling first means a rapid second tap replaces the first attempt instead of running
        // alongside it.
        joinRideSessionJob = coroutineScope.launch {
            // Wait for app open check to finish
            appOpenJob?.join()

            // Immediately navigate to ride session overview
            _isOverviewingParticipants.emit(true)

            // Already joined
            val currentRideSession = _currentRideSession.value
            // Joining the session already held does nothing more. A null id never matches, so it
            // always goes on to create a new session.
            if (currentRideSession?.sessionId == rideSessionId && rideSessionId != null) {
                // Joined already
                cancelJob.cancel()
                return@launch
            }
            // onJoinNew = true keeps the current state and overview flag, so the UI does not drop
            // to Idle between the leave and Loading.
            leaveRideSession(onJoinNew = true)

            // Check NO_INTERNET_ERROR
            if (!context.hasInternetConnection()) {
                // Checked again because waiting for the app-open job and leaving can take time,
                // during which the connection may drop.
                _rideSessionState.emit(RideSessionState.Error(RideSessionError.NO_INTERNET_ERROR))
                cancelJob.cancel()
                return@launch
            }

            // Set joining state
            _rideSessionState.emit(RideSessionState.Loading)

            // Does current user exist?
            val currentUserId = AuthManager.currentUser?.uid ?: run {
                // Without a signed-in user there is no id to put on the participant.
                _rideSessionState.emit(RideSessionState.Error(RideSessionError.GENERIC_ERROR))
                cancelJob.cancel()
                return@launch
            }

            // Last saved public user
            val publicUser = publicUserRepository.currentPublicUser.first { it != null } ?: run {
                _rideSessionState.emit(RideSessionState.Error(RideSessionError.GENERIC_ERROR))
                cancelJob.cancel()
                return@launch
            }

            // generating participant data
            val now = Date()
            // A snapshot of the current participant state. It also decides whether the latest
            // coordinate is included.
            val participantState = _participantState.value
            // Built before the session is known, so the same data serves create, join and
            // create-with-given-id.
            val rideParticipantData = RideParticipant.createNewParticipantData(
                created = now,
                updated = now,
                userId = currentUserId,
                user = publicUser,
                position = if(participantState == ParticipantState.SPECTATING) null else _latestUserCoordinate.value,
                state = participantState,
                expireAt =  Date(now.time + (this@RideSessionManager.remoteConfigManager.rideSessionExpireAtDiffSeconds() * 1000L))
            )

            // Check after success of async call if this current coroutine is alive
            if (!this@launch.isActive) {
                // The coroutine may have been cancelled while suspended, for example by a newer
                // join or the timeout. Stopping here avoids writing a stale participant.
                cancelJob.cancel()
                return@launch
            }

            // Is creating a ride session for the first time
            if (rideSessionId == null) {
                // A null id means a fresh session. The id is left for
                // createRideSessionAndRideParticipant to supply.
                createRideParticipant(shouldCreateRideSession = true, rideParticipantData = rideParticipantData)
                cancelJob.cancel()
                return@launch
            }

            // Check if joining is allowed
            when (CloudFunctionsManager.canJoinRideSession(rideSessionId)) {
                // Adds the participant to the existing session. The state becomes Joined only if
                // the Firestore write returns session data.
                CanJoinRideSessionStatus.ALLOWED -> createRideParticipant(
                    shouldCreateRideSession = false,
                    rideParticipantData = rideParticipantData,
                    rideSessionId = rideSessionId
                )

                // Full sessions are reported as CapacityReached, not as an error, with the limit
                // type kept apart.
                CanJoinRideSessionStatus.SESSION_FULL -> {
                    // Set joining restricted state
                    _rideSessionState.emit(RideSessionState.CapacityReached(RideSessionLimitType.MAX_CAPACITY_REACHED))
                }

                // Same as above, but for the free-tier limit.
                CanJoinRideSessionStatus.FREE_SESSION_FULL -> {
                    // Set joining restricted state
                    _rideSessionState.emit(RideSessionState.CapacityReached(RideSessionLimitType.FREE_CAPACITY_REACHED))
                }

                // An unknown id that is well formed is created under that id, so a shared id can
                // start a session. An id that is not well formed is an error.
                CanJoinRideSessionStatus.SESSION_NOT_FOUND -> {
                    // For example, "ride42" passes the check and is created, while "ride-42" fails
                    // on the hyphen and gives SESSION_NOT_FOUND_ERROR.
                    val isValidSessionId = isValidSessionId(sessionId = rideSessionId)
                    if (isValidSessionId) {
                        // Valid session id but no session data exists yet -> lets create it
                        createRideParticipant(
                            shouldCreateRideSession = true,
                            rideParticipantData = rideParticipantData,
                            rideSessionId = rideSessionId
                        )
                    } else {
                        // Set join error state
                        _rideSessionState.emit(RideSessionState.Error(RideSessionError.SESSION_NOT_FOUND_ERROR))
                    }
                }

                // Null means the capacity check gave no answer, which is treated as a generic
                // failure.
                null -> {
                    // Set join error state
                    _rideSessionState.emit(RideSessionState.Error(RideSessionError.GENERIC_ERROR))
                }
            }
            // Reached after every branch of the when, so the timeout never fires once a result has
            // been set.
            cancelJob.cancel()
        }
    }

    private suspend fun createRideParticipant(
        shouldCreateRideSession: Boolean,
        rideParticipantData: Map<String, Any?>,
        rideSessionId: String? = null
    ) {
        // Joining writes only the participant. Creating writes the session and the participant
        // together.
        val rideSessionData = if (!shouldCreateRideSession) {
            // Joining existing ride
            if (rideSessionId == null) {
                // Cant happen but just to be sure
                _rideSessionState.emit(RideSessionState.Error(RideSessionError.GENERIC_ERROR))
                return
            }
            // Create participant directly
            FirestoreManager.createRideParticipant(
                rideSessionId = rideSessionId,
                rideParticipantData = rideParticipantData
            )
        } else {
            // Capacities are read from remote config only when a session is created.
            val freeParticipantCapacity = remoteConfigManager.freeParticipantCapacity()
            val maxParticipantCapacity = remoteConfigManager.maxParticipantCapacity()
            // Creating new session
            FirestoreManager.createRideSessionAndRideParticipant(
                rideParticipantData = rideParticipantData,
                freeParticipantCapacity = freeParticipantCapacity,
                maxParticipantCapacity = maxParticipantCapacity,
                rideSessionId = rideSessionId,
            )
        }

        // Null from either Firestore call counts as a failed join or create.
        if (rideSessionData != null) {
            // Starts the listener and updater before logging the event.
            startRideSession(rideSessionData)
            if (shouldCreateRideSession) {
                // Mixpanel
                MixpanelService.Event.RideSession.rideSessionCreated(
                    context, rideSessionId = rideSessionData.sessionId
                )
            } else {
                // Mixpanel
                MixpanelService.Event.RideSession.rideSessionJoined(
                    context, rideSessionId = rideSessionData.sessionId
                )
            }
        } else {
            // Set joining error state
            _rideSessionState.emit(RideSessionState.Error(RideSessionError.GENERIC_ERROR))
        }
    }

    // MARK: Leave Session
    suspend fun leaveRideSession(withEvent: Boolean = false, onJoinNew: Boolean = false) {
        // Falls back to the saved data, so a session persisted but not yet in memory can still be
        // left. With neither, it returns without resetting anything.
        val rideSessionData = _currentRideSession.value ?: getSaveData() ?: return
        FirestoreManager.leaveRideSession(
            sessionId = rideSessionData.sessionId, participantId = rideSessionData.participantId
        )
        // When a new join follows, state and overview are kept. Otherwise everything returns to
        // Idle.
        resetRideSessionStates(resetState = !onJoinNew)
        if (withEvent) {
            MixpanelService.Event.RideSession.rideSessionLeft(
                context, rideSessionId = rideSessionData.sessionId
            )
        }
    }

    /**
     * The updater, the pending retry and the listener are stopped before the data is cleared, so
     * none of them can write to the session being dropped.
     */
    suspend fun resetRideSessionStates(resetState: Boolean = true) {
        participantUpdatingJob?.cancel()
        retryListenerJob?.cancel()
        snapshotListener?.remove()
        sharedPrefManager.clearRideSessionData()
        _rideParticipants.emit(emptyList())
        _currentRideSession.emit(null)

        // Skipped for a join in progress, so Loading and the overview screen stay visible.
        if (resetState) {
            _rideSessionState.emit(RideSessionState.Idle)
            _isOverviewingParticipants.emit(false)
        }
    }

    // MARK: Events
    fun setIsOverviewingParticipants(isOverviewing: Boolean) {
        // Set directly; a MutableStateFlow ignores writes of an equal value.
        _isOverviewingParticipants.value = isOverviewing
    }

    /**
     * Looks up the raw participant list by id. An unknown id emits nothing.
     */
    fun selectParticipant(id: String) {
        _rideParticipants.value
            .find { it.id == id }
            ?.let { participant ->
                CoroutineScope(dispatcher).launch {
                    _selectedParticipant.emit(participant)
                }
            }
    }

    /**
     * Moving the map ends overview mode; the flag is written only when it is set.
     */
    fun onMapMoveBegin() {
        if (_isOverviewingParticipants.value) {
            _isOverviewingParticipants.value = false
        }
    }

    /**
     * Coordinates are dropped while the feature is disabled, so no position reaches the update
     * pipeline.
     */
    fun updateLatestCoordinate(coordinate: Coordinate?) {
        if(!remoteConfigManager.isRideSessionFeatureEnabled()) return
        CoroutineScope(dispatcher).launch {
            _latestUserCoordinate.emit(coordinate)
        }
    }

    // MARK: Join Session Helpers
    private fun startCancelJobTimeout() = CoroutineScope(dispatcher).launch {
        // 30 000 ms after a join starts, any join that has not finished is torn down.
        delay(30_000) // 30 seconds timeout
        if (!isActive) return@launch
        cancelOngoingJobs()
    }

    fun cancelOngoingJobs() {
        // Joined with at least one participant counts as a finished join, so the timeout leaves it
        // alone.
        if (rideSessionState.value is RideSessionState.Joined && rideParticipants.value.isNotEmpty()) return
        // Cancels the join, removes the participant from Firestore if a session is known, and
        // resets all states to Idle.
        CoroutineScope(dispatcher).launch {
            joinRideSessionJob?.cancel()
            leaveRideSession()
            resetRideSessionStates()
        }
    }

    /**
     * Order matters. The current session must be emitted before listening starts, because
     * startRideSessionListening returns early when _currentRideSession is null or has another id.
     */
    internal suspend fun startRideSession(rideSessionData: RideSessionData) {
        sharedPrefManager.setRideSessionData(rideSessionData)
        _rideSessionState.emit(RideSessionState.Joined(hasConnection = true))
        _currentRideSession.emit(rideSessionData)
        startRideSessionListening(rideSessionId = rideSessionData.sessionId)
        startRideSessionUpdating(rideSessionData = rideSessionData)
    }

    /**
     * nrOfBackoffRetries is passed to the retry helper, which decides the wait and when to stop.
     */
    internal fun startRideSessionListening(
        rideSessionId: String, nrOfBackoffRetries: Double = 0.0
    ) {
        // Ensure that session is still active
        val currentSession = _currentRideSession.value ?: return
        // Guards against a delayed retry re-attaching to a session that has been left or replaced.
        if (currentSession.sessionId != rideSessionId) return

        // Stops the old listener so two listeners never write the participant list.
        snapshotListener?.remove() // Cancel existing listener

        // With MetadataChanges.INCLUDE, metadata-only changes also trigger callbacks. Snapshots
        // from the cache are skipped, so only server data is published.
        snapshotListener = FirestoreManager.getRideSessionParticipantsRef(rideSessionId)
            .addSnapshotListener(MetadataChanges.INCLUDE) { snapshot, error ->
                if (snapshot != null && snapshot.metadata.isFromCache) return@addSnapshotListener

                // Any new callback, error or success, cancels a pending retry so at most one is
                // waiting.
                retryListenerJob?.cancel()
                if (error != null) {
                    // Handle error by retrying, with a growing wait, until giving up
                    retryListenerJob = CoroutineScope(dispatcher).launch {
                        // Gets the manager and the session id so it can call
                        // startRideSessionListening again with a higher count.
                        retryRideSessionListening(nrOfBackoffRetries, this@RideSessionManager, rideSessionId)
                    }
                    return@addSnapshotListener
                }

                // A missing snapshot is treated as an empty list.
                val documents = snapshot?.documents ?: emptyList()
                // Documents that parseFromFirestore cannot turn into a participant are dropped.
                val rideParticipants = documents.mapNotNull { snapshot ->
                    RideParticipant.parseFromFirestore(
                        id = snapshot.id, data = snapshot.data
                    )
                }
                _rideParticipants.value = rideParticipants
                // Each server snapshot confirms the connection, so Joined is set with
                // hasConnection = true.
                _rideSessionState.value = RideSessionState.Joined(hasConnection = true)
            }
    }

    private fun startRideSessionUpdating(
        rideSessionData: RideSessionData,
    ) {
        // Only one updater runs; restarting the session replaces it.
        participantUpdatingJob?.cancel()
        participantUpdatingJob = CoroutineScope(dispatcher).launch {
            // Remote config gives the throttle in seconds, so for example 5 gives at most one
            // update every 5000 ms, keeping the latest value. The collector gets this scope and
            // the session so it can write to the right participant.
            _participantUpdateData.throttleLatest(
                delayMillis = this@RideSessionManager.remoteConfigManager.rideSessionUpdateThrottleSeconds() * 1000L
            ).collect(RideParticipantUpdateCollector(this, rideSessionData))
        }
    }

    // MARK: - Helper Methods
    private fun isValidSessionId(sessionId: String): Boolean {
        // Accepts 1 to 150 ASCII letters and digits, with nothing else, anchored at both ends.
        return Regex("^[a-zA-Z0-9]{1,150}$").matches(sessionId)
    }

    // MARK: Explorer Implementation
    fun selectExplorerPoi(
        id: String,
        type: ExplorerType
    ) {
        // Only participant points are handled here; other explorer types are ignored.
        if (type !is ExplorerType.RideSessionParticipant) return
        selectParticipant(id)
    }
}
