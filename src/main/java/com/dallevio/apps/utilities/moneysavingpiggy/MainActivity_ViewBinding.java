/*
 * Binds MainActivity's view fields and click handling to the views of its layout. The constructor
 * finds each view by id under the source view, casts it to the field's type and stores it on the
 * target. Clicks on five of those views are routed to target.onViewClicked. unbind reverses all of
 * this by clearing the target's fields and detaching the listeners. The constructor must run after
 * the activity's content view is set, because a required lookup throws when the id is absent.
 * unbind may be called only once per binding.
 */
package com.dallevio.apps.utilities.moneysavingpiggy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallevio.apps.utilities.moneysavingpiggy.helpers.HeightWrappingViewPager;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, and that null is how a second unbind is
     * detected.
     */
    private MainActivity target;

    /**
     * The views that received click listeners are kept here because imgMenu has no field on the
     * target, and because unbind nulls the target's fields before it detaches the listeners.
     */
    private View viewLinMenuHome;
    private View viewLinMenuNew;
    private View viewLinMenuDonate;
    private View viewTxtEdit;
    private View viewImgMenu;

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target) {
        // The window's decor view is the search root, so any id anywhere in the activity's view
        // tree can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;
        // The description string names the field and method that need this view, and it is used in
        // the exception message when the id is not found.
        View view = Utils.findRequiredView(source, R.id.linMenuHome, "field 'linMenuHome' and method 'onViewClicked'");
        target.linMenuHome = Utils.castView(view, R.id.linMenuHome, "field 'linMenuHome'", RelativeLayout.class);
        this.viewLinMenuHome = view;
        // The debouncing listener ignores further clicks until the re-enable it posts to the main
        // thread has run, so a quick double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five clickable views share this one handler, which receives the clicked view
                // so it can tell them apart.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.linMenuNew, "field 'linMenuNew' and method 'onViewClicked'");
        target.linMenuNew = Utils.castView(view, R.id.linMenuNew, "field 'linMenuNew'", RelativeLayout.class);
        this.viewLinMenuNew = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.linMenuDonate, "field 'linMenuDonate' and method 'onViewClicked'");
        target.linMenuDonate = Utils.castView(view, R.id.linMenuDonate, "field 'linMenuDonate'", RelativeLayout.class);
        this.viewLinMenuDonate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These views are only assigned to fields and get no listener, so unbind only has to null
        // them.
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.imgBGHome = Utils.findRequiredViewAsType(source, R.id.imgBGHome, "field 'imgBGHome'", ImageView.class);
        target.imgHomeMenu = Utils.findRequiredViewAsType(source, R.id.imgHomeMenu, "field 'imgHomeMenu'", ImageView.class);
        target.imgBGNew = Utils.findRequiredViewAsType(source, R.id.imgBGNew, "field 'imgBGNew'", ImageView.class);
        target.imgNewMenu = Utils.findRequiredViewAsType(source, R.id.imgNewMenu, "field 'imgNewMenu'", ImageView.class);
        target.imgBGDonate = Utils.findRequiredViewAsType(source, R.id.imgBGDonate, "field 'imgBGDonate'", ImageView.class);
        target.imgDonateMenu = Utils.findRequiredViewAsType(source, R.id.imgDonateMenu, "field 'imgDonateMenu'", ImageView.class);
        target.coordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinator'", CoordinatorLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.viewpagerHome = Utils.findRequiredViewAsType(source, R.id.viewpagerHome, "field 'viewpagerHome'", HeightWrappingViewPager.class);
        view = Utils.findRequiredView(source, R.id.txtEdit, "field 'txtEdit' and method 'onViewClicked'");
        target.txtEdit = Utils.castView(view, R.id.txtEdit, "field 'txtEdit'", TextView.class);
        this.viewTxtEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // imgMenu is looked up only to attach its click listener, so viewImgMenu is the only
        // reference to it.
        view = Utils.findRequiredView(source, R.id.imgMenu, "method 'onViewClicked'");
        this.viewImgMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second call throws instead of doing nothing, because the first call already set target
        // to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping this reference lets the activity be collected even while the binding object
        // itself is still referenced.
        this.target = null;

        // After unbind the activity no longer holds these views, and any code that reads the
        // fields afterwards gets null.
        target.linMenuHome = null;
        target.linMenuNew = null;
        target.linMenuDonate = null;
        target.txtTitle = null;
        target.imgBGHome = null;
        target.imgHomeMenu = null;
        target.imgBGNew = null;
        target.imgNewMenu = null;
        target.imgBGDonate = null;
        target.imgDonateMenu = null;
        target.coordinator = null;
        target.toolbar = null;
        target.navView = null;
        target.drawerLayout = null;
        target.viewpagerHome = null;
        target.txtEdit = null;

        // Each anonymous listener captures target, so removing the listeners breaks the chain from
        // view to listener to activity.
        viewLinMenuHome.setOnClickListener(null);
        viewLinMenuHome = null;
        viewLinMenuNew.setOnClickListener(null);
        viewLinMenuNew = null;
        viewLinMenuDonate.setOnClickListener(null);
        viewLinMenuDonate = null;
        viewTxtEdit.setOnClickListener(null);
        viewTxtEdit = null;
        viewImgMenu.setOnClickListener(null);
        viewImgMenu = null;
    }
}
