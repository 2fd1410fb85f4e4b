package com.ixtatia.partscan.android.database

/**
 * Rows persist the ordinal, so append new values at the end only.
 */
enum class RoutingDecision
{
    /*
    Sync state of a scanned battery; new entries start as UNSYNCED.
     */
    UNSYNCED,
    ERROR,
    PENDING ,
    FINAL,
    SECONDLIFE
}
