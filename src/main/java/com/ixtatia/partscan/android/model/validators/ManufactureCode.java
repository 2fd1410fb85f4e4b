package com.ixtatia.partscan.android.model.validators;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of accepted world manufacturer identifiers (first two or three VIN characters), parsed
 * by Gson from VinValidation.WMI_CODE_JSON.
 */
public class ManufactureCode {

    @SerializedName("manufactureCodes")
    private List<String> manufactureCodes = new ArrayList<>();

    public List<String> getManufactureCodes() {
        return manufactureCodes;
    }
}
