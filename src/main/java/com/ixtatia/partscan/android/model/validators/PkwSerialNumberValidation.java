/*
 * Checks a car serial number against the lengths accepted for car and for van and against an
 * alphanumeric pattern. Each outcome maps to a string resource for its message.
 */
package com.ixtatia.partscan.android.model.validators;

import android.content.Context;

import com.ixtatia.partscan.android.R;

import java.util.List;

public enum PkwSerialNumberValidation {

    SNV_OK(android.R.string.ok),
    SNV_NOT_CORRECT_LENGTH(R.string.barCodeValidationErrorNoValidLength),
    SVN_ILLEGAL_CHARACTERS(R.string.serialNumberValidationIllegalCharacters),
    SVN_VAN_LENGTH_ERROR(R.string.serialNumberErrorBothCarAndVan);

    /**
     * Anchored and using *, so it also matches the empty string.
     */
    private static final String ALPHANUMERIC_PATTERN = "^[a-zA-Z0-9]*$";

    private int mTextResource;

    PkwSerialNumberValidation(int textResource) {
        this.mTextResource = textResource;
    }

    public static PkwSerialNumberValidation validateSerial(String serialNumber, List<Integer> acceptedLengthsForCar, List<Integer> acceptedLengthsForVan) {
        return validatePkwSerial(serialNumber, SNV_OK, acceptedLengthsForCar, acceptedLengthsForVan);
    }

    /**
     * Length is checked first, and characters are checked only when the length fits a car. With
     * car [10] and van [12], a 12-character serial gives SVN_VAN_LENGTH_ERROR and an 11-character
     * one gives SNV_NOT_CORRECT_LENGTH. "ABC-123456" passes the length but fails the pattern,
     * giving SVN_ILLEGAL_CHARACTERS.
     */
    private static PkwSerialNumberValidation validatePkwSerial(String serialNumber, PkwSerialNumberValidation result, List<Integer> acceptedLengthsForCar, List<Integer> acceptedLengthsForVan) {
        if (!acceptedLengthsForCar.contains(serialNumber.length())) {
            if (acceptedLengthsForVan.contains(serialNumber.length()))
                result = SVN_VAN_LENGTH_ERROR;
            else
                result = SNV_NOT_CORRECT_LENGTH;
        } else if (!isAlphaNumeric(serialNumber)) {
            result = SVN_ILLEGAL_CHARACTERS;
        }
        return result;
    }

    public String getErrorMessage(Context context) {
        return context.getString(mTextResource);
    }

    private static boolean isAlphaNumeric(String string) {
        return string.matches(ALPHANUMERIC_PATTERN);
    }

}
