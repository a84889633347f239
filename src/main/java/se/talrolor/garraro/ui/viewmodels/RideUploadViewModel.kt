/*
 * Hilt builds this ViewModel through its @Inject constructor and supplies a TrackedRidesRepository
 * from the dependency graph.
 */
package se.talrolor.garraro.ui.viewmodels

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.repositories.TrackedRidesRepository

@HiltViewModel
class RideUploadViewModel @Inject constructor(trackedRidesRepository: TrackedRidesRepository) : ViewModel()
