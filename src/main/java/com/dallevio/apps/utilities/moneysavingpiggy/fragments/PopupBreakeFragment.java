/*
 * Shows a yes/no dialog and reports only a yes to the listener its caller sets. newInstance takes
 * no arguments, so the listener is the only input, and it must be set through setResponseListener
 * before a tap.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallevio.apps.utilities.moneysavingpiggy.R;
import com.dallevio.apps.utilities.moneysavingpiggy.interfaces.ResponseListener;

/**
 * Asks before breaking the piggy: Yes answers true and closes, No thanks only closes.
 */
public class PopupBreakeFragment extends DialogFragment implements View.OnClickListener {
    /**
     * A plain field that is not kept in the arguments, so it belongs to this instance only and is
     * null until set.
     */
    private ResponseListener responseListener;

    public static PopupBreakeFragment newInstance() {
        return new PopupBreakeFragment();
    }

    public void setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pop_up_break, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view.findViewById(R.id.popUpYes).setOnClickListener(this);
        view.findViewById(R.id.popUpNoThanks).setOnClickListener(this);
        return view;
    }

    /**
     * The dialog is dismissed before the listener runs, whatever was tapped. No thanks, or a
     * missing listener, gives no callback at all, so the listener never receives false.
     */
    @Override
    public void onClick(View view) {
        dismiss();
        if (view.getId() == R.id.popUpYes && responseListener != null) {
            responseListener.response(true);
        }
    }
}
