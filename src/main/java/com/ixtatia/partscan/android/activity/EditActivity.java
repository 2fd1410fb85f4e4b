package com.ixtatia.partscan.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.di.component.AppComponent;
import com.ixtatia.partscan.android.fragment.HintDialogFragment;
import com.ixtatia.partscan.android.handlers.NetworkHandler;
import com.ixtatia.partscan.android.handlers.PartScanNetworkDefaultHandler;
import com.ixtatia.partscan.android.model.ScannedBarcodeType;
import com.ixtatia.partscan.android.model.network.BaseResponse;
import com.ixtatia.partscan.android.model.network.EnterType;
import com.ixtatia.partscan.android.model.network.Part;
import com.ixtatia.partscan.android.model.network.VinValidationResponse;
import com.ixtatia.partscan.android.model.validators.VinValidation;
import com.ixtatia.partscan.android.utils.NetworkUtils;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import javax.inject.Inject;

/**
 * Lets the user check or type a VIN or a component barcode. It returns the text and how it was
 * entered, or asks to scan again.
 */
public class EditActivity extends BaseActivity implements TextView.OnEditorActionListener {

    /**
     * Kept apart from RESULT_OK (-1) and RESULT_CANCELED (0) so the caller can tell "scan again"
     * from the other results.
     */
    public static final int RESULT_SCAN_AGAIN = 12;
    /**
     * setFilters replaces every filter on the field, so any other input limit has to be added to
     * this array.
     */
    private static final InputFilter[] ALL_CAPS_FILTER_ONLY = new InputFilter[]{new InputFilter.AllCaps()};
    private static final String EXTRA_STRING_TO_EDIT = "com.ixtatia.partscan.android.activity.EditActivity.ExtraStringToEdit";
    private static final String EXTRA_SCANNED_BARCODE_TYPE = "com.ixtatia.partscan.android.activity.EditActivity.ExtraScannedBarcodeType";
    private static final String EXTRA_ENTER_TYPE = "com.ixtatia.partscan.android.activity.EditActivity.EXTRA_ENTER_TYPE";
    private static final String SEPARATOR_HYPHEN = " - ";
    private static final String EXTRA_IS_VIN_VALIDATION_REQUIRED = "com.ixtatia.partscan.android.activity.EditActivity.EXTRA_IS_VIN_VALIDATION_REQUIRED";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tvHeadline)
    TextView mHeadline;
    @BindView(R.id.etValue)
    EditText mEditText;
    @BindView(R.id.tvHelpText)
    TextView mHelpText;
    @BindView(R.id.llEditSerial)
    LinearLayout mLlEditSerial;
    @BindView(R.id.llButtons)
    LinearLayout mLlButtons;
    @BindView(R.id.tvErrorValue)
    TextView mTvErrorValue;
    @BindView(R.id.loadingProgressBar)
    ProgressBar mEditProgressBar;
    @Inject
    SharedPreferenceHandler mSharedPreferenceHandler;
    @Inject
    NetworkHandler mNetworkHandler;
    /**
     * Never null, because updateView() and updateHelpText() read its length.
     */
    private String mStringToEdit = "";
    private ScannedBarcodeType mScannedBarcodeType = ScannedBarcodeType.VIN_SCAN;
    EnterType mEnterType = EnterType.AUTO;
    /**
     * Edit watcher to see, if enter type was modified by the user manually.
     */
    private TextWatcher mEditWatcher = new TextWatcher() {

        private String mBefore;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            mBefore = charSequence.toString();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            //not needed
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The comparison ignores case, so a change in letter case alone does not mark the
            // entry as manual.
            if (!(mBefore.equalsIgnoreCase(editable.toString()))) {
                mEnterType = EnterType.MANUAL;
            }
        }
    };

    /**
     * Starter method for editing only the vin or a comma separated list of barcodes. This will return to the vin option of the barcode wizard.
     *
     * @param activity              calling activity
     * @param requestCode           the code which will returned on the {@link #onActivityResult(int, int, Intent)} call.
     * @param stringToEdit          the string which should be presented on start to the user.
     * @param scannedBarcodeType    the type of the scanned barcode. If vin type, then only one barcode is present to edit.
     * @param enterType             the previous enter type. This will be returned, when the edit field is not modified.
     * @param isVinValidationNeeded true, if the screen should handle the vin validation, false otherwise.
     */
    public static void startActivity(Activity activity, int requestCode, String stringToEdit, ScannedBarcodeType scannedBarcodeType, EnterType enterType, Boolean isVinValidationNeeded) {

        Intent intent = new Intent(activity, EditActivity.class);
        intent.putExtra(EXTRA_STRING_TO_EDIT, stringToEdit);
        // Enums travel as ordinals and are read back with values()[...]. Reordering the enum
        // constants changes what a value already sent means.
        intent.putExtra(EXTRA_SCANNED_BARCODE_TYPE, scannedBarcodeType.ordinal());
        intent.putExtra(EXTRA_ENTER_TYPE, enterType.ordinal());
        intent.putExtra(EXTRA_IS_VIN_VALIDATION_REQUIRED, isVinValidationNeeded);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starter of the edit activity for a component. The given component will be returned, when the user
     * press the {@link #RESULT_SCAN_AGAIN} button.
     *
     * @param activity           calling activity
     * @param requestCode        the code which will returned on the {@link #onActivityResult(int, int, Intent)} call.
     * @param stringToEdit       the string which should be presented on start to the user.
     * @param scannedBarcodeType the type of the scanned barcode. If vin type, then only one barcode is present to edit.
     * @param enterType          the previous enter type. This will be returned, when the edit field is not modified.
     * @param componentPosition  the position of the components list
     * @param partDetails        the part details for the update.
     */
    public static void startActivityForComponent(Activity activity, int requestCode, String stringToEdit, ScannedBarcodeType scannedBarcodeType, EnterType enterType, int componentPosition, Part partDetails) {

        Intent intent = new Intent(activity, EditActivity.class);
        intent.putExtra(EXTRA_STRING_TO_EDIT, stringToEdit);
        intent.putExtra(EXTRA_SCANNED_BARCODE_TYPE, scannedBarcodeType.ordinal());
        intent.putExtra(EXTRA_ENTER_TYPE, enterType.ordinal());
        // These literal keys must match the reads in onOkBtnClicked, onScanAgainBtnClicked and
        // getNameFromPartDetails.
        intent.putExtra("part detail", partDetails);
        intent.putExtra("component position", componentPosition);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Add listener for the keyboard done action.
        mEditText.setOnEditorActionListener(this);
        // Force characters in edit text to upper case.
        mEditText.setFilters(ALL_CAPS_FILTER_ONLY);

        Bundle extras = getIntent().getExtras();
        // Both starters put the string extra. Without it the type stays VIN_SCAN and the enter
        // type stays AUTO.
        if (extras != null && extras.containsKey(EXTRA_STRING_TO_EDIT)) {
            mStringToEdit = extras.getString(EXTRA_STRING_TO_EDIT);
            // A missing type extra reads as 0, the first constant.
            mScannedBarcodeType = ScannedBarcodeType.values()[extras.getInt(EXTRA_SCANNED_BARCODE_TYPE)];
            mEnterType = EnterType.values()[extras.getInt(EXTRA_ENTER_TYPE, EnterType.AUTO.ordinal())];
        }

        // updateView() reads mStringToEdit to choose the help text, so it runs after the extras
        // are read.
        updateView();
        mEditText.setText(mStringToEdit);
        // The watcher is added after setText, so filling in the starting text does not count as a
        // manual edit.
        mEditText.addTextChangedListener(mEditWatcher);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // if a recall refresh is required, then force start of MainActivity.
        if (mSharedPreferenceHandler.getRecallRefreshRequired()) {
            MainActivity.startActivity(EditActivity.this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit;
    }

    @Override
    protected void injectDependencies(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Both buttons need a network connection. When offline, a hint dialog is shown and nothing
     * else happens.
     */
    @OnClick({R.id.btnEditScanAgain, R.id.btnEditOk})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnEditScanAgain:
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    showDialogAllowingStateLoss(HintDialogFragment.newInstance(new HintDialogFragment.DialogData(true, "", getString(R.string.network_error),
                            getString(R.string.cameraPermissionDialogButtonText))), HintDialogFragment.TAG);
                } else {
                    onScanAgainBtnClicked();
                }
                break;
            case R.id.btnEditOk:
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    showDialogAllowingStateLoss(HintDialogFragment.newInstance(new HintDialogFragment.DialogData(true, "", getString(R.string.network_error),
                            getString(R.string.cameraPermissionDialogButtonText))), HintDialogFragment.TAG);
                } else {
                    onOkBtnClicked();
                }
                break;
        }
    }

    private void onOkBtnClicked() {
        // Part details are present only in the component flow. That flow returns the text without
        // any VIN validation, and the position reads -1 if it was not passed.
        if (getIntent().getExtras() != null && getIntent().getParcelableExtra("part detail") != null) {
            int position = getIntent().getIntExtra("component position", -1);
            Part detail = getIntent().getParcelableExtra("part detail");
            setResult(RESULT_OK, MainActivity.createEditResultIntentForComponent(mEditText.getText().toString(), mEnterType, position, detail));
            finish();
        } else {
            onVinNumberEdited();
        }
    }


    private void onVinNumberEdited() {
        mTvErrorValue.setVisibility(View.GONE);
        // Empty input returns at once. A missing flag reads as false, so validation runs only when
        // the starter passed true.
        if (TextUtils.isEmpty(mEditText.getText()) || !getIntent().getExtras().getBoolean(EXTRA_IS_VIN_VALIDATION_REQUIRED)) {
            navigateBackToMainActivity();
            return;
        }
        VinValidation vinValidationState = VinValidation.validateVin(mEditText.getText().toString().trim());

        // validate VIN number locally,
        // if validation succeeds then validate it over the network, else show the error message
        if (vinValidationState == VinValidation.VV_OK) {
            performNetworkVinValidation();
        } else {
            updateErrorTextView(mTvErrorValue, vinValidationState.getErrorMessage(this));
        }
    }

    /**
     * perform network call for validating vin number.
     */
    private void performNetworkVinValidation() {
        showProgress();
        mNetworkHandler.getValidateVin(mEditText.getText().toString().trim(), new PartScanNetworkDefaultHandler() {
            @Override
            public void onVinValidated(VinValidationResponse response) {
                // Input and buttons stay hidden because the screen finishes straight after.
                hideProgress(false);
                navigateBackToMainActivity();
            }

            @Override
            public void onError(BaseResponse error) {
                hideProgress(true);
                String message = getString(R.string.error_unknown);
                int errorCode = error.getErrorCode();
                // Only these two error codes show the server's own message. Every other error
                // shows the generic unknown-error text.
                if (errorCode == 602 || errorCode == 617) {
                    message = error.getErrorMessage();
                }
                updateErrorTextView(mTvErrorValue, message);
            }
        });
    }

    /**
     * Returns the edited value and the enter type to the MainActivity and finishes this screen.
     */
    private void navigateBackToMainActivity() {
        // The enter type is MANUAL if the watcher saw a change, otherwise it is the type passed in
        // at start.
        Intent resultIntent = MainActivity.createEditResultIntent(mEditText.getText().toString(), mEnterType);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    private void onScanAgainBtnClicked() {
        // Both starters put extras, so the else branch runs only when the activity was started
        // without any. In the VIN flow the position reads 0 and the part is null.
        if (getIntent().getExtras() != null) {
            setResult(EditActivity.RESULT_SCAN_AGAIN, MainActivity.createEditResultIntentForScan(getIntent().getExtras().getInt("component position"), getIntent().getParcelableExtra("part detail")));
        } else {
            setResult(EditActivity.RESULT_SCAN_AGAIN);
        }
        finish();
    }

    private void updateView() {

        // There is no default branch, so any other type keeps the texts from the layout.
        switch (mScannedBarcodeType) {
            case VIN_SCAN:
                showCustomTitle(mToolbar, getResources().getString(R.string.scanVINTitle));
                mHeadline.setText(getResources().getString(R.string.scdVinText));
                if (mStringToEdit.length() > 0) {
                    mHelpText.setText(getResources().getString(R.string.scanVINVerifyInstruction));
                } else {
                    mHelpText.setText(getResources().getString(R.string.scanVINEnterInstruction));
                }
                break;

            case OLD_COMPONENT:
                // With no part details the name is empty, and the subtitle starts with " - ".
                setTitles(getNameFromPartDetails(), getNameFromPartDetails() + SEPARATOR_HYPHEN + getString(R.string.scanPartTitleOld));
                break;
            case NEW_COMPONENT:
                setTitles(getNameFromPartDetails(), getNameFromPartDetails() + SEPARATOR_HYPHEN + getString(R.string.scanPartTitleNew));
                break;
        }
    }

    /**
     * gets name from the part details
     *
     * @return name if available else empty string
     */
    private String getNameFromPartDetails() {
        if (getIntent().getExtras() != null) {
            Part partDetail = getIntent().getParcelableExtra("part detail");
            if (partDetail != null) {
                return partDetail.getName();
            }
        }
        return "";
    }

    private void setTitles(String mainTitle, String subTitle) {
        showCustomTitle(mToolbar, mainTitle);
        mHeadline.setText(subTitle);
        updateHelpText();
    }


    private void updateHelpText() {
        if (mStringToEdit.length() > 0) {
            mHelpText.setText(getResources().getString(R.string.scanPartVerifyInstruction));
        } else {
            mHelpText.setText(getResources().getString(R.string.scanPartEnterInstruction));
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Done only hides the keyboard and does not submit. Returning true consumes it, and other
        // actions fall through to default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    /**
     * show progress when we are validating the Vin number
     */
    private void showProgress() {
        mEditProgressBar.setVisibility(View.VISIBLE);
        mLlEditSerial.setVisibility(View.GONE);
        mLlButtons.setVisibility(View.GONE);
    }

    /**
     * hides the progress , when we are done with api call.
     *
     * @param isShowAll , true, if we need to show default ui , false otherwise
     */
    private void hideProgress(boolean isShowAll) {
        mEditProgressBar.setVisibility(View.GONE);
        mLlEditSerial.setVisibility(isShowAll ? View.VISIBLE : View.GONE);
        mLlButtons.setVisibility(isShowAll ? View.VISIBLE : View.GONE);
    }

}
