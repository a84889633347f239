package se.talrolor.garraro.data.di

import kotlinx.coroutines.flow.Flow
import se.talrolor.garraro.data.managers.ExplorerPoi
import se.talrolor.garraro.data.managers.ExplorerType

/**
 * A source of explorer mode markers, told when one of its markers is tapped.
 */
interface ExplorerPoiProvider {
    val explorerPois: Flow<List<ExplorerPoi>>

    fun selectExplorerPoi(id: String, type: ExplorerType)
}
