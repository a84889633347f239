/*
 * Shows the ordered route waypoints in a RecyclerView, where each row's role (start, stop or
 * destination) comes only from its position. Row clicks go back to the owner through the search,
 * add and delete callbacks as positions. Drag-to-reorder runs through ItemMoveCallback: touching
 * the drag handle requests a drag, onRowMoved reorders the shared list in place, and onRowClear
 * rebinds every row so labels, icons and captured positions match the new order.
 */
package se.talrolor.garraro.ui.planroute

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import se.talrolor.garraro.R
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.ui.common.OnStartDragListener

/**
 * waypointModels is reordered in place by onRowMoved, so whoever holds this list sees the dragged
 * order.
 */
class PlanRouteAdapter(val waypointModels: MutableList<WaypointModel>, private val startDragListener: OnStartDragListener, private val onSearch: (position:Int, ) -> Unit, private val onAdd: (position:Int) -> Unit, private val onDelete: (position:Int) -> Unit) : RecyclerView.Adapter<PlanRouteAdapter.WaypointHolder>(), ItemMoveCallback.ItemMoveListener {

    private val startIcon = R.drawable.start_location_icon
    private val middleIcon = R.drawable.stop_location_icon
    private val endIcon = R.drawable.end_location_icon

    inner class WaypointHolder(val view: View) : RecyclerView.ViewHolder(view){
        val context: Context = view.context
        val title: TextView = view.findViewById(R.id.waypointTitle)
        val typeIcon: ImageView = view.findViewById(R.id.typeIcon)
        val typeIconText: TextView = view.findViewById(R.id.typeIconText)
        val dragIcon: ImageView = view.findViewById(R.id.dragIcon)
        val addButton: ImageButton = view.findViewById(R.id.addButton)
        val addText: TextView = view.findViewById(R.id.addText)
        val editContainer: LinearLayout = view.findViewById(R.id.editContainer)
        val deleteButton: ImageButton = view.findViewById(R.id.deleteButton)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = WaypointHolder(LayoutInflater.from(parent.context).inflate(R.layout.waypoint_item, parent, false))


    override fun getItemCount() = waypointModels.size

    override fun onBindViewHolder(holder: WaypointHolder, position: Int) {
        val waypoint = waypointModels[position]
        // A waypoint without a location shows a hint naming its role, in hint colour, instead of
        // its title; the colour is set inside each branch because recycled rows keep their old
        // colour.
        holder.title.text = if (waypoint.location != null) {
            holder.title.setTextColor(holder.context.getColor(R.color.textColor))
            waypoint.title
        } else {
            holder.title.setTextColor(holder.context.getColor(R.color.colorEditHint))
            if (position == 0) {
                holder.context.getString(R.string.search_bar_itinerary_start) + "..."
            } else if (position == waypointModels.size -1) {
                holder.context.getString(R.string.search_bar_itinerary_destination) + "..."
            } else {
                holder.context.getString(R.string.search_bar_itinerary_stop) + "..."
            }
        }
        holder.typeIcon.setImageResource(getTypeIcon(position))
        holder.title.setOnClickListener{ onSearch(position) }
        // The new waypoint goes after this row, so tapping add on row 0 inserts at index 1.
        holder.addButton.setOnClickListener{ onAdd(position + 1) }
        holder.deleteButton.setOnClickListener{ onDelete(position) }
        // With two or fewer waypoints the delete button is hidden, so a start and a destination
        // row stay in the list.
        holder.deleteButton.visibility = if (waypointModels.size > 2) View.VISIBLE else View.GONE
        holder.editContainer.visibility = View.VISIBLE
        // Only stops show a number, which is their position, so the stop at position 2 reads "2".
        holder.typeIconText.visibility = if (isMiddleWaypoint(position)) View.VISIBLE else View.GONE
        holder.typeIconText.text = position.toString()
        holder.addText.text = if(position == waypointModels.size -1) holder.context.getString(R.string.add_destination) else holder.context.getString(R.string.add_stop)
        // The drag starts on ACTION_DOWN and the edit controls hide until onRowClear shows them
        // again; returning false leaves the touch unconsumed.
        holder.dragIcon.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                startDragListener.requestDrag(holder)
                holder.editContainer.visibility = View.GONE
            }
            false
        }
    }

    private fun isMiddleWaypoint(position: Int): Boolean {
        return position > 0 && !isEndWaypoint(position)
    }

    private fun isEndWaypoint(position: Int): Boolean {
        return position == waypointModels.size - 1
    }

    private fun getTypeIcon(position: Int): Int {
        return if (position == 0)  startIcon else if (position == waypointModels.size - 1) endIcon
        else middleIcon
    }

    /**
     * The list moves by adjacent swaps so the items in between shift by one; moving 0 to 2 does
     * swap(0,1) then swap(1,2), turning [A,B,C] into [B,C,A].
     */
    override fun onRowMoved(fromPosition: Int, toPosition: Int) {
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(waypointModels, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(waypointModels, i, i - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onRowSelected(itemViewHolder: WaypointHolder) {

    }

    override fun onRowClear(itemViewHolder: WaypointHolder) {
        itemViewHolder.editContainer.visibility = View.VISIBLE
        // A full rebind is needed because icons, hints, stop numbers and the positions captured by
        // click lambdas all depend on each row's position.
        notifyDataSetChanged() // Update the list using recycler view
    }

    override fun onSwiped(itemViewHolder: WaypointHolder, direction: Int) {
    }
}
