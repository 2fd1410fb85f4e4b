package com.ixtatia.partscan.android.model.network;

/**
 * How a value was entered: read by a scanner/OCR (AUTO) or typed in by the user (MANUAL).
 * Handed between activities as its ordinal and sent to the server by name.
 */
public enum EnterType {
    AUTO,
    MANUAL
}
