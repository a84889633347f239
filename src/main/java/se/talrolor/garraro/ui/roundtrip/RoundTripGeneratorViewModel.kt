package se.talrolor.garraro.ui.roundtrip

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.managers.TripPlannerManager

@HiltViewModel
class RoundTripGeneratorViewModel @Inject constructor(
    tripPlannerManager: TripPlannerManager,
) : ViewModel()
