/*
 * Connects AddFragment's annotated fields to views in its inflated layout and routes clicks on
 * both option rows to onViewClicked. The constructor finds each required view by id and casts it
 * to the field's type. unbind reverses this by clearing the fields and click listeners; a second
 * unbind throws IllegalStateException.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.dallevio.apps.utilities.moneysavingpiggy.R;

public class AddFragment_ViewBinding implements Unbinder {
  private AddFragment target;

  /**
   * The two clickable rows are held here so unbind can still remove their listeners after the
   * fragment's fields are nulled.
   */
  private View relNewOptOneView;
  private View relNewOptTwoView;

  @UiThread
  public AddFragment_ViewBinding(final AddFragment fragment, View source) {
    target = fragment;

    View view;
    // The description string only feeds the error message thrown when the view is missing or has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.relNewOptOne, "field 'relNewOptOne' and method 'onViewClicked'");
    fragment.relNewOptOne = Utils.castView(view, R.id.relNewOptOne, "field 'relNewOptOne'", RelativeLayout.class);
    relNewOptOneView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap does not add two forms.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relNewOptTwo, "field 'relNewOptTwo' and method 'onViewClicked'");
    fragment.relNewOptTwo = Utils.castView(view, R.id.relNewOptTwo, "field 'relNewOptTwo'", RelativeLayout.class);
    relNewOptTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    fragment.linOptions = Utils.findRequiredViewAsType(source, R.id.linOptions, "field 'linOptions'", LinearLayout.class);
    fragment.frameNew = Utils.findRequiredViewAsType(source, R.id.frameNew, "field 'frameNew'", FrameLayout.class);
    fragment.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFragment target = this.target;
    // A null target means bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relNewOptOne = null;
    target.relNewOptTwo = null;
    target.linOptions = null;
    target.frameNew = null;
    target.adView = null;

    // Removing the listeners drops the last reference from the views back to the fragment.
    relNewOptOneView.setOnClickListener(null);
    relNewOptOneView = null;
    relNewOptTwoView.setOnClickListener(null);
    relNewOptTwoView = null;
  }
}
