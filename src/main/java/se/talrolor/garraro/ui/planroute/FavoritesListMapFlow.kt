/*
 * Wraps a favorites flow so that each collector receives the rows built by
 * FavoritesListMapCollector instead of raw locations.
 */
package se.talrolor.garraro.ui.planroute

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.talrolor.garraro.data.model.FavoriteLocation

internal class FavoritesListMapFlow(
    private val flow: Flow<List<FavoriteLocation>>,
) : Flow<List<FavoriteListItem>> {

    override suspend fun collect(
        collector: FlowCollector<List<FavoriteListItem>>,
    ) {
        flow.collect(FavoritesListMapCollector(collector))
    }
}
