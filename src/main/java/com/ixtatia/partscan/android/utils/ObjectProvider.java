/*
 * Holds one replacement DTO and one vehicle type behind save and get pairs, and implements
 * Serializable so a single instance can carry both values together.
 */
package com.ixtatia.partscan.android.utils;

import com.ixtatia.partscan.android.model.business.VehicleType;
import com.ixtatia.partscan.android.model.network.ReplacementDtoV3;

import java.io.Serializable;

//Provider class for transferring data between activities

public class ObjectProvider implements Serializable{
    private ReplacementDtoV3 mReplacementDto;
    /**
     * Starts as VT_UNDEFINED, so getForVehicleType returns a defined value until saveVehicleType
     * replaces it.
     */
    private VehicleType mForVehicleType = VehicleType.VT_UNDEFINED;

    public ObjectProvider () {
        //default constructor
    }

    public ReplacementDtoV3 getReplacementDto() {
        return mReplacementDto;
    }

    public void saveReplacementDto(ReplacementDtoV3 replacementDto) {
        this.mReplacementDto = replacementDto;
    }

    public void saveVehicleType(VehicleType forVehicleType) {
        this.mForVehicleType = forVehicleType;
    }

    public VehicleType getForVehicleType() {
        return mForVehicleType;
    }
}
