package com.ixtatia.partscan.android.model.validators;

import android.content.Context;
import android.text.TextUtils;

import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.model.business.PartDetails;
import com.ixtatia.partscan.android.model.business.Replacement;
import com.ixtatia.partscan.android.model.business.ReplacementPart;
import com.ixtatia.partscan.android.model.business.ReplacementValidationError;
import com.ixtatia.partscan.android.model.business.VehicleType;
import com.ixtatia.partscan.android.model.network.Part;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Validates a Replacement against the per-component part data from the server. The two flag lists
 * are per-call state, rebuilt by validateReplacement and read by the later steps.
 */
public class ReplacementValidator {

    /**
     * array of boolean to say that jth new serial is empty.
     */
    private List<Boolean> mComponentNewEmpty = new ArrayList<>();

    /**
     * array of boolean to say that jth old serial is empty.
     */
    private List<Boolean> mComponentOldEmpty = new ArrayList<>();

    /**
     * @param replacement the replacement to be checked for validity
     * @return true if minimum requirements for sending are met
     */
    public boolean maySendReplacement(Replacement replacement) {
        // Sending needs a VIN plus at least one new serial. Old serials alone never allow sending,
        // and an empty part list returns false.
        if (TextUtils.isEmpty(replacement.getVin())) {
            return false;
        }
        for (PartDetails part : replacement.getPartDetail()) {
            if (!TextUtils.isEmpty(part.getNewSerial())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true, if either the vin or one of the replacement parts is filled with input.
     *
     * @param replacement the replacement
     */
    public boolean hasInput(Replacement replacement) {
        boolean hasInput = false;
        // |= does not short-circuit, so hasInput() is called on every part.
        for (ReplacementPart part : replacement.getReplacementParts()) {
            hasInput |= part.hasInput();
        }
        hasInput |= !TextUtils.isEmpty(replacement.getVin());
        return hasInput;
    }

    /**
     * Validate both the full replacement entity, the single component serial and the general combination including missing component etc.
     *
     * @param context                        the context, used for internationalized error messages
     * @param replacementToValidate          the replacement that should be validated
     * @param componentsOfReplacementVehicle the components according to the specified vehicle
     */
    public void validateReplacement(Context context, Replacement replacementToValidate, List<Part> componentsOfReplacementVehicle) throws ReplacementValidationError {
        // Errors for all components and the VIN are collected and thrown once at the end, so every
        // problem is reported together.
        ReplacementValidationError exception = new ReplacementValidationError(replacementToValidate.getPartDetail().size());
        List<String> presentSerials = new ArrayList<>();
        // Reset so that flags from an earlier call cannot leak into this one. exposeVehicleType
        // and the serial checks index these lists by component.
        mComponentNewEmpty = new ArrayList<>();
        mComponentOldEmpty = new ArrayList<>();

        // 1. step: fill helper structures serials and empty/filled
        for (int j = 0; j < replacementToValidate.getPartDetail().size(); j++) {
            // Old and new serials go into one list. The same number used as old in one component
            // and as new in another, or as both in one component, therefore counts as a duplicate.
            // Empty serials are skipped.
            addIfNotEmpty(presentSerials, replacementToValidate.getPartDetail(j).getNewSerial());
            addIfNotEmpty(presentSerials, replacementToValidate.getPartDetail(j).getOldSerial());
        }
        for (int j = 0; j < replacementToValidate.getPartDetail().size(); j++) {
            mComponentNewEmpty.add(j, TextUtils.isEmpty(replacementToValidate.getPartDetail(j).getNewSerial()));
            mComponentOldEmpty.add(j, TextUtils.isEmpty(replacementToValidate.getPartDetail(j).getOldSerial()));
        }
        // 2. step: check missing new serial, when an old one was given
        // 3. step: check duplicates
        for (int j = 0; j < replacementToValidate.getPartDetail().size(); j++) {
            checkMissingNewSerial(context, replacementToValidate, exception, j);
            checkDuplicates(context, replacementToValidate, exception, j, presentSerials);
        }
        // 4. step: check lengths of serials and throw if any error occurred
        exposeVehicleType(replacementToValidate, componentsOfReplacementVehicle);
        // Must run after exposeVehicleType, which sets the type that picks the branch.
        // componentsOfReplacementVehicle.get(j) must describe part detail j, so that list needs at
        // least as many entries.
        validateVehicleTypeSerials(context, replacementToValidate, exception, componentsOfReplacementVehicle);
        VinValidation validationError = VinValidation.validateVin(replacementToValidate.getVin());
        if (!validationError.equals(VinValidation.VV_OK)) {
            exception.setErrorVin(validationError.getErrorMessage(context));
        }
        if (!exception.isReplacementValid()) {
            throw exception;
        }
    }

    private void validateVehicleTypeSerials(Context context, Replacement replacementToValidate, ReplacementValidationError exception, List<Part> componentsOfReplacementVehicle) {
        // When no new serial is filled, exposeVehicleType leaves the type as it was before this
        // call.
        switch (replacementToValidate.getVehicleType()) {
            case VT_PKW:
                validatePkwSerials(context, replacementToValidate, exception, componentsOfReplacementVehicle);
                break;
            case VT_VAN:
                validateVanSerials(context, replacementToValidate, exception, componentsOfReplacementVehicle);
                break;
            case VT_UNDEFINED:
                validateUndefinedSerials(context, replacementToValidate, exception, componentsOfReplacementVehicle);
                break;
        }
    }

    /**
     * This branch is reached only when every filled new serial matched neither car nor van
     * lengths, so each filled new serial is flagged without a further check. Old serials are
     * flagged only when their length is in neither list.
     */
    private void validateUndefinedSerials(Context context, Replacement replacementToValidate, ReplacementValidationError exception, List<Part> componentsOfReplacementVehicle) {
        for (int j = 0; j < replacementToValidate.getPartDetail().size(); j++) {
            if (!mComponentNewEmpty.get(j)) {
                exception.setErrorComponentNew(j, getSerialLengthErrorMessage(context, getCombinedAcceptedLengths(componentsOfReplacementVehicle.get(j))));
            }
            if (!mComponentOldEmpty.get(j) && !getCombinedAcceptedLengths(componentsOfReplacementVehicle.get(j)).contains(replacementToValidate.getPartDetail(j).getOldSerial().length())) {
                exception.setErrorComponentOld(j, getSerialLengthErrorMessage(context, getCombinedAcceptedLengths(componentsOfReplacementVehicle.get(j))));
            }
        }
    }

    private void validateVanSerials(Context context, Replacement replacementToValidate, ReplacementValidationError exception, List<Part> componentsOfReplacementVehicle) {
        for (int j = 0; j < replacementToValidate.getPartDetail().size(); j++) {
            if (!mComponentNewEmpty.get(j)) {
                // Van lengths are passed first and car lengths second, the mirror of
                // validatePkwSerials.
                VanSerialNumberValidation vanSerialNumberValidation = VanSerialNumberValidation.validateSerial(replacementToValidate.getPartDetail(j).getNewSerial(), componentsOfReplacementVehicle.get(j).getAcceptedLengthForVan(), componentsOfReplacementVehicle.get(j).getAcceptedLengthForCar());
                if (!vanSerialNumberValidation.equals(VanSerialNumberValidation.SNV_OK)) {
                    exception.setErrorComponentNew(j, getVanValidationErrorMessage(context, vanSerialNumberValidation, componentsOfReplacementVehicle.get(j)));
                }
            }
            if (!mComponentOldEmpty.get(j)) {
                VanSerialNumberValidation vanSerialNumberValidation = VanSerialNumberValidation.validateSerial(replacementToValidate.getPartDetail(j).getOldSerial(), componentsOfReplacementVehicle.get(j).getAcceptedLengthForVan(), componentsOfReplacementVehicle.get(j).getAcceptedLengthForCar());
                if (!vanSerialNumberValidation.equals(VanSerialNumberValidation.SNV_OK)) {
                    exception.setErrorComponentOld(j, getVanValidationErrorMessage(context, vanSerialNumberValidation, componentsOfReplacementVehicle.get(j)));
                }
            }
        }
    }

    private void validatePkwSerials(Context context, Replacement replacementToValidate, ReplacementValidationError exception, List<Part> componentsOfReplacementVehicle) {
        for (int j = 0; j < replacementToValidate.getPartDetail().size(); j++) {
            if (!mComponentNewEmpty.get(j)) {
                PkwSerialNumberValidation pkwSerialValidation = PkwSerialNumberValidation.validateSerial(replacementToValidate.getPartDetail(j).getNewSerial(), componentsOfReplacementVehicle.get(j).getAcceptedLengthForCar(), componentsOfReplacementVehicle.get(j).getAcceptedLengthForVan());
                if (!pkwSerialValidation.equals(PkwSerialNumberValidation.SNV_OK)) {
                    exception.setErrorComponentNew(j, getPkwValidationErrorMessage(context, pkwSerialValidation, componentsOfReplacementVehicle.get(j)));
                }
            }
            if (!mComponentOldEmpty.get(j)) {
                PkwSerialNumberValidation pkwSerialValidation = PkwSerialNumberValidation.validateSerial(replacementToValidate.getPartDetail(j).getOldSerial(), componentsOfReplacementVehicle.get(j).getAcceptedLengthForCar(), componentsOfReplacementVehicle.get(j).getAcceptedLengthForVan());
                if (!pkwSerialValidation.equals(PkwSerialNumberValidation.SNV_OK)) {
                    exception.setErrorComponentOld(j, getPkwValidationErrorMessage(context, pkwSerialValidation, componentsOfReplacementVehicle.get(j)));
                }
            }
        }
    }

    /**
     * Only the plain length error gets the list of accepted lengths. Other results use the enum's
     * own text.
     */
    private String getPkwValidationErrorMessage(Context context, PkwSerialNumberValidation pkwSerialNumberValidation, Part correspondingPartFromServer) {
        if (pkwSerialNumberValidation.equals(PkwSerialNumberValidation.SNV_NOT_CORRECT_LENGTH)) {
            return getSerialLengthErrorMessage(context, getCombinedAcceptedLengths(correspondingPartFromServer));
        }
        return pkwSerialNumberValidation.getErrorMessage(context);
    }

    private String getVanValidationErrorMessage(Context context, VanSerialNumberValidation vanSerialNumberValidation, Part correspondingPartFromServer) {
        if (vanSerialNumberValidation.equals(VanSerialNumberValidation.SNV_NO_CORRECT_LENGTH)) {
            return getSerialLengthErrorMessage(context, getCombinedAcceptedLengths(correspondingPartFromServer));
        }
        return vanSerialNumberValidation.getErrorMessage(context);
    }

    /**
     * Helper method to check if the given serial numbers occur twice in the whole replacement.
     *
     * @param componentIndex the index of the serial numbers to be checked for duplication
     */
    private void checkDuplicates(Context context, Replacement replacement, ReplacementValidationError exception, int componentIndex, List<String> presentSerials) {
        // Empty or null serials never appear in presentSerials, so their frequency is 0 and they
        // are never flagged. A count above 1 flags every component that holds that serial, not
        // just the later one.
        if (Collections.frequency(presentSerials, replacement.getPartDetail(componentIndex).getNewSerial()) > 1) {
            exception.setErrorComponentNew(componentIndex, context.getString(R.string.barCodeValidationErrorDuplicate));
        }
        if (Collections.frequency(presentSerials, replacement.getPartDetail(componentIndex).getOldSerial()) > 1) {
            exception.setErrorComponentOld(componentIndex, context.getString(R.string.barCodeValidationErrorDuplicate));
        }
    }

    private void addIfNotEmpty(List<String> presentSerials, String serial) {
        if (!TextUtils.isEmpty(serial))
            presentSerials.add(serial);
    }

    /**
     * Helper method to determine if there is any new serial number in the given replacement, which can give a hint of the vehicle type. In this case, this should be exposed in the replacement entity.
     *
     * @param replacement the replacement in question, expected to be manipulated in this method to expose the vehicle type.
     */
    private void exposeVehicleType(Replacement replacement, List<Part> partDetails) {
        // 1. step: iterate over component indices to find a filled new serial
        for (int j = 0; j < replacement.getPartDetail().size(); j++) {
            // Only new serials decide the vehicle type. The first serial whose length is a car or
            // van length wins, and if none matches the type ends as VT_UNDEFINED.
            if (!mComponentNewEmpty.get(j)) {
                // 2. step: get the vehicle type and return if already detected or a unique vehicle type
                VehicleType vehicleType = bySerial(replacement.getPartDetail(j).getNewSerial(), partDetails.get(j));
                replacement.setVehicleType(vehicleType);
                if (!vehicleType.equals(VehicleType.VT_UNDEFINED)) {
                    return;
                }
            }
        }
    }

    /**
     * Helper method to determine the vehicle type for one serial and the matching replacement part.
     *
     * @param serial                 the serial of a replacement part, assumed to be a new serial indicating the vehicle type
     * @param correspondingPartModel the part holding the accepted serial lengths for car and van
     * @return the vehicle type derived from the length of the specified serial string
     */
    private VehicleType bySerial(String serial, Part correspondingPartModel) {
        VehicleType vehicleType = VehicleType.VT_UNDEFINED;
        // A length listed for both car and van yields VT_PKW.
        if (correspondingPartModel.getAcceptedLengthForCar().contains(serial.length()))
            vehicleType = VehicleType.VT_PKW;
        else if (correspondingPartModel.getAcceptedLengthForVan().contains(serial.length()))
            vehicleType = VehicleType.VT_VAN;
        return vehicleType;
    }

    /**
     * Helper method to check if only an old serial was filled for one component.
     *
     * @param componentIndex the index of the component to be checked
     */
    private void checkMissingNewSerial(Context context, Replacement replacement, ReplacementValidationError exception, int componentIndex) {
        // The error goes on the missing new serial, not on the old one that was entered.
        if (isOnlyOldFilled(replacement.getPartDetail(componentIndex))) {
            exception.setErrorComponentNew(componentIndex, context.getString(R.string.barCodeValidationErrorMissingNumber));
        }
    }

    /**
     * Helper method to see if only the old serial is filled.
     */
    private boolean isOnlyOldFilled(PartDetails correspondingPartFromServer) {
        return !TextUtils.isEmpty(correspondingPartFromServer.getOldSerial()) &&
                TextUtils.isEmpty(correspondingPartFromServer.getNewSerial());
    }

    /**
     * Union of car and van lengths without duplicates, in no set order;
     * getSerialLengthErrorMessage sorts it. Both lists must be non-null.
     */
    private ArrayList<Integer> getCombinedAcceptedLengths(Part correspondingPartModel) {
        Set<Integer> mergedLengthsSet = new HashSet<>();
        mergedLengthsSet.addAll(correspondingPartModel.getAcceptedLengthForCar());
        mergedLengthsSet.addAll(correspondingPartModel.getAcceptedLengthForVan());
        return new ArrayList<>(mergedLengthsSet);
    }

    private String getSerialLengthErrorMessage(Context context, ArrayList<Integer> mergedLengths) {
        String result;
        // Example: lengths {14, 10, 12} sort to 10, 12, 14 and give "10" + commaSeparator + "12" +
        // orText + "14". With {10, 12} there is no comma, just "10" + orText + "12".
        if (mergedLengths.size() > 1) {
            // Sorts the given list in place, and callers pass a fresh copy.
            Collections.sort(mergedLengths);
            StringBuilder stringBuilder = new StringBuilder();
            for (int j = 0; j < mergedLengths.size() - 1; j++) {
                stringBuilder.append(mergedLengths.get(j));
                // add comma separator
                if (j != mergedLengths.size() - 2)
                    stringBuilder.append(context.getString(R.string.commaSeparator));
            }
            stringBuilder.append(context.getString(R.string.orText));
            stringBuilder.append(mergedLengths.get(mergedLengths.size() - 1));
            result = context.getString(R.string.serialNumberValidationErrorInvalid, stringBuilder);
        } else {
            // Needs at least one length, since an empty list throws IndexOutOfBoundsException
            // here.
            result = context.getString(R.string.serialNumberValidationErrorInvalid, mergedLengths.get(0).toString());
        }
        return result;
    }
}
