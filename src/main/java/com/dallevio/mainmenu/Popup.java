/*
 * Opens the feedback, rate and share dialogs as fragments through the support FragmentManager.
 * Each call casts the given context to FragmentActivity, so it must be one. Each call creates a
 * fresh fragment and shows it under its own tag.
 */
package com.dallevio.mainmenu;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dallevio.mainmenu.fragments.FeedbackDialogFragment;
import com.dallevio.mainmenu.fragments.RateusDialogFragment;
import com.dallevio.mainmenu.fragments.ShareDialogFragment;

@SuppressWarnings("ALL")
public class Popup {


    private static final String TAG = "QuickConverter";
    private static Activity contextPopup;
    private static Context contextFull;

    private static AlertDialog alertDialog;
    private static View viewPop;

    public static void Feedback(Context context, CoordinatorLayout coordinatorLayout) {

        FeedbackDialogFragment fragment = new FeedbackDialogFragment();
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        // The layout is handed over before show, so the fragment already holds it when the dialog
        // is created.
        fragment.setCoordinatorLayout(coordinatorLayout);
        fragment.show(fm, "feedbak dialog");
    }

    public static void RatePopup(Context context) {
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        // Here the fragment comes from the factory method rather than the constructor, and nothing
        // is set on it before it is shown.
        RateusDialogFragment.newInstance().show(fm, "rateus dialog");
    }

    public static void ShareAndReward(Context context, Activity activity) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setActivity(activity);
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        fragment.setContext(context);
        // The fragment that gets the activity and context is not the one shown; the dialog is the
        // instance returned by newInstance.
        fragment.newInstance().show(fm, "share dialog");

    }




}
