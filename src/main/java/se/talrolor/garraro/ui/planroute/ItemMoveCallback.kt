/*
 * Adapts ItemTouchHelper to an ItemMoveListener so rows can be dragged vertically. Each step of a
 * drag reports the dragged and target adapter positions through onRowMoved. A waypoint row gets
 * onRowSelected when its drag begins and onRowClear after the drop, so the listener sees select,
 * any number of moves, then clear.
 */
package se.talrolor.garraro.ui.planroute

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets the waypoint rows be dragged up and down from their drag handle; rows are not swiped away.
 */
class ItemMoveCallback(private val listener: ItemMoveListener) : ItemTouchHelper.Callback() {

    interface ItemMoveListener {
        fun onRowMoved(fromPosition: Int, toPosition: Int)
        fun onRowSelected(itemViewHolder: PlanRouteAdapter.WaypointHolder)
        fun onRowClear(itemViewHolder: PlanRouteAdapter.WaypointHolder)
        fun onSwiped(itemViewHolder: PlanRouteAdapter.WaypointHolder, direction: Int)
    }

    /**
     * False, so a long press starts nothing; a drag begins only when ItemTouchHelper.startDrag is
     * called for a row.
     */
    override fun isLongPressDragEnabled() = false

    override fun isItemViewSwipeEnabled() = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Returning true tells ItemTouchHelper the row now sits at the target position, so
        // onRowMoved has to move it in the data at once.
        listener.onRowMoved(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // The end of a drag arrives here as IDLE with a null holder, so only the start of a drag
        // on a waypoint row counts as a selection.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder is PlanRouteAdapter.WaypointHolder) {
            listener.onRowSelected(viewHolder)
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        if (viewHolder is PlanRouteAdapter.WaypointHolder) listener.onRowClear(viewHolder)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        if (viewHolder is PlanRouteAdapter.WaypointHolder) listener.onSwiped(viewHolder, direction)
    }
}
