/*
 * Shows the saved goals on the home screen and opens a chosen goal's detail screen inside its own
 * container. getAllGoals loads goals asynchronously. Its callback fills the RecyclerView, switches
 * between the list and the empty-state layout, and sets the host activity's edit text. If
 * setExtras supplied a bundle, the callback then opens the goal that bundle names through
 * goExtras. showFragment hides the list, shows the fragmentHome container and swaps in one of two
 * detail fragments, chosen by the scheduled flag, on the back stack. View fields are bound in
 * onCreateView and cleared in onDestroyView, so the async callback checks rvGoals before using
 * them.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdView;
import com.dallevio.apps.utilities.moneysavingpiggy.MainActivity;
import com.dallevio.apps.utilities.moneysavingpiggy.R;
import com.dallevio.apps.utilities.moneysavingpiggy.adapters.RecyclerViewHomeAdapter;
import com.dallevio.apps.utilities.moneysavingpiggy.interfaces.ClickGoalInterface;
import com.dallevio.apps.utilities.moneysavingpiggy.interfaces.FinishRecordsListener;
import com.dallevio.apps.utilities.moneysavingpiggy.interfaces.GetGoalsListener;
import com.dallevio.apps.utilities.moneysavingpiggy.model.GoalModel;
import com.dallevio.apps.utilities.moneysavingpiggy.model.PiggiesModel;
import com.dallevio.apps.utilities.moneysavingpiggy.model.RecordsModel;
import com.dallevio.apps.utilities.moneysavingpiggy.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {


    @BindView(R.id.relNoContent)
    RelativeLayout relNoContent;
    @BindView(R.id.adView)
    AdView adView;
    /**
     * Holds the bindings made in onCreateView; unbinding sets the four view fields back to null.
     */
    Unbinder unbinder;
    @BindView(R.id.rvGoals)
    RecyclerView rvGoals;
    @BindView(R.id.fragmentHome)
    FrameLayout fragmentHome;

    /**
     * Starts empty, so checkGoalSize is false until a load returns at least one goal; the adapter
     * shares this same list object.
     */
    private List<GoalModel> goalModelList = new ArrayList<>();
    private RecyclerViewHomeAdapter adapter;
    /**
     * Bundle from setExtras that names a goal to open; goExtras consumes it once and clears it.
     */
    private Bundle extras;

    private OnFragmentInteractionListener mListener;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Looks up the goal named by the "firebaseid" extra and opens its detail screen. scheduled is
     * true only when the "scheduled" string is exactly "1", so "0" opens Opt2DetailFragment and
     * "1" opens Opt1DetailFragment.
     */
    private void goExtras() {
        String firebaseId;
        boolean scheduled;

            if (extras.getString("firebaseid") != null) {

                firebaseId = extras.getString("firebaseid");
                scheduled = extras.getString("scheduled").equals("1");
                GoalModel goalModel = new GoalModel();
                // The whole list is scanned, so if several goals share the key the last one wins;
                // with no match the fresh empty GoalModel is passed, which is non-null, so a
                // detail screen still opens.
                for (int i = 0; i < goalModelList.size(); i++) {

                    if (firebaseId.equals(goalModelList.get(i).getFirebaseKey())) {
                        goalModel = goalModelList.get(i);
                    }
                }
                showFragment(goalModel, scheduled);
            }

        // Cleared whether or not the key was present, so the next reload does not reopen the same
        // goal.
        extras = null;
    }

    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * True once a non-empty load has replaced goalModelList; an empty load leaves the previous
     * list in place.
     */
    public boolean checkGoalSize(){
        return goalModelList.size() > 0;
    }

    public AdView getAdView() {
        return adView;
    }

    public RecyclerViewHomeAdapter getAdapter() {
        return adapter;
    }

    /**
     * Loads goals asynchronously and rebuilds the list UI in the callback. The result is dropped
     * if the fragment has no activity or no view by then.
     */
    public void getAllGoals(Context context) {

        GoalModel.getAllGoals(context, new GetGoalsListener() {
            @Override
            public void FinishGetGoalsListener(List<GoalModel> list, boolean response) {

                // A failed load, a detached fragment or a destroyed view leaves every view as it
                // was, including the edit text.
                if (response && getActivity() != null && rvGoals != null) {
                    ((MainActivity) getActivity()).getTxtEdit().setText(getResources().getString(R.string.edit));


                    // An empty result changes nothing else, so relNoContent and rvGoals keep
                    // whatever visibility they already had.
                    if (list.size() > 0) {

                        goalModelList = list;
                        relNoContent.setVisibility(View.GONE);
                        rvGoals.setVisibility(View.VISIBLE);
                        ((MainActivity) getActivity()).getTxtEdit().setVisibility(View.VISIBLE);

                        if(rvGoals != null){
                            // This linear manager is replaced below by a one-column
                            // GridLayoutManager before the adapter is attached; the grid manager
                            // is the one in effect.
                            rvGoals.setLayoutManager(new LinearLayoutManager(getActivity()));
                            rvGoals.setItemAnimator(new DefaultItemAnimator());
                            // A tap on a goal opens its detail screen and hides the edit text; the
                            // records callback switches to the empty-state layout when it reports
                            // success.
                            adapter = new RecyclerViewHomeAdapter(goalModelList, getActivity(), rvGoals, new ClickGoalInterface() {
                                @Override
                                public void onClickGoal(GoalModel goalModel, boolean scheduled) {
                                    showFragment(goalModel, scheduled);
                                    ((MainActivity) getActivity()).getTxtEdit().setVisibility(View.GONE);
                                }
                            }, new FinishRecordsListener() {
                                @Override
                                public void Finish(boolean response, List<RecordsModel> list) {
                                    if (response) {
                                        relNoContent.setVisibility(View.VISIBLE);
                                        rvGoals.setVisibility(View.GONE);
                                        ((MainActivity) getActivity()).getTxtEdit().setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void FinishGoals(boolean response, List<RecordsModel> list, List<PiggiesModel> piggiesModelList) {

                                }
                            });
                            GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
                            rvGoals.setLayoutManager(mLayoutManager);
                            rvGoals.setAdapter(adapter);
                            // The list no longer passes nested-scroll events to a scrolling
                            // parent.
                            rvGoals.setNestedScrollingEnabled(false);

                            // Runs only after goalModelList and the adapter are set, because
                            // goExtras searches that list; a bundle set after this point waits for
                            // the next successful non-empty load.
                            if(extras != null){
                                goExtras();
                            }
                        }
                    }
                    }

            }
        });
    }

    public FrameLayout getFragmentHome() {
        return fragmentHome;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without the interface the listener stays null and onButtonPressed does nothing.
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
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding comes first because checkForBigBanner receives the bound adView.
        unbinder = ButterKnife.bind(this, view);
        Utilities.checkForBigBanner(getActivity(), adView);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields are null, which is why the load callback checks rvGoals.
        unbinder.unbind();

    }
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    /**
     * Does nothing when the fragment has no activity or the goal is null.
     */
    public void showFragment(GoalModel goalModel, boolean scheduled) {
        if(getActivity() != null){
            if (goalModel != null) {
                rvGoals.setVisibility(View.GONE);
                fragmentHome.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                // Detail fragments receive the goal under the "goalSended" key.
                bundle.putSerializable("goalSended", goalModel);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                Fragment nextFrag = null;
                if (scheduled) {
                     nextFrag = new Opt1DetailFragment();
                    nextFrag.setArguments(bundle);
                } else {
                    nextFrag = new Opt2DetailFragment();
                    nextFrag.setArguments(bundle);
                }
                // fragmentHome sits inside this fragment's own layout, so the detail screen
                // replaces only that container's content.
                fragmentTransaction.replace(R.id.fragmentHome, nextFrag);
                // Adding to the back stack under MainActivity's tag lets back navigation pop the
                // detail screen.
                fragmentTransaction.addToBackStack(((MainActivity) getActivity()).getTAG_FRAGMENT());
                fragmentTransaction.commit();
                ((MainActivity) getActivity()).getTxtEdit().setVisibility(View.GONE);
            }
        }


    }

    /**
     * Optional callback for a host activity; it is used when the attached
     * context implements it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
