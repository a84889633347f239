/*
 * Binds a list of place search results to rows that each show a name, and reports a tapped row
 * through OnSearchResultSelected. The adapter reads the list it was built with for both the row
 * count and each row's item, so the list must stay unchanged while it is displayed.
 */
package se.talrolor.garraro.ui.routes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import se.talrolor.garraro.data.local.PlacesSearchResult
import se.talrolor.garraro.databinding.FragmentPlacessearchresultBinding

class PlacesSearchResultRecyclerViewAdapter(
    private val searchResults: ArrayList<PlacesSearchResult>,
    private val onSelectedListener: OnSearchResultSelected
) : RecyclerView.Adapter<PlacesSearchResultRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(
            FragmentPlacessearchresultBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position must lie inside searchResults, which holds because getItemCount reports
        // that list's size.
        val item = searchResults[position]
        // The row layout has a delete button, but this adapter hides it on every row.
        holder.deleteSearchButton.visibility = View.GONE
        holder.name.text = item.name
        // The click listener captures this row's item, so a recycled holder reports whichever
        // result was bound to it last.
        holder.container.setOnClickListener {
            onSelectedListener.onSelectedResult(item)
        }
    }

    override fun getItemCount(): Int {
        return searchResults.size
    }

    /**
     * Looks up the row's views once from the binding so that rebinding does not search the view
     * tree again.
     */
    inner class ViewHolder(binding: FragmentPlacessearchresultBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val name: TextView = binding.name
        val deleteSearchButton: ImageButton = binding.deleteSearchButton
        val container: LinearLayout = binding.container
    }

}
