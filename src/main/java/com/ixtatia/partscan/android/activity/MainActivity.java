/*
 * Drives the main screen, where the user fills in a replacement for the active recall: a VIN, plus
 * an old and a new serial for each recalled part. Values arrive through ScanActivity text
 * recognition, ZXing barcode scans or EditActivity. Every successful scan leads into EditActivity,
 * and its result is written into the view model's Replacement in onActivityResult.
 * mBarcodeScannedBarcodeType is the shared state that ties a launch to its result: it is set
 * before each scan or edit and read when the result comes back, to pick the field that receives
 * the value. Sending validates the replacement, stores the compiled DTO and shows
 * ReplacementDialogFragment. onResume also runs a throttled version check and refreshes the recall
 * when a stored flag asks for it.
 */
package com.ixtatia.partscan.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtatia.ldsso.LDSSO;
import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.adapter.PartsAdapter;
import com.ixtatia.partscan.android.customviews.ResizeTextView;
import com.ixtatia.partscan.android.di.component.AppComponent;
import com.ixtatia.partscan.android.fragment.HintDialogFragment;
import com.ixtatia.partscan.android.fragment.ProgressDialogFragment;
import com.ixtatia.partscan.android.fragment.ReplacementDialogFragment;
import com.ixtatia.partscan.android.handlers.NetworkHandler;
import com.ixtatia.partscan.android.handlers.PartScanNetworkDefaultHandler;
import com.ixtatia.partscan.android.model.ScannedBarcodeType;
import com.ixtatia.partscan.android.model.business.PartListState;
import com.ixtatia.partscan.android.model.business.Replacement;
import com.ixtatia.partscan.android.model.business.ReplacementValidationError;
import com.ixtatia.partscan.android.model.network.BaseResponse;
import com.ixtatia.partscan.android.model.network.Country;
import com.ixtatia.partscan.android.model.network.EnterType;
import com.ixtatia.partscan.android.model.network.Part;
import com.ixtatia.partscan.android.model.network.QRCodeResponse;
import com.ixtatia.partscan.android.model.network.Recall;
import com.ixtatia.partscan.android.model.network.ReplacementDtoV3;
import com.ixtatia.partscan.android.model.network.VersionResponse;
import com.ixtatia.partscan.android.model.network.VersionUpdateDTO;
import com.ixtatia.partscan.android.model.validators.ReplacementValidator;
import com.ixtatia.partscan.android.model.viewmodels.EntryViewModel;
import com.ixtatia.partscan.android.utils.AndroidUtils;
import com.ixtatia.partscan.android.utils.LDSSOUtils;
import com.ixtatia.partscan.android.utils.NetworkUtils;
import com.ixtatia.partscan.android.utils.ObjectProvider;
import com.ixtatia.partscan.android.utils.PartScanItemDecoration;
import com.ixtatia.partscan.android.utils.PartScanUtils;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as listener for the replacement dialog finishing, for the clear-all confirmation raised
 * from the menu, and for part row clicks coming from PartsAdapter.
 */
public class MainActivity extends BaseActivity implements ReplacementDialogFragment.ReplacementDialogListener, HintDialogFragment.ButtonClickListener, PartsAdapter.OnPartsViewClickedListener {

    /**
     * Appended to the recall name and id labels by getColonAppendedString.
     */
    public static final String COLON = ":";

    /**
     * Filled by appComponent.inject in injectDependencies. It decides the send and clear button
     * states and throws ReplacementValidationError when a send is attempted with bad input.
     */
    @Inject
    ReplacementValidator mReplacementValidator;

    /**
     * Carries the recall refresh (getValidateLogin) and the version post; results come back
     * through PartScanNetworkDefaultHandler callbacks.
     */
    @Inject
    NetworkHandler mNetworkHandler;

    /**
     * Receives the compiled ReplacementDtoV3 and the vehicle type just before the replacement
     * dialog is shown.
     */
    @Inject
    ObjectProvider mObjectProvider;

    /**
     * Created in setRecalledPartsList, which only updateViews calls from onCreate, so it is set
     * before any click handler can run deleteValuesFromField.
     */
    private PartsAdapter partsAdapter;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tvErrorVin)
    TextView mTvErrorVin;
    @BindView(R.id.tvValueVin)
    ResizeTextView mTvValueVin;
    @BindView(R.id.btnScanVin)
    Button mBtnScanVin;
    @BindView(R.id.ibEditVin)
    ImageButton mBtnEditVin;
    @BindView(R.id.tvRecallName)
    AppCompatTextView mTvRecallName;
    @BindView(R.id.tvRecallId)
    AppCompatTextView mTvRecallId;
    @BindView(R.id.rvRecalledParts)
    RecyclerView mRvRecalledParts;
    @BindView(R.id.llLastId)
    LinearLayout mLlLastId;
    @BindView(R.id.tvLastId)
    TextView mTvLastId;
    @BindView(R.id.btnSend)
    Button mBtnSend;
    @BindView(R.id.tvRecallNameLabel)
    AppCompatTextView mTvRecallNameLabel;
    @BindView(R.id.tvRecallIdLabel)
    AppCompatTextView mTvRecallIdLabel;


    /**
     * Stays null until onCreateOptionsMenu runs. setClearButtonState does nothing while it is
     * null, which is why onCreateOptionsMenu calls updateViewStatus again once the item exists.
     */
    private MenuItem mClearMenuItem;
    /**
     * A plain instance field that starts at VIN_SCAN. Each scan or edit launch overwrites it, and
     * the matching result handler reads it to decide whether the value is a VIN, an old serial or
     * a new serial.
     */
    private ScannedBarcodeType mBarcodeScannedBarcodeType = ScannedBarcodeType.VIN_SCAN;
    /**
     * Comes from a ViewModelProvider bound to this activity's ViewModelStore, so the Replacement
     * it holds lives as long as that store and not as long as a single activity instance.
     */
    private EntryViewModel mViewModel;

    /**
     * The enter type under EXTRA_ENTER_TYPE_VALUE travels as an ordinal and is turned back with
     * EnterType.values()[ordinal]. Reordering the EnterType constants would therefore change what
     * a stored number means.
     */
    private static final String EXTRA_EDIT_VALUE = "com.ixtatia.partscan.android.activity.MainActivity.ExtraEditValue";
    private static final String EXTRA_ENTER_TYPE_VALUE = "com.ixtatia.partscan.android.activity.MainActivity.ExtraEnterTypeValue";
    /**
     * These request codes are matched in onActivityResult alongside ScanActivity's request codes.
     * Any new code must not collide with them.
     */
    private static final int EDIT_REQUEST_CODE = 1;
    /**
     * Used both for component edits and for the camera onboarding screen opened for a component
     * scan. handleEditActivityResultForComponent handles both.
     */
    private static final int EDIT_REQUEST_CODE_COMPONENT = 14;
    private static final int LOCALE_LIST_REQUEST_CODE = 3;
    /**
     * Recall error codes from BaseResponse. Both lead to the switch-recall popup in
     * handleRecallErrorResponse; any other code gets the general retry popup.
     */
    private static final int INVALID_RECALL = 601;
    private static final int NO_ACTIVE_PART = 605;
    /**
     * Kept in a field so the network callbacks in refreshRecall can dismiss the progress dialog
     * that was shown before the request.
     */
    private ProgressDialogFragment mProgressDialogFragment;

    /**
     * Milliseconds, as taken by both Vibrator calls in handleBarcodeScannerActivityResult.
     */
    public static final long VIBRATE_DURATION_SHORT = 200;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity in the task, so MainActivity becomes the
        // only one left in it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Produces the result shape that handleEditActivityResult reads: the edited text, and the
     * enter type stored as its ordinal.
     */
    public static Intent createEditResultIntent(String editValue, EnterType enterType) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_EDIT_VALUE, editValue);
        intent.putExtra(EXTRA_ENTER_TYPE_VALUE, enterType.ordinal());
        return intent;
    }

    public static Intent createEditResultIntentForScan(int position, Part partDetail) {
        Intent intent = new Intent();
        // These literal keys must match those written in startScanForComponent and read in
        // handleEditActivityResultForComponent and handleComponentOcrResult; a mismatch would fall
        // back to position 0 and a null part.
        intent.putExtra("component position", position);
        intent.putExtra("part detail", partDetail);
        return intent;
    }

    /**
     * Merges both result shapes, so handleEditActivityResultForComponent can read the value, the
     * enter type and the target row from a single intent.
     */
    public static Intent createEditResultIntentForComponent(String editValue, EnterType enterType, int position, Part partDetail) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_EDIT_VALUE, editValue);
        intent.putExtra(EXTRA_ENTER_TYPE_VALUE, enterType.ordinal());
        intent.putExtra("component position", position);
        intent.putExtra("part detail", partDetail);
        return intent;
    }

    /**
     * Confirmation listener for the toolbar delete text. Only the positive button wipes the
     * fields; the negative button leaves everything as it is.
     */
    private HintDialogFragment.ButtonClickListener deleteDialogListener = new HintDialogFragment.ButtonClickListener() {
        @Override
        public void positiveButtonClicked() {
            deleteValuesFromField();
        }

        @Override
        public void negativeButtonClicked() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById only finds tvToolbarDelete once the content view is in place, so this call
        // has to come after super.onCreate.
        setDeleteText();
        // AndroidViewModelFactory lets EntryViewModel receive the Application. The provider
        // returns the same instance for as long as this activity's store exists.
        ViewModelProvider modelProvider = new ViewModelProvider(getViewModelStore(), ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()));
        mViewModel = modelProvider.get(EntryViewModel.class);
        // Each change to the replacement LiveData re-runs updateViewStatus while this activity is
        // at least started, keeping the buttons and labels in step with the model.
        mViewModel.getReplacementLiveData().observe(this, replacement -> updateViewStatus());
        // Builds the part list after the view model exists, because updateViews reads the
        // replacement from it.
        updateViews();
    }

    private void setDeleteText() {
        TextView deleteView = findViewById(R.id.tvToolbarDelete);
        deleteView.setText(R.string.mainClearAllButtonText);
        Resources resources = getResources();
        deleteView.setTextColor(resources.getColor(R.color.white));

    }

    /**
     * method to ask the user for confirmation to delete the input
     */
    private void askingConfirmationToDelete() {
        showCustomDialog(deleteDialogListener, R.string.mainClearAllConfirmationText, R.string.mainClearAllConfirmButton, R.string.mainClearAllDismissButton);
    }

    /**
     * reset the state of the replacement to initial state and erase the inputs
     */
    private void deleteValuesFromField() {
        mTvValueVin.setText(StringUtils.EMPTY);
        // The reset is sized by the active recall's part count so that every part row gets a fresh
        // state entry. The adapter is then pushed the new replacement and told to redraw every
        // row.
        mViewModel.resetReplacement(mSharedPreferenceHandler.getActiveRecall().getPartDetails().size());
        updateRecalledPartsList(mViewModel.getReplacement());
        partsAdapter.notifyDataSetChanged();
    }

    /**
     * Making network call to update the recall details
     */
    private void refreshRecall() {
        // Shown with state loss allowed, because refreshRecall can start from onResume or from a
        // retry button after state has been saved.
        mProgressDialogFragment = ProgressDialogFragment.newInstance(StringUtils.EMPTY);
        showDialogAllowingStateLoss(mProgressDialogFragment, ProgressDialogFragment.TAG);
        // The stored QR secret is validated again; a success returns the current recall for that
        // secret.
        mNetworkHandler.getValidateLogin(mSharedPreferenceHandler.getAuthQRCodeSecret(), new PartScanNetworkDefaultHandler() {
            @Override
            public void onQrValidated(QRCodeResponse qrCodeResponse) {
                if (mProgressDialogFragment != null) {
                    mProgressDialogFragment.dismissAllowingStateLoss();
                }
                // The fresh recall, the device language and a cleared refresh flag are saved
                // first, so the next onResume does not refresh again. onDialogFinished(false) then
                // resets the replacement, keeps the VIN and rebinds the list to the new part
                // details.
                mSharedPreferenceHandler.saveActiveRecall(qrCodeResponse.getRecall());
                mSharedPreferenceHandler.saveCurrentLanguage(Locale.getDefault().getLanguage());
                mSharedPreferenceHandler.saveRecallRefreshRequired(false);
                onDialogFinished(false);

                // continue with the VIN scan if it was requested before the refresh
                if (mSharedPreferenceHandler.isScanVinClicked()) {
                    startScanForVin();
                    mSharedPreferenceHandler.saveScanVinClicked(false);
                }
            }

            @Override
            public void onError(BaseResponse error) {
                if (mProgressDialogFragment != null) {
                    mProgressDialogFragment.dismissAllowingStateLoss();
                }
                // Recall-specific codes offer switching the recall; anything else offers a retry.
                handleRecallErrorResponse(error);
            }
        });

    }

    /**
     * function to handle the recall error response code and display it in the respective popup
     *
     * @param error
     */
    private void handleRecallErrorResponse(BaseResponse error) {
        // Example: an error code of 601 or 605 shows the server's message with a switch button;
        // 500 shows the generic unknown-error text with a retry button.
        int errorCode = error.getErrorCode();
        switch (errorCode) {
            case INVALID_RECALL:
            case NO_ACTIVE_PART:
                showSwitchRecallPopup(error.getErrorMessage());
                break;
            default:
                showGeneralErrorPopup();
                break;
        }
    }

    /**
     * function which shows the general error popup
     */
    private void showGeneralErrorPopup() {
        showErrorDialog(new HintDialogFragment.ButtonClickListener() {
            @Override
            public void positiveButtonClicked() {
                // Each retry shows a new progress dialog and sends the request again; nothing
                // limits how many times this can happen.
                refreshRecall();
            }

            @Override
            public void negativeButtonClicked() {

            }
        }, getString(R.string.error_unknown), R.string.errorRetry, false);
    }

    /**
     * function which display the recall error in the popup to switch the recall
     *
     * @param errorMessage error message corresponding to a recall error
     */
    private void showSwitchRecallPopup(String errorMessage) {
        showErrorDialog(new HintDialogFragment.ButtonClickListener() {
            @Override
            public void positiveButtonClicked() {
                // Switching leaves the recall session entirely through clearSession, so no part of
                // the current replacement is kept.
                clearSession();
            }

            @Override
            public void negativeButtonClicked() {

            }
        }, errorMessage, R.string.switchBtnText, false);
    }


    /**
     * Initialises the replacement and the recalled parts list from the active recall.
     */
    private void updateViews() {
        // Needs an active recall in shared preferences. Its part list size sets how many part rows
        // and state entries exist.
        List<Part> partDetailList = mSharedPreferenceHandler.getActiveRecall().getPartDetails();
        Replacement replacement = mViewModel.getReplacement();
        // Runs before setRecalledPartsList, while the adapter is still null, so its list update is
        // skipped there. The adapter is created afterwards, already holding this replacement.
        updateViewStatus();
        // The part states are sized before the adapter is built, so each row position has a
        // matching state entry.
        resetPartListState(partDetailList.size());
        updateReplacementList(replacement, partDetailList);
        setRecalledPartsList(partDetailList, replacement);
    }

    /**
     * function to reset the part list with part errors
     */
    private void resetPartListState(int countParts) {
        // Rebuilds the replacement's per-part state for countParts parts, dropping any error flags
        // shown by earlier validation.
        mViewModel.getReplacement().resetPartListState(countParts);
    }


    @Override
    protected void injectDependencies(AppComponent appComponent) {
        appComponent.inject(this);
    }

    // last version check response, used by the update and callback dialogs
    private VersionResponse uResponse=null;
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("VersionRes_onRes","OnResume");
        // The version check runs independently of the recall refresh below. Offline, both branches
        // can show the network error dialog on a single resume.
        if (NetworkUtils.isNetworkAvailable(this)) {
            checkTimeanddisplayPopup();
        } else {
            showErrorDialog(null, getString(R.string.network_error), R.string.loginErrorDialogButtonText, true);
        }
        // When a refresh is flagged, the view is redrawn later by the refresh callback through
        // onDialogFinished; otherwise it is redrawn at once from the current replacement.
        if (mSharedPreferenceHandler.getRecallRefreshRequired()) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                refreshRecall();
            } else {
                showErrorDialog(null, getString(R.string.network_error), R.string.loginErrorDialogButtonText, true);
            }
        } else {
            updateViewStatus();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // The item is looked up once per menu creation. updateViewStatus then sets its enabled
        // state and icon from whether the replacement has any input.
        mClearMenuItem = menu.findItem(R.id.id_MainMenu_ClearButton);
        updateViewStatus();
        return true;
    }

    /**
     * set the clear button status according to it's enabled/disabled state within the menu
     *
     * @param status
     */
    private void setClearButtonState(boolean status) {
        // Without braces, the else belongs to the inner if(status), so a null item skips both
        // branches.
        if (mClearMenuItem != null)
            if (status) {
                mClearMenuItem.setEnabled(true);
                mClearMenuItem.setIcon(R.drawable.clear_enabled);
            } else {
                mClearMenuItem.setEnabled(false);
                mClearMenuItem.setIcon(R.drawable.clear_disabled);
            }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == R.id.id_MainMenu_InfoButton) {
            // The info item hands off to LDSSO with the app id and display language from
            // LDSSOUtils, plus the localized button label.
            LDSSO.showInformationAbout(this, LDSSOUtils.LDSSO_APP_ID, LDSSOUtils.getLdssoDisplayLanguage(this),
                    getString(R.string.ldssoInfoButton));
            result = true;
        } else if (item.getItemId() == R.id.id_MainMenu_ClearButton) {
            // Passes this as the listener, so confirming runs this activity's
            // positiveButtonClicked, which resets the replacement. The toolbar delete text instead
            // goes through deleteDialogListener.
            showCustomDialog(this, R.string.mainClearAllConfirmationText, R.string.mainClearAllConfirmButton, R.string.mainClearAllDismissButton);
            result = true;
        } else if (item.getItemId() == R.id.id_MainMenu_Settings) {
            // The settings item leaves result false, so it is also passed on to
            // super.onOptionsItemSelected.
            AdvancedSettingsActivity.showActivity(this);
        }
        return result || super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Updates the VIN, the send and clear buttons, the recall details and the last sent id from the current replacement.
     */
    private void updateViewStatus() {
        Replacement replacement = mViewModel.getReplacement();
        // Hiding the VIN error and clearing part errors on every call means errors from
        // showErrorLabels only last until the next model change, resume or menu creation.
        mTvErrorVin.setVisibility(View.GONE);
        // Send is enabled only when the validator's maySendReplacement allows it. Its focus
        // styling is driven by that same flag.
        boolean sendButtonState = mReplacementValidator.maySendReplacement(replacement);
        mBtnSend.setEnabled(sendButtonState);
        PartScanUtils.setButtonFocusState(this, mBtnSend, sendButtonState);
        boolean hasVin = !TextUtils.isEmpty(replacement.getVin());
        mTvValueVin.setText(replacement.getVin());
        // The scan VIN button keeps its focus styling only while no VIN has been entered; once a
        // VIN exists the styling is removed.
        PartScanUtils.setButtonFocusState(this, mBtnScanVin, !hasVin);
        setClearButtonState(mReplacementValidator.hasInput(replacement));

        Recall recall = mSharedPreferenceHandler.getActiveRecall();
        mTvRecallNameLabel.setText(getColonAppendedString(R.string.name));
        mTvRecallIdLabel.setText(getColonAppendedString(R.string.id));
        mTvRecallName.setText(recall.getRecallName());
        mTvRecallId.setText(recall.getRecallId());
        String lastSentId = mSharedPreferenceHandler.getLastSentId();
        // A null last-sent id hides the whole row; any other value, even an empty one, shows the
        // row.
        if (lastSentId == null) {
            mLlLastId.setVisibility(View.GONE);
        } else {
            mLlLastId.setVisibility(View.VISIBLE);
            mTvLastId.setText(lastSentId);
        }
        clearErrorsInPartList(replacement);
    }

    private String getColonAppendedString(int nameTextId) {
        // Example: if R.string.name resolves to "Name", this returns "Name:".
        return getString(nameTextId) + COLON;
    }

    /**
     * This method is used to reset error text view in the part list.
     */
    private void clearErrorsInPartList(Replacement replacement) {
        // The errors are cleared on the model first, then the same replacement is pushed to the
        // adapter so the rows drop their error text.
        replacement.clearErrorsInPartList();
        updateRecalledPartsList(replacement);
    }

    private void updateRecalledPartsList(Replacement replacement) {
        // The adapter is null until setRecalledPartsList runs, so early calls from updateViews and
        // updateViewStatus are skipped.
        if (mRvRecalledParts.getAdapter() != null) {
            ((PartsAdapter) mRvRecalledParts.getAdapter()).updateViewStatus(replacement);
        }
    }

    private void updateRecalledPartsList(List<Part> partDetails, Replacement replacement) {
        // This overload also hands over a new part detail list, used when a refreshed recall may
        // have changed the parts.
        if (mRvRecalledParts.getAdapter() != null) {
            ((PartsAdapter) mRvRecalledParts.getAdapter()).updateViewStatus(partDetails, replacement);
        }
    }

    private void updateReplacementList(Replacement replacement, List<Part> partDetailList) {
        // Entries are created only for a fresh replacement with at least one part. A replacement
        // already cached in the view model keeps its values, and an empty part list leaves the
        // replacement as it is.
        if (!mViewModel.isCachedReplacementExists() && partDetailList.size() > 0) {
            replacement.initReplacementList(partDetailList.size());
        }
    }

    /**
     * This method is used to set the recalled parts list with component text to each component,
     * new component and old components.
     */
    private void setRecalledPartsList(List<Part> partDetailList, Replacement replacement) {
        // The adapter gets this activity twice: once as its context and once as its
        // OnPartsViewClickedListener for row button clicks.
        partsAdapter = new PartsAdapter(this, partDetailList, replacement, this);
        mRvRecalledParts.setLayoutManager(new LinearLayoutManager(this));
        PartScanItemDecoration itemDecoration = new PartScanItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.list_divider));
        // The divider decoration is added on each call; this method is only called from
        // updateViews, so one decoration is added for each created view.
        mRvRecalledParts.addItemDecoration(itemDecoration);
        mRvRecalledParts.setAdapter(partsAdapter);
        mRvRecalledParts.setVisibility(View.VISIBLE);
        // The list takes neither focus nor part in nested scrolling.
        mRvRecalledParts.setFocusable(false);
        mRvRecalledParts.setNestedScrollingEnabled(false);

    }


    @OnClick({R.id.btnScanVin, R.id.btnSend, R.id.ibEditVin, R.id.btnSwitchRecall, R.id.tvToolbarDelete})
    public void onClick(View view) {
        // Read once and used by the send and edit branches.
        Replacement replacement = mViewModel.getReplacement();
        switch (view.getId()) {

            case R.id.btnScanVin:
                // Offline the flag stays set. refreshRecall consumes it and clears it, starting the
                // VIN scan once the recall has been refreshed. Online the scan starts at once.
                mSharedPreferenceHandler.saveScanVinClicked(true);
                if (NetworkUtils.isNetworkAvailable(this)) {
                    startScanForVin();
                    mSharedPreferenceHandler.saveScanVinClicked(false);
                } else {
                    showErrorDialog(null, getString(R.string.network_error), R.string.loginErrorDialogButtonText, true);
                }
                break;
            case R.id.btnSend:
                if (NetworkUtils.isNetworkAvailable(this)) {

                    try {
                        // Throws ReplacementValidationError when any field fails. In that case no
                        // DTO is compiled or saved, and the catch shows the per-field errors
                        // instead.
                        mReplacementValidator.validateReplacement(this, replacement, mSharedPreferenceHandler.getActiveRecall().getPartDetails());
                        // Compiled from the view model only after validation passes; it is stored
                        // together with the vehicle type so the dialog shown next can work with
                        // them.
                        ReplacementDtoV3 replacementDto = mViewModel.compileReplacementDto();
                        mObjectProvider.saveReplacementDto(replacementDto);
                        mObjectProvider.saveVehicleType(replacement.getVehicleType());
                        ReplacementDialogFragment replacementDialogFragment = ReplacementDialogFragment.newInstance();
                        // The dialog is shown with an empty tag. Its finish comes back through
                        // onDialogFinished.
                        replacementDialogFragment.show(getSupportFragmentManager(), "");
                    } catch (ReplacementValidationError replacementValidationError) {
                        showErrorLabels(replacementValidationError);
                    }
                } else {
                    showErrorDialog(null, getString(R.string.network_error), R.string.loginErrorDialogButtonText, true);
                }

                break;
            case R.id.ibEditVin:

                if (NetworkUtils.isNetworkAvailable(this)) {
                    // The VIN editor receives the current VIN, its enter type and whether the
                    // active recall requires VIN verification.
                    this.mBarcodeScannedBarcodeType = ScannedBarcodeType.VIN_SCAN;
                    EditActivity.startActivity(this, EDIT_REQUEST_CODE, replacement.getVin(),
                            mBarcodeScannedBarcodeType, replacement.getEnterTypeVin(), mSharedPreferenceHandler.getActiveRecall().getVinVerificationRequired());
                    // Refreshes the screen right after the launch; the edited value itself only
                    // arrives later, through handleEditActivityResult.
                    updateViewStatus();
                } else {
                    showErrorDialog(null, getString(R.string.network_error), R.string.loginErrorDialogButtonText, true);
                }
                break;

            case R.id.btnSwitchRecall:
                // Confirming runs clearSession through switchRecallDialogListener; cancelling does
                // nothing.
                showCustomDialog(switchRecallDialogListener, R.string.switchRecallConfirmationText, R.string.switchBtnText, R.string.cancelBtnText);
                break;

            case R.id.tvToolbarDelete:
                askingConfirmationToDelete();
                break;

            default:
                break;
        }
    }

    /**
     * Used only by the switch recall button. Its positive action is the same clearSession that the
     * recall error popup uses.
     */
    private HintDialogFragment.ButtonClickListener switchRecallDialogListener = new HintDialogFragment.ButtonClickListener() {
        @Override
        public void positiveButtonClicked() {
            clearSession();
        }

        @Override
        public void negativeButtonClicked() {

        }
    };

    public void clearSession() {
        // Both the stored recall session and the in-memory replacement are cleared before
        // StartActivity opens. The task flags then remove this activity, so back cannot return to
        // stale data.
        mSharedPreferenceHandler.clearRecallSession();
        mViewModel.resetReplacement();
        Intent intent = new Intent(this, StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * if camera permission is enabled then start ScanActivity for scanning Vin else start camera onboarding/permission activity
     */
    private void startScanForVin() {
        if (checkCameraPermission()) {
            // The type is set only on the permission path; the onboarding path relies on the
            // VIN_SCAN branch of handleEditActivityResult.
            mBarcodeScannedBarcodeType = ScannedBarcodeType.VIN_SCAN;
            ScanActivity.startActivityForResult(this, ScannedBarcodeType.VIN_SCAN);
            updateViewStatus();
        } else {
            // The onboarding screen reports back under EDIT_REQUEST_CODE. RESULT_SCAN_AGAIN there
            // restarts the VIN scan in handleEditActivityResult.
            startActivityForResult(new Intent(this, CameraOnboardingActivity.class), EDIT_REQUEST_CODE);
        }
    }

    /**
     * if camera permission is enabled then start ScanActivity for scanning the new/old component else start camera onboarding/permission activity
     */
    private void startScanForComponent(ScannedBarcodeType scanType, int position, Part partDetail) {
        // Set before the permission check, so that both the scan result and the onboarding result
        // write into the chosen side of the part.
        mBarcodeScannedBarcodeType = scanType;
        if (checkCameraPermission()) {
            ScanActivity.startActivityForResult(this, scanType, position, partDetail);
            updateViewStatus();
        } else {
            Intent intent = new Intent(this, CameraOnboardingActivity.class);
            // The row position and part ride along with the onboarding screen, so that a
            // RESULT_SCAN_AGAIN from it can restart the scan for the same row.
            intent.putExtra("component position", position);
            intent.putExtra("part detail", partDetail);
            startActivityForResult(intent, EDIT_REQUEST_CODE_COMPONENT);
        }
    }

    private void showErrorLabels(ReplacementValidationError replacementValidationError) {
        // The states are updated in place, so the adapter and later updates all see the same error
        // flags.
        List<PartListState> partListState = mViewModel.getReplacement().getPartListState();

        // Both error lists are read by the same index as the part states, so each must have at
        // least as many entries as there are parts.
        for (int index = 0; index < partListState.size(); index++) {
            partListState.get(index).setErrorOld(replacementValidationError.getErrorComponentOld().get(index));
            partListState.get(index).setErrorNew(replacementValidationError.getErrorComponentNew().get(index));
        }

        updateErrorTextView(mTvErrorVin, replacementValidationError.getErrorVin());

        // handling multiple parts in a recall
        if (mRvRecalledParts.getAdapter() != null) {
            PartsAdapter adapter = ((PartsAdapter) mRvRecalledParts.getAdapter());
            adapter.showErrorLabels(partListState);
        }

        // Only the send button's focus styling is removed; its enabled state stays as
        // updateViewStatus last set it.
        PartScanUtils.setButtonFocusState(this, mBtnSend, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Own request codes are matched first. Any other code goes to the barcode scanner handler,
        // where IntentIntegrator picks out its own results.
        switch (requestCode) {
            case EDIT_REQUEST_CODE:
                handleEditActivityResult(resultCode, data);
                break;

            case EDIT_REQUEST_CODE_COMPONENT:
                handleEditActivityResultForComponent(resultCode, data);
                break;

            case ScanActivity.REQUEST_CODE_SCAN_VIN: // text recognition of a VIN
                handleVinOcrResult(resultCode, data);
                break;
            case ScanActivity.REQUEST_CODE_SCAN_COMPONENT: // text recognition of a component
                handleComponentOcrResult(resultCode, data);
                break;
            case MainActivity.LOCALE_LIST_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // Only a confirmed choice is saved; a cancelled country pick leaves the stored
                    // country unchanged.
                    updateCountryList(data);
                }
                break;
            default:
                handleBarcodeScannerActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void updateCountryList(Intent data) {
        // Reads the country that LocaleListActivity put under EXTRA_SELECTED_COUNTRY and stores it
        // in shared preferences.
        Country country = data.getParcelableExtra(LocaleListActivity.EXTRA_SELECTED_COUNTRY);
        mSharedPreferenceHandler.saveSelectedCountry(country);
    }


    /**
     * Component value updated when (Edit or Scan) returned from EditActivity
     *
     * @param resultCode
     * @param data
     */
    private void handleEditActivityResultForComponent(int resultCode, Intent data) {
        // A missing position extra falls back to 0, the default of Bundle.getInt, which targets
        // the first part.
        if (resultCode == RESULT_OK && data.getExtras() != null) {

            int componentPosition = data.getExtras().getInt("component position");
            // Whitespace is removed before upper-casing, e.g. " ab 12 c " becomes "AB12C". Both
            // StringUtils calls return null for null input.
            String editValue = StringUtils.upperCase(StringUtils.deleteWhitespace(data.getExtras().getString(EXTRA_EDIT_VALUE)));
            // A missing enter type falls back to AUTO by way of its ordinal.
            int enterType = data.getExtras().getInt(EXTRA_ENTER_TYPE_VALUE, EnterType.AUTO.ordinal());
            EnterType selectedEnterType = EnterType.values()[enterType];
            saveEditedValueForComponent(this.mBarcodeScannedBarcodeType, editValue, selectedEnterType, componentPosition);
        } else if (resultCode == EditActivity.RESULT_SCAN_AGAIN && data.getExtras() != null) {
            int position = data.getExtras().getInt("component position");
            Part partDetail = data.getParcelableExtra("part detail");
            // The scan is restarted for the same side, row and part that were being edited.
            startScanForComponent(mBarcodeScannedBarcodeType, position, partDetail);
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled edit only redraws; no field in the replacement changes.
            updateViewStatus();
        }

    }

    /**
     * Function to retrieve the result of recognise text (vin), start Edit activity for the same
     *
     * @param resultCode
     * @param data
     */
    private void handleVinOcrResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Text found by recognition is opened in the editor marked as AUTO input.
            EditActivity.startActivity(this, EDIT_REQUEST_CODE, data.getStringExtra(ScanActivity.KEY_RESULT),
                    mBarcodeScannedBarcodeType, EnterType.AUTO, mSharedPreferenceHandler.getActiveRecall().getVinVerificationRequired());
        } else if (resultCode == RESULT_CANCELED && data != null && data.getBooleanExtra(ScanActivity.KEY_RESULT, false)) {
            EditActivity.startActivity(this, EDIT_REQUEST_CODE, getEditedValue(mBarcodeScannedBarcodeType),
                    mBarcodeScannedBarcodeType, EnterType.AUTO, mSharedPreferenceHandler.getActiveRecall().getVinVerificationRequired());
        }
    }

    /**
     * Function to retrieve the result of recognise text (components-new/old), start Edit activity for the same
     *
     * @param resultCode
     * @param data
     */
    private void handleComponentOcrResult(int resultCode, Intent data) {
        // Results without extras are ignored, because the target row could not be known without
        // them.
        if (data != null && data.getExtras() != null) {
            int position = data.getExtras().getInt("component position");
            Part partDetail = data.getParcelableExtra("part detail");
            if (resultCode == RESULT_OK) {
                EditActivity.startActivityForComponent(this, EDIT_REQUEST_CODE_COMPONENT, data.getStringExtra(ScanActivity.KEY_RESULT),
                        mBarcodeScannedBarcodeType, EnterType.AUTO, position, partDetail);
            } else if (resultCode == RESULT_CANCELED && data.getBooleanExtra(ScanActivity.KEY_RESULT, false)) {
                // The stored serial for the active side of that row is reopened; it may be null if
                // nothing has been entered yet.
                EditActivity.startActivityForComponent(this, EDIT_REQUEST_CODE_COMPONENT, getEditedValueForComponent(mBarcodeScannedBarcodeType, position),
                        mBarcodeScannedBarcodeType, EnterType.AUTO, position, partDetail);
            }
        }
    }

    /**
     * VIN number updated when (Edit or Scan) returned from EditActivity
     *
     * @param resultCode
     * @param data
     */
    private void handleEditActivityResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data.getExtras() != null) {
            String editValue = StringUtils.upperCase(StringUtils.deleteWhitespace(data.getExtras().getString(EXTRA_EDIT_VALUE)));
            int enterType = data.getExtras().getInt(EXTRA_ENTER_TYPE_VALUE, EnterType.AUTO.ordinal());
            EnterType selectedEnterType = EnterType.values()[enterType];
            // The value is applied only if the last launch was a VIN scan or VIN edit;
            // saveEditedValue ignores any other type.
            saveEditedValue(this.mBarcodeScannedBarcodeType, editValue, selectedEnterType);
        } else if (resultCode == EditActivity.RESULT_SCAN_AGAIN) {
            // Covers the onboarding screen too, since it reports back under EDIT_REQUEST_CODE.
            startScanForVin();
        } else if (resultCode == RESULT_CANCELED) {
            updateViewStatus();
        }

    }

    /**
     * Function to retrieve the vin/component(new/old) # when Scan successful, start Edit activity for same
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    private void handleBarcodeScannerActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 13 skips barcode parsing and reopens the editor on the VIN already stored.
        if (resultCode == 13) {
            EditActivity.startActivity(this, EDIT_REQUEST_CODE, getEditedValue(mBarcodeScannedBarcodeType), mBarcodeScannedBarcodeType, EnterType.AUTO, mSharedPreferenceHandler.getActiveRecall().getVinVerificationRequired());
        } else {
            // Returns null for request codes that do not belong to the integrator, so results not
            // meant for it pass through with no effect.
            IntentResult qrResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

            // only results with scanned contents are handled
            if (qrResult != null && qrResult.getContents() != null) {

                final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // VibrationEffect only exists from API 26 (O); older devices use the deprecated
                // duration overload with the same 200 ms.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_DURATION_SHORT, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(VIBRATE_DURATION_SHORT);
                }
                String contents = qrResult.getContents();
                if (this.mBarcodeScannedBarcodeType.equals(ScannedBarcodeType.VIN_SCAN)) {
                    // VIN barcodes are corrected first. If nothing usable is left, a toast warns
                    // the user, but the editor still opens with the empty value.
                    contents = PartScanUtils.correctVinBarcodeValue(contents);
                    if (TextUtils.isEmpty(contents))
                        Toast.makeText(this, R.string.mainactivity_errorFin, Toast.LENGTH_SHORT).show();
                }

                // The scanned contents go to the editor with whitespace removed. For component
                // types they are passed on unchanged apart from that.
                EditActivity.startActivity(this, EDIT_REQUEST_CODE, StringUtils.deleteWhitespace(contents),
                        mBarcodeScannedBarcodeType, EnterType.AUTO, mSharedPreferenceHandler.getActiveRecall().getVinVerificationRequired());
            }
        }
    }

    private void saveEditedValue(ScannedBarcodeType scannedBarcodeType, String editValue, EnterType enterType) {
        // Only VIN_SCAN changes the replacement; the other types fall through unchanged.
        switch (scannedBarcodeType) {
            case VIN_SCAN:
                mViewModel.getReplacement().setVin(editValue);
                mViewModel.getReplacement().setEnterTypeVin(enterType);
                break;

            default:
                break;
        }
    }


    private void saveEditedValueForComponent(ScannedBarcodeType scannedBarcodeType, String editValue, EnterType enterType, int index) {
        // index must be a valid part position in the replacement, taken from the result intent;
        // the VIN type changes nothing here.
        switch (scannedBarcodeType) {
            case OLD_COMPONENT:
                mViewModel.getReplacement().getPartDetail(index).setOldSerial(editValue);
                mViewModel.getReplacement().getPartDetail(index).setEnterTypeOldComponent(enterType);
                break;
            case NEW_COMPONENT:
                mViewModel.getReplacement().getPartDetail(index).setNewSerial(editValue);
                mViewModel.getReplacement().getPartDetail(index).setEnterTypeNewComponent(enterType);
                break;
            default:
                break;
        }
    }

    private String getEditedValueForComponent(ScannedBarcodeType scannedBarcodeType, int index) {
        // Returns null for any type other than the two component sides.
        String editValue = null;
        switch (scannedBarcodeType) {
            case OLD_COMPONENT:
                editValue = mViewModel.getReplacement().getPartDetail(index).getOldSerial();
                break;
            case NEW_COMPONENT:
                editValue = mViewModel.getReplacement().getPartDetail(index).getNewSerial();
                break;
            default:
                break;
        }
        return editValue;
    }

    private String getEditedValue(ScannedBarcodeType scannedBarcodeType) {
        // Returns null unless the type is VIN_SCAN.
        String editValue = null;
        if (scannedBarcodeType == ScannedBarcodeType.VIN_SCAN) {
            editValue = mViewModel.getReplacement().getVin();
        }
        return editValue;
    }

    @Override
    public void onDialogFinished(boolean noData) {
        // The VIN is read before the reset so it can be put back when the dialog ends without the
        // no-data flag.
        String vin = mViewModel.getReplacement().getVin();
        mViewModel.resetReplacement(mSharedPreferenceHandler.getActiveRecall().getPartDetails().size());
        // With noData true everything stays reset, including the part list; otherwise the VIN is
        // restored and the list is rebound to the active recall's part details.
        if (noData)
            updateRecalledPartsList(mViewModel.getReplacement());
        else {
            mViewModel.getReplacement().setVin(vin);
            updateRecalledPartsList(mSharedPreferenceHandler.getActiveRecall().getPartDetails(), mViewModel.getReplacement());
        }
    }

    @Override
    public void positiveButtonClicked() {
        // Reached from the menu clear confirmation, and sized to the active recall's part count
        // just as in deleteValuesFromField.
        mViewModel.resetReplacement(mSharedPreferenceHandler.getActiveRecall().getPartDetails().size());
        updateRecalledPartsList(mViewModel.getReplacement());
    }

    @Override
    public void negativeButtonClicked() {
        //NO-OP -> do nothing
    }


    /**
     * Function to invoke either camera or edit activities based the clicked component
     *
     * @param viewId
     * @param position
     */
    @Override
    public void onPartViewClicked(int viewId, int position, Part partDetail) {
        Replacement replacement = mViewModel.getReplacement();
        switch (viewId) {
            // Scanning needs a network connection; when offline, only the network error dialog is
            // shown.
            case R.id.btnCoScanOldComponent:
                if (NetworkUtils.isNetworkAvailable(this)) {
                    startScanForComponent(ScannedBarcodeType.OLD_COMPONENT, position, partDetail);
                } else {
                    showErrorDialog(null, getString(R.string.network_error), R.string.loginErrorDialogButtonText, true);
                }
                break;
            case R.id.btnScanNewComponent:
                if (NetworkUtils.isNetworkAvailable(this)) {
                    startScanForComponent(ScannedBarcodeType.NEW_COMPONENT, position, partDetail);
                } else {
                    showErrorDialog(null, getString(R.string.network_error), R.string.loginErrorDialogButtonText, true);
                }
                break;
            case R.id.ibEditNewComponent:
                // Set before the network check, so the type changes even when the editor is not
                // opened.
                mBarcodeScannedBarcodeType = ScannedBarcodeType.NEW_COMPONENT;
                if (NetworkUtils.isNetworkAvailable(this)) {
                    // The editor gets this row's stored new serial and its enter type, and the
                    // result comes back under EDIT_REQUEST_CODE_COMPONENT.
                    EditActivity.startActivityForComponent(this, EDIT_REQUEST_CODE_COMPONENT, replacement.getPartDetail(position).getNewSerial(),
                            mBarcodeScannedBarcodeType, replacement.getPartDetail(position).getEnterTypeNewComponent(), position, partDetail);
                } else {
                    showErrorDialog(null, getString(R.string.network_error), R.string.loginErrorDialogButtonText, true);
                }
                break;
            case R.id.ibEditOldComponent:
                mBarcodeScannedBarcodeType = ScannedBarcodeType.OLD_COMPONENT;
                if (NetworkUtils.isNetworkAvailable(this)) {
                    // Like the new-component edit above, but it reads and later writes the old
                    // serial of the row.
                    EditActivity.startActivityForComponent(this, EDIT_REQUEST_CODE_COMPONENT, replacement.getPartDetail(position).getOldSerial(),
                            mBarcodeScannedBarcodeType, replacement.getPartDetail(position).getEnterTypeOldComponent(), position, partDetail);
                } else {
                    showErrorDialog(null, getString(R.string.network_error), R.string.loginErrorDialogButtonText, true);
                }

                break;
            default:
                break;
        }
    }


    /**
     * method to show a dialog for a given message and two buttons - Positive & Negative
     *
     * @param listener               Assign listener object to receive PositiveButtonClick & NegativeButtonClick events
     * @param resMessage             message to be shown in the dialog.
     * @param resPositiveButtonLabel string for Positive button.
     * @param resNegativeButtonLabel String for Negative button.
     */
    private void showCustomDialog(HintDialogFragment.ButtonClickListener listener, int resMessage, int resPositiveButtonLabel, int resNegativeButtonLabel) {
        // The dialog has an empty title. The listener is registered before showing, so both
        // buttons report to it.
        HintDialogFragment dialogFragment = HintDialogFragment.newInstance(new HintDialogFragment.DialogData(false, "", getString(resMessage), getString(resPositiveButtonLabel), getString(resNegativeButtonLabel)));
        dialogFragment.registerButtonClickListener(listener);
        showDialogAllowingStateLoss(dialogFragment, HintDialogFragment.TAG);
    }

    public void checkTimeanddisplayPopup(){
        // Timestamps use a day/month/year format with 24-hour time, so stored and current values
        // can be compared after parsing.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String currenttime = df.format(Calendar.getInstance().getTime());
        String popupdatetime = mSharedPreferenceHandler.getPopupTimestamp();
        // With no stored timestamp, the check runs at once, as on first launch.
        if (popupdatetime == null) {
            sendVersion(currenttime);
        } else {
            try {
                Log.d("last popuptime", popupdatetime);
                Date currentDate = df.parse(currenttime);
                Date popupDate = df.parse(popupdatetime);
                // The check repeats only once the gap is at least 1, in whatever unit
                // AndroidUtils.printTimeDifference returns.
                long timeDiff = AndroidUtils.printTimeDifference(popupDate, currentDate);
                if (timeDiff >= 1) {
                    sendVersion(currenttime);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                // An unreadable timestamp (e.g. written under another locale) is replaced by the
                // next check's.
                sendVersion(currenttime);
            }
        }
    }
    //Function to display Update and Callback popups when the internet is connected
    private void showUpdateCallbackpopup() {
        // The update dialog comes first. The callback dialog is shown here only when the update
        // dialog is not; otherwise the update dialog's handlers open it.
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (!mSharedPreferenceHandler.getUpdatedVersion() && !TextUtils.isEmpty(uResponse.getData().getMessage())) {
                showUpdateDialog();
            } else if(mSharedPreferenceHandler.getCallback() && !TextUtils.isEmpty(uResponse.getData().getCallbackMessage())) {
                showCallbackDialog();
            }
        }
    }

    //function to send version and unique id to get the response
    private void sendVersion(final String time) {

        if (NetworkUtils.isNetworkAvailable(this)) {

            // The request carries the stored unique id and fixed app version, device type, reman
            // flag and market values.
            VersionUpdateDTO versionDto = new VersionUpdateDTO();
            versionDto.setUniqueIdentifier(mSharedPreferenceHandler.getUniqueId());
            versionDto.setAppVersion("3.0.0");
            versionDto.setDeviceType("Android");
            versionDto.setReman(false);
            versionDto.setMarket("ROW");

            mNetworkHandler.postVersion(versionDto, new PartScanNetworkDefaultHandler() {
                @Override
                public void onVersionUpdateRequired(VersionResponse updateresponse) {
                    // Both the success and the error path save the timestamp, so a failing request
                    // is not repeated on every resume within the interval.
                    mSharedPreferenceHandler.savePopupTimestamp(time);
                    mSharedPreferenceHandler.saveUpdatedVersion(updateresponse.getData().isUpdatedVersion());
                    mSharedPreferenceHandler.saveCallback(updateresponse.getData().isCallback());
                    // Stored before the popup runs, since the dialogs read their messages from
                    // uResponse.
                    uResponse=updateresponse;
                    showUpdateCallbackpopup();
                }

                @Override
                public void onError(BaseResponse errorResponse) {
                    mSharedPreferenceHandler.savePopupTimestamp(time);
                }
            });

        }
    }

    //show Dialog for update versions
    private Dialog showUpdateDialog() {
        View contentView;
        contentView = LayoutInflater.from(this).inflate(R.layout.fragment_dialog_update, null);
        contentView.setVisibility(View.VISIBLE);
        // Not cancelable, so only the update button or a tap on a message holding a link can close
        // it.
        final Dialog dialog = new Dialog(this, 0);
        dialog.setCancelable(false);
        dialog.setContentView(contentView);
        TextView description=contentView.findViewById(R.id.tvUpdateDescription);
        final String htmlText = uResponse.getData().getMessage();
        if(htmlText!=null){
            // The message is parsed as HTML. LinkMovementMethod is set only when the text contains
            // "href", which makes its links clickable.
            description.setText(Html.fromHtml(htmlText));
            if(htmlText.contains("href")){
                description.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the description closes the dialog only when the message holds a link,
                // and then chains the callback dialog if one is pending.
                if (htmlText != null && htmlText.contains("href")) {
                    dialog.dismiss();
                    if(mSharedPreferenceHandler.getCallback() && !TextUtils.isEmpty(uResponse.getData().getCallbackMessage())) {
                        showCallbackDialog();
                    }
                }
            }
        });
        TextView btnUpdate = contentView.findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback dialog is opened before this one is dismissed, so the user moves
                // straight from one to the other.
                if(mSharedPreferenceHandler.getCallback() && !TextUtils.isEmpty(uResponse.getData().getCallbackMessage())) {
                    showCallbackDialog();
                }
                dialog.dismiss();
            }
        });

        dialog.show();

        return dialog;
    }


    //show dialog for callback messages
    private Dialog showCallbackDialog() {
        View contentView;
        contentView = LayoutInflater.from(this).inflate(R.layout.fragment_dialog_notify, null);
        contentView.setVisibility(View.VISIBLE);
        // Set up like the update dialog: not cancelable, with an HTML message whose links are
        // active only when "href" is present.
        final Dialog dialog = new Dialog(this, 0);
        dialog.setCancelable(false);
        dialog.setContentView(contentView);
        TextView description = contentView.findViewById(R.id.tvCallbackDescription);
        final String htmlText = uResponse.getData().getCallbackMessage();
        if (htmlText != null) {
            description.setText(Html.fromHtml(htmlText));
            if (htmlText.contains("href")) {
                description.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text closes the dialog only when the message contains a link;
                // otherwise only the button closes it.
                if (htmlText != null && htmlText.contains("href")) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        Button btnCallback = contentView.findViewById(R.id.btnCallback);
        // The button is wired after show, which is fine because the inflated view already exists.
        btnCallback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
