/*
 * Data class holding one list of strings, so equality compares list contents.
 */
package com.ixtatia.partscan.android.model.network

data class Pattern (var contains: List<String>)
