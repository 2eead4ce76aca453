/*
 * Builds the app's pop-ups: a result dialog after a purchase, a five-second coloured snackbar, and
 * a full-screen loading dialog that belongs to each helper instance. The constructor casts the
 * given context to Activity, so an Activity must be passed. showLoading inflates the loading
 * layout through that activity and can start a timer that closes the dialog after six seconds,
 * while hideLoading closes it on request. The timer is remembered in loadingTimer so a later
 * showLoading can cancel it.
 */
package com.dallevio.mainmenu.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dallevio.mainmenu.R;
import com.dallevio.mainmenu.interfaces.PurchaseDialog;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

public class DialogsHelper extends Activity implements Serializable {
    private Context context;
    private Activity activity;
    /**
     * Created once per helper with a full-screen, no-title theme; showLoading sets its content
     * again each time it opens it.
     */
    public Dialog settingsDialog;
    private Timer loadingTimer;

    public DialogsHelper(Context context) {
        this.context = context;
        activity = (Activity) context;
        settingsDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }
    /**
     * Tells purchaseDialog the result first, then shows fixed success text or the given error
     * message; any exception, for example from a null purchaseDialog, makes it return null.
     */
    public static AlertDialog purchaseFinish(final Context context, boolean result, String message, PurchaseDialog purchaseDialog) {
        try {
            purchaseDialog.PurchaseDialogFinish(result);
            //TODO here we need to screen the result depending of the message and be more specific with the user so he knows the correct reason
            context.getSharedPreferences(context.getString(R.string.preferences_name),MODE_PRIVATE);
            final AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Back presses and outside touches do not close it, so it closes through the button
            // wired below or through the caller's use of the returned dialog.
            builderSingle.setCancelable(false);
            final View view = inflater.inflate(R.layout.pop_up_purchase_finish, null);

            TextView title = (TextView) view.findViewById(R.id.txtTittleImg);
            TextView textViewContent = (TextView) view.findViewById(R.id.txtContentPurchase);

            if (result){
                title.setText(context.getString(R.string.title_purchse_finish));
                textViewContent.setText(context.getString(R.string.content_purchse_finish_success));
            }else{
                title.setText(context.getString(R.string.title_purchse_finish_error));
                textViewContent.setText(message);
            }

            Button closeButton = (Button) view.findViewById(R.id.btnDone);

            builderSingle.setView(view);
            builderSingle.create();
            final AlertDialog alertDialog = builderSingle.show();
            //we put the window background transparent
            Window window = alertDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            return alertDialog;
        }catch (Exception ex){
            return null;
        }
    }

    public static void showSnackBar(CoordinatorLayout coordinatorLayout, String message,int colorBackground) {
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, message, Snackbar.LENGTH_INDEFINITE);
        snackbar.getView().setBackgroundColor(colorBackground);
        // Replaces the indefinite length given to make(), so the bar hides after 5000 ms.
        snackbar.setDuration(5000);//5 seconds
        // Looks up the support library's snackbar text view to force white text over the custom
        // background.
        TextView tv = (TextView)snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.WHITE);
        snackbar.show();
    }

    //This method stop the dialog that had been open by the thread
    public void hideLoading() {
        if (settingsDialog !=null && settingsDialog.isShowing()){
            try{
                // Any exception from dismiss is ignored, so callers of hideLoading never see it.
                settingsDialog.dismiss();
            }catch (Exception e){}
        }
    }

    //This method show the dialog loading explaning to the user that we are loading , can be set if we auto dismiss after 6 seconds
    public void showLoading(final boolean autoDismiss) {
        // Nothing is shown for a finishing activity, and a dialog already on screen is left as it
        // is, so its timer keeps running unchanged.
        if (!((Activity) context).isFinishing()) {
            if (settingsDialog.isShowing()) {
                return;
            }
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        settingsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        settingsDialog.setContentView(activity.getLayoutInflater().inflate(R.layout.loading, null));
                        settingsDialog.setCancelable(true);
                        settingsDialog.show();
                        // A timer left from an earlier loading must not dismiss this one.
                        if (loadingTimer != null) loadingTimer.cancel();
                        if (autoDismiss) {
                            // 6 seconds after the request dismis
                            try {
                                // Kept in loadingTimer so a later showLoading can cancel it: show
                                // with auto-dismiss at 0 s, hide at 2 s, show again at 4 s, and
                                // the old timer is cancelled instead of closing the new dialog at
                                // 6 s.
                                final Timer timer = new Timer();
                                loadingTimer = timer;
                                // The timer runs on its own background thread, not the UI thread;
                                // it fires once after 6000 ms and then ends its thread.
                                timer.schedule(new TimerTask() {
                                    public void run() {
                                        timer.cancel();
                                        // Checked again because hideLoading or a back press, which
                                        // setCancelable(true) allows, may already have closed the
                                        // dialog.
                                        if (settingsDialog != null && settingsDialog.isShowing()) {
                                            settingsDialog.dismiss();
                                        }
                                    }
                                }, 6000);
                            }catch (Exception ex){
                                Log.d("","");
                            }
                        }
                    }
                });

            } catch (Exception e) {
                // Exceptions raised while posting the runnable are only logged.
                Log.d("push", "is: " + e.getMessage());
            }
        }
    }
}
