/*
 * Shows a feedback pop-up whose send button passes the typed message, a fixed subject and the text
 * of the mail field to ModuleMenuUtilities.SendMailToAPi, and whose second text closes it. The
 * coordinator layout handed to that call is whatever setCoordinatorLayout stored, so callers set
 * it before the user presses send; until then null is passed. Both actions hide the keyboard
 * before dismissing.
 */
package com.dallevio.mainmenu.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.dallevio.mainmenu.R;

public class FeedbackDialogFragment extends DialogFragment {
    private static int spinner;

    LinearLayout sendButton;
    EditText messageField;
    RelativeLayout contentLayout;
    TextView titleText;
    TextView noThanksText;
    TextView mailText;

    private CoordinatorLayout coordinatorLayout;

    public FeedbackDialogFragment() {
        // Empty constructor is required for DialogFragment
        // Make sure not to add arguments to the constructor
        // Use `newInstance` instead as shown below
    }

    /**
     * Attaches an empty argument bundle, so getArguments() returns a bundle rather than null.
     */
    public static FeedbackDialogFragment newInstance() {
        FeedbackDialogFragment fragment = new FeedbackDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pop_up_feedback, container);
        ModuleMenuUtilities.ChangeLanguage(getActivity());

        sendButton = (LinearLayout) view.findViewById(R.id.popUpFeedbackBoton);
        messageField = (EditText) view.findViewById(R.id.txtContentMail);
        contentLayout = (RelativeLayout) view.findViewById(R.id.relContent);
        titleText = (TextView) view.findViewById(R.id.txtTittleImg);
        noThanksText = (TextView)view.findViewById(R.id.popUpNoThanks);
        mailText =(TextView)view.findViewById(R.id.txtMail);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModuleMenuUtilities.closeKeyboard(getActivity());
                String messageString = messageField.getText().toString();
                // The field is read at click time, so an empty field sends an empty string;
                // dismiss runs right after this call returns, without waiting for any result it
                // reports, and getActivity() is still attached when it is passed here.
                ModuleMenuUtilities.SendMailToAPi(getActivity(), "Piggy goals - Feedback", messageString, coordinatorLayout, mailText.getText().toString());
                dismiss();
            }
        });

        noThanksText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModuleMenuUtilities.closeKeyboard(getActivity());
                dismiss();
            }
        });
        // A transparent window background means only the inflated layout is drawn, without the
        // default dialog background behind it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides any keyboard the activity left open as soon as the dialog's view exists.
        ModuleMenuUtilities.closeKeyboard(getActivity());
    }

    public void setCoordinatorLayout(CoordinatorLayout coordinatorLayout) {
        this.coordinatorLayout = coordinatorLayout;
    }
}
