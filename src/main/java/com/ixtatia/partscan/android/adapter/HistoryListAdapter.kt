/*
 * Shows saved battery records as RecyclerView rows and narrows them with a case-insensitive search
 * over the decrypted battery id. The list passed in stays fixed, and newList holds what is shown.
 * RecordFilter hands its matches to updateList, which refills newList and redraws every row.
 * getItemViewType returns a layout resource id that onCreateViewHolder inflates directly, so an
 * empty newList gives the placeholder row and anything else gives record rows.
 */
package com.ixtatia.partscan.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtatia.partscan.android.R
import com.ixtatia.partscan.android.database.BatteryInfoTable
import com.ixtatia.partscan.android.database.RoutingDecision
import com.ixtatia.partscan.android.model.SpinnerItem
import com.ixtatia.partscan.android.utils.AndroidUtils
import com.ixtatia.partscan.android.utils.PartScanUtils

class HistoryListAdapter(
    private val mContext: Context,
    private val originalList: List<BatteryInfoTable>,
    private val refreshedRoutingDecision: String?) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Starts as a copy, so clearing and refilling it in updateList leaves originalList intact for
     * the next search.
     */
    var newList = ArrayList<BatteryInfoTable>(originalList)
    fun updateList(updatedList: List<BatteryInfoTable>) {
        newList.clear()
        newList.addAll(updatedList)
        notifyDataSetChanged()
    }

    /**
     * Maps the transport codes 0, 1 and 9 stored on a record to display text. Index 0 is also the
     * fallback that getSpinName uses for an unlisted code.
     */
    val arrTransportStatus: Array<SpinnerItem> = arrayOf(
        SpinnerItem(0, mContext.getString(R.string.unknown)),
        SpinnerItem(1, mContext.getString(R.string.safe_for_transport)),
        SpinnerItem(9, mContext.getString(R.string.not_safe_for_transport))
    )

    val arrStatusCrash: Array<SpinnerItem> = arrayOf(
        SpinnerItem(0, mContext.getString(R.string.unknown)),
        SpinnerItem(1, mContext.getString(R.string.not_crashed)),
        SpinnerItem(9, mContext.getString(R.string.crash))
    )

    /**
     * The second argument is the layout id from getItemViewType, so one value both picks the
     * holder type and is inflated. Any other id throws.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, layoutId: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        return when (layoutId) {

            R.layout.row_history_list -> {
                val v = inflater.inflate(layoutId, viewGroup, false)
                ViewHolder(v)
            }

            R.layout.row_locale_empty -> {
                val v = inflater.inflate(layoutId, viewGroup, false)
                EmptySearchViewHolder(v)
            }
            else -> throw IllegalArgumentException("Unsupported layout")
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if(viewHolder is HistoryListAdapter.ViewHolder) {
            viewHolder.textBIN.text = AndroidUtils.decrypt(newList[position].batteryId)
            viewHolder.textTransport.text = getSpinName(arrTransportStatus, newList[position].transportSafety)
            // The stored routingDecision is used as an index into RoutingDecision's declared
            // order, so a record holding 2 shows the third constant's name. The leading space
            // separates it from the row's label.
            viewHolder.textRoutingDecision.text = " ".plus(RoutingDecision.values()[newList[position].routingDecision].name)

            val internalRef = newList[position].reference
            // An empty reference string is treated like null and hides the whole reference block.
            if (internalRef != null && !internalRef.equals("")) {
                viewHolder.rlReference.visibility = View.VISIBLE
                viewHolder.textInternalRef.text = internalRef
            } else {
                viewHolder.rlReference.visibility = View.GONE
            }

            // Show whether the record is synced
            if (newList[position].isSynced == false) {
                // The icon is the same in both branches, and only the circle behind it differs. A
                // null isSynced falls to the green branch.
                viewHolder.imgSyncOrNot.setImageResource(R.drawable.ic_sync)
                viewHolder.imgSyncOrNot.setBackgroundResource(R.drawable.circle_shape_red)
            } else {
                viewHolder.imgSyncOrNot.setImageResource(R.drawable.ic_sync)
                viewHolder.imgSyncOrNot.setBackgroundResource(R.drawable.circle_shape_green)
            }

            val routingDecisionRefresh = newList[position].routingDecisionRefresh
            if (routingDecisionRefresh!!.isNotEmpty()) {
                viewHolder.rlRoutingDecision.visibility = View.VISIBLE
                val routingDecisionText =
                    PartScanUtils.remanRoutingDecision(mContext, newList[position].routingDecisionRefresh)
                viewHolder.txtRoutingDec.text = routingDecisionText
            } else {
                viewHolder.rlRoutingDecision.visibility = View.GONE
            }
        }
    }

    /**
     * With the transport labels, "9" gives the not-safe text and an unlisted "5" gives the unknown
     * text. Null, "", "null" and "-1" all give "".
     */
    private fun getSpinName(arr: Array<SpinnerItem>, id: String?): String? {
        if (!id.isNullOrEmpty() && !id.equals("null", true) && !id.equals("-1", true)) {
            for (spinnerItem: SpinnerItem in arr) {
                if (spinnerItem.value == id.toInt()) {
                    return spinnerItem.name
                }
            }
            return arr[0].name
        }
        return ""
    }

    /**
     * A search that matches no record still counts one row, for the placeholder. An empty history
     * counts none: the history screen shows its own no-data text.
     */
    override fun getItemCount(): Int {
        return if (newList.isEmpty() && originalList.isNotEmpty()) 1 else newList.size
    }

    /**
     * Every position maps to the placeholder layout while newList is empty, which matches the
     * single row that getItemCount reports.
     */
    override fun getItemViewType(position: Int): Int {
        return if (newList.size == 0) R.layout.row_locale_empty else R.layout.row_history_list
    }

    class EmptySearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val noDataText: TextView = itemView.findViewById(R.id.error_text)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textBIN: TextView = itemView.findViewById(R.id.txt_bin)
        val textTransport: TextView = itemView.findViewById(R.id.txt_transport_safety)
        val textRoutingDecision: TextView = itemView.findViewById(R.id.txt_routing_decision)
        val rlReference: RelativeLayout = itemView.findViewById(R.id.rl_reference)
        val textInternalRef: TextView = itemView.findViewById(R.id.txt_internal_ref)
        val txtSyncOrNot: TextView = itemView.findViewById(R.id.txt_syncOrNot)
        val imgSyncOrNot: ImageView = itemView.findViewById(R.id.iv_syncOrNot)
        val rlRoutingDecision: RelativeLayout = itemView.findViewById(R.id.rl_routing_decision)
        val txtRoutingDec: TextView = itemView.findViewById(R.id.txt_routing_dec)
    }

    private var fRecords: Filter? = null

    /**
     * Built once and reused, so every later search uses the same adapter and full list.
     */
    override fun getFilter(): Filter {
        if(fRecords == null) {
            fRecords = RecordFilter(this, originalList)
        }
        return fRecords!!
    }

    class RecordFilter(var adapter: HistoryListAdapter, var originalList: List<BatteryInfoTable>): Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val results = FilterResults()
            //CHECK TO SEE IF THE USER ENTERS SOMETHING TO SEARCH FOR
            if (constraint.isEmpty()) {
                results.values = originalList
                results.count = originalList.size
            } else {
                //WE DO HAVE CONSTRAINTS TO FILTER WITH
                val filterResultData = ArrayList<BatteryInfoTable>()
                val originSize = originalList.size
                for (i in 0 until originSize) {
                    val strFilter = AndroidUtils.decrypt(originalList[i].batteryId)
                    // The query is trimmed before matching, but the emptiness check above is not.
                    // A query of only spaces therefore reaches this test as "", which every
                    // non-null id contains, so all of those records match. An id that decrypts to
                    // null never matches.
                    if (strFilter != null && strFilter.contains(constraint.toString().trim(), true)) {
                        filterResultData.add(originalList[i])
                    }
                }

                //ASSIGN FILTERED LIST DATA TO THE FILTERRESULTS OBJECT
                results.values = filterResultData
                results.count = filterResultData.size
            }
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // An empty match list leaves newList empty, which brings up the placeholder row.
            adapter.updateList(results.values as List<BatteryInfoTable>)
        }
    }
}
