/*
 * Shows a searchable list of dropdown items inside a fragment whose host activity implements
 * ICommunicator. onCreate injects dependencies and keeps the host as the communicator.
 * onCreateView binds the views and reads the item list and type from the fragment arguments and
 * the battery request from the host activity's intent. It hands all of them to a DropDownAdapter,
 * then wires the search box. Each text change toggles the clear icon and forwards the text to the
 * adapter's filter, so the adapter must be set before the watcher can fire. The options menu
 * replaces any existing items with the main menu, with Settings hidden.
 */
package com.ixtatia.partscan.android.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.ixtatia.ldsso.LDSSO
import com.ixtatia.partscan.android.PartScanApplication
import com.ixtatia.partscan.android.R
import com.ixtatia.partscan.android.activity.RemanSettingsActivity
import com.ixtatia.partscan.android.adapter.DropDownAdapter
import com.ixtatia.partscan.android.di.component.AppComponent
import com.ixtatia.partscan.android.model.network.BatteryRequestDTO
import com.ixtatia.partscan.android.model.network.DropdownDTO
import com.ixtatia.partscan.android.utils.ICommunicator
import com.ixtatia.partscan.android.utils.LDSSOUtils

class RemanRegFormDropdown : Fragment() {

    @BindView(R.id.rvRegList)
    lateinit var mRecyclerView: RecyclerView

    @BindView(R.id.search_edittext)
    lateinit var mSearchEditText: EditText

    @BindView(R.id.clear_search)
    lateinit var mClearSearchIcon: ImageView

    /**
     * Which list this is, read from the "dropdown_type" argument in onCreateView and passed to the
     * adapter; it stays 0 until then.
     */
    var dropdownType: Int = 0

    //to update the heading from main activity
    private var iCommunicator: ICommunicator? = null

    /**
     * Filled from the host activity's intent in onCreateView, which replaces any value given
     * earlier through setBatteryRequestDTO.
     */
    private var batteryRequestDTO: BatteryRequestDTO? = null


    fun getBatteryRequestDTO(): BatteryRequestDTO? {
        return batteryRequestDTO
    }

    fun setBatteryRequestDTO(batteryRequestDTO: BatteryRequestDTO?) {
        this.batteryRequestDTO = batteryRequestDTO
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDependencies(buildDaggerComponent())
        // The host activity must implement ICommunicator, otherwise this cast throws
        // ClassCastException.
        iCommunicator = activity as ICommunicator
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.reman_regform_dropdown_layout, container, false)
        ButterKnife.bind(this, rootView)
        val dropdownList = arguments?.getSerializable("dropdown_list") as ArrayList<DropdownDTO.DropdownItem>?
        val newList = ArrayList(dropdownList) // this will create new list
        dropdownType = arguments?.getInt("dropdown_type")!!
        batteryRequestDTO = activity?.intent?.extras?.getSerializable("BatteryInfoDto") as BatteryRequestDTO
        // Order matters: the adapter is set here before the watcher is added and before
        // onClickClearSearch triggers it, because the watcher casts mRecyclerView.adapter to
        // DropDownAdapter.
        populateList(newList)
        setSearchBarInputToList()
        // The empty setText here reaches the newly attached watcher, which hides the icon and
        // passes an empty query to the filter.
        onClickClearSearch()
        return rootView
    }

    private fun populateList(dropdownItems: ArrayList<DropdownDTO.DropdownItem>) {
        val dropDownAdapter = DropDownAdapter(this, dropdownItems, dropdownType,batteryRequestDTO)

        mRecyclerView.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = dropDownAdapter
            visibility = View.VISIBLE
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the title is reset whenever the fragment comes back into view.
        iCommunicator?.setNavigationBarTitle(getString(R.string.commonHomeScreenName))

    }

    private fun injectDependencies(appComponent: AppComponent) {
        appComponent.inject(this)

    }

    private fun buildDaggerComponent(): AppComponent {
        // Needs the fragment attached to an activity whose application is PartScanApplication;
        // requireActivity throws when the fragment is detached.
        return (requireActivity().application as PartScanApplication).getmDataComponent()

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Drops items that other menus added before inflating main_menu, so only its entries show.
        menu.clear()
        inflater.inflate(R.menu.main_menu, menu)
        menu.findItem(R.id.id_MainMenu_Settings).isVisible = false

    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.id_MainMenu_InfoButton -> {
                LDSSO.showInformationAbout(
                    requireContext(),
                    LDSSOUtils.LDSSO_APP_ID,
                    LDSSOUtils.getLdssoDisplayLanguage(activity),
                    getString(R.string.ldssoInfoButton)
                )
                return true
            }
            // Consumes the click without further action.
            R.id.id_MainMenu_ClearButton -> {
                return true
            }
            R.id.id_MainMenu_Settings -> {
                // Opens the settings screen, then falls through to the superclass, whose result is
                // returned.
                RemanSettingsActivity.showActivity(activity, true)
            }
        }
        return super.onOptionsItemSelected(menuItem)
    }

    @OnClick(R.id.clear_search)
    fun onClickClearSearch() {
        mSearchEditText.setText("")
        mClearSearchIcon.visibility = View.GONE
    }

    /**
     * Filters the dropdown list by the text entered in the search bar
     */
    private fun setSearchBarInputToList() {
        // Cleared before the watcher is attached, so this change does not reach the filter.
        mSearchEditText.setText("")
        mSearchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable) {
                if (text.toString().isNotEmpty()) {
                    mClearSearchIcon.visibility = View.VISIBLE
                } else {
                    mClearSearchIcon.visibility = View.GONE
                }
                val adapter = mRecyclerView.adapter as DropDownAdapter
                val filter = adapter.getFilter()
                filter?.filter(text.toString())


            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }
}
