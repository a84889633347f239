/*
 * Forwards only the upstream values that are drag interactions and drops everything else, so
 * downstream collectors see drag events alone, in their original order.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.foundation.interaction.DragInteraction

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class FilteredDragFlow(private val upstream: Flow<Any>) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(Collector(collector))
    }

    private class Collector(private val unsafeFlow: FlowCollector<Any>) : FlowCollector<Any> {

        override suspend fun emit(value: Any) {
            // Each value is checked as it arrives, with nothing buffered or reordered.
            if (value is DragInteraction) {
                unsafeFlow.emit(value)
            }
        }
    }
}
