/*
 * Wires an Opt2DetailFragment's inflated layout to its view fields, and routes its three clickable
 * views to one handler, onViewClicked: the take-money animation, the broken-pig animation and the
 * create button. The constructor has to run against that layout before the fragment uses any of
 * these fields. The three clickable views are also held here, so unbind can detach their listeners
 * after the fragment's own fields are nulled. unbind may run only once.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dallevio.apps.utilities.moneysavingpiggy.R;
import com.github.mikephil.charting.charts.LineChart;

/**
 * Binds the views of an Opt2DetailFragment to its fields and routes its three click targets to
 * onViewClicked; unbind() reverses every assignment.
 */
public class Opt2DetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which checks it to tell a second call from the first.
   */
  private Opt2DetailFragment target;

  /**
   * Kept apart from target.animTakeMoney so unbind can still reach the view after that field is
   * cleared.
   */
  private View viewAnimTakeMoney;

  private View viewAnimBrokePig;

  private View viewBtnCreate;

  /**
   * Every lookup is required, so a layout lacking one of these ids throws, and the quoted
   * description names the field in the error. Lookups run in order, so a missing id stops binding
   * with the earlier fields already set.
   */
  @UiThread
  public Opt2DetailFragment_ViewBinding(final Opt2DetailFragment target, View source) {
    this.target = target;

    View view;
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    // Found as a plain view and then cast, so one reference serves the field, the saved copy and
    // the listener.
    view = Utils.findRequiredView(source, R.id.animTakeMoney, "field 'animTakeMoney' and method 'onViewClicked'");
    target.animTakeMoney = Utils.castView(view, R.id.animTakeMoney, "field 'animTakeMoney'", LottieAnimationView.class);
    viewAnimTakeMoney = view;
    // The debouncing listener drops further taps until its posted re-enable has run, so a fast
    // double tap reaches onViewClicked once. Each route passes the clicked view, the only thing
    // that tells the three apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linAmountToSave = Utils.findRequiredViewAsType(source, R.id.linAmountToSave, "field 'linAmountToSave'", LinearLayout.class);
    target.linGraph = Utils.findRequiredViewAsType(source, R.id.linGraph, "field 'linGraph'", LinearLayout.class);
    target.imgAmountGraph = Utils.findRequiredViewAsType(source, R.id.imgAmountGraph, "field 'imgAmountGraph'", ImageView.class);
    target.txtAmountGraph = Utils.findRequiredViewAsType(source, R.id.txtAmountGraph, "field 'txtAmountGraph'", TextView.class);
    target.txtDateGraph = Utils.findRequiredViewAsType(source, R.id.txtDateGraph, "field 'txtDateGraph'", TextView.class);
    target.txtBalanceGraph = Utils.findRequiredViewAsType(source, R.id.txtBalanceGraph, "field 'txtBalanceGraph'", TextView.class);
    target.txtTotalSavedTitle = Utils.findRequiredViewAsType(source, R.id.txtTotalSavedTitle, "field 'txtTotalSavedTitle'", TextView.class);
    target.txtFinalSaved = Utils.findRequiredViewAsType(source, R.id.txtFinalSaved, "field 'txtFinalSaved'", TextView.class);
    target.txtFinalTotalSaved = Utils.findRequiredViewAsType(source, R.id.txtFinalTotalSaved, "field 'txtFinalTotalSaved'", TextView.class);
    target.txtMainBalance = Utils.findRequiredViewAsType(source, R.id.txtMainBalance, "field 'txtMainBalance'", TextView.class);
    target.linGraphContainer = Utils.findRequiredViewAsType(source, R.id.linGraphContainer, "field 'linGraphContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.animBrokePig, "field 'animBrokePig' and method 'onViewClicked'");
    target.animBrokePig = Utils.castView(view, R.id.animBrokePig, "field 'animBrokePig'", LottieAnimationView.class);
    viewAnimBrokePig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", LineChart.class);
    target.txtStartDate = Utils.findRequiredViewAsType(source, R.id.txtStartDate, "field 'txtStartDate'", TextView.class);
    target.txtLastDeposit = Utils.findRequiredViewAsType(source, R.id.txtLastDeposit, "field 'txtLastDeposit'", TextView.class);
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txtAmount, "field 'txtAmount'", EditText.class);
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rvHistory, "field 'rvHistory'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnCreate, "field 'btnCreate' and method 'onViewClicked'");
    target.btnCreate = Utils.castView(view, R.id.btnCreate, "field 'btnCreate'", Button.class);
    viewBtnCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the nulling below still reaches the
    // fragment while this binding already counts as cleared.
    Opt2DetailFragment target = this.target;
    // A second call fails here instead of calling setOnClickListener on saved views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any fragment code that reads these fields sees null.
    target.animationView = null;
    target.animTakeMoney = null;
    target.linAmountToSave = null;
    target.linGraph = null;
    target.imgAmountGraph = null;
    target.txtAmountGraph = null;
    target.txtDateGraph = null;
    target.txtBalanceGraph = null;
    target.txtTotalSavedTitle = null;
    target.txtFinalSaved = null;
    target.txtFinalTotalSaved = null;
    target.txtMainBalance = null;
    target.linGraphContainer = null;
    target.animBrokePig = null;
    target.chart = null;
    target.txtStartDate = null;
    target.txtLastDeposit = null;
    target.txtAmount = null;
    target.rvHistory = null;
    target.btnCreate = null;

    // Detaching the listeners stops the views from holding the anonymous listeners, and through
    // them the fragment.
    viewAnimTakeMoney.setOnClickListener(null);
    viewAnimTakeMoney = null;
    viewAnimBrokePig.setOnClickListener(null);
    viewAnimBrokePig = null;
    viewBtnCreate.setOnClickListener(null);
    viewBtnCreate = null;
  }
}
