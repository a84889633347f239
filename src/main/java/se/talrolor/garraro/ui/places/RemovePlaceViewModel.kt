/*
 * Hilt-created view model whose constructor receives the places repository and the coroutine
 * dispatcher qualified as DefaultDispatcher.
 */
package se.talrolor.garraro.ui.places

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import se.talrolor.garraro.data.di.DefaultDispatcher
import se.talrolor.garraro.data.repositories.PlacesRepository

@HiltViewModel
class RemovePlaceViewModel @Inject constructor(
    placesRepository: PlacesRepository,
    @DefaultDispatcher dispatcher: CoroutineDispatcher,
) : ViewModel()
