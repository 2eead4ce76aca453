/*
 * Shows a rate-us pop-up with a star bar that cannot go below one star. Pressing the action button
 * first records in shared preferences that the user acted on the prompt, then sends ratings below
 * four to the feedback pop-up and higher ones to the market details page for this app's package.
 * ButterKnife binds the views in onCreateView, and onDestroyView unbinds them through the stored
 * Unbinder.
 */
package com.dallevio.mainmenu.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.dallevio.mainmenu.Popup;
import com.dallevio.mainmenu.R;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

public class RateusDialogFragment extends DialogFragment {

    private Unbinder unbinder;

    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.popUpAction)
    LinearLayout actionButton;
    @BindView(R.id.popUpNoThanks)
    TextView noThanksText;


    public RateusDialogFragment() {
        // Empty constructor is required for DialogFragment
        // Make sure not to add arguments to the constructor
        // Use `newInstance` instead as shown below
    }

    public static RateusDialogFragment newInstance() {
        RateusDialogFragment fragment = new RateusDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pop_up_some_love, container);
        ModuleMenuUtilities.ChangeLanguage(getActivity());
        unbinder = ButterKnife.bind(this, view);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A drag to zero stars is pushed back to 1.0; setRating fires this listener again
                // with 1.0, which fails the check, so the listener does not recurse.
                if (rating < 1.0f) {
                    ratingBar.setRating(1.0f);
                }
            }
        });

        actionButton = (LinearLayout) view.findViewById(R.id.popUpAction);
        noThanksText = (TextView)view.findViewById(R.id.popUpNoThanks);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // we will not show the alert anymore because the user already click on the rate us
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getActivity().getString(R.string.preferences_name), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean(getActivity().getString(R.string.preferences_rate), true);
                // commit() writes synchronously, so the flag is stored before either branch runs,
                // and even a failed market launch still counts as rated.
                editor.commit();

                // For example, 3.5 goes to feedback and 4.0 goes to the market; on the feedback
                // path dismiss runs first, so the rate dialog is gone before the feedback one
                // opens.
                if (ratingBar.getRating() < 4) {
                    dismiss();
                    Popup.Feedback(getActivity(), SingletonInAppBilling.Instance().getCoordinatorLayout());
                } else {
                    // Any failure to open the market URI, such as no app handling it, is
                    // swallowed, and this branch leaves the dialog open.
                    try {
                        String packageName = getActivity().getPackageName();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }
        });

        noThanksText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings so the fragment no longer holds views from the
        // destroyed layout.
        unbinder.unbind();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ModuleMenuUtilities.closeKeyboard(getActivity());
    }

}
