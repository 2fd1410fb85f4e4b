/*
 * Shared key strings for dropdown, battery, reman-selection and save-enabled values, kept in one
 * place so the code that writes each value and the code that reads it use the same key.
 */
package com.ixtatia.partscan.android.utils

object StringConstants {
    //DropDown TYPE Constants
    const val DROPDOWN_SELECTED_ITEM = "dropdown_selected"

    const val DROPDOWN_LIST = "dropdown_list"
    
    const val DROPDOWN_TYPE = "dropdown_type"

    const val BATTERY_SCANNED_CODE = "battery_scanned_code"

    const val BATTERY_MANUAL_OR_NOT = ""

    const val BATTERY_UI_INFO = "BatteryUIInfoDto"

    const val BATTERY_INFO = "BatteryInfoDto"

    const val EXTRA_REMAN_SELECTED = "is_reman_selected"

    const val IS_SAVE_ENABLED = "isSaveEnabled"
}
