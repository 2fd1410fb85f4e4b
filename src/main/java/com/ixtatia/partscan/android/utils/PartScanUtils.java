/*
 * Static helpers used across the app: pulling a VIN out of a longer scanned or recognized string,
 * styling buttons for focus, checking whether the process is in front, validating email addresses
 * against an allowed domain list, sorting scan-log rows by time and localizing routing decisions.
 * The public static fields are mutable state shared by every caller for the life of the process.
 */
package com.ixtatia.partscan.android.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Patterns;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.database.BatteryInfoTable;
import com.ixtatia.partscan.android.model.network.BatteryInfo;
import com.ixtatia.partscan.android.model.validators.VinValidation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;

public class PartScanUtils {

    public static boolean isEmailClicked = false;
    public static boolean fromEditEmail = false;
    public static ArrayList<BatteryInfo> dtoListOffline = new ArrayList<>();
    public static int syncCount = 0;
    public static int unsyncedBatteryNo = 0;
     public static boolean scanTypeIsManual = false;
    public static String scannedBINVal = "";

    public static String correctVinBarcodeValue(String editValue)
    {
        return correctVinBarcodeValue(editValue, true);
    }

    /**
     * With abortIfEanOrIsbn set, input longer than LENGTH_VIN_PLUS_ADDITIONAL_CHARACTER is dropped
     * and an empty string returned. Otherwise input longer than LENGTH_VIN is scanned left to
     * right with a LENGTH_VIN-wide window, and the first window VinValidation accepts is returned;
     * if no window passes, or the input is not longer than LENGTH_VIN, it comes back unchanged.
     * editValue must not be null.
     */
    public static String correctVinBarcodeValue(String editValue, boolean abortIfEanOrIsbn)
    {
        if (abortIfEanOrIsbn && editValue.length() > VinValidation.LENGTH_VIN_PLUS_ADDITIONAL_CHARACTER)
        {
            editValue = "";
        } else if (editValue.length() > VinValidation.LENGTH_VIN)
        {

            // One pass per start offset: input three characters longer than LENGTH_VIN gives 4
            // iterations, testing substrings that start at 0, 1, 2 and 3.
            int iterations = editValue.length() - VinValidation.LENGTH_VIN + 1;

            for (int i = 0; ((i < iterations)); i++)
            {

                String vinCandidate = editValue.substring(i, (i + VinValidation.LENGTH_VIN));

                if (VinValidation.validateVin(vinCandidate).equals(VinValidation.VV_OK))
                {
                    editValue = vinCandidate;
                    break;
                }
            }
        }
        return editValue;
    }

    /* --- handle button focus states --------------------------------------------- */
    public static void setButtonFocusState(Context context, Button view, boolean focused)
    {
        int focusDrawable = focused ? R.drawable.button_cyan : R.drawable.button_standard;
        int tFocusColor = focused ? R.color.button_cyan_font : R.color.button_standard_font;

        view.setBackground(ContextCompat.getDrawable(context, focusDrawable));
        view.setTextColor(ContextCompat.getColorStateList(context, tFocusColor));
    }

    public static boolean isAppInForeground()
    {
        // getMyMemoryState fills the info for the calling process; a visible process counts as in
        // front as well.
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(myProcess);
        return myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }

    public static boolean isEmailValid(String email) {
        Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(email);
        return matcher.matches();
    }

    /**
     * True only when the address passes isEmailValid and the whole string ends with one of the
     * listed domains; the test is a plain suffix match, and every entry is checked even after a
     * hit.
     */
    public static boolean isValidMailDomain(String email){
        boolean domainCheck = false;
        String[] mailDomains={"corp-one.example", "corp-two.example", "corp-three.example"};
        for(int i = 0 ; i< mailDomains.length; i ++){
            if(PartScanUtils.isEmailValid(email)&&(email.endsWith(mailDomains[i])))
            {
                domainCheck = true;
            }
        }
        return domainCheck;
    }


    /**
     * Sorts the list in place, oldest first, by parsing each timestamp's string form as an int; a
     * null timestamp throws NullPointerException and text that is not an int throws
     * NumberFormatException.
     */
    public static void sortScanLog(List<BatteryInfoTable> tempList) {

        Collections.sort(tempList, new Comparator<BatteryInfoTable>() {
            @Override
            public int compare(final BatteryInfoTable lhs, BatteryInfoTable rhs) {
                return Integer.valueOf(Objects.requireNonNull(lhs.getInstantScanTimeStamp()).toString()).compareTo(Integer.valueOf(Objects.requireNonNull(rhs.getInstantScanTimeStamp()).toString()));
            }
        });
    }
    /**
     * Matching ignores case; any value other than the four known ones is returned as given.
     */
    public static String remanRoutingDecision(Context context, String routingDes) {
        if (routingDes.equalsIgnoreCase("LOCAL RECYCLING")) {
            routingDes = context.getString(R.string.remanScanLogRoutingDecRecycling);
        } else if (routingDes.equalsIgnoreCase("2ndLIFE")) {
            routingDes = context.getString(R.string.remanScanLogRoutingDec2ndLIFE);
        } else if (routingDes.equalsIgnoreCase("REMAN")) {
            routingDes = context.getString(R.string.remanScanLogRoutingDecREMAN);
        } else if (routingDes.equalsIgnoreCase("Pending")) {
            routingDes = context.getString(R.string.remanScanLogRoutingDecPending);
        }
        return  routingDes;
    }
}
