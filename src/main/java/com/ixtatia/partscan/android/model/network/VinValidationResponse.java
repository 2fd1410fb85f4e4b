package com.ixtatia.partscan.android.model.network;

/**
 * Answer of v3/validate/{vin}. Arriving at all means the server accepted the VIN; a rejected VIN
 * comes back as an error (602, 617).
 */
public class VinValidationResponse extends BaseResponse {
}
