/*
 * Adapts a collector of explorer points so it accepts segment lists, turning each segment into an
 * ExplorerPoi from its id, visual center and road surface, the same mapping
 * SegmentsRepository.explorerPois uses.
 */
package se.talrolor.garraro.data.repositories

import kotlinx.coroutines.flow.FlowCollector

import se.talrolor.garraro.data.managers.ExplorerPoi
import se.talrolor.garraro.data.managers.ExplorerType
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.Segment

class SegmentsRepositoryExplorerPoiCollector(private val unsafeFlow: FlowCollector<List<ExplorerPoi>>) :
    FlowCollector<List<Segment>> {
    override suspend fun emit(value: List<Segment>) = unsafeFlow.emit(
        value = value.map { segment ->
            ExplorerPoi(
                segment.id,
                Coordinate(segment.visualCenter),
                ExplorerType.Segment(segment.roadSurface),
            )
        }
    )
}
