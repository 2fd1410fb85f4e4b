/*
 * Shows one switch for camera consent. onCreate injects the preference handler from the
 * application's data component. onCreateView then binds the switch, sets it from the stored flag
 * and writes each toggle back through the same handler.
 */
package com.ixtatia.partscan.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtatia.partscan.android.PartScanApplication;
import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import javax.inject.Inject;

/**
 * In-app camera permission switch. Its state is the stored camera consent, and every change is
 * stored at once.
 */
public class PermissionSettingsFragment extends Fragment {

    @BindView(R.id.swCameraPermission)
    CompoundButton mSwCameraPermission;

    @Inject
    SharedPreferenceHandler mSharedPreferenceHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((PartScanApplication) requireActivity().getApplication()).getmDataComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_permission_settings, container, false);
        ButterKnife.bind(this, view);
        // The stored state is set before the listener is attached, so showing the saved value does
        // not write it straight back.
        mSwCameraPermission.setChecked(mSharedPreferenceHandler.getCameraPermissionAccepted());
        mSwCameraPermission.setOnCheckedChangeListener((buttonView, isChecked) ->
                mSharedPreferenceHandler.saveCameraPermissionAccepted(isChecked));
        return view;
    }
}
