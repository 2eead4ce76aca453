/*
 * Connects NewOption1Fragment to its inflated layout. Each bound view is looked up by id in the
 * source view, checked for its type and assigned to the fragment's field. The seven clickable
 * views get listeners that forward to onViewClicked, and they are also kept in private fields so
 * unbind() can detach those listeners. The constructor runs on the UI thread after inflation and
 * unbind() runs once, leaving the fragment's view fields null; a second call throws.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dallevio.apps.utilities.moneysavingpiggy.R;

public class NewOption1Fragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which uses it to detect a repeated call.
   */
  private NewOption1Fragment target;

  /**
   * Kept only so unbind() can remove the click listeners these views were given.
   */
  private View radioDClickView;
  private View radioWClickView;
  private View radioBClickView;
  private View radioMClickView;
  private View amountToSavePerClickView;
  private View btnCreateClickView;
  private View endDateClickView;

  @UiThread
  public NewOption1Fragment_ViewBinding(final NewOption1Fragment target, View source) {
    this.target = target;

    View view;
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    target.txtNameGoal = Utils.findRequiredViewAsType(source, R.id.txtNameGoal, "field 'txtNameGoal'", EditText.class);
    target.txtTotalAmount = Utils.findRequiredViewAsType(source, R.id.txtTotalAmount, "field 'txtTotalAmount'", EditText.class);
    // A required lookup throws when the id is missing from the layout, so a layout without one of
    // these views fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.radioD, "field 'radioD' and method 'onViewClicked'");
    target.radioD = Utils.castView(view, R.id.radioD, "field 'radioD'", RadioButton.class);
    radioDClickView = view;
    // The debouncing listener suppresses rapid repeat clicks, then passes the clicked view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioW, "field 'radioW' and method 'onViewClicked'");
    target.radioW = Utils.castView(view, R.id.radioW, "field 'radioW'", RadioButton.class);
    radioWClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioB, "field 'radioB' and method 'onViewClicked'");
    target.radioB = Utils.castView(view, R.id.radioB, "field 'radioB'", RadioButton.class);
    radioBClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioM, "field 'radioM' and method 'onViewClicked'");
    target.radioM = Utils.castView(view, R.id.radioM, "field 'radioM'", RadioButton.class);
    radioMClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The group has no click binding; its checked-change listener is set in onCreateView.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.txtAmountToSavePer, "field 'txtAmountToSavePer' and method 'onViewClicked'");
    target.txtAmountToSavePer = Utils.castView(view, R.id.txtAmountToSavePer, "field 'txtAmountToSavePer'", EditText.class);
    amountToSavePerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCreate, "field 'btnCreate' and method 'onViewClicked'");
    target.btnCreate = Utils.castView(view, R.id.btnCreate, "field 'btnCreate'", Button.class);
    btnCreateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtEndDate, "field 'txtEndDate' and method 'onViewClicked'");
    target.txtEndDate = Utils.castView(view, R.id.txtEndDate, "field 'txtEndDate'", TextView.class);
    endDateClickView = view;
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
    NewOption1Fragment target = this.target;
    // Clearing target first makes a second unbind() throw IllegalStateException instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animationView = null;
    target.txtNameGoal = null;
    target.txtTotalAmount = null;
    target.radioD = null;
    target.radioW = null;
    target.radioB = null;
    target.radioM = null;
    target.radioGroup = null;
    target.txtAmountToSavePer = null;
    target.btnCreate = null;
    target.txtEndDate = null;

    // Each listener captures target, so detaching it drops the view tree's reference back to the
    // fragment.
    radioDClickView.setOnClickListener(null);
    radioDClickView = null;
    radioWClickView.setOnClickListener(null);
    radioWClickView = null;
    radioBClickView.setOnClickListener(null);
    radioBClickView = null;
    radioMClickView.setOnClickListener(null);
    radioMClickView = null;
    amountToSavePerClickView.setOnClickListener(null);
    amountToSavePerClickView = null;
    btnCreateClickView.setOnClickListener(null);
    btnCreateClickView = null;
    endDateClickView.setOnClickListener(null);
    endDateClickView = null;
  }
}
