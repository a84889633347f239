package se.talrolor.garraro.ui.places

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import se.talrolor.garraro.data.dataSources.ImagesDataSource
import se.talrolor.garraro.data.di.DefaultDispatcher
import se.talrolor.garraro.data.managers.MapStyleManager
import se.talrolor.garraro.data.repositories.PlacesRepository

@HiltViewModel
class SuggestPlaceViewModel @Inject constructor(
    placesRepository: PlacesRepository,
    imagesDataSource: ImagesDataSource,
    mapStyleManager: MapStyleManager,
    @DefaultDispatcher dispatcher: CoroutineDispatcher,
) : ViewModel()
