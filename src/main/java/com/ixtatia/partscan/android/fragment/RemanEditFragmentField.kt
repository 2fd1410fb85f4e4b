package com.ixtatia.partscan.android.fragment

/** Key for edit value **/
const val EDIT_VALUE = "edit value"
/** Key for edit value field **/
const val EDIT_VALUE_TYPE = "edit value type"
