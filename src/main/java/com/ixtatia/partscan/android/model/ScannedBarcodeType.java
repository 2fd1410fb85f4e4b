/*
 * Lists the kinds of scanned barcode: VIN, old component, new component and reman.
 */
package com.ixtatia.partscan.android.model;

public enum ScannedBarcodeType {
    VIN_SCAN,
    OLD_COMPONENT,
    NEW_COMPONENT,
    REMAN
}
