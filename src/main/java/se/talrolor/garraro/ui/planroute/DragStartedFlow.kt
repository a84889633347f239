/*
 * Turns each upstream drag interaction into one Boolean, true for a drag start and false for any
 * other drag interaction such as a stop or cancel, in upstream order.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.foundation.interaction.DragInteraction

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class DragStartedFlow(private val upstream: Flow<Any>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(Collector(collector))
    }

    private class Collector(private val unsafeFlow: FlowCollector<Boolean>) : FlowCollector<Any> {

        override suspend fun emit(value: Any) {
            // The cast assumes the upstream flow carries only DragInteraction values, as
            // FilteredDragFlow's output does.
            unsafeFlow.emit((value as DragInteraction) is DragInteraction.Start)
        }
    }
}
