/*
 * Reads an amount, checks it against a limit the caller sets, and asks GoalModel to record it as a
 * withdrawal. Before the button is tapped, the caller must supply the goal key, the limit and the
 * child node through the setters; none of them is kept in the arguments. The dialog stays open
 * until the insert reports it finished, and then answers true to the listener.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dallevio.apps.utilities.moneysavingpiggy.R;
import com.dallevio.apps.utilities.moneysavingpiggy.interfaces.FinishFirebaseListener;
import com.dallevio.apps.utilities.moneysavingpiggy.interfaces.ResponseListener;
import com.dallevio.apps.utilities.moneysavingpiggy.model.GoalModel;
import com.dallevio.apps.utilities.moneysavingpiggy.utilities.Utilities;

/**
 * Takes money out of a goal: the amount is stored as a negative record under the child node. An
 * empty amount, or one above the maximum, stores nothing and says so on the field.
 */
public class PopupWithdrawFragment extends DialogFragment {
    private String firebaseKey;
    /**
     * Stays 0 if never set, and then every positive amount is refused.
     */
    private double maxAmount;
    /**
     * Defaults to the empty string, not null, when setChildNodeInsert is never called.
     */
    private String childNodeInsert = "";
    private ResponseListener responseListener;

    public static PopupWithdrawFragment newInstance() {
        return new PopupWithdrawFragment();
    }

    public void setFirebaseKey(String firebaseKey) {
        this.firebaseKey = firebaseKey;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setChildNodeInsert(String childNodeInsert) {
        this.childNodeInsert = childNodeInsert;
    }

    public void setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pop_up_withdraw, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final EditText txtAmount = view.findViewById(R.id.txtAmount);
        view.findViewById(R.id.btnCreate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check runs before parsing, so an empty field never reaches
                // Utilities.getNumberDecimal.
                if (txtAmount.getText().toString().isEmpty()) {
                    txtAmount.setError(getString(R.string.enter_amount));
                    return;
                }
                double amount = Utilities.getNumberDecimal(txtAmount.getText().toString()).doubleValue();
                // The limit is inclusive: with maxAmount 50, an entry of 50 passes and 50.01 is
                // refused. Only empty entries and entries above the limit are stopped here.
                if (amount > maxAmount) {
                    txtAmount.setError(getString(R.string.amount_above_balance));
                    return;
                }
                // The amount is negated before the insert, so an entry of 20 is stored as -20. The
                // false flag and childNodeInsert go to insertTraditionalRecord unchanged.
                GoalModel.insertTraditionalRecord(getActivity(), firebaseKey, -amount, new FinishFirebaseListener() {
                    @Override
                    public void finishFirebase(boolean finished, String keyFirebase) {
                    }

                    // Only this one-argument callback acts. A finished insert closes the dialog
                    // and then answers true. An unfinished one leaves the dialog open with the
                    // entry still in the field.
                    @Override
                    public void finishFirebase(boolean finished) {
                        if (finished) {
                            dismiss();
                            if (responseListener != null) {
                                responseListener.response(true);
                            }
                        }
                    }
                }, false, childNodeInsert);
            }
        });
        // Closing here sends nothing to the listener.
        view.findViewById(R.id.popUpNoThanks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
