/*
 * Offers two options, each labelled with a value from the caller, and reports the choice as the
 * number 1 or 2. The amount and the date travel in the fragment's arguments, while the listener is
 * a single static slot shared by every instance. A choice is reported before the dialog closes. No
 * thanks closes it without a report.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallevio.apps.utilities.moneysavingpiggy.R;
import com.dallevio.apps.utilities.moneysavingpiggy.interfaces.ResponseChangeDataListener;
import com.dallevio.apps.utilities.moneysavingpiggy.utilities.Utilities;

/**
 * Asks how to fit an amount per period that does not divide the total: choice 1 raises the total
 * to the amount to save, choice 2 moves the end date to the new date.
 */
public class PopupChangeDataGoalFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Keys under which newInstance stores the two strings and onCreateView reads them back.
     */
    private static final String ARG_AMOUNT = "amountToSave";
    private static final String ARG_DATE = "newDate";
    /**
     * Static, so setting it replaces the listener for every instance, shown or not, and it
     * outlives any single dialog.
     */
    private static ResponseChangeDataListener responseChangeDataListener;

    /**
     * The values go into arguments, so they come back when the system recreates the fragment.
     */
    public static PopupChangeDataGoalFragment newInstance(String amountToSave, String newDate) {
        PopupChangeDataGoalFragment fragment = new PopupChangeDataGoalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_AMOUNT, amountToSave);
        args.putString(ARG_DATE, newDate);
        fragment.setArguments(args);
        return fragment;
    }

    public static void setResponseChangeDataListener(ResponseChangeDataListener listener) {
        responseChangeDataListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pop_up_change_data, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView changeTotal = view.findViewById(R.id.popUpChangeTotal);
        TextView changeDate = view.findViewById(R.id.popUpChangeDate);
        changeTotal.setText(getString(R.string.change_total, getArguments().getString(ARG_AMOUNT)));
        // The date string passes through Utilities.getFormatedDate before it is shown, while the
        // amount is shown as given.
        changeDate.setText(getString(R.string.change_end_date, Utilities.getFormatedDate(getArguments().getString(ARG_DATE))));
        changeTotal.setOnClickListener(this);
        changeDate.setOnClickListener(this);
        view.findViewById(R.id.popUpNoThanks).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Any id other than No thanks counts as a choice: popUpChangeTotal gives 1 and the date
        // option gives 2.
        if (view.getId() != R.id.popUpNoThanks && responseChangeDataListener != null) {
            responseChangeDataListener.changeDataTo(view.getId() == R.id.popUpChangeTotal ? 1 : 2);
        }
        dismiss();
    }
}
