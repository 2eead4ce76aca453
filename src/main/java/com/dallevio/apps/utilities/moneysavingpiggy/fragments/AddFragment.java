/*
 * Shows two choices and, when one is tapped, hosts the matching form fragment inside frameNew
 * while hiding the choice list. Each form is added under the back-stack name "newFragment". back()
 * pops down to and including that entry and shows the choices again, so linOptions and frameNew
 * are always toggled opposite each other. ButterKnife binds the view fields in onCreateView and
 * clears them in onDestroyView, so back() and the click handler only work while the view exists.
 * isFragmentShowing is a flag for other classes to read.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdView;
import com.dallevio.apps.utilities.moneysavingpiggy.R;
import com.dallevio.apps.utilities.moneysavingpiggy.utilities.Utilities;
import com.dallevio.mainmenu.ModuleMenuUtilities;

public class AddFragment extends Fragment {


    //ADs
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.relNewOptOne)
    RelativeLayout relNewOptOne;
    @BindView(R.id.relNewOptTwo)
    RelativeLayout relNewOptTwo;
    /**
     * Visible while no form is shown; hidden whenever frameNew is visible.
     */
    @BindView(R.id.linOptions)
    LinearLayout linOptions;
    @BindView(R.id.frameNew)
    FrameLayout frameNew;
    private OnFragmentInteractionListener mListener;
    Unbinder unbinder;
    String backStackName = "newFragment";

    public AddFragment() {
        // Required empty public constructor
    }
    /**
     * Both arguments are ignored; the result is the same as calling the empty constructor.
     */
    public static AddFragment newInstance(String param1, String param2) {
        AddFragment fragment = new AddFragment();
        return fragment;
    }
    /**
     * POP_BACK_STACK_INCLUSIVE also removes the named entry itself, so the added form is taken
     * off, not just anything stacked above it. This leaves isFragmentShowing unchanged.
     */
    public void back(){
        getActivity().getSupportFragmentManager().popBackStack(backStackName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        linOptions.setVisibility(View.VISIBLE);
        frameNew.setVisibility(View.GONE);

    }
    public AdView getAdView(){
        return adView;
    }

    /**
     * Set to true on every option click; nothing in this class sets it back to false.
     */
    private boolean isFragmentShowing = false;
    public boolean isFragmentShowing(){ return isFragmentShowing;}
    public void setFragmentShowing(boolean fragmentShowing){
        isFragmentShowing = fragmentShowing;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is optional: a host that does not implement the interface leaves mListener
        // null, and onButtonPressed then does nothing.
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

        View view = inflater.inflate(R.layout.fragment_add, container, false);
        ModuleMenuUtilities.ChangeLanguage(getActivity());

        unbinder = ButterKnife.bind(this, view);
        // Runs after binding because adView is still null before ButterKnife.bind.
        Utilities.checkForBigBanner(getActivity(), adView);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this every bound field is null, so back() or a late click would hit null views.
        unbinder.unbind();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /**
     * Both options share one back-stack name, so back() removes whichever form was added.
     */
    @OnClick({R.id.relNewOptOne, R.id.relNewOptTwo})
    public void onViewClicked(View view) {
        setFragmentShowing(true);
        Fragment fragment;
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The cases differ only in which fragment class is created; both add it to frameNew and
        // record it on the back stack before committing.
        switch (view.getId()) {
            case R.id.relNewOptOne:
                fragment = new NewOption1Fragment();
                transaction.add(R.id.frameNew, fragment);
                transaction.addToBackStack(backStackName);
                transaction.commit();
                break;
            case R.id.relNewOptTwo:
                fragment = new NewOption2Fragment();
                transaction.add(R.id.frameNew, fragment);
                transaction.addToBackStack(backStackName);
                transaction.commit();
                break;
        }
        // The swap runs after the switch, for either option.
        linOptions.setVisibility(View.GONE);
        frameNew.setVisibility(View.VISIBLE);
    }
}
