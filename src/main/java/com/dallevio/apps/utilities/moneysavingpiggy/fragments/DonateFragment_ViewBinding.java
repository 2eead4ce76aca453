/*
 * Connects DonateFragment's fields to the inflated donate layout and sends clicks on the three
 * package rows to onViewClicked. The constructor finds each view by id and checks its type,
 * failing at once if a required view is missing. The three clickable rows are also kept here so
 * their listeners can be detached later. unbind nulls every bound field, the state that
 * DonateFragment.setPrices guards against with its null checks; a second call throws
 * IllegalStateException.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dallevio.apps.utilities.moneysavingpiggy.R;

public class DonateFragment_ViewBinding implements Unbinder {
  private DonateFragment target;

  /**
   * The rows are kept here because the fragment's own fields are nulled before their listeners are
   * removed.
   */
  private View icecreamView;
  private View tacoView;
  private View beerView;

  @UiThread
  public DonateFragment_ViewBinding(final DonateFragment fragment, View source) {
    target = fragment;

    View view;
    // Each package's text view is bound just before its clickable row.
    fragment.txtIceCream = Utils.findRequiredViewAsType(source, R.id.txtIceCream, "field 'txtIceCream'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linIcecream, "field 'linIcecream' and method 'onViewClicked'");
    fragment.linIcecream = Utils.castView(view, R.id.linIcecream, "field 'linIcecream'", LinearLayout.class);
    icecreamView = view;
    // Debouncing drops a second click that arrives before the first is handled, so one double tap
    // cannot launch two purchase flows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    fragment.txtTaco = Utils.findRequiredViewAsType(source, R.id.txtTaco, "field 'txtTaco'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linTaco, "field 'linTaco' and method 'onViewClicked'");
    fragment.linTaco = Utils.castView(view, R.id.linTaco, "field 'linTaco'", LinearLayout.class);
    tacoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    fragment.txtCinema = Utils.findRequiredViewAsType(source, R.id.txtCinema, "field 'txtCinema'", TextView.class);
    // The beer row is tied to package 3 and the cinema text in the fragment.
    view = Utils.findRequiredView(source, R.id.linBeer, "field 'linBeer' and method 'onViewClicked'");
    fragment.linBeer = Utils.castView(view, R.id.linBeer, "field 'linBeer'", LinearLayout.class);
    beerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    // The remaining views are bound by type only and get no listeners.
    fragment.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    fragment.relIcecreamBG = Utils.findRequiredViewAsType(source, R.id.relIcecreamBG, "field 'relIcecreamBG'", RelativeLayout.class);
    fragment.relTacoBG = Utils.findRequiredViewAsType(source, R.id.relTacoBG, "field 'relTacoBG'", RelativeLayout.class);
    fragment.relCinemaBG = Utils.findRequiredViewAsType(source, R.id.relCinemaBG, "field 'relCinemaBG'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DonateFragment target = this.target;
    // A null target means bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, setPrices finds null text views and changes nothing.
    target.txtIceCream = null;
    target.linIcecream = null;
    target.txtTaco = null;
    target.linTaco = null;
    target.txtCinema = null;
    target.linBeer = null;
    target.animationView = null;
    target.relIcecreamBG = null;
    target.relTacoBG = null;
    target.relCinemaBG = null;

    // Detaching the listeners stops the rows from holding the fragment and calling onViewClicked
    // after unbinding.
    icecreamView.setOnClickListener(null);
    icecreamView = null;
    tacoView.setOnClickListener(null);
    tacoView = null;
    beerView.setOnClickListener(null);
    beerView = null;
  }
}
