/*
 * Lets the user type a name for a new goal, store it, and move on to that goal once it has a key.
 * The create click either shows a name-required snackbar or does the following: shows a loading
 * dialog, asks MainActivity to verify when the user entry is missing from its shared prefs, builds
 * a GoalModel with the name and a start date, and hands it to GoalModel.insertGoal. The insert
 * answers through FinishFirebaseListener, and only the keyed callback passes the goal to
 * MainActivity.processFragment. Views and the click handler are bound in onCreateView and released
 * in onDestroyView, so clicks reach onViewClicked only between those calls.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.dallevio.apps.utilities.moneysavingpiggy.MainActivity;
import com.dallevio.apps.utilities.moneysavingpiggy.R;
import com.dallevio.apps.utilities.moneysavingpiggy.interfaces.FinishFirebaseListener;
import com.dallevio.apps.utilities.moneysavingpiggy.model.GoalModel;
import com.dallevio.apps.utilities.moneysavingpiggy.utilities.Utilities;
import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.dallevio.mainmenu.helpers.DialogsHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

public class NewOption2Fragment extends Fragment {
    /**
     * Holds the result of ButterKnife.bind; unbinding it nulls the bound views and removes the
     * create button's click listener.
     */
    Unbinder binding;
    @BindView(R.id.txtNameGoal)
    EditText txtNameGoal;
    private GoalModel goalModel;
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;


    /**
     * Set only when the host context implements OnFragmentInteractionListener and cleared in
     * onDetach, so onButtonPressed does nothing while it is null.
     */
    private OnFragmentInteractionListener mListener;

    public NewOption2Fragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment. The parameters are not used.
     */
    public static NewOption2Fragment newInstance(String param1, String param2) {
        NewOption2Fragment fragment = new NewOption2Fragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_new_option2, container, false);
        ModuleMenuUtilities.ChangeLanguage(getActivity());
        // Binding must follow inflation, because it looks up txtNameGoal, animation_view and
        // btnCreate in this view and throws if any required id is absent.
        binding = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @OnClick(R.id.btnCreate)
    public void onViewClicked() {
        // The check is on the raw text, so a name of a single space counts as non-empty and is
        // stored.
        if (!txtNameGoal.getText().toString().isEmpty()) {

            // The check only guards showing the loading dialog; the lines below still assume an
            // attached MainActivity.
            if (getActivity() != null) {
                SingletonInAppBilling.Instance().getDialogsHelper().showLoading(true);
            }

            // verify is called only while the prefs have no entry under the R.string.userFirebase
            // key; later creates skip it.
            if (!((MainActivity) getActivity()).getSharedPrefs().contains(getString(R.string.userFirebase)))
                ((MainActivity) getActivity()).verify();

            Utilities.closeKeyboard(getActivity());
            GoalModel goal = new GoalModel();

            goal.setGoal(txtNameGoal.getText().toString());
            // The L suffix makes the multiplication by 1000 run in long arithmetic, so the product
            // cannot overflow an int.
            goal.setStartdate(Utilities.getDateFromUnixTimestamp(Utilities.getCurrentTimeStamp() * 1000L, false, false));
            // The listener captures the local goal, so the keyed callback sets the key on the same
            // object that was inserted.
            goal.insertGoal(getActivity(), goal, new FinishFirebaseListener() {
                @Override
                public void finishFirebase(boolean finish) {
                    // The one-argument callback, a failed insert, counts toward an interstitial ad
                    // and hides the loading dialog; a stored goal counts in the keyed callback,
                    // where navigation happens.
                    Utilities.AddInterstitialWithCount(getActivity());
                    SingletonInAppBilling.getInstance().getDialogsHelper().hideLoading();
                }

                @Override
                public void finishFirebase(boolean finish, String key) {
                    // insertGoal reports a failed insert through the one-argument callback, which
                    // hides the loading dialog.
                    if (finish && goal != null) {

                        // The key is stored before navigating, so the next screen receives a goal
                        // that already carries it.
                        goal.setFirebaseKey(key);
                        Utilities.AddInterstitialWithCount(getActivity());
                        SingletonInAppBilling.getInstance().getDialogsHelper().hideLoading();
                        // If the fragment was detached meanwhile, the goal keeps its key but no
                        // screen change happens.
                        if (getActivity() != null)
                            ((MainActivity) getActivity()).processFragment(false, goal);
                    }
                }


            });
        } else {
            // An empty name stores nothing; it hides the loading dialog and shows the
            // name-required snackbar in the alert colour on MainActivity's coordinator.
            SingletonInAppBilling.getInstance().getDialogsHelper().hideLoading();
            DialogsHelper.showSnackBar(((MainActivity)
                    getActivity()).getCoordinator(), getResources().getString(R.string.name_required),
                    getResources().getColor(R.color.alert_snackbar));
        }
    }

    /**
     * Implemented by the hosting activity to receive the Uri passed to onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
