/*
 * Holds the replacement being entered in the UI, keeps it saved in shared preferences, and
 * publishes it through LiveData. The model is loaded from the preference cache at construction,
 * and this object is registered as its observer. Every change notification saves the model and
 * posts it again. compileReplacementDto combines the entered serials with the active recall to
 * build the upload object.
 */
package com.ixtatia.partscan.android.model.viewmodels;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixtatia.partscan.android.PartScanApplication;
import com.ixtatia.partscan.android.di.component.AppComponent;
import com.ixtatia.partscan.android.model.business.Replacement;
import com.ixtatia.partscan.android.model.network.PartDto;
import com.ixtatia.partscan.android.model.network.Recall;
import com.ixtatia.partscan.android.model.network.ReplacementDtoV3;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.inject.Inject;

public class EntryViewModel extends AndroidViewModel implements Observer {

    private static final String TAG = "EntryViewModel";
    private Replacement mReplacement = new Replacement();
    private MutableLiveData<Replacement> mReplacementLiveData = new MutableLiveData();
    @Inject
    SharedPreferenceHandler mSharedPreferenceHandler;

    /**
     * Injection must run before init, because init reads the cached replacement through the
     * injected handler.
     */
    public EntryViewModel(Application application) {
        super(application);
        this.injectDependencies(((PartScanApplication) application).getmDataComponent());
        this.init();
    }

    private void injectDependencies(AppComponent pAppComponent) {
        pAppComponent.inject(this);
    }

    private void init() {
        mReplacement = mSharedPreferenceHandler.getCachedReplacement();
        // The loaded model is refreshed and observed before it is posted, so observers receive a
        // model whose changes are already saved and republished.
        mReplacement.refreshObservables();
        mReplacement.addObserver(this);
        mReplacementLiveData.postValue(mReplacement);
    }

    public Replacement getReplacement() {
        return mReplacement;
    }

    public LiveData<Replacement> getReplacementLiveData() {
        return mReplacementLiveData;
    }

    /**
     * The old model is deregistered first, so later changes to it no longer trigger saves or
     * posts.
     */
    public void resetReplacement(int pAmountOfParts) {
        mSharedPreferenceHandler.deleteCachedEntries();
        mReplacement.deleteObserver(this);
        this.mReplacement = new Replacement(pAmountOfParts);
        this.mReplacement.addObserver(this);
        mReplacementLiveData.postValue(mReplacement);
    }

    /**
     * Unlike the overload above, this version registers no observer on the new model and posts
     * nothing. Changes to that model do not reach update, and LiveData keeps the previous value.
     */
    public void resetReplacement() {
        mSharedPreferenceHandler.deleteCachedEntries();
        mReplacement.deleteObserver(this);
        this.mReplacement = new Replacement();
    }


    @Override
    protected void onCleared() {
        // Saving happens before deregistering, so the final state is written even if no change
        // notification came after the last edit.
        this.saveToPrefs();
        mReplacement.deleteObserver(this);
        super.onCleared();
    }

    /**
     * The replacement is kept only while an active recall exists. Without one, any cached entry is
     * removed, so no stale entry outlives its recall.
     */
    private void saveToPrefs() {
        if (mSharedPreferenceHandler != null) {
            if (mSharedPreferenceHandler.getActiveRecall() != null) {
                mSharedPreferenceHandler.saveReplacementToSharedPreferences(mReplacement);
            } else {
                mSharedPreferenceHandler.deleteCachedEntries();
            }
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        saveToPrefs();
        // postValue may be called from any thread. The value is delivered on the main thread, and
        // rapid posts collapse into the last one.
        mReplacementLiveData.postValue(mReplacement);
    }

    /**
     * This needs an active recall whose part list is at least as long as the replacement's. Index
     * idx in both lists must refer to the same part, because the part id is taken from the recall
     * by position.
     */
    public ReplacementDtoV3 compileReplacementDto() {
        List<PartDto> tmpReplacedPartList = new ArrayList<>();
        Recall tmpRecall = mSharedPreferenceHandler.getActiveRecall();
        for (int idx = 0; idx < mReplacement.getPartDetail().size(); idx++) {
            // Only parts with input are sent. With three parts where only index 1 has input, the
            // list holds one PartDto using the id of recall part 1.
            if (mReplacement.getPartDetail(idx).hasInput()) {
                PartDto tmpReplacedPart = new PartDto().withId(tmpRecall.getPartDetails().get(idx).getId())
                        .withNewSerialNumber(mReplacement.getPartDetail(idx).getNewSerial())
                        .withOldSerialNumber(mReplacement.getPartDetail(idx).getOldSerial())
                        .withNewSerialNumberEnterType(mReplacement.getPartDetail(idx).getEnterTypeNewComponent())
                        .withOldSerialNumberEnterType(mReplacement.getPartDetail(idx).getEnterTypeOldComponent());
                // When no old serial was entered, its entry type is cleared so that no type is
                // sent for a missing value.
                if (TextUtils.isEmpty(mReplacement.getPartDetail(idx).getOldSerial())) {
                    tmpReplacedPart.setOldSerialNumberEnterType(null);

                }
                tmpReplacedPartList.add(tmpReplacedPart);
            }
        }
        return new ReplacementDtoV3().withVin(mReplacement.getVin()).withRecalledParts(tmpReplacedPartList).withVinEnterType(mReplacement.getEnterTypeVin()).withRecallId(tmpRecall.getRecallId());
    }

    /**
     * This reads the stored raw string, so it is true only when that value is non-empty.
     */
    public boolean isCachedReplacementExists() {
        return !TextUtils.isEmpty(mSharedPreferenceHandler.getSavedReplacement());
    }

}
