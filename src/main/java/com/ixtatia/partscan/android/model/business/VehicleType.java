package com.ixtatia.partscan.android.model.business;

/**
 * Vehicle type of a replacement, derived from the length of the new serials: PKW (car) or VAN.
 * VT_UNDEFINED while no new serial matches a car or van length.
 */
public enum VehicleType {
    VT_UNDEFINED,
    VT_PKW,
    VT_VAN
}
