/*
 * Shows a dialog that takes no arguments and reports nothing back to its caller; the layout alone
 * carries the content.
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

/**
 * Celebrates a goal that reached its total; Done closes it.
 */
public class PopupConfettiFragment extends DialogFragment {

    public static PopupConfettiFragment newInstance() {
        return new PopupConfettiFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pop_up_confetti, container, false);
        // The window's own background is made transparent, so only the layout's drawn shape shows
        // around the content; the other popups do the same.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view.findViewById(R.id.popUpDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
