/*
 * newInstance stores the header in the fragment arguments, so it survives recreation of the
 * fragment. onCreate fixes a title-less style and non-cancelable mode. onCreateView reads the
 * header back, puts the custom indeterminate drawable on the bar and shows or hides the header
 * text.
 */
package com.ixtatia.partscan.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtatia.partscan.android.R;

/**
 * "Please wait" dialog with an optional header text and a spinning progress indicator. It cannot be
 * cancelled by the user; the host dismisses it when its work is done.
 */
public class ProgressDialogFragment extends AppCompatDialogFragment {

    public static final String TAG = "ProgressDialogFragment";

    private static final String KEY_HEADER = "header";

    @BindView(R.id.tvWaitingHeader)
    TextView mTvWaitingHeader;
    @BindView(R.id.pbWaiting)
    ProgressBar mPbWaiting;

    /**
     * The header may be null or empty; both cases hide the header text in onCreateView.
     */
    public static ProgressDialogFragment newInstance(String header) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_HEADER, header);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PartScanDialogStyle);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With the two-argument inflate, the view is attached to container whenever container is
        // non-null.
        View view = inflater.inflate(R.layout.fragment_dialog_progress, container);
        ButterKnife.bind(this, view);
        mPbWaiting.setIndeterminateDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.mb_progress_indicator));
        // Arguments are null when the fragment was made without newInstance. The header is then
        // null and the text stays hidden.
        String header = getArguments() != null ? getArguments().getString(KEY_HEADER) : null;
        // An empty header hides the text, leaving only the indicator.
        mTvWaitingHeader.setVisibility(TextUtils.isEmpty(header) ? View.GONE : View.VISIBLE);
        mTvWaitingHeader.setText(header);
        return view;
    }
}
