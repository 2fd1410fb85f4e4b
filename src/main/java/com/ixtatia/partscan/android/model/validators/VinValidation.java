/*
 * Checks a vehicle identification number through several ordered steps and maps the first failure
 * to a string resource. validateVin removes all whitespace, then checks the length, then the last
 * six characters, then a full-string pattern together with a list of accepted leading codes. The
 * code list is parsed once from embedded JSON when the enum class is first loaded.
 */
package com.ixtatia.partscan.android.model.validators;

import android.content.Context;
import android.text.TextUtils;

import com.ixtatia.partscan.android.R;
import com.google.gson.Gson;

import kotlin.text.Regex;

import org.apache.commons.lang3.StringUtils;

public enum VinValidation {
    VV_OK(android.R.string.ok),
    VV_NOT_ENOUGH_CHARACTERS(R.string.vinValidationErrorNotEnough),
    VV_TOO_MANY_CHARACTERS(R.string.vinValidationErrorTooMuch),
    VV_PATTERN_MISMATCH(R.string.vinValidationError7ToLastLetter),
    VV_LAST6_NO_DIGITS(R.string.vinValidationErrorLast6Digits);

    public static final int LENGTH_VIN = 17;
    public static final int LENGTH_VIN_PLUS_ADDITIONAL_CHARACTER = 18;
    /**
     * Nine characters from digits and letters without I, O and Q. Then one character that also
     * excludes U and Z. Then one more from the first set, then six digits. The letters are
     * uppercase only, so lowercase input fails.
     */
    private static final String VIN_PATTERN = "[A-HJ-NPR-Z\\d]{9}[A-HJ-NPR-TV-Y\\d]{1}[A-HJ-NPR-Z\\d]{1}[\\d]{6}";

    public static final String WMI_CODE_JSON = "{\"manufactureCodes\":[\"VAG\",\"1F\",\"1MB\",\"2F\",\"3AM\",\"3FE\",\"3MB\",\"4JG\",\"55S\",\"5DH\",\"8AB\",\"8AC\",\"8BN\",\"8BR\",\"8BT\",\"8BU\",\"9BM\",\"ADB\",\"BR0\",\"BR1\",\"BR2\",\"CA3\",\"KPA\",\"KPD\",\"LB1\",\"LE4\",\"LEN\",\"RLM\",\"MEC\",\"MHL\",\"NAB\",\"NLE\",\"NLG\",\"NMB\",\"TAW\",\"TCC\",\"TYA\",\"TYB\",\"WCD\",\"WDA\",\"WDB\",\"WDC\",\"WDD\",\"WD1\",\"WD2\",\"WD3\",\"WD4\",\"WD5\",\"WD6\",\"WD7\",\"WD8\",\"WD9\",\"WD0\",\"WDF\",\"WDP\",\"WDR\",\"WDW\",\"WDX\",\"WDY\",\"WDZ\",\"WEB\",\"WKK\",\"WME\",\"WMX\",\"WV1\",\"XDN\",\"VF9\",\"VSA\",\"VS9\",\"YK7\",\"Z9M\",\"W1E\",\"W1F\",\"W1G\",\"W1H\",\"W1T\",\"W1A\",\"W1K\",\"W1L\",\"W1M\",\"W1N\",\"W1P\",\"W1R\",\"W1V\",\"W1W\",\"W1X\",\"W1Y\",\"W1Z\",\"W10\",\"W11\",\"W12\",\"W13\",\"W14\",\"W2W\",\"W2X\",\"W2Y\",\"W2Z\",\"WMX\",\"NMB\"]}";
    /**
     * Gson parses the JSON once and stores the result. Repeated entries in the JSON do not change
     * the contains checks below.
     */
    public static final ManufactureCode WMI_CODES = new Gson().fromJson(WMI_CODE_JSON, ManufactureCode.class);
    
    private int mTextResource;

    VinValidation(int pTextResource) {
        mTextResource = pTextResource;
    }

    /**
     * deleteWhitespace also removes inner spaces, so "WDB 1234..." is measured without them. Each
     * result is final, so a 16-character input reports only VV_NOT_ENOUGH_CHARACTERS.
     */
    public static VinValidation validateVin(String pVinNumber) {
        String tmpVinNumber = pVinNumber.trim();
        tmpVinNumber = StringUtils.deleteWhitespace(tmpVinNumber);
        VinValidation tmpResult = VV_OK;
        if (tmpVinNumber.length() > LENGTH_VIN) {
            tmpResult = VV_TOO_MANY_CHARACTERS;
        } else if (tmpVinNumber.length() < LENGTH_VIN) {
            tmpResult = VV_NOT_ENOUGH_CHARACTERS;
        } else {
            // subSequence(11, 17) is the last six characters, positions 12 to 17. This gives the
            // specific VV_LAST6_NO_DIGITS message before the broader pattern test.
            if (!TextUtils.isDigitsOnly(tmpVinNumber.subSequence(11, 17))) {
                tmpResult = VV_LAST6_NO_DIGITS;
            } else {
                if (isPatternMismatch(tmpVinNumber)) {
                    tmpResult = VV_PATTERN_MISMATCH;
                }
            }
        }

        return tmpResult;

    }

    /**
     * Returns true when the regex fails, or when neither the first three nor the first two
     * characters are in the code list. Both checks report the same VV_PATTERN_MISMATCH.
     */
    private static boolean isPatternMismatch(String pVinNumber) {
        boolean vinInvalid = false;
        boolean patternMatches = (new Regex(VIN_PATTERN).matches(pVinNumber));
        vinInvalid = !patternMatches;
        String wmiCodeThree = pVinNumber.substring(0, 3);
        // The two-character prefix lets entries such as "1F" match any VIN that starts with them.
        String wmiCodeFromFirstTwo = pVinNumber.substring(0, 2);
        
        ManufactureCode codes = WMI_CODES;
        
        boolean containsWmi = false;
        
        if (codes.getManufactureCodes().contains(wmiCodeThree)) {
        	containsWmi = true;
        } else if (codes.getManufactureCodes().contains(wmiCodeFromFirstTwo)) {
        	containsWmi = true;
        }
        
        vinInvalid |= !containsWmi;
    	return vinInvalid;
    }

    public String getErrorMessage(Context context) {
        return context.getString(mTextResource);
    }
    
  
}
