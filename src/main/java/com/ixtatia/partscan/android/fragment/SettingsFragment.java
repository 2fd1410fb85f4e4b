/*
 * onAttach keeps the host as the listener. onCreateView builds a fixed list of two setting items
 * (advanced, history) and shows their names as a simple list. On a tap it looks up the item at the
 * tapped position and passes that item's type to the listener.
 */
package com.ixtatia.partscan.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.model.SettingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the setting entries and reports the tapped entry's type to the host activity, which must
 * implement SettingsInteractionListener.
 */
public class SettingsFragment extends Fragment {

    @BindView(R.id.lvSettings)
    ListView mLvSettings;

    private SettingsInteractionListener mListener;

    public interface SettingsInteractionListener {
        void onSettingClicked(SettingItem.SettingItemType settingItemType);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException at attach time if the host does not implement the
        // interface, rather than later on a tap.
        mListener = (SettingsInteractionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.bind(this, view);

        // settingItems and names are filled in the same order, so one list position indexes both.
        // For example, position 1 is the history entry in each. The lambda captures settingItems,
        // hence final.
        final List<SettingItem> settingItems = new ArrayList<>();
        settingItems.add(new SettingItem(SettingItem.SettingItemType.SIT_ADVANCED, getString(R.string.advancedSettingsTitle)));
        settingItems.add(new SettingItem(SettingItem.SettingItemType.SIT_HISTORY, getString(R.string.settingsHistory)));
        List<String> names = new ArrayList<>();
        for (SettingItem item : settingItems) {
            names.add(item.getName());
        }
        mLvSettings.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        // mListener is set in onAttach, which runs before onCreateView, so it is present whenever
        // a tap arrives.
        mLvSettings.setOnItemClickListener((parent, itemView, position, id) ->
                mListener.onSettingClicked(settingItems.get(position).getType()));
        return view;
    }
}
