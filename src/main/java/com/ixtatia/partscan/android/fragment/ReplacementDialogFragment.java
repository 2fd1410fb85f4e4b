/*
 * Runs a dialog that shows a summary of a pending replacement, posts it through the network
 * handler, and then shows success, an inline error or a separate failure dialog. The visible
 * screen is one of six containers chosen by showViewsForViewState; that choice, plus the last
 * response or error, is what gets saved and restored across recreation. Some server error codes
 * open a one-button failure dialog. Its shared click listener reads the code back from the
 * button's tags and then refreshes the recall, clears the session through MainActivity or opens
 * the locale list. Results reach the host activity through ReplacementDialogListener, and the
 * static replacementResponse flag guards against reporting a success twice.
 */
package com.ixtatia.partscan.android.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtatia.partscan.android.PartScanApplication;
import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.activity.LocaleListActivity;
import com.ixtatia.partscan.android.activity.MainActivity;
import com.ixtatia.partscan.android.adapter.NewPartAdapter;
import com.ixtatia.partscan.android.di.component.AppComponent;
import com.ixtatia.partscan.android.handlers.NetworkHandler;
import com.ixtatia.partscan.android.handlers.PartScanNetworkDefaultHandler;
import com.ixtatia.partscan.android.model.business.VehicleType;
import com.ixtatia.partscan.android.model.network.BaseResponse;
import com.ixtatia.partscan.android.model.network.QRCodeResponse;
import com.ixtatia.partscan.android.model.network.ReplacementResponse;
import com.ixtatia.partscan.android.model.network.VersionResponse;
import com.ixtatia.partscan.android.utils.ObjectProvider;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;

import javax.inject.Inject;

/**
 * The replacement dialog fragment
 * <p>
 * This fragment is used to send the replacement data to the backend. It shows an extra waiting
 * screen while the data is sent and then shows the user the result.
 */

public class ReplacementDialogFragment extends AppCompatDialogFragment {

    /**
     * This flag is static, so it is shared by every instance. A successful post sets it, and
     * the success button or onPause consumes it: the listener gets one report and the flag is reset.
     */
    public static boolean replacementResponse = false;
    private final static String TAG = ReplacementDialogFragment.class.getSimpleName();

    private static final String SIS_KEY_RESPONSE = "replacementResponse";
    private static final String SIS_KEY_ERROR = "errorResponse";
    private static final String SIS_KEY_VIEW_STATE = "viewState";
    /**
     * These codes are compared with BaseResponse.getErrorCode(). UNKNOWN_ERROR is also passed by
     * refreshRecall as its own code for any unrecognised refresh failure, so that the failure
     * listener retries the refresh.
     */
    private static final int NETWORK_ERROR = 408;
    private static final int RECALL_DISABLED = 618;
    private static final int RECALL_REFRESH = 205;
    private static final int INVALID_MARKET = 615;
    private static final int NO_ACTIVE_PART = 605;
    private static final int UNKNOWN_ERROR = 140;
    private static final int INVALID_RECALL = 601;
    private static final int PATTERN_MISMATCH = 621;

    @BindView(R.id.clConclusion)
    CoordinatorLayout mClConclusion;

    @BindView(R.id.clSuccess)
    CoordinatorLayout mClSuccess;

    @BindView(R.id.clUpdate)
    CoordinatorLayout mClUpdate;

    @BindView(R.id.clError)
    CoordinatorLayout mClError;

    @BindView(R.id.clCallback)
    CoordinatorLayout mClCallback;

    @BindView(R.id.rlWaiting)
    RelativeLayout mRlWaiting;

    @BindView(R.id.tvConclusionVin)
    TextView mTvConclusionVin;


    @BindView(R.id.tvConclusionVehicleType)
    TextView mTvConclusionVehicleType;

    @BindView(R.id.tvUpdateDescription)
    TextView mTvUpdateDescription;


    @BindView(R.id.tvSuccessId)
    TextView mTvSuccessId;

    @BindView(R.id.tvErrorDescription)
    TextView mTvErrorDescription;

    @BindView(R.id.tvCallbackDescription)
    TextView mTvCallBackDescription;

    @BindView(R.id.pbWaiting)
    ProgressBar mPbWaiting;

    @BindView(R.id.part_recycler_view)
    RecyclerView mRecycleViewPartList;

    @Inject
    NetworkHandler mNetworkHandler;

    @Inject
    ObjectProvider mObjectProvider;

    @Inject
    SharedPreferenceHandler mSharedPreferenceHandler;

    /**
     * Kept from onAttach; getReplacementDialog builds its dialogs from it, and the failure
     * listener casts it to MainActivity or Activity.
     */
    private Context context;
    /**
     * Set by a successful post, and saved across recreation only when it carries data.
     */
    private ReplacementResponse mResponse = null;
    private BaseResponse mError = null;
    private VersionResponse mVersionResponse = null;
    private ReplacementDialogListener mListener;
    /**
     * Updated by every showViewsForViewState call and always written to the saved bundle.
     */
    private ViewState mCurrentViewState = ViewState.VS_CONCLUSION;
    /**
     * Request code passed to LocaleListActivity.startActivityForResult for the invalid market
     * case.
     */
    private static final int LOCALE_LIST_REQUEST_CODE = 3;
    /**
     * One listener serves every failure dialog, because getReplacementDialog stores the error code
     * and the dialog as tags on the confirm button. RECALL_REFRESH and UNKNOWN_ERROR rerun
     * refreshRecall; RECALL_DISABLED, NO_ACTIVE_PART and INVALID_RECALL clear the session via
     * MainActivity; INVALID_MARKET opens the locale list.
     */
    private View.OnClickListener replacementFailDialogListener = view -> {
        Dialog dialog = (Dialog) view.getTag(R.id.key_dialog);
        // The tag was stored as an Integer, so this cast unboxes it. Codes without a case, such as
        // NETWORK_ERROR and PATTERN_MISMATCH, only close the dialog.
        int responseCode = (int) view.getTag(R.id.key_response_code);

        switch (responseCode) {
            case RECALL_REFRESH:
                refreshRecall();
                break;
            case RECALL_DISABLED:
                if (this.context != null) {
                    ((MainActivity) this.context).clearSession();
                }
                break;
            case UNKNOWN_ERROR:
                refreshRecall();
                break;
            case NO_ACTIVE_PART:
                if (this.context != null) {
                    ((MainActivity) this.context).clearSession();
                }
                break;
            case INVALID_RECALL:
                if (this.context != null) {
                    ((MainActivity) this.context).clearSession();
                }
                break;
            case INVALID_MARKET:
                LocaleListActivity.startActivityForResult((Activity) context, LOCALE_LIST_REQUEST_CODE);
                break;
        }

        // The failure dialog is closed after whichever case ran.
        dialog.dismiss();
    };


    public static ReplacementDialogFragment newInstance() {
        return new ReplacementDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here because a dialog fragment reads it when it builds its Dialog,
        // which happens after onCreate.
        setStyle(STYLE_NO_TITLE, R.style.PartScanDialogStyle);
        // Injection must finish before onCreateView, because initInformation reads mObjectProvider
        // and mSharedPreferenceHandler there.
        injectDependencies(buildDaggerComponent());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_replacement, container);
        // Binding fills the annotated view fields and wires the listed button ids to onClick;
        // every later view access depends on it.
        ButterKnife.bind(this, view);
        mPbWaiting.setIndeterminateDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.mb_progress_indicator));

        // The summary is filled from the object provider on every creation, before any restore.
        // Restored state therefore changes only which container is visible and the success or
        // error text.
        initInformation();
        // Back presses and outside touches do not close the dialog, so only its buttons and
        // onPause close it; this is also why onCancel is left empty.
        setCancelable(false);

        //restore our last state if recreated
        if (savedInstanceState != null) {
            restoreInstanceState(savedInstanceState);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The response and the error are stored whole. The view state is always written, so the
        // requireNonNull in restore holds for bundles saved here.
        if (mResponse != null && mResponse.getData() != null) {
            outState.putSerializable(SIS_KEY_RESPONSE, mResponse);
        }
        if (mError != null) {
            outState.putSerializable(SIS_KEY_ERROR, mError);
        }
        outState.putSerializable(SIS_KEY_VIEW_STATE, mCurrentViewState);

        super.onSaveInstanceState(outState);
    }

    private void restoreInstanceState(Bundle savedInstanceState) {
        // The presence of each key decides what is redrawn: a saved response fills the success id,
        // and a saved error fills the error text.
        if (savedInstanceState.containsKey(SIS_KEY_RESPONSE)) {
            mResponse = (ReplacementResponse) savedInstanceState.getSerializable(SIS_KEY_RESPONSE);
            showSuccess(mResponse);
        }

        if (savedInstanceState.containsKey(SIS_KEY_ERROR)) {
            try {
                // A value under the error key that is not a BaseResponse leaves mError null.
                Serializable serializableError = savedInstanceState.getSerializable(SIS_KEY_ERROR);
                if (serializableError != null) {
                    mError = (BaseResponse) serializableError;
                }
            } catch (ClassCastException e) {
                mError = null;
            }
            showError(mError);
        }
        // The saved view state is applied last, so it alone decides which container shows,
        // whatever texts were set above.
        showViewsForViewState((ViewState) Objects.requireNonNull(savedInstanceState.getSerializable(SIS_KEY_VIEW_STATE)));
    }

    private void initInformation() {

        //getData from the object provider
        mTvConclusionVin.setText(mObjectProvider.getReplacementDto().getVin());
        // VT_PKW selects the PKW text; any other vehicle type gets the VAN text.
        mTvConclusionVehicleType.setText(
                getString(mObjectProvider.getForVehicleType().equals(VehicleType.VT_PKW) ?
                        R.string.scdConclusionDataPKW : R.string.scdConclusionDataVAN)
        );
        initPartList();
    }

    @Override
    public void onAttach(Context context) {
        // The context is stored before the listener cast, so it is set even when that cast fails.
        this.context = context;
        super.onAttach(context);
        try {
            // The host must implement ReplacementDialogListener; if it does not, the dialog
            // dismisses itself and mListener stays null.
            mListener = (ReplacementDialogListener) context;
        } catch (ClassCastException e) {
            dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // A success not yet confirmed with the success button is reported when the dialog pauses.
        if (replacementResponse) {
            mListener.onDialogFinished(true);
            replacementResponse = false;
        }
        // The dialog is dismissed on every pause, so it does not come back after the app goes to
        // the background.
        dismiss();
    }


    /**
     * btnUpdate and btnUpdateCancel are bound as well, but they reach the default case and do
     * nothing.
     */
    @OnClick({R.id.btnConclusionCancel, R.id.btnConclusionSend, R.id.btnSuccess, R.id.btnErrorRetry, R.id.btnErrorCancel, R.id.btnUpdate, R.id.btnUpdateCancel, R.id.btnCallback})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnSuccess:
                mListener.onDialogFinished(true);
                // Reported here, so the onPause of the dismissal does not report it again.
                replacementResponse = false;
                dismiss();
                break;

            // Retry resends the same replacement data from the object provider and passes through
            // the waiting view again.
            case R.id.btnErrorRetry:
                sendInformation();
                break;
            case R.id.btnConclusionCancel:
            case R.id.btnCallback:
            case R.id.btnErrorCancel:
                dismiss();
                break;

            case R.id.btnConclusionSend:
                sendInformation();
                break;
            default:
                break;
        }
    }

    private void sendInformation() {
        // The waiting view replaces the conclusion view before the request, so the send button is
        // hidden while the request runs.
        showViewsForViewState(ViewState.VS_WAITING);
        mNetworkHandler.postReplacement(mObjectProvider.getReplacementDto(), new PartScanNetworkDefaultHandler() {
            @Override
            public void onReplacementCreated(ReplacementResponse response) {
                // The cached entries are removed and the new replacement id is stored before the
                // success view appears. The static flag is set last, so onPause or the success
                // button can report the success.
                mSharedPreferenceHandler.deleteCachedEntries();
                mSharedPreferenceHandler.saveLastSentId(response.getData().getReplacementId());
                mResponse = response;
                showViewsForViewState(ViewState.VS_SUCCESS);
                showSuccess(response);
                replacementResponse = true;
            }

            /**
             * {@link com.ixtatia.partscan.android.model.network.BaseResponse} errors
             */
            @Override
            public void onError(BaseResponse error) {
                // Codes with their own failure dialog close this fragment right after opening that
                // dialog, so the failure dialog is all that remains. Other codes keep this
                // fragment open and show the inline error with its retry button.
                switch (error.getErrorCode()) {
                    case NETWORK_ERROR:
                        showReplacementFailDialog(NETWORK_ERROR, error.getErrorMessage());
                        dismiss();
                        break;
                    case RECALL_DISABLED:
                        showReplacementFailDialog(RECALL_DISABLED, error.getErrorMessage());
                        dismiss();
                        break;
                    case RECALL_REFRESH:
                        showReplacementFailDialog(RECALL_REFRESH, error.getErrorMessage());
                        dismiss();
                        break;
                    case INVALID_MARKET:
                        showReplacementFailDialog(INVALID_MARKET, error.getErrorMessage());
                        dismiss();
                        break;
                    // With 600 nothing changes, so the waiting view stays on screen.
                    case 600:
                        // error 600 is ignored here
                        break;

                    case PATTERN_MISMATCH:
                    // Code 620 shares the PATTERN_MISMATCH dialog, so its button only closes that
                    // dialog.
                    case 620:
                        showReplacementFailDialog(PATTERN_MISMATCH, error.getErrorMessage());
                        dismiss();
                        break;
                    default:
                        showViewsForViewState(ViewState.VS_ERROR);
                        showError(error);
                }

            }
        });
    }

    /**
     * Shows the replacement failure dialog for the given error code.
     *
     * @param errorCode the error code
     * @param text      the text
     */
    public void showReplacementFailDialog(int errorCode, String text) {
        // Each code picks its button text; a code not listed here opens no dialog at all.
        switch (errorCode) {
            case NETWORK_ERROR: {
                getReplacementDialog(NETWORK_ERROR, text, R.string.scdOkButtonText, replacementFailDialogListener);
                break;
            }
            case RECALL_REFRESH: {
                getReplacementDialog(RECALL_REFRESH, text, R.string.refresh, replacementFailDialogListener);
                break;
            }
            case INVALID_MARKET: {
                getReplacementDialog(INVALID_MARKET, text, R.string.select_market, replacementFailDialogListener);
                break;
            }
            case RECALL_DISABLED: {
                getReplacementDialog(RECALL_DISABLED, text, R.string.switchBtnText, replacementFailDialogListener);
                break;
            }
            case PATTERN_MISMATCH: {
                getReplacementDialog(PATTERN_MISMATCH, text, R.string.scdOkButtonText, replacementFailDialogListener);
                break;
            }
        }
    }

    private void refreshRecall() {
        // Refreshing validates the login again with the stored QR code secret, and the waiting
        // view shows meanwhile.
        mPbWaiting.setIndeterminate(true);
        showViewsForViewState(ViewState.VS_WAITING);
        mNetworkHandler.getValidateLogin(mSharedPreferenceHandler.getAuthQRCodeSecret(), new PartScanNetworkDefaultHandler() {
            @Override
            public void onQrValidated(QRCodeResponse response) {
                // On success the new active recall and the device's current language are saved,
                // and the host is told false, meaning no replacement was sent.
                mSharedPreferenceHandler.saveActiveRecall(response.getRecall());
                mSharedPreferenceHandler.saveCurrentLanguage(Locale.getDefault().getLanguage());
                mListener.onDialogFinished(false);
                dismiss();
            }

            @Override
            public void onError(BaseResponse error) {
                switch (error.getErrorCode()) {
                    // INVALID_RECALL and NO_ACTIVE_PART keep their own codes and so reach the
                    // failure listener's clear-session case. Any other code is mapped to
                    // UNKNOWN_ERROR, whose button runs refreshRecall again.
                    case INVALID_RECALL:
                        getReplacementDialog(error.getErrorCode(), error.getErrorMessage(), R.string.switchBtnText, replacementFailDialogListener);
                        dismiss();
                        break;
                    case NO_ACTIVE_PART: {
                        getReplacementDialog(error.getErrorCode(), error.getErrorMessage(), R.string.switchBtnText, replacementFailDialogListener);
                        dismiss();
                        break;
                    }

                    default:
                        getReplacementDialog(UNKNOWN_ERROR, context.getString(R.string.error_unknown), R.string.errorRetry, replacementFailDialogListener);
                        dismiss();
                        break;
                }
            }

        });
    }

    /**
     * Get replacement failure {@link Dialog}
     *
     * @param errorCode   {@link int} a custom error code for identification of actions
     * @param description {@link String} the text shown
     * @param btnText     {@link int} the text in the button {@see R.string}
     * @param listener    {@link View.OnClickListener}
     * @return {@link Dialog}
     */
    private Dialog getReplacementDialog(int errorCode, String description, int btnText, View.OnClickListener listener) {

        // The dialog is built from the stored context as a window of its own, so it stays up after
        // the callers dismiss this fragment.
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.alert_replace_response, null);
        // custom dialog
        Dialog dialog = new Dialog(context, 0);
        // Not cancelable, so the confirm button and its listener are the only way to close it.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        TextView tvDescription = view.findViewById(R.id.tvDescription);
        tvDescription.setText(description);
        // set the ok button
        Button btn = view.findViewById(R.id.btnConfirm);
        btn.setText(btnText);
        btn.setOnClickListener(listener);
        // The error code and the dialog are attached as tags, so one shared listener can pick the
        // action and dismiss the right dialog.
        btn.setTag(R.id.key_response_code, errorCode);
        btn.setTag(R.id.key_dialog, dialog);
        dialog.show();
        return dialog;
    }

    private void showSuccess(ReplacementResponse response) {
        // Reached only with a response that has data: either from the success callback, which
        // already read getData, or from a restored response that was saved only when getData was
        // non-null.
        mTvSuccessId.setText(response.getData().getReplacementId());
    }

    private void showError(BaseResponse error) {
        mTvErrorDescription.setText(error.getErrorMessage());
    }

    private void showViewsForViewState(ViewState viewState) {
        // Exactly one of the six containers is visible afterwards. For example, VS_WAITING shows
        // mRlWaiting and hides the conclusion, error, success, update and callback containers.
        mCurrentViewState = viewState;
        mClConclusion.setVisibility(viewState.equals(ViewState.VS_CONCLUSION) ? View.VISIBLE : View.GONE);
        mRlWaiting.setVisibility(viewState.equals(ViewState.VS_WAITING) ? View.VISIBLE : View.GONE);
        mClError.setVisibility(viewState.equals(ViewState.VS_ERROR) ? View.VISIBLE : View.GONE);
        mClSuccess.setVisibility(viewState.equals(ViewState.VS_SUCCESS) ? View.VISIBLE : View.GONE);
        mClUpdate.setVisibility(viewState.equals(ViewState.VS_Update) ? View.VISIBLE : View.GONE);
        mClCallback.setVisibility(viewState.equals(ViewState.VS_Callback) ? View.VISIBLE : View.GONE);
    }

    private void injectDependencies(AppComponent appComponent) {
        appComponent.inject(this);
    }

    private AppComponent buildDaggerComponent() {
        // The component comes from the application object, so requireActivity must succeed; it
        // does in onCreate, which runs after attachment.
        PartScanApplication application = (PartScanApplication) requireActivity().getApplication();
        return application.getmDataComponent();
    }

    private enum ViewState {
        VS_CONCLUSION,
        VS_WAITING,
        VS_SUCCESS,
        VS_ERROR,
        VS_Update,
        VS_Callback
    }

    private void initPartList() {
        // put part into adapter
        NewPartAdapter replacementAdapter = new NewPartAdapter(mSharedPreferenceHandler.getActiveRecall().getPartDetails(), mObjectProvider.getReplacementDto().getRecalledParts());
        // setHasFixedSize tells the RecyclerView that its own size does not change with the
        // adapter's contents.
        mRecycleViewPartList.setHasFixedSize(true);
        mRecycleViewPartList.setLayoutManager(new LinearLayoutManager(context));
        mRecycleViewPartList.setAdapter(replacementAdapter);
    }

    /**
     * The interface Replacement dialog listener.
     */
    public interface ReplacementDialogListener {
        /**
         * On normal dialog finished
         *
         * @param buttonPressed true once a replacement was sent successfully, false after the recall was refreshed
         */
        void onDialogFinished(boolean buttonPressed);
    }
}
