/*
 * Connects the three pop-up buttons to LockPopUpFragment.onViewClicked and detaches those
 * listeners on unbind.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallevio.apps.utilities.moneysavingpiggy.R;

public class LockPopUpFragment_ViewBinding implements Unbinder {
  private LockPopUpFragment target;

  /**
   * Each button view is kept so unbind can remove its listener.
   */
  private View viewPopUpUnlock;

  private View viewPopUpNoThanks;

  private View viewPopUpDonate;

  @UiThread
  public LockPopUpFragment_ViewBinding(final LockPopUpFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id; the quoted text names the method in that
    // error.
    view = Utils.findRequiredView(source, R.id.popUpUnlock, "method 'onViewClicked'");
    viewPopUpUnlock = view;
    // The debouncing listener drops a tap that arrives while another tap is still being
    // dispatched, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.popUpNoThanks, "method 'onViewClicked'");
    viewPopUpNoThanks = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.popUpDonate, "method 'onViewClicked'");
    viewPopUpDonate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws instead of touching views that have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners stops the button views from holding a reference to the fragment after
    // its view is destroyed.
    viewPopUpUnlock.setOnClickListener(null);
    viewPopUpUnlock = null;
    viewPopUpNoThanks.setOnClickListener(null);
    viewPopUpNoThanks = null;
    viewPopUpDonate.setOnClickListener(null);
    viewPopUpDonate = null;
  }
}
