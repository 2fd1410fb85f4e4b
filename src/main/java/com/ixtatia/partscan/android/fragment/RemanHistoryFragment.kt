/*
 * Lists the battery scans stored in the local database, lets the user filter them by search text,
 * and syncs their routing decisions with the server. On each resume it registers an observer on
 * the DAO's getAllBatteries result, tied to the view lifecycle. Each list it receives is sorted
 * newest first, handed to a new HistoryListAdapter and turned into the id list for the next
 * refresh request. Tapping sync calls delete30DaysOlderData, stamps the last-sync time and posts
 * that id list. Each returned entry with a final routing decision updates its stored row on an IO
 * coroutine, and the list is then reloaded through iRefreshListListener.
 */
package com.ixtatia.partscan.android.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.ixtatia.ldsso.LDSSO
import com.ixtatia.partscan.android.PartScanApplication
import com.ixtatia.partscan.android.R
import com.ixtatia.partscan.android.activity.RemanSettingsActivity
import com.ixtatia.partscan.android.adapter.HistoryListAdapter
import com.ixtatia.partscan.android.database.BatteryInfoTable
import com.ixtatia.partscan.android.di.component.AppComponent
import com.ixtatia.partscan.android.handlers.PartScanNetworkDefaultHandler
import com.ixtatia.partscan.android.model.network.BaseResponse
import com.ixtatia.partscan.android.model.network.RefreshBatteryData
import com.ixtatia.partscan.android.model.network.RefreshData
import com.ixtatia.partscan.android.model.network.RefreshInfo
import com.ixtatia.partscan.android.model.network.RefreshRequestDTO
import com.ixtatia.partscan.android.model.network.RemanScanLogRefreshResponse
import com.ixtatia.partscan.android.utils.ICommunicator
import com.ixtatia.partscan.android.utils.LDSSOUtils
import com.ixtatia.partscan.android.utils.NetworkUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RemanHistoryFragment : RemanBaseFragment() {
    /**
     * Starts as a request with no ids and is replaced each time populateList runs with the
     * RecyclerView bound.
     */
    private var refreshReqBatteryIdList = RefreshRequestDTO(ArrayList())
    private lateinit var rootView: View
    /**
     * Written from the IO coroutines in refreshApiCall and passed to every adapter built
     * afterwards, so it holds whichever final decision was stored last.
     */
    var refrehsedRoutingDecision: String? = null
    /**
     * True from view creation until onDestroyView, and showHistoryFromDB checks it before touching
     * viewLifecycleOwner.
     */
    var viewCreated = false
    /**
     * By default a refresh request simply reloads the list from the database, and refreshApiCall
     * calls it once for each returned entry.
     */
    override var iRefreshListListener: IRefreshInterfaceListener? =
        object : IRefreshInterfaceListener {
            override fun refreshList() {
                showHistoryFromDB()
            }
        }

    /**
     * These lateinit views throw UninitializedPropertyAccessException if read before binding,
     * which is why populateList checks mRecyclerView first.
     */
    @BindView(R.id.scanHistSearch)
    lateinit var mScanHistSearch: EditText

    @BindView(R.id.clear_search)
    lateinit var mClearSearch: ImageView

    @BindView(R.id.rl_sync)
    lateinit var mRlSync: RelativeLayout

    @BindView(R.id.tv_lastSync)
    lateinit var mTvLastSync: TextView

    @BindView(R.id.img_search)
    lateinit var mImgSearch: ImageView

    @BindView(R.id.tvNoList)
    lateinit var mTvNoList: TextView

    @BindView(R.id.rvHistoryList)
    lateinit var mRecyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDependencies(buildDaggerComponent())
        // The cast throws if the host activity is null or does not implement ICommunicator.
        // setHasOptionsMenu makes onCreateOptionsMenu run for this fragment.
        iCommunicator = activity as ICommunicator
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base class may return null, and the non-null assertion turns that into an exception
        // here.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        viewCreated = true
        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept for the network check, the database lookups and resource strings used later.
        mContext = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
    }

    override fun onResume() {
        super.onResume()
        viewCreated = true
        setDeviceLanguage()
        iCommunicator
            ?.setNavigationBarTitle(getString(R.string.list))
        // The reload is asynchronous, so the listeners below are wired before any data arrives.
        showHistoryFromDB()
        clickAndListRelatedMethods()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_reman_history
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCreated = false
    }

    override fun onDestroy() {
        super.onDestroy()
        viewCreated = false
    }

    private fun injectDependencies(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Existing items are removed first so the main menu is not added on top of entries already
        // present.
        menu.clear()
        inflater.inflate(R.menu.main_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.id_MainMenu_InfoButton -> {
                LDSSO.showInformationAbout(
                    requireContext(),
                    LDSSOUtils.LDSSO_APP_ID,
                    LDSSOUtils.getLdssoDisplayLanguage(activity),
                    getString(R.string.ldssoInfoButton)
                )
                true
            }
            // Consumed with no action.
            R.id.id_MainMenu_ClearButton -> true
            R.id.id_MainMenu_Settings -> {
                RemanSettingsActivity.showActivity(activity, true)
                // Fragment's default handler returns false, so the event is reported as unhandled
                // even though the activity was opened.
                super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Runs on every onResume, so each resume sets the listeners again and adds one more
     * TextWatcher to the same views. The divider decoration is added once.
     */
    private fun clickAndListRelatedMethods() {
        //for search bar
        setSearchBarInputToList()
        //on click of search clear icon
        setOnclickListenerOfClearSearch()
        //on refresh
        onClickOfRefresh()
        //key board input
        cancelInKeyboard()
        //recycler view initialisation
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        val decoration = DividerItemDecoration(
            mRecyclerView.context,
            DividerItemDecoration.VERTICAL
        )
        // The decoration object is built on every resume, but the count check keeps at most one
        // divider on the list.
        if (mRecyclerView.itemDecorationCount == 0) mRecyclerView.addItemDecoration(decoration)
        //last sync time
        lastSyncTime()
    }

    private fun onClickOfRefresh() {

        //Sync icon : api call with new data and local storage replace
        mRlSync.setOnClickListener {
            if (!mScanHistSearch.equals("")) mScanHistSearch.setText(
                ""
            )
            // Offline, only the error dialog is shown and the clear icon hidden. Online, the sync
            // text is stamped before the request is sent, so it shows the time of the attempt
            // whether or not it succeeds.
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                delete30DaysOlderData()
                lastSyncTime()
                refreshApiCall()
            } else showResponseDialog(getString(R.string.network_error)).also {
                mClearSearch.visibility = View.GONE
            }
        }
    }

    //to populate the list we need context and list of the data,

    fun populateList(mContext: Context, batteryList: List<BatteryInfoTable>) {
        //sort the list wrt  timestamp
        val sortedScanList = batteryList.sortedByDescending { it.instantScanTimeStamp }

        // Each call builds a fresh adapter over a mutable copy, and any active search filter is
        // not reapplied to it.
        val adapter = HistoryListAdapter(mContext, sortedScanList.toMutableList(), refrehsedRoutingDecision)
        if (::mRecyclerView.isInitialized) {
            // The empty check gives the same result on the unsorted list, since both hold the same
            // items.
            if (batteryList.isNotEmpty()) {
                mTvNoList.visibility = View.GONE
            } else {
                mTvNoList.visibility = View.VISIBLE
                mTvNoList.text = mContext.resources.getString(R.string.noDataFoundText)
            }

            mRecyclerView.adapter = adapter
            mRecyclerView.visibility = View.VISIBLE

            // Only assigned here, and only once the RecyclerView is bound. refreshApiCall reads
            // it, so a sync before the first populateList call sends an empty list. It holds
            // every listed scan in newest-first order, whatever the search filter shows.
            refreshReqBatteryIdList = getRefreshRequestDTO(sortedScanList)
        }
    }

    //to get the list from database
    fun showHistoryFromDB() {
        GlobalScope.launch(Dispatchers.IO) {
            // The observer is registered from the main dispatcher, because LiveData.observe must
            // be called on the main thread.
            launch(Dispatchers.Main) {
                // viewCreated is cleared when the view is destroyed, so no observer is bound to a
                // view that is gone.
                if (viewCreated) {
                    (mContext?.applicationContext as PartScanApplication)
                        .batteryDatabase
                        .BatteryDAO()
                        .getAllBatteries().observe(viewLifecycleOwner) { batteryList ->
                            populateList(mContext!!, batteryList)
                        }
                }
            }
        }
    }

    //to search data
    private fun setSearchBarInputToList() {

        // This clears the text before this call adds its watcher, so only watchers added on
        // earlier resumes see the change.
        mScanHistSearch.setText("")

        mScanHistSearch.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // Non-empty text shows the clear icon and filters the current adapter. Empty text
                // only hides the icon; the clear icon and Delete key reset the filter.
                if (s.toString() != "") {
                    mClearSearch.visibility = View.VISIBLE
                    if (s.isNotEmpty()) {
                        (mRecyclerView.adapter as? HistoryListAdapter)?.filter?.filter(s.toString())
                    }
                } else {
                    mClearSearch.visibility = View.GONE
                }
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
        })
    }

    //to clear the searched text by click of the search clear icon
    private fun setOnclickListenerOfClearSearch() {

        mClearSearch.setOnClickListener {
            // The text is cleared, then the adapter filter gets an empty query.
            mScanHistSearch.setText("")
            mClearSearch.visibility = View.GONE
            (mRecyclerView.adapter as? HistoryListAdapter)?.filter?.filter("")
        }
    }

    private fun cancelInKeyboard() {
        // A single Delete key event wipes the whole query rather than one character. Returning
        // false lets the EditText still handle the key.
        mScanHistSearch.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {

                mScanHistSearch.setText("")
                mClearSearch.visibility = View.GONE
                (mRecyclerView.adapter as? HistoryListAdapter)?.filter?.filter("")

            }
            false
        }
    }

    //shows an error dialog with the given description
    @SuppressLint("SuspiciousIndentation")
    private fun showResponseDialog(desc: String): Dialog {
        val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The dialog cannot be cancelled, so only the button closes it. The button reads the
        // dialog from its tag at click time, so storing the tag after setting the listener still
        // works.
        val viewGroup: View = inflater.inflate(R.layout.alert_replace_response, null)
        val dialog = Dialog(requireContext(), 0)
        dialog.setCancelable(false)
        dialog.setContentView(viewGroup)
        val tvDescription = viewGroup.findViewById<TextView>(R.id.tvDescription)
        val ivFloatingIndicatior: ImageView = viewGroup.findViewById(R.id.ivFloatingIndicatior)
            ivFloatingIndicatior.setBackgroundResource(R.drawable.circle_shape_red)
        val ivSuccess: ImageView = viewGroup.findViewById(R.id.ivSuccess)
            ivSuccess.setImageResource(R.drawable.ic_exclaimation_priority)
        tvDescription.text = desc
        val button = viewGroup.findViewById<Button>(R.id.btnConfirm)
        button.setText(R.string.scdOkButtonText)
                button.setOnClickListener { v ->  (v.getTag(R.id.key_dialog) as Dialog).dismiss() }
        button.setTag(R.id.key_dialog, dialog)
        dialog.show()
        return dialog
    }

    //builds the refresh request from the api ids of the listed scans
    private fun getRefreshRequestDTO(sortedScanList: List<BatteryInfoTable>): RefreshRequestDTO {
        // Adds one RefreshInfo per scan, in the same newest-first order; no scans gives a request
        // with an empty list.
        val refreshInfoList = ArrayList<RefreshInfo>()
        for (batteryInfo in sortedScanList) {
            refreshInfoList.add(RefreshInfo(batteryInfo.idAPI))
        }
        return RefreshRequestDTO(refreshInfoList)
    }

    private fun refreshApiCall() {
        mClearSearch.visibility = View.GONE
        // Progress is hidden at the start of the success handler and in onError.
        showProgress()
        mNetworkHandler?.getScanLogRefreshForReman(
            refreshReqBatteryIdList,
            object : PartScanNetworkDefaultHandler() {
                override fun onScanLogRefreshFetched(response: RemanScanLogRefreshResponse?) {
                   try {
                       hideProgress()
                   // A null response, data or batteryList throws here, and the catch below only
                   // prints the stack trace; progress is already hidden by then.
                   val refreshData: RefreshData = response!!.data!!
                   val batteryDataList: List<RefreshBatteryData> = refreshData.batteryList!!
                   // For each entry the database update runs in its own IO coroutine while
                   // refreshList is called at once without waiting. Three entries give three
                   // coroutines and three reloads.
                   for (i in batteryDataList.indices) {
                       CoroutineScope(Dispatchers.IO).launch {
                           val routingDecisionType = batteryDataList[i].routingDecisionType
                           // The match ignores case and accepts the phrase anywhere in the type,
                           // so "status: decision final" qualifies. A null type is skipped.
                           if (routingDecisionType != null && routingDecisionType.contains("Decision Final", true)
                           ) {
                               (mContext?.applicationContext as? PartScanApplication)
                                   ?.batteryDatabase
                                   ?.BatteryDAO()
                                   ?.updateRefresh(
                                       batteryDataList[i].id,
                                       batteryDataList[i].routingDecision
                                   )
                               refrehsedRoutingDecision = batteryDataList[i].routingDecision
                           }
                       }
                       iRefreshListListener?.refreshList()

                   }
                   }catch (e:Exception){
                     e.printStackTrace()
                   }
                }

                override fun onError(error: BaseResponse?) {
                    // The server's error message is shown through the base class popup after
                    // progress is hidden.
                    hideProgress()
                    showPopup(error!!.errorMessage, true)
                }
            }
        )

    }

    private fun lastSyncTime() {
        // "HH" is the 24-hour clock. The pattern uses the default locale and time zone.
        val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
        val cal = Calendar.getInstance()
        // The current time is formatted as two-digit day and month, four-digit year and 24-hour
        // time.
        val time = dateFormat.format(cal.time)

        // The label is the resource string followed directly by the time, with no separator added
        // here.
        mTvLastSync.text = buildString {
            append(mContext?.resources?.getString(R.string.remanScanLogLastSync))
            append(time)
        }
    }
}
