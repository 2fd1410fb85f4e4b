/*
 * Shows dropdown choices for a battery registration form in a RecyclerView, with text filtering.
 * originalList is never changed, while newList is the mutable copy actually displayed.
 * RecordFilter matches against originalList and refills newList through updateList. Tapping a row
 * writes the item's id into the first battery's registration form, stores the DTO in the host
 * activity's intent under "BatteryInfoDto" and pops the back stack to leave the dropdown screen.
 */
package com.ixtatia.partscan.android.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtatia.partscan.android.R
import com.ixtatia.partscan.android.fragment.RemanRegFormDropdown
import com.ixtatia.partscan.android.model.network.BatteryRequestDTO
import com.ixtatia.partscan.android.model.network.DropdownDTO.DropdownItem

class DropDownAdapter(private val fragment: RemanRegFormDropdown, private val originalList: List<DropdownItem>, private val dropdownType: Int, private val batteryRequestDTO: BatteryRequestDTO?)
    : RecyclerView.Adapter<DropDownAdapter.ViewHolder>(), Filterable {

    private var fRecords: Filter? = null
    /**
     * A separate copy, so filtering can clear and refill it without losing the full list that
     * RecordFilter searches.
     */
    var newList: ArrayList<DropdownItem> = ArrayList(originalList)

    fun updateList(updatedList: List<DropdownItem>) {
        newList.clear()
        newList.addAll(updatedList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val itemView: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.row_dropdown, viewGroup, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.textView.text = newList[position].value
        // The click handler reads the position back from the tag, which holds the row's position
        // as of its last bind.
        viewHolder.textView.tag = position
        viewHolder.textView.setOnClickListener {
            val position = it?.tag as Int
            val activity = fragment.activity
            if (activity != null) {
                // 0 = source, 1 = fault type, 2 = packaging
                when(dropdownType){
                    // Only index 0 of batteries is written. If the DTO, its batteries list or the
                    // form is null, the assignment is skipped.
                    0 -> batteryRequestDTO?.batteries?.get(0)?.registrationForm?.source = newList[position]?.id!!
                    1 -> batteryRequestDTO?.batteries?.get(0)?.registrationForm?.faultType = newList[position]?.id!!
                    2 -> batteryRequestDTO?.batteries?.get(0)?.registrationForm?.packaging = newList[position]?.id!!
                }

                // The DTO is put into the activity's own intent extras before popping, so the
                // updated DTO is available under that key after this screen closes.
                if (activity.intent != null) {
                    activity.intent.putExtra("BatteryInfoDto", batteryRequestDTO)
                }
                activity.supportFragmentManager?.popBackStack()
            }
        }
    }

    override fun getItemCount(): Int {
        return newList.size
    }

    override fun getFilter(): Filter {
        // Built lazily once and reused for every later filter call.
        if (fRecords == null) {
            fRecords = RecordFilter(this, originalList)
        }
        return fRecords!!
    }

    class RecordFilter(var adapter: DropDownAdapter, var originalList: List<DropdownItem>) : Filter() {

        override fun performFiltering(constraint: CharSequence): FilterResults {
            val results = FilterResults()
            // Because the constraint is trimmed only in the else branch, an input of "  " reaches
            // contains("") and matches every item. For example, " ga" against Garage, Dealer and
            // Gas Station becomes "ga", matched without regard to case, which keeps Garage and Gas
            // Station. Items with a null value never match a non-empty term.
            if (constraint.isEmpty()) {
                results.values = originalList
                results.count = originalList.size
            } else {
                val filterList = ArrayList<DropdownItem>()
                val count = originalList.size
                (0 until count)
                        .filter { originalList[it].value?.contains(constraint.toString().trim(), true) == true }
                        .mapTo(filterList) { originalList[it] }

                results.values = filterList
                results.count = filterList.size
            }
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // Filter runs performFiltering off the main thread and this method on it, so the list
            // is only changed on the UI thread.
            adapter.updateList(results.values as List<DropdownItem>)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val textView : TextView = view.findViewById(R.id.tvLocale)
    }
}
