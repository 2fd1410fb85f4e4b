/*
 * Checks the recall rules against the app's string resources under Robolectric: VinValidation, the
 * car and van serial validators, and ReplacementValidator's send and input checks and its per-slot
 * errors. Parts are built from JSON with Gson, and replacements from a flat list of old and new
 * serials. validate turns the thrown ReplacementValidationError into a return value, so each test
 * can check the message on every slot. Expected texts come from R.string, so the tests follow the
 * resource wording rather than fixed strings.
 */
package com.ixtatia.partscan.android.model.validators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.model.business.Replacement;
import com.ixtatia.partscan.android.model.business.ReplacementValidationError;
import com.ixtatia.partscan.android.model.business.VehicleType;
import com.ixtatia.partscan.android.model.network.Part;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The rules the recall screens rest on: VIN validation, serial lengths per vehicle type and the
 * branches of ReplacementValidator.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RecallRulesTest {

    /**
     * The valid 17-character VIN; the first assertion of the VIN test shows validateVin accepts
     * it.
     */
    private static final String VIN = "WDD2130421A123456";

    /**
     * Robolectric's application context, used both to look up expected messages and as the
     * validator's context.
     */
    private final Context mContext = ApplicationProvider.getApplicationContext();
    private final ReplacementValidator mValidator = new ReplacementValidator();

    /** car lengths [10, 12], van [14], like the fuel pump of the API replacement's recall */
    private static Part part(String carLengths, String vanLengths) {
        // Gson fills Part from JSON, so the length lists are given as JSON arrays such as
        // "[10,12]"; id and name are fixed because no test reads them.
        return new Gson().fromJson("{\"id\":1,\"name\":\"Part\",\"acceptedLengthForCar\":" + carLengths
                + ",\"acceptedLengthForVan\":" + vanLengths + "}", Part.class);
    }

    /**
     * Arguments come in pairs, old serial at 2i and new at 2i+1; the slot count is half the
     * argument count, so with three arguments one slot is made and the third is ignored.
     */
    private static Replacement replacement(String vin, String... oldAndNewSerials) {
        Replacement replacement = new Replacement(oldAndNewSerials.length / 2);
        replacement.setVin(vin);
        for (int i = 0; i < oldAndNewSerials.length / 2; i++) {
            replacement.getPartDetail(i).setOldSerial(oldAndNewSerials[2 * i]);
            replacement.getPartDetail(i).setNewSerial(oldAndNewSerials[2 * i + 1]);
        }
        return replacement;
    }

    /**
     * Returns the error instead of letting it propagate, so a test can inspect each slot; null
     * means the replacement passed.
     */
    private ReplacementValidationError validate(Replacement replacement, List<Part> parts) {
        try {
            mValidator.validateReplacement(mContext, replacement, parts);
        } catch (ReplacementValidationError error) {
            return error;
        }
        return null;
    }

    @Test
    public void vinValidationChecksLengthCharactersManufacturerAndLastSixDigits() {
        assertEquals(VinValidation.VV_OK, VinValidation.validateVin(VIN));
        assertEquals(VinValidation.VV_OK, VinValidation.validateVin(" WDD 2130421A123456 "));
        assertEquals(VinValidation.VV_OK, VinValidation.validateVin("1FAHP3F20CL123456")); // two-character code
        assertEquals(VinValidation.VV_NOT_ENOUGH_CHARACTERS, VinValidation.validateVin("WDD2130421A12345"));
        assertEquals(VinValidation.VV_TOO_MANY_CHARACTERS, VinValidation.validateVin("WDD2130421A1234567"));
        assertEquals(VinValidation.VV_LAST6_NO_DIGITS, VinValidation.validateVin("WDD2130421A12345X"));
        assertEquals(VinValidation.VV_PATTERN_MISMATCH, VinValidation.validateVin("WDD2130I21A123456")); // I
        assertEquals(VinValidation.VV_PATTERN_MISMATCH, VinValidation.validateVin("WDD213042UA123456")); // U at 10
        assertEquals(VinValidation.VV_PATTERN_MISMATCH, VinValidation.validateVin("wdd2130421a123456"));
        assertEquals(VinValidation.VV_PATTERN_MISMATCH, VinValidation.validateVin("ZZZ2130421A123456")); // unknown code
        assertEquals(mContext.getString(R.string.vinValidationErrorLast6Digits),
                VinValidation.VV_LAST6_NO_DIGITS.getErrorMessage(mContext));
    }

    @Test
    public void serialLengthsDependOnVehicleType() {
        List<Integer> car = Arrays.asList(10, 12);
        List<Integer> van = Arrays.asList(14);
        // The car validator takes car lengths first and the van validator takes them reversed. A
        // 10-character serial fits car, a 14-character one fits van, and "FP123" with 5 fits
        // neither, which gives the plain length error rather than the cross-type one.
        assertEquals(PkwSerialNumberValidation.SNV_OK, PkwSerialNumberValidation.validateSerial("FP12345678", car, van));
        assertEquals(PkwSerialNumberValidation.SVN_VAN_LENGTH_ERROR, PkwSerialNumberValidation.validateSerial("FP123456789012", car, van));
        assertEquals(PkwSerialNumberValidation.SNV_NOT_CORRECT_LENGTH, PkwSerialNumberValidation.validateSerial("FP123", car, van));
        assertEquals(PkwSerialNumberValidation.SVN_ILLEGAL_CHARACTERS, PkwSerialNumberValidation.validateSerial("FP-2345678", car, van));
        assertEquals(VanSerialNumberValidation.SNV_OK, VanSerialNumberValidation.validateSerial("FP123456789012", van, car));
        assertEquals(VanSerialNumberValidation.SVN_CAR_LENGTH_ERROR, VanSerialNumberValidation.validateSerial("FP12345678", van, car));
        assertEquals(VanSerialNumberValidation.SNV_NO_CORRECT_LENGTH, VanSerialNumberValidation.validateSerial("FP123", van, car));
        assertEquals(VanSerialNumberValidation.SVN_ILLEGAL_CHARACTERS, VanSerialNumberValidation.validateSerial("FP12345678901#", van, car));
    }

    @Test
    public void sendingNeedsVinAndOneNewSerialAndInputIsAnyValue() {
        // Sending needs both the VIN and a new serial, and an old serial alone is not enough;
        // hasInput is true once any one of the VIN, an old serial or a new serial is set.
        assertFalse(mValidator.maySendReplacement(replacement(VIN, "FP87654321", "")));
        assertFalse(mValidator.maySendReplacement(replacement("", "", "FP12345678")));
        assertTrue(mValidator.maySendReplacement(replacement(VIN, "", "FP12345678")));
        assertFalse(mValidator.hasInput(replacement("", "", "")));
        assertTrue(mValidator.hasInput(replacement("", "FP87654321", "")));
        assertTrue(mValidator.hasInput(replacement(VIN, "", "")));
    }

    @Test
    public void validReplacementPassesAndExposesVehicleType() {
        // The second part accepts 9 characters for car and 11 for van, so "IN1234567" (9) and
        // "FP12345678" (10) both fit car and give VT_PKW, while 11 and 14 both fit van and give
        // VT_VAN.
        List<Part> parts = Arrays.asList(part("[10,12]", "[14]"), part("[9]", "[11]"));
        Replacement car = replacement(VIN, "FP87654321", "FP12345678", "", "IN1234567");
        assertNull(validate(car, parts));
        assertEquals(VehicleType.VT_PKW, car.getVehicleType());
        Replacement van = replacement(VIN, "", "FP123456789012", "", "IN123456789");
        assertNull(validate(van, parts));
        assertEquals(VehicleType.VT_VAN, van.getVehicleType());
    }

    @Test
    public void validatorReportsEachErrorOnItsSlot() {
        Part fuelPump = part("[10,12]", "[14]");
        // The fuel pump part is reused in slots 0, 2 and 3 so that the duplicate check spans slots
        // of the same part. The 16-character VIN gives the not-enough-characters error.
        List<Part> parts = Arrays.asList(fuelPump, part("[9]", "[11]"), fuelPump, fuelPump);
        // 0: old without new, its old used again as new in 2; 1: car serial; 3: van length in a car replacement
        ReplacementValidationError error = validate(replacement("WDD2130421A12345", "FP87654321", "", "", "IN1234567",
                "FP11111111", "FP87654321", "", "FP123456789012"), parts);
        // Fails with a clear message instead of a NullPointerException on the first getter below.
        if (error == null) {
            fail("expected validation errors");
        }
        assertEquals(mContext.getString(R.string.vinValidationErrorNotEnough), error.getErrorVin());
        assertEquals(mContext.getString(R.string.barCodeValidationErrorMissingNumber), error.getErrorComponentNew().get(0));
        assertEquals(mContext.getString(R.string.barCodeValidationErrorDuplicate), error.getErrorComponentOld().get(0));
        // Slot 1's new serial "IN1234567" has 9 characters, which the second part accepts for car,
        // so its slot holds an empty message.
        assertEquals("", error.getErrorComponentNew().get(1));
        assertEquals(mContext.getString(R.string.barCodeValidationErrorDuplicate), error.getErrorComponentNew().get(2));
        assertEquals("", error.getErrorComponentOld().get(2));
        assertEquals(mContext.getString(R.string.serialNumberErrorBothCarAndVan), error.getErrorComponentNew().get(3));
    }

    @Test
    public void lengthErrorsListTheAcceptedLengths() {
        List<Part> parts = Arrays.asList(part("[10,12]", "[14]"));
        // For car [10, 12] and van [14] the message lists the car lengths joined by the comma
        // separator, then the or-text, then the van lengths.
        String lengths = "10" + mContext.getString(R.string.commaSeparator) + "12" + mContext.getString(R.string.orText) + "14";
        String expected = mContext.getString(R.string.serialNumberValidationErrorInvalid, lengths);
        // a new serial of no accepted length leaves the vehicle type undefined
        Replacement undefined = replacement(VIN, "FP123", "FP1234");
        // "FP123" (5) and "FP1234" (6) fit neither list, so both the old and the new slot get the
        // lengths message.
        ReplacementValidationError undefinedError = validate(undefined, parts);
        assertEquals(VehicleType.VT_UNDEFINED, undefined.getVehicleType());
        assertEquals(expected, undefinedError.getErrorComponentNew().get(0));
        assertEquals(expected, undefinedError.getErrorComponentOld().get(0));
        // car replacement: an old serial of no accepted length
        ReplacementValidationError car = validate(replacement(VIN, "FP1234567", "FP12345678"), parts);
        assertEquals(expected, car.getErrorComponentOld().get(0));
        assertEquals("", car.getErrorComponentNew().get(0));
    }
}
