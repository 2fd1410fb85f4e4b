/*
 * Checks a van serial number against accepted lengths and an alphanumeric rule, and maps each
 * outcome to a string resource for display. validateSerial returns the first failure it finds, and
 * getErrorMessage turns the result into text.
 */
package com.ixtatia.partscan.android.model.validators;

import android.content.Context;

import com.ixtatia.partscan.android.R;

import java.util.List;

public enum VanSerialNumberValidation {
	SNV_OK(android.R.string.ok),
	SNV_NO_CORRECT_LENGTH(R.string.barCodeValidationErrorNoValidLength),
	SVN_ILLEGAL_CHARACTERS(R.string.serialNumberValidationIllegalCharacters),
	SVN_CAR_LENGTH_ERROR(R.string.serialNumberErrorBothCarAndVan);

	private int mTextResource;
	private final static String ALPHANUMERIC_PATTERN = "^[a-zA-Z0-9]*$";

	/**
	 * Each constant keeps the string resource id that getErrorMessage resolves.
	 */
	VanSerialNumberValidation(int pTextResource) {
		mTextResource = pTextResource;
	}

	/**
	 * Length is checked before characters. With van lengths [10] and car lengths [17], a
	 * 17-character input gives SVN_CAR_LENGTH_ERROR, and a 10-character input containing '-' gives
	 * SVN_ILLEGAL_CHARACTERS. A null serial throws at length().
	 */
	public static VanSerialNumberValidation validateSerial(String pVanSerialNumber, List<Integer> pAcceptedVanLengths, List<Integer> pAcceptedCarLengths) {
		VanSerialNumberValidation tmpResult = SNV_OK;

		if (!pAcceptedVanLengths.contains(pVanSerialNumber.length())) {
			if (pAcceptedCarLengths.contains(pVanSerialNumber.length())) {
				tmpResult = SVN_CAR_LENGTH_ERROR;
			} else {
				tmpResult = SNV_NO_CORRECT_LENGTH;
			}

		} else {
			if (!isAlphaNumeric(pVanSerialNumber)) {
				tmpResult = SVN_ILLEGAL_CHARACTERS;
			}

		}

		return tmpResult;

	}

    public String getErrorMessage(Context context) {
        return context.getString(mTextResource);
    }

	/**
	 * matches() must fit the whole string, so one accented letter or space fails. An empty string
	 * passes.
	 */
	private static boolean isAlphaNumeric(String s) {
		return s.matches(ALPHANUMERIC_PATTERN);
	}
}
