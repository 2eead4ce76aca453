/*
 * Connects an Opt1DetailFragment to the views of its inflated layout and disconnects it again. The
 * constructor looks up each view by id in the source view, casts it to the field's type and stores
 * it on the fragment; a missing view makes Utils.findRequiredView throw, quoting the field
 * description. The two clickable views, animTakeMoney and btnCreate, get debouncing click
 * listeners that forward to the fragment's onViewClicked. The binding keeps those two views so
 * that unbind can detach their listeners. unbind works once after construction: it nulls every
 * bound field and listener, and a second call throws.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dallevio.apps.utilities.moneysavingpiggy.R;

public class Opt1DetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private Opt1DetailFragment target;

  /**
   * Kept only so unbind can clear the click listener set on animTakeMoney.
   */
  private View view2131296290;

  /**
   * Kept only so unbind can clear the click listener set on btnCreate.
   */
  private View view2131296302;

  @UiThread
  public Opt1DetailFragment_ViewBinding(final Opt1DetailFragment target, View source) {
    this.target = target;

    View view;
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.animTakeMoney, "field 'animTakeMoney' and method 'onViewClicked'");
    target.animTakeMoney = Utils.castView(view, R.id.animTakeMoney, "field 'animTakeMoney'", LottieAnimationView.class);
    view2131296290 = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after one it has just
    // handled, so a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txtAmount, "field 'txtAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnCreate, "field 'btnCreate' and method 'onViewClicked'");
    target.btnCreate = Utils.castView(view, R.id.btnCreate, "field 'btnCreate'", Button.class);
    view2131296302 = view;
    // Both listeners call the same onViewClicked with the clicked view, so that one method
    // receives clicks from either view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtMainBalance = Utils.findRequiredViewAsType(source, R.id.txtMainBalance, "field 'txtMainBalance'", TextView.class);
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rvHistory, "field 'rvHistory'", RecyclerView.class);
    target.linAmountToSave = Utils.findRequiredViewAsType(source, R.id.linAmountToSave, "field 'linAmountToSave'", LinearLayout.class);
    target.txtTotalSavedTitle = Utils.findRequiredViewAsType(source, R.id.txtTotalSavedTitle, "field 'txtTotalSavedTitle'", TextView.class);
    target.txtFinalSaved = Utils.findRequiredViewAsType(source, R.id.txtFinalSaved, "field 'txtFinalSaved'", TextView.class);
    target.txtFinalTotalSaved = Utils.findRequiredViewAsType(source, R.id.txtFinalTotalSaved, "field 'txtFinalTotalSaved'", TextView.class);
    target.progressBarGoal = Utils.findRequiredViewAsType(source, R.id.progressBarGoal, "field 'progressBarGoal'", ProgressBar.class);
    target.txtPercentage = Utils.findRequiredViewAsType(source, R.id.txtPercentage, "field 'txtPercentage'", TextView.class);
    target.txtAmountToSavePer = Utils.findRequiredViewAsType(source, R.id.txtAmountToSavePer, "field 'txtAmountToSavePer'", TextView.class);
    target.linGraphContainer = Utils.findRequiredViewAsType(source, R.id.linGraphContainer, "field 'linGraphContainer'", LinearLayout.class);
    target.rvPiggsProgress = Utils.findRequiredViewAsType(source, R.id.rvPiggsProgress, "field 'rvPiggsProgress'", RecyclerView.class);
    target.linHistory = Utils.findRequiredViewAsType(source, R.id.linHistory, "field 'linHistory'", LinearLayout.class);
    target.txtTotalAmount = Utils.findRequiredViewAsType(source, R.id.txtTotalAmount, "field 'txtTotalAmount'", TextView.class);
    target.txtEndDate = Utils.findRequiredViewAsType(source, R.id.txtEndDate, "field 'txtEndDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Opt1DetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animationView = null;
    target.animTakeMoney = null;
    target.txtAmount = null;
    target.btnCreate = null;
    target.txtMainBalance = null;
    target.rvHistory = null;
    target.linAmountToSave = null;
    target.txtTotalSavedTitle = null;
    target.txtFinalSaved = null;
    target.txtFinalTotalSaved = null;
    target.progressBarGoal = null;
    target.txtPercentage = null;
    target.txtAmountToSavePer = null;
    target.linGraphContainer = null;
    target.rvPiggsProgress = null;
    target.linHistory = null;
    target.txtTotalAmount = null;
    target.txtEndDate = null;

    // Removing the listeners drops their references to the fragment, which each anonymous listener
    // captured as target.
    view2131296290.setOnClickListener(null);
    view2131296290 = null;
    view2131296302.setOnClickListener(null);
    view2131296302 = null;
  }
}
