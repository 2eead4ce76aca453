/*
 * Finds the four views that HomeFragment declares and assigns them to its fields, then clears
 * those fields again on unbind.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.dallevio.apps.utilities.moneysavingpiggy.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type; the
    // quoted text names the field in that error.
    target.relNoContent = Utils.findRequiredViewAsType(source, R.id.relNoContent, "field 'relNoContent'", RelativeLayout.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    target.rvGoals = Utils.findRequiredViewAsType(source, R.id.rvGoals, "field 'rvGoals'", RecyclerView.class);
    target.fragmentHome = Utils.findRequiredViewAsType(source, R.id.fragmentHome, "field 'fragmentHome'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // target is nulled before the fields, so a second unbind fails here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relNoContent = null;
    target.adView = null;
    target.rvGoals = null;
    target.fragmentHome = null;
  }
}
