/*
 * Shows a hint or error dialog built from a serializable DialogData kept in its arguments: a
 * message, a positive button, an optional negative button, and a red fail or blue verify
 * indicator. newInstance stores the data; onCreate sets the no-title style; onCreateView inflates
 * and binds the layout, then initViews applies the data. A button click tells each registered
 * ButtonClickListener which button was pressed and then dismisses the dialog, and pausing the
 * fragment also dismisses it.
 */
package com.ixtatia.partscan.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtatia.partscan.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HintDialogFragment extends AppCompatDialogFragment
{

    /**
     * Bundle key under which newInstance stores the DialogData and initViews reads it back.
     */
    private static String KEY_DIALOG_DATA = "dialogData";
    /**
     * Callers add the dialog under this tag; AdvancedSettingsFragment checks it to avoid adding a
     * second copy.
     */
    public static final String TAG = "HintDialogFragment";

    @SuppressWarnings("FieldCanBeLocal")
    @BindView(R.id.ivFloatingIndicatior)
    ImageView mIvFloatingIndicatior;
    @SuppressWarnings("FieldCanBeLocal")
    @BindView(R.id.ivFloatingIndicatiorIcon)
    ImageView mIvFloatingIndicatiorIcon;
    @SuppressWarnings("FieldCanBeLocal")
    @BindView(R.id.tvMessage)
    TextView mTvMessage;
    @SuppressWarnings("FieldCanBeLocal")
    @BindView(R.id.btnPositive)
    Button mBtnPositive;
    @SuppressWarnings("FieldCanBeLocal")
    @BindView(R.id.btnNegative)
    Button mBtnNegative;

    /**
     * Listeners live only in memory, not in the arguments, so a dialog recreated by the system
     * starts with an empty list.
     */
    List<ButtonClickListener> mButtonClickListenerList = new ArrayList<>();

    /**
     * DialogData goes into the arguments as Serializable, so it is restored with the fragment.
     */
    public static HintDialogFragment newInstance(DialogData data)
    {
        HintDialogFragment mHintDialogFragment = new HintDialogFragment();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(KEY_DIALOG_DATA, data);
        mHintDialogFragment.setArguments(mBundle);
        return mHintDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PartScanDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mView = inflater.inflate(R.layout.dialog_hint, container);
        ButterKnife.bind(this, mView);
        initViews();
        return mView;
    }

    /**
     * Duplicates are kept: a listener registered twice is called twice per click, and each
     * unregister call removes one occurrence.
     */
    public void registerButtonClickListener(ButtonClickListener buttonClickListener)
    {
        mButtonClickListenerList.add(buttonClickListener);
    }


    public void unregisterButtonClickListener(ButtonClickListener buttonClickListener)
    {
        mButtonClickListenerList.remove(buttonClickListener);
    }

    /**
     * Calls exactly one of the two methods on each listener, in registration order; with an empty
     * list nothing happens.
     */
    private void notifyButtonClickListener(boolean isPositiveButtonClicked)
    {
        for (ButtonClickListener listener : mButtonClickListenerList)
        {
            if (isPositiveButtonClicked)
            {
                listener.positiveButtonClicked();
            }
            else
            {
                listener.negativeButtonClicked();
            }
        }
    }

    /**
     * Without data the layout defaults stay. A null or empty message hides the message view. A
     * null negative text hides the negative button, while an empty string keeps it visible with no
     * label. mIsError picks both the red background and fail icon, otherwise blue and verify; the
     * network-error dialog from AdvancedSettingsFragment passes false and no negative text, so it
     * shows blue verify with one button.
     */
    private void initViews()
    {
        DialogData mDialogData = (DialogData) getArguments().getSerializable(KEY_DIALOG_DATA);
        if (mDialogData != null)
        {
            mTvMessage.setVisibility(TextUtils.isEmpty(mDialogData.mMessage) ? View.GONE : View.VISIBLE);
            mTvMessage.setText(mDialogData.mMessage);
            mBtnPositive.setText(mDialogData.mPositiveButtonText);
            if (mDialogData.mNegativeButtonText == null)
            {
                mBtnNegative.setVisibility(View.GONE);
            }
            else
            {
                mBtnNegative.setText(mDialogData.mNegativeButtonText);
            }
            mIvFloatingIndicatior.setBackground(ContextCompat.getDrawable(requireContext(), mDialogData.mIsError ? R.drawable.circle_shape_red : R.drawable.circle_shape_blue));
            mIvFloatingIndicatiorIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), mDialogData.mIsError ? R.drawable.pop_up_fail : R.drawable.pop_up_verify));
        }
    }

    @OnClick({R.id.btnPositive, R.id.btnNegative})
    public void onClick(View view)
    {
        // Any id other than btnPositive counts as negative; listeners run before the dialog is
        // dismissed.
        notifyButtonClickListener(view.getId() == R.id.btnPositive);
        Objects.requireNonNull(getDialog()).dismiss();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The dialog is closed whenever the fragment pauses, so it is gone when the user returns.
        Objects.requireNonNull(getDialog()).dismiss();
    }

    /**
     * Each button click calls exactly one of these methods on each registered listener.
     */
    public interface ButtonClickListener
    {
        void positiveButtonClicked();

        void negativeButtonClicked();
    }

    /**
     * Travels in the arguments bundle through Java serialization, so every field must stay
     * serializable.
     */
    public static class DialogData implements Serializable
    {
        String mMessage;
        String mTitle;
        boolean mIsError;
        String mPositiveButtonText;
        String mNegativeButtonText = null;

        /**
         * This form leaves mNegativeButtonText null, so the dialog shows only the positive button.
         */
        public DialogData(boolean isError, String title, String message, String positiveButton)
        {
            this.mIsError = isError;
            this.mTitle = title;
            this.mMessage = message;
            this.mPositiveButtonText = positiveButton;
        }

        public DialogData(boolean isError, String title, String message, String positiveButton, String negativeButtonText)
        {
            this.mIsError = isError;
            this.mTitle = title;
            this.mMessage = message;
            this.mPositiveButtonText = positiveButton;
            this.mNegativeButtonText = negativeButtonText;
        }
    }


}
