/*
 * Pairs a setting entry's type, advanced or history, with its name; both are fixed at construction
 * because there are no setters.
 */
package com.ixtatia.partscan.android.model;

public class SettingItem {

    private SettingItemType mType;

    private String mName;

    public SettingItem(SettingItemType type, String name) {
        mType = type;
        mName = name;
    }

    public SettingItemType getType() {
        return mType;
    }

    public String getName() {
        return mName;
    }

    public enum SettingItemType {
        SIT_ADVANCED,
        SIT_HISTORY
    }
}
