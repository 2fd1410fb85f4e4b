package com.ixtatia.partscan.android.utils;

/**
 * Each constant's name() is the stored key, and SP_FILE names the file. Renaming a constant loses
 * values saved under the old name. Only the names matter here, not the order.
 */
public enum SharedPreferenceKeys {
    SP_FILE,
    SP_KEY_LAST_ENTERED_REPLACEMENT,
    SP_KEY_CAMERA_PERMISSION_ACCEPTED,
    SP_KEY_AUTH_QR_CODE_SECRET,
    SP_KEY_AUTH_QR_CODE_SECRET_V3,
    SP_KEY_LAST_SENT_ID,
    SP_LOCALE_LANGUAGE,
    SP_LOCALE_CODE,
    SP_SUPPORTED_COUNTRY,
    SP_V1_3,
    SP_KEY_LEGAL_DIALOG_ACCEPTED,
    SP_SUPPORTED_REGION,
    SP_KEY_AUTH_RECALL_QR_CODE,
    SP_KEY_IS_RECALL_REFRESH_REQUIRED,
    SP_KEY_CURRENT_LANGUAGE,
    SP_KEY_AUTH_REMAN_QR_CODE,
    SP_KEY_REMAN_LOCALE_ADDRESS,
    SP_KEY_REMAN_QR_PATTERN,
    SP_KEY_UNIQUE,
    SP_KEY_IS_LOGGEDIN,
    EXTRA_SHOW_TNC,
    EXTRA_REG_DROPDOWN,
    SP_BATTERY_ID,
    SP_KEY_IS_SCAN_VIN_CLICKED,
    SP_KEY_UPDATE_VERSION,
    SP_KEY_CALLBACK,
    SP_KEY_UNIQUE_ID,
    SP_KEY_POPUPTIMESTAMP

}
