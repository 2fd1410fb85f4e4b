/*
 * Builds a collapsible single-choice list inside a given layout by adding one radio button per
 * SpinnerItem to a RadioGroup. Tapping the header animates the group open or closed. While the
 * group is open the label shows the prompt, and once it is closed the label shows the checked
 * item's name. A user tap reports the item's position to the ItemSelectedListener. getSelectedItem
 * and setSelection translate between radio ids 4097 to 4099 and items or value codes, so only the
 * first three items can be read back or set.
 */
package com.ixtatia.partscan.android.adapter

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.ixtatia.partscan.android.R
import com.ixtatia.partscan.android.model.SpinnerItem
import com.ixtatia.partscan.android.utils.AnimationUtils

class RemanDropDownAdapter(parentLayout: LinearLayout, val arr: Array<SpinnerItem>, listener: ItemSelectedListener) {

    var expandView: RadioGroup
    var imgArrow: View
    var llHeader: LinearLayout
    var tvLabel: TextView

    /**
     * True means the next header tap expands the group. animateExpandView flips this flag after
     * each toggle.
     */
    var isExpand: Boolean = true
    var context: Context
    var defaultText: String
    private var selectedValue: String
    private var isCheckChange = false

    init {
        expandView = parentLayout.findViewById(R.id.tv_expand_view)
        imgArrow = parentLayout.findViewById<View>(R.id.img_expand_arrow)
        llHeader = parentLayout.findViewById(R.id.ll_expand)
        tvLabel = parentLayout.findViewById(R.id.tv_expand_header)
        context = parentLayout.context
        isExpand = true
        defaultText = parentLayout.context.getString(R.string.please_select)
        selectedValue = defaultText

        val typeface: Typeface = Typeface.createFromAsset(
            context.assets,
            "fonts/MBCorpoSText-Regular.otf")
        // Radio button ids start at 4097 and follow the item order
        val radioButtonCode = 4097
        var radioButtonTag = 0
        arr.forEach {
            val radioButton = RadioButton(context)
            radioButton.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // on below line we are setting text
            // for our radio button.
            radioButton.text = it.name
            radioButton.typeface = typeface
            radioButton.textSize = 18f
            // The first item gets id 4097 and tag 0. getSelectedItem and setSelection rely on this
            // numbering.
            radioButton.id = radioButtonCode + radioButtonTag
            radioButton.tag = radioButtonTag
            // Reports the item's index, not its SpinnerItem value. As a click listener it fires
            // only on taps, so checks made by setSelection never reach the listener.
            radioButton.setOnClickListener { view ->
                val selectedId = view?.tag as Int
                listener.onItemSelected(selectedId)
            }

            radioButtonTag += 1

            expandView.addView(radioButton)
        }

        // Every check, including those made through setSelection, updates the stored selection and
        // the label. Clearing the group resets both to the prompt.
        expandView.setOnCheckedChangeListener { _, checkedId ->    // -1 when cleared
            if (checkedId != -1 && expandView.findViewById<View>(checkedId) != null) {
                val checkedRadioButton =
                    expandView.findViewById(checkedId) as RadioButton
                // This will get the radiobutton of the radiogroup that
                // is checked/selected
                selectedValue = checkedRadioButton.text.toString()
                tvLabel.text = selectedValue
            } else {
                selectedValue = defaultText
                tvLabel.text = selectedValue
            }
        }
        llHeader.setOnClickListener {
            animateExpandView()
        }
    }

    private fun animateExpandView() {
        // The arrow rotation reads isExpand before it flips, so opening turns the arrow and
        // closing turns it back.
        Handler(Looper.getMainLooper()).post {
            toggleArrow(imgArrow, isExpand)
            if (isExpand) {
                tvLabel.text = defaultText
                AnimationUtils.expand(expandView)
            }
            else {
                AnimationUtils.collapse(expandView)
                tvLabel.text = selectedValue
            }
            isExpand = !isExpand
        }
    }

    /**
     * Returns SpinnerItem(-1, defaultVal) in three cases: nothing is checked, the id is past 4099,
     * or the array is too short for the checked id.
     */
    fun getSelectedItem(defaultVal: String?): SpinnerItem {
        if (expandView.checkedRadioButtonId == -1) {
            return SpinnerItem(-1, defaultVal)
        }
        when (expandView.checkedRadioButtonId) {
            4097 -> {
                return if (arr.isNotEmpty()) {
                    arr[0]
                } else {
                    SpinnerItem(-1, defaultVal)
                }
            }

            4098 -> {
                return if (arr.size > 1) {
                    arr[1]
                } else {
                    SpinnerItem(-1, defaultVal)
                }
            }

            4099 -> {
                return if (arr.size > 2) {
                    arr[2]
                } else {
                    SpinnerItem(-1, defaultVal)
                }
            }
            else ->  {
                return SpinnerItem(-1, defaultVal)
            }
        }
    }

    /**
     * Takes a value code, not an index. With a two-item array, codes 1 and 9 go to the first and
     * second buttons; otherwise codes 0, 1 and 9 go to the first three. For example, with items
     * valued 1 and 9, setSelection(9) checks 4098 and shows the second name. With the same items,
     * setSelection(0) finds no match, shows the prompt and clears the group, and any other code,
     * including null, also clears it.
     */
    fun setSelection(spinValue: Int?) {
        isCheckChange = false
        var isValidSpinValue = false
        if (spinValue == 0 || spinValue == 1 || spinValue == 9) {
            for (item in arr) {
                if (item.value == spinValue) {
                    tvLabel.text = item.name
                    isValidSpinValue = true
                    break
                }
            }
        } else {
            tvLabel.text = defaultText
        }


        when (spinValue) {
            0 -> {
                if (isValidSpinValue) {
                    expandView.check(4097)
                } else {
                    tvLabel.text = defaultText
                    expandView.check(-1)
                }
            }
            1 -> {
                if (arr.size == 2) {
                    expandView.check(4097)
                } else {
                    expandView.check(4098)
                }
            }
            9 -> {
                if (arr.size == 2) {
                    expandView.check(4098)
                } else {
                    expandView.check(4099)
                }
            }
            else -> {
                expandView.check(-1)
            }
        }
    }

    /**
     * Rotates the arrow to 180 degrees when opening and back to 0 when closing, over 200 ms.
     */
    private fun toggleArrow(view: View, isExpanded: Boolean): ViewPropertyAnimator {
        return if (isExpanded) {
            view.animate().setDuration(200).rotation(180f)
        } else {
            view.animate().setDuration(200).rotation(0f)
        }
    }

    interface ItemSelectedListener {
        fun onItemSelected(id: Int)
    }
}
