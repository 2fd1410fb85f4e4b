package com.ixtatia.partscan.android.adapter;

import java.util.List;

/**
 * Lists role names with no filtering, as FunctionAdapter lists function names. An empty list
 * shows a single placeholder row.
 */
public class RoleAdapter extends FunctionAdapter {

    public RoleAdapter(List<String> roles, RoleAdapter.OnRoleSelectedListener onRoleSelectedListener) {
        super(roles, onRoleSelectedListener::onRoleSelected);
    }

    public interface OnRoleSelectedListener {

        void onRoleSelected(String role);
    }
}
