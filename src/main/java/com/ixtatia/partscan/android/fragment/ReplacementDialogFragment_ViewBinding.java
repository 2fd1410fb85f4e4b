/*
 * Connects ReplacementDialogFragment to an inflated layout and disconnects it again. The
 * constructor looks up fourteen views by id, casts them and stores them in the fragment's fields.
 * It then finds eight buttons and gives each a debouncing click listener that forwards to the
 * fragment's single onClick. The button views are also kept here, because the fragment holds no
 * field for them and unbind needs them to remove those listeners. unbind must follow the
 * constructor exactly once; afterwards the fragment's view fields are null again.
 */
package com.ixtatia.partscan.android.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.partscan.android.R;

public class ReplacementDialogFragment_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: it is non-null from construction until the first unbind.
   */
  private ReplacementDialogFragment target;

  /**
   * Kept only so unbind can clear this button's listener; the same reason applies to the seven
   * button fields below.
   */
  private View btnConclusionCancelView;

  private View btnConclusionSendView;

  private View btnSuccessView;

  private View btnErrorRetryView;

  private View btnErrorCancelView;

  private View btnUpdateView;

  private View btnUpdateCancelView;

  private View btnCallbackView;

  public ReplacementDialogFragment_ViewBinding(final ReplacementDialogFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has the wrong class, and the
    // quoted text names the field in that error, so a layout change shows up at bind time rather
    // than as a later null.
    target.mTvConclusionVin = Utils.findRequiredViewAsType(source, R.id.tvConclusionVin, "field 'mTvConclusionVin'", TextView.class);
    target.mRecycleViewPartList = Utils.findRequiredViewAsType(source, R.id.part_recycler_view, "field 'mRecycleViewPartList'", RecyclerView.class);
    target.mTvConclusionVehicleType = Utils.findRequiredViewAsType(source, R.id.tvConclusionVehicleType, "field 'mTvConclusionVehicleType'", TextView.class);
    target.mClConclusion = Utils.findRequiredViewAsType(source, R.id.clConclusion, "field 'mClConclusion'", CoordinatorLayout.class);
    target.mClUpdate = Utils.findRequiredViewAsType(source, R.id.clUpdate, "field 'mClUpdate'", CoordinatorLayout.class);
    target.mTvUpdateDescription = Utils.findRequiredViewAsType(source, R.id.tvUpdateDescription, "field 'mTvUpdateDescription'", TextView.class);
    target.mClCallback = Utils.findRequiredViewAsType(source, R.id.clCallback, "field 'mClCallback'", CoordinatorLayout.class);
    target.mTvCallBackDescription = Utils.findRequiredViewAsType(source, R.id.tvCallbackDescription, "field 'mTvCallBackDescription'", TextView.class);
    target.mRlWaiting = Utils.findRequiredViewAsType(source, R.id.rlWaiting, "field 'mRlWaiting'", RelativeLayout.class);
    target.mTvSuccessId = Utils.findRequiredViewAsType(source, R.id.tvSuccessId, "field 'mTvSuccessId'", TextView.class);
    target.mClSuccess = Utils.findRequiredViewAsType(source, R.id.clSuccess, "field 'mClSuccess'", CoordinatorLayout.class);
    target.mTvErrorDescription = Utils.findRequiredViewAsType(source, R.id.tvErrorDescription, "field 'mTvErrorDescription'", TextView.class);
    target.mClError = Utils.findRequiredViewAsType(source, R.id.clError, "field 'mClError'", CoordinatorLayout.class);
    target.mPbWaiting = Utils.findRequiredViewAsType(source, R.id.pbWaiting, "field 'mPbWaiting'", ProgressBar.class);
    // One local is reused for all eight buttons; the value that matters is copied into the
    // matching field before the next lookup.
    View view;
    view = Utils.findRequiredView(source, R.id.btnConclusionCancel, "method 'onClick'");
    btnConclusionCancelView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap cannot run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight buttons call the same method, so the fragment must tell them apart by the id
        // of the view it receives.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConclusionSend, "method 'onClick'");
    btnConclusionSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSuccess, "method 'onClick'");
    btnSuccessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnErrorRetry, "method 'onClick'");
    btnErrorRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnErrorCancel, "method 'onClick'");
    btnErrorCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUpdate, "method 'onClick'");
    btnUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUpdateCancel, "method 'onClick'");
    btnUpdateCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCallback, "method 'onClick'");
    btnCallbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied and cleared before any other work, so a second call finds null and
    // throws instead of clearing views a second time.
    ReplacementDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these lets the fragment drop its references to the old view tree; fragment code
    // that reads them after unbind will see null.
    target.mTvConclusionVin = null;
    target.mRecycleViewPartList = null;
    target.mTvConclusionVehicleType = null;
    target.mClConclusion = null;
    target.mClUpdate = null;
    target.mTvUpdateDescription = null;
    target.mClCallback = null;
    target.mTvCallBackDescription = null;
    target.mRlWaiting = null;
    target.mTvSuccessId = null;
    target.mClSuccess = null;
    target.mTvErrorDescription = null;
    target.mClError = null;
    target.mPbWaiting = null;

    // Removing the listener matters because each anonymous listener holds the fragment through the
    // captured final target, so a button outliving the binding would keep the fragment reachable.
    btnConclusionCancelView.setOnClickListener(null);
    btnConclusionCancelView = null;
    btnConclusionSendView.setOnClickListener(null);
    btnConclusionSendView = null;
    btnSuccessView.setOnClickListener(null);
    btnSuccessView = null;
    btnErrorRetryView.setOnClickListener(null);
    btnErrorRetryView = null;
    btnErrorCancelView.setOnClickListener(null);
    btnErrorCancelView = null;
    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
    btnUpdateCancelView.setOnClickListener(null);
    btnUpdateCancelView = null;
    btnCallbackView.setOnClickListener(null);
    btnCallbackView = null;
  }
}
