/*
 * Connects NewOption2Fragment's annotated fields and click method to views in its inflated layout,
 * and reverses that on unbind.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dallevio.apps.utilities.moneysavingpiggy.R;

public class NewOption2Fragment_ViewBinding implements Unbinder {
  private NewOption2Fragment target;

  /**
   * Keeps the btnCreate view so unbind can remove the click listener set on it.
   */
  private View view2131296302;

  @UiThread
  public NewOption2Fragment_ViewBinding(final NewOption2Fragment target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or of another type; the quoted text names the field in that
    // error.
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    target.txtNameGoal = Utils.findRequiredViewAsType(source, R.id.txtNameGoal, "field 'txtNameGoal'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnCreate, "method 'onViewClicked'");
    view2131296302 = view;
    // ButterKnife's debouncing listener ignores a second click posted before the first is handled,
    // so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewOption2Fragment target = this.target;
    // A second unbind throws, so each bind must be matched by exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animationView = null;
    target.txtNameGoal = null;

    view2131296302.setOnClickListener(null);
    view2131296302 = null;
  }
}
