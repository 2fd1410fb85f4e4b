/*
 * Drives a settings screen in one of two modes, chosen by the "is_reman_selected" argument.
 * Without it, onViewCreated fetches settings over the network, stores the returned country, and
 * fills the country, support mail, company, function and role views from preferences. With it,
 * onResume fills the extra fields from the stored reman data, or from the in-memory copy when the
 * static PartScanUtils flags say unsaved edits exist. Company, function and role are picked in
 * that order through list activities, and picking a higher level clears the lower ones. Edits live
 * in remanLocaleData until the save button persists them and finishes the activity.
 */
package com.ixtatia.partscan.android.fragment;

import static android.app.Activity.RESULT_OK;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtatia.partscan.android.PartScanApplication;
import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.activity.CompanyListActivity;
import com.ixtatia.partscan.android.activity.FunctionListActivity;
import com.ixtatia.partscan.android.activity.LocaleListActivity;
import com.ixtatia.partscan.android.activity.PermissionSettingsActivity;
import com.ixtatia.partscan.android.activity.RoleListActivity;
import com.ixtatia.partscan.android.di.component.AppComponent;
import com.ixtatia.partscan.android.fragment.RemanEditFragment.EditValueType;
import com.ixtatia.partscan.android.handlers.NetworkHandler;
import com.ixtatia.partscan.android.handlers.PartScanNetworkDefaultHandler;
import com.ixtatia.partscan.android.model.network.BaseResponse;
import com.ixtatia.partscan.android.model.network.Country;
import com.ixtatia.partscan.android.model.network.RemanLocaleData;
import com.ixtatia.partscan.android.model.network.SettingsResponse;
import com.ixtatia.partscan.android.utils.ICommunicator;
import com.ixtatia.partscan.android.utils.MailHelper;
import com.ixtatia.partscan.android.utils.NetworkUtils;
import com.ixtatia.partscan.android.utils.PartScanUtils;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import javax.inject.Inject;

public class RemanSettingsFragment extends Fragment {
	/**
	 * Request codes let onActivityResult tell results apart; ADDRESS and EMAIL are only used as
	 * target request codes for RemanEditFragment, so they fall through to the super branch there.
	 */
	private static final int LOCALE_LIST_REQUEST_CODE = 3;
	private static final int ADDRESS_REQUEST_CODE = 4;
	private static final int COMPANY_LIST_REQUEST_CODE = 6;
	private static final int FUNCTION_LIST_REQUEST_CODE = 7;
	private static final int ROLE_LIST_REQUEST_CODE = 8;
	private static final int EMAIL_REQUEST_CODE = 15;

	/**
	 * Used when opening the system app details screen; its result reaches the super branch of
	 * onActivityResult.
	 */
	public static final int REQUEST_CODE_CAMERA = 1234;

	/**
	 * Currently chosen country; its name is passed to the company, function and role list
	 * activities.
	 */
	private Country localeConstant;
	/**
	 * Company and function last chosen; they are passed as filters to the function and role lists,
	 * and stay empty until a value is loaded or picked.
	 */
	private String companyConstant = "";
	private String functionConstant = "";
	private ICommunicator iCommunicator;
	/**
	 * Starts true so the first onResume fills the views; onActivityResult sets it false so the
	 * onResume that follows a result does not overwrite what the result just set, and
	 * navigateToEditScreen sets it true again.
	 */
	private boolean isSetUpValueNeeded = true;
	private boolean isRemanSelected;
	/**
	 * In-memory copy of the stored reman settings; every pick and edit goes here, and only btnSave
	 * writes it back to preferences.
	 */
	private RemanLocaleData remanLocaleData;

	@BindView(R.id.tvLocationSelectedCountrySelected) TextView mTvSelectedCountry;
	@BindView(R.id.loadingProgressBar) ProgressBar mProgressBar;
	@BindView(R.id.tvSupportEmail) TextView mTvSupportEmail;
	@BindView(R.id.tvCompanySelected) TextView mTvCompanySelected;
	@BindView(R.id.tvFunctionSelected) TextView mTvFunctionSelected;
	@BindView(R.id.tvRoleSelected) TextView mTvRoleSelected;
	@BindView(R.id.tvErrorCompany) TextView mTvErrorCompany;
	@BindView(R.id.tvErrorFunction) TextView mTvErrorFunction;
	@BindView(R.id.tvErrorRole) TextView mTvErrorRole;
	@BindView(R.id.remanAdditionalLayout) LinearLayout mLlRemanAdditionLayout;
	@BindView(R.id.tvNotificationEmail) TextView mTvNotificationEmail;
	@BindView(R.id.btnSave) TextView mBtnSave;
	@BindView(R.id.tvAddress) TextView mTvAddress;
	@BindView(R.id.ll_settings) LinearLayout mLlSettings;

	@Inject NetworkHandler mNetworkHandler;
	@Inject SharedPreferenceHandler mSharedPreferenceHandler;

	protected final String TAG = getClass().getCanonicalName();

	public static RemanSettingsFragment newInstance(boolean isRemanSelected) {
		Bundle bundle = new Bundle();
		RemanSettingsFragment fragment = new RemanSettingsFragment();
		bundle.putBoolean("is_reman_selected", isRemanSelected);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection runs in onCreate so both handlers exist before onViewCreated uses them; the
		// application must be a PartScanApplication or the cast in buildDaggerComponent fails.
		injectDependencies(buildDaggerComponent());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_reman_settings, container, false);
		ButterKnife.bind(this, view);
		// The host activity must implement ICommunicator, otherwise this cast throws
		// ClassCastException.
		iCommunicator = (ICommunicator) getActivity();
		// Reads the mode flag before onViewCreated branches on it.
		getParams();

		return view;
	}

	private void getParams() {
		if (getArguments() != null) {
			// A missing key gives false; with no arguments at all the field keeps its default
			// false.
			isRemanSelected = getArguments().getBoolean("is_reman_selected", false);
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mLlRemanAdditionLayout.setVisibility(isRemanSelected ? View.VISIBLE : View.GONE);

		if (!isRemanSelected) {
			getSettingsInfo();
		} else {
			// When fromEditEmail is set, remanLocaleData already holds unsaved edits, so it is
			// kept instead of reloaded from storage.
			if (!PartScanUtils.fromEditEmail) {
				remanLocaleData = mSharedPreferenceHandler.getRemanCountryAndAddressDetails();
			}
		}
	}

	/**
	 * Two branches: with fromEditEmail set it shows the in-memory data, using the please_select
	 * hint for empty company, function or role, then clears the flag; otherwise it reloads from
	 * preferences and sets every text directly.
	 */
	private void setupViewsForReman() {
		if (PartScanUtils.fromEditEmail) {

			Country selectedCountry = remanLocaleData.getCountry();
			mTvSelectedCountry.setText(selectedCountry.getName());
			localeConstant = selectedCountry;
			mTvSupportEmail.setPaintFlags(mTvSupportEmail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			mTvSupportEmail.setText(selectedCountry.getSupportMail());
			mTvAddress.setText(remanLocaleData.getAddress());
			mTvNotificationEmail.setText(remanLocaleData.getNotificationEmail());

			// An empty company shows the hint and leaves companyConstant as it was; the same
			// pattern follows for function and role.
			if (remanLocaleData.getCompany().equalsIgnoreCase("")) {
				mTvCompanySelected.setHint(getResources().getString(R.string.please_select));
			} else {
				String companySelected = remanLocaleData.getCompany();
				mTvCompanySelected.setText(companySelected);
				companyConstant = companySelected;
			}

			if (remanLocaleData.getFunction().equalsIgnoreCase("")) {
				mTvFunctionSelected.setHint(getResources().getString(R.string.please_select));
			} else {
				String functionSelected = remanLocaleData.getFunction();
				mTvFunctionSelected.setText(functionSelected);
				functionConstant = functionSelected;
			}

			if (remanLocaleData.getRole().equalsIgnoreCase("")) {
				mTvRoleSelected.setHint(getResources().getString(R.string.please_select));
			} else {
				String roleSelected = remanLocaleData.getRole();
				mTvRoleSelected.setText(roleSelected);
			}

			enableNextButton(isRemanMandatoryFieldsFilled());
			// Clearing the flag makes the next onResume reload from storage unless setEmail,
			// setAddress or onResume set it again.
			PartScanUtils.fromEditEmail = false;
		} else {

			remanLocaleData = mSharedPreferenceHandler.getRemanCountryAndAddressDetails();

			Country selectedCountry = remanLocaleData.getCountry();
			mTvSelectedCountry.setText(selectedCountry.getName());
			localeConstant = selectedCountry;
			mTvSupportEmail.setPaintFlags(mTvSupportEmail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			mTvSupportEmail.setText(selectedCountry.getSupportMail());
			mTvAddress.setText(remanLocaleData.getAddress());
			mTvNotificationEmail.setText(remanLocaleData.getNotificationEmail());
			String companySelected = remanLocaleData.getCompany();
			mTvCompanySelected.setText(companySelected);
			companyConstant = companySelected;

			String functionSelected = remanLocaleData.getFunction();
			mTvFunctionSelected.setText(functionSelected);
			functionConstant = functionSelected;

			String roleSelected = remanLocaleData.getRole();
			mTvRoleSelected.setText(roleSelected);
			enableNextButton(isRemanMandatoryFieldsFilled());
		}
	}

	/**
	 * Choosing a company makes the old function and role meaningless, so both are cleared in the
	 * views and in remanLocaleData.
	 */
	private void setupCompanyForReman(String selectedCompany) {
		mTvCompanySelected.setText(selectedCompany);
		mTvFunctionSelected.setText("");
		mTvRoleSelected.setText("");
		mTvFunctionSelected.setHint(R.string.please_select);
		mTvRoleSelected.setHint(R.string.please_select);
		remanLocaleData.setFunction("");
		remanLocaleData.setRole("");
		remanLocaleData.setCompany(selectedCompany);
	}

	/**
	 * Choosing a function clears only the role below it.
	 */
	private void setupFunctionForReman(String selectedFunction) {
		mTvFunctionSelected.setText(selectedFunction);
		mTvRoleSelected.setText("");
		mTvRoleSelected.setHint(R.string.please_select);
		remanLocaleData.setRole("");
		remanLocaleData.setFunction(selectedFunction);
	}

	private void setupRoleForReman(String selectedRole) {
		remanLocaleData.setRole(selectedRole);
		mTvRoleSelected.setText(selectedRole);
	}

	/**
	 * Both callbacks end in loadSettings; on error the country already saved in preferences is
	 * shown instead of a fresh one.
	 */
	private void getSettingsInfo() {
		showProgress();
		mNetworkHandler.getSettingsInfo(new PartScanNetworkDefaultHandler() {

			@Override
			public void onError(BaseResponse response) {
				hideProgress();
				loadSettings();
			}

			@Override
			public void onSettingsInfoFetched(SettingsResponse response) {
				// Saved before loadSettings runs because loadSettings reads the country back from
				// preferences.
				mSharedPreferenceHandler.saveSelectedCountry(response.getCountry());
				hideProgress();
				loadSettings();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the reman mode is filled here; the other mode is filled by getSettingsInfo.
		if (isRemanSelected) {
			iCommunicator.setNavigationBarTitle(getString(R.string.advancedSettingsTitle));
			if (isSetUpValueNeeded) {
				// Copies isEmailClicked into fromEditEmail so setupViewsForReman chooses between
				// in-memory and stored data.
				if (PartScanUtils.isEmailClicked) {
					PartScanUtils.fromEditEmail = true;
				} else {
					PartScanUtils.fromEditEmail = false;
				}
				setupViewsForReman();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Android delivers onActivityResult before onResume, so clearing this here stops onResume
		// from resetting the views just updated below.
		isSetUpValueNeeded = false;
		if (PartScanUtils.isEmailClicked) {
			PartScanUtils.fromEditEmail = true;
		} else {
			PartScanUtils.fromEditEmail = false;
		}

		// A new country invalidates company, function and role, so all three are cleared and their
		// error labels hidden.
		if (requestCode == LOCALE_LIST_REQUEST_CODE && resultCode == RESULT_OK) {
			Country country = data.getParcelableExtra("Selected Country");
			localeConstant = country;

			if (isRemanSelected) {
				mTvSelectedCountry.setText(country.getName());
				mTvCompanySelected.setText("");
				mTvFunctionSelected.setText("");
				mTvCompanySelected.setHint(R.string.please_select);
				mTvFunctionSelected.setHint(R.string.please_select);
				mTvRoleSelected.setText(R.string.please_select);
				remanLocaleData.setCountry(localeConstant);
				remanLocaleData.setCompany("");
				remanLocaleData.setFunction("");
				remanLocaleData.setRole("");

				mTvErrorCompany.setVisibility(View.GONE);
				mTvErrorFunction.setVisibility(View.GONE);
				mTvErrorRole.setVisibility(View.GONE);
			} else {
				// In the non-reman mode the views are refilled from preferences.
				loadSettings();
			}
		} else if (requestCode == COMPANY_LIST_REQUEST_CODE && resultCode == RESULT_OK) {
			String selectedCompany = data.getStringExtra("Selected Company");
			companyConstant = selectedCompany;
			setupCompanyForReman(selectedCompany);
			mTvErrorCompany.setVisibility(View.GONE);
			mTvErrorFunction.setVisibility(View.GONE);
			mTvErrorRole.setVisibility(View.GONE);
		} else if (requestCode == FUNCTION_LIST_REQUEST_CODE && resultCode == RESULT_OK) {
			String selectedFunction = data.getStringExtra("Selected Function");
			functionConstant = selectedFunction;
			setupFunctionForReman(selectedFunction);
			mTvErrorFunction.setVisibility(View.GONE);
			mTvErrorRole.setVisibility(View.GONE);
		} else if (requestCode == ROLE_LIST_REQUEST_CODE && resultCode == RESULT_OK) {
			String selectedRole = data.getStringExtra("Selected Role");
			setupRoleForReman(selectedRole);
			mTvErrorRole.setVisibility(View.GONE);
		} else {
			// Every other code, and any result that is not RESULT_OK, goes to the default
			// handling.
			super.onActivityResult(requestCode, resultCode, data);
		}
		// Runs after every branch, cancelled results included, so the save button always matches
		// the current field texts.
		enableNextButton(isRemanMandatoryFieldsFilled());
	}

	@OnClick({R.id.rlSelectRole, R.id.rlSelectFunction, R.id.tvSupportEmail, R.id.rlSelectCountry, R.id.rlSelectCompany,
			R.id.rlNotificationEmail, R.id.rlAddress, R.id.btnSave, R.id.ibRoleInfo, R.id.rlAllowCamera})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rlAllowCamera:
				// From API 23 runtime permissions are toggled in the system app details screen;
				// older versions open PermissionSettingsActivity instead.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
					Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
							Uri.parse("package:" + requireContext().getPackageName()));
					startActivityForResult(intent, REQUEST_CODE_CAMERA);
				} else {
					PermissionSettingsActivity.showActivity(getContext());
				}
				break;

			case R.id.btnSave:
				// Persists the in-memory data and clears both flags so the next visit loads from
				// storage.
				mSharedPreferenceHandler.saveRemanCountryAndAddressDetails(remanLocaleData);
				PartScanUtils.fromEditEmail = false;
				PartScanUtils.isEmailClicked = false;
				getActivity().finish();
				break;

			case R.id.rlSelectCountry:
				// The country, company, function and role lists are not opened without a network;
				// a hint dialog is shown and the click ends here.
				if (!NetworkUtils.isNetworkAvailable(getActivity())) {
					showDialogAllowingStateLoss(HintDialogFragment.newInstance(
							new HintDialogFragment.DialogData(false, "",
									getString(R.string.network_error),
									getString(R.string.cameraPermissionDialogButtonText))),
							HintDialogFragment.TAG);
					return;
				}
				LocaleListActivity.startActivityForResult(RemanSettingsFragment.this, LOCALE_LIST_REQUEST_CODE,
						isRemanSelected);
				break;

			case R.id.tvSupportEmail:

				// The support address shown under the country is handed to MailHelper as the only
				// recipient.
				String supportEmail = mTvSupportEmail.getText().toString();
				MailHelper.processMailIntent(new String[]{supportEmail}, requireContext());
				break;
			case R.id.rlAddress:
				navigateToEditScreen(mTvAddress.getText().toString(), EditValueType.ADDRESS, ADDRESS_REQUEST_CODE);
				break;

			case R.id.rlNotificationEmail:
				navigateToEditScreen(mTvNotificationEmail.getText().toString(), EditValueType.NOTIFICATION_EMAIL,
						EMAIL_REQUEST_CODE);
				break;

			case R.id.rlSelectCompany:
				if (!NetworkUtils.isNetworkAvailable(getActivity())) {
					showDialogAllowingStateLoss(HintDialogFragment.newInstance(
							new HintDialogFragment.DialogData(false, "",
									getString(R.string.network_error),
									getString(R.string.cameraPermissionDialogButtonText))),
							HintDialogFragment.TAG);
					return;
				}
				// Passes localeConstant's name, so localeConstant must already be set by
				// setupViewsForReman, loadSettings or a locale result.
				CompanyListActivity.startActivityForResult(this, COMPANY_LIST_REQUEST_CODE,
						isRemanSelected, true, localeConstant.getName());
				mTvErrorFunction.setVisibility(View.GONE);
				mTvErrorRole.setVisibility(View.GONE);
				break;

			case R.id.rlSelectFunction:
				if (!NetworkUtils.isNetworkAvailable(getActivity())) {
					showDialogAllowingStateLoss(HintDialogFragment.newInstance(
							new HintDialogFragment.DialogData(false, "",
									getString(R.string.network_error),
									getString(R.string.cameraPermissionDialogButtonText))),
							HintDialogFragment.TAG);
					return;
				}
				// Functions are only offered once a company text is present; otherwise the
				// function error label is shown.
				if (!mTvCompanySelected.getText().toString().equalsIgnoreCase("")) {
					FunctionListActivity.startActivityForResult(this, FUNCTION_LIST_REQUEST_CODE,
							isRemanSelected, localeConstant.getName(), companyConstant);
					mTvErrorFunction.setVisibility(View.GONE);
				} else {
					mTvErrorFunction.setVisibility(View.VISIBLE);
				}
				mTvErrorCompany.setVisibility(View.GONE);
				mTvErrorRole.setVisibility(View.GONE);
				break;

			case R.id.rlSelectRole:
				if (!NetworkUtils.isNetworkAvailable(getActivity())) {
					showDialogAllowingStateLoss(HintDialogFragment.newInstance(
							new HintDialogFragment.DialogData(false, "",
									getString(R.string.network_error),
									getString(R.string.cameraPermissionDialogButtonText))),
							HintDialogFragment.TAG);
					return;
				}
				// Roles likewise need a function text first, else the role error label is shown.
				if (!mTvFunctionSelected.getText().toString().equalsIgnoreCase("")) {
					RoleListActivity.startActivityForResult(this, ROLE_LIST_REQUEST_CODE,
							isRemanSelected, localeConstant.getName(), companyConstant, functionConstant);
					mTvErrorRole.setVisibility(View.GONE);
				} else {
					mTvErrorRole.setVisibility(View.VISIBLE);
				}
				mTvErrorCompany.setVisibility(View.GONE);
				mTvErrorFunction.setVisibility(View.GONE);
				break;
			case R.id.ibRoleInfo:
				showRoleAlertMsg();
				break;
		}
	}

	/**
	 * Adds the dialog only when none with the same tag is showing, so repeated taps do not stack
	 * copies; commitAllowingStateLoss lets it commit after state is saved, and an
	 * IllegalStateException is caught and dropped.
	 */
	void showDialogAllowingStateLoss(DialogFragment dialog, String tag) {
		try {
			if (getActivity().getSupportFragmentManager().findFragmentByTag(tag) == null) {
				getActivity().getSupportFragmentManager().beginTransaction().add(dialog, tag).commitAllowingStateLoss();
			}
		} catch (IllegalStateException e) {
			e.getMessage();
		}
	}

	private Dialog showRoleAlertMsg() {
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View addedView = layoutInflater.inflate(R.layout.alert_msg_location_role_guide, null);

		Dialog dialog = new Dialog(getContext(), 0);
		// Not cancelable, so only the OK button below closes the dialog.
		dialog.setCancelable(false);
		dialog.setContentView(addedView);

		((TextView) addedView.findViewById(R.id.tvRoleStartMsg)).setText(R.string.remanRoleMsgForStart);
		((TextView) addedView.findViewById(R.id.tvRoleReturnMsg)).setText(R.string.remanRoleMsgForReturn);
		((TextView) addedView.findViewById(R.id.tvRoleTransitMsg)).setText(R.string.remanRoleMsgForTransit);
		((TextView) addedView.findViewById(R.id.tvRoleEndMsg)).setText(R.string.remanRoleMsgForEnd);
		((TextView) addedView.findViewById(R.id.tvRoleHeaderMsg)).setText(R.string.remanRoleMsgHeader);
		Button button = addedView.findViewById(R.id.btnOkay);
		button.setText(R.string.scdOkButtonText);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
		return dialog;
	}

	/**
	 * Opens RemanEditFragment in place of this one with the request code as target, and adds it to
	 * the back stack so back returns here; isSetUpValueNeeded is set so the return refills the
	 * views. remanLocaleData and its country must already be loaded or the log calls throw.
	 */
	private void navigateToEditScreen(String currentVal, EditValueType editType, int requestCode) {
		isSetUpValueNeeded = true;
		Log.d("curr_country", remanLocaleData.getCountry().getName());
		Log.d("curr_company", remanLocaleData.getCompany());
		FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
		RemanEditFragment remanEditFragment = RemanEditFragment.newInstance(currentVal, editType);
		remanEditFragment.setTargetFragment(this, requestCode);
		transaction.addToBackStack("RemanSettingsFragment");
		transaction.replace(R.id.id_FrameLayout, remanEditFragment, getTag()).commit();
	}

	/**
	 * Takes the country from the selected-country preference and company, function and role from
	 * the stored reman data; it does not update companyConstant or functionConstant.
	 */
	private void loadSettings() {
		Country country = mSharedPreferenceHandler.getSelectedCountry();
		localeConstant = country;
		mTvSelectedCountry.setText(country.getName());
		mTvSupportEmail.setPaintFlags(mTvSupportEmail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		mTvSupportEmail.setText(country.getSupportMail());

		remanLocaleData = mSharedPreferenceHandler.getRemanCountryAndAddressDetails();

		String selectedCompany = remanLocaleData.getCompany();
		mTvCompanySelected.setText(selectedCompany);
		String selectedFunction = remanLocaleData.getFunction();
		mTvFunctionSelected.setText(selectedFunction);
		String selectedRole = remanLocaleData.getRole();
		mTvRoleSelected.setText(selectedRole);
	}

	private void injectDependencies(AppComponent appComponent) {
		appComponent.inject(this);
	}

	private AppComponent buildDaggerComponent() {
		return ((PartScanApplication) requireActivity().getApplication()).getmDataComponent();
	}

	/**
	 * The progress bar and the settings layout are shown one at a time, swapped back by
	 * hideProgress.
	 */
	private void showProgress() {
		mProgressBar.setVisibility(View.VISIBLE);
		mLlSettings.setVisibility(View.GONE);
	}

	private void hideProgress() {
		mProgressBar.setVisibility(View.GONE);
		mLlSettings.setVisibility(View.VISIBLE);
	}

	/**
	 * Both setters set both flags so the next onViewCreated and onResume keep the in-memory data
	 * that now holds the new value.
	 */
	public void setEmail(String newEmail) {
		PartScanUtils.isEmailClicked = true;
		PartScanUtils.fromEditEmail = true;
		// The new value stays in memory until btnSave persists it.
		remanLocaleData.setNotificationEmail(newEmail);
	}

	public void setAddress(String newAddress) {
		PartScanUtils.isEmailClicked = true;
		PartScanUtils.fromEditEmail = true;
		remanLocaleData.setAddress(newAddress);
	}

	/**
	 * True only when company, function, role and support mail texts are all non-empty; a hint is
	 * not text, so a field showing only please_select counts as empty. Example: company "A",
	 * function "B", role "" gives false.
	 */
	private Boolean isRemanMandatoryFieldsFilled() {
		return !mTvCompanySelected.getText().toString().equalsIgnoreCase("")
				&& !mTvFunctionSelected.getText().toString().equalsIgnoreCase("")
				&& !mTvRoleSelected.getText().toString().equalsIgnoreCase("")
				&& !mTvSupportEmail.getText().toString().equalsIgnoreCase("");
	}

	/**
	 * Sets the enabled state and swaps background and text colour resources to match it.
	 */
	private void enableNextButton(Boolean isEnabled) {
		mBtnSave.setEnabled(isEnabled);

		int buttonIconId = isEnabled ? R.drawable.button_cyan : R.drawable.button_standard;
		int buttonTextColorId = isEnabled ? R.color.button_cyan_font : R.color.button_standard_font;

		mBtnSave.setBackground(ContextCompat.getDrawable(requireContext(), buttonIconId));
		mBtnSave.setTextColor(ContextCompat.getColorStateList(requireContext(), buttonTextColorId));
	}
}
