/*
 * Shows one saving goal in detail and takes deposits and withdrawals for it. The screen shows the
 * balance, a progress bar and percentage, the history of records and a horizontal row of piggies.
 * The goal arrives serialized in the arguments. onCreateView binds the views and maps
 * duration_type to optionToCount. It then either renders the local records through processRecords
 * and processPiggies, or, when the goal has no records, fetches it again with getRecords.
 * getRecords replaces goalModel with the fetched goal and reruns both methods; a stored deposit
 * and a confirmed withdrawal both end in getRecords. When the balance reaches the objective,
 * processRecords breaks the piggy and processAfterBeake switches the screen to its completed
 * state.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.fragments;

import android.animation.Animator;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.dallevio.apps.utilities.moneysavingpiggy.MainActivity;
import com.dallevio.apps.utilities.moneysavingpiggy.R;
import com.dallevio.apps.utilities.moneysavingpiggy.adapters.RecyclerViewPiggiesAdapter;
import com.dallevio.apps.utilities.moneysavingpiggy.adapters.RecyclerViewRecordsAdapter;
import com.dallevio.apps.utilities.moneysavingpiggy.interfaces.FinishFirebaseListener;
import com.dallevio.apps.utilities.moneysavingpiggy.interfaces.GetGoalsListener;
import com.dallevio.apps.utilities.moneysavingpiggy.interfaces.ResponseListener;
import com.dallevio.apps.utilities.moneysavingpiggy.model.GoalModel;
import com.dallevio.apps.utilities.moneysavingpiggy.model.PiggiesModel;
import com.dallevio.apps.utilities.moneysavingpiggy.utilities.Utilities;
import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.dallevio.mainmenu.helpers.DialogsHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

import java.util.ArrayList;
import java.util.List;

public class Opt1DetailFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the goal and onCreate and onCreateView read it
     * back.
     */
    private static final String ARG_GOAL = "goalSended";

    Unbinder binding;
    @BindView(R.id.txtMainBalance)
    TextView txtMainBalance;
    @BindView(R.id.linHistory)
    LinearLayout linHistory;
    @BindView(R.id.animTakeMoney)
    LottieAnimationView animTakeMoney;
    /**
     * Largest absolute balanceInMoment seen by processRecords; it is only ever raised, so after a
     * refresh it covers every record list rendered so far.
     */
    double maxBalance = 0.0;
    /**
     * Copy of totalSaved, passed to the withdraw popup as the highest amount it allows.
     */
    double savedAmount = 0.0;
    @BindView(R.id.progressBarGoal)
    ProgressBar progressBarGoal;
    @BindView(R.id.txtPercentage)
    TextView txtPercentage;
    @BindView(R.id.txtAmount)
    EditText txtAmount;
    @BindView(R.id.linAmountToSave)
    LinearLayout linAmountToSave;
    @BindView(R.id.txtTotalAmount)
    TextView txtTotalAmount;
    @BindView(R.id.txtAmountToSavePer)
    TextView txtAmountToSavePer;
    @BindView(R.id.txtEndDate)
    TextView txtEndDate;
    @BindView(R.id.btnCreate)
    Button btnCreate;
    @BindView(R.id.linGraphContainer)
    LinearLayout linGraphContainer;
    @BindView(R.id.txtTotalSavedTitle)
    TextView txtTotalSavedTitle;
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;
    @BindView(R.id.rvHistory)
    RecyclerView rvHistory;
    @BindView(R.id.txtFinalSaved)
    TextView txtFinalSaved;
    @BindView(R.id.txtFinalTotalSaved)
    TextView txtFinalTotalSaved;
    @BindView(R.id.rvPiggsProgress)
    RecyclerView rvPiggsProgress;
    RecyclerViewPiggiesAdapter piggiesAdapter;
    private GoalModel goalModel;
    private RecyclerViewRecordsAdapter adapter;
    private OnFragmentInteractionListener mListener;


    /**
     * Balance of the first record in the goal's list, or 0.0 when the list is empty; compared with
     * the objective for progress and completion.
     */
    private double totalSaved = 0.0;
    /**
     * Period count from the start date, computed in onCreateView and sent as the child node for
     * deposits and withdrawals.
     */
    private int countFrom = 0;
    /**
     * Maps duration_type to 0 to 3 for getCountForAmountToSavePer; an unmatched type leaves the
     * previous value, 0 on first creation.
     */
    private int optionToCount = 0;


    public Opt1DetailFragment() {
        // Required empty public constructor
    }


    public static Opt1DetailFragment newInstance(GoalModel goalModel) {
        Opt1DetailFragment fragment = new Opt1DetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_GOAL, goalModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * isPopup is true only on the refresh path, where it adds a confetti popup and a sound. The
     * completed-state view changes apply in both cases.
     */
    private void processAfterBeake(boolean isPopup) {
        if (isPopup) {
            FragmentManager fg = getActivity().getSupportFragmentManager();
            PopupConfettiFragment.newInstance().show(fg, "sound_confetti");
            MediaPlayer player = MediaPlayer.create(getActivity(), R.raw.sound_confetti);
            // The player releases itself when the sound finishes, since no other reference to it
            // is kept.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });
            player.start();
        }
        linAmountToSave.setVisibility(View.GONE);
        animationView.invalidate();
        // Resets the progress range to the whole clip, since a deposit narrows it to 0.5–0.66,
        // then loads and plays the goal-complete animation.
        animationView.setMinAndMaxProgress(0f, 1f);
        animationView.setAnimation(R.raw.goalcomplete);
        animationView.playAnimation();
        txtFinalSaved.setVisibility(View.VISIBLE);
        txtFinalSaved.setText(Utilities.getNumberString(totalSaved, 0, getActivity()));
        txtFinalTotalSaved.setVisibility(View.VISIBLE);
        txtTotalSavedTitle.setText(getResources().getString(R.string.you_archieved_your_goal));
        txtMainBalance.setText(getResources().getString(R.string.congratulations));

    }

    private void processPiggies() {
        List<PiggiesModel> piggies = new ArrayList<>();
        // A goal with no piggies gets one placeholder dated now with goalReach 0, so the row still
        // shows an item; the goal's own list is left unchanged.
        if (goalModel.getPiggiesModelList().size() < 1) {
            PiggiesModel piggiesModel = new PiggiesModel();
            piggiesModel.setDate(Utilities.getDateFromUnixTimestamp(Utilities.getCurrentTimeStamp() * 1000L, true, false));
            piggiesModel.setGoalReach(0);
            piggies.add(piggiesModel);
        } else
            piggies = goalModel.getPiggiesModelList();


        // This local countFrom hides the field but is computed the same way from the start date
        // and optionToCount.
        int countFrom = Utilities.getCountForAmountToSavePer(goalModel.getStartdate(), optionToCount);
        piggiesAdapter = new RecyclerViewPiggiesAdapter(piggies, getActivity(), rvPiggsProgress, countFrom);
        rvPiggsProgress.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvPiggsProgress.setItemAnimator(new DefaultItemAnimator());
        // This horizontal, non-reversed manager replaces the one set two lines earlier, so the
        // first piggy sits at the left.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvPiggsProgress.setLayoutManager(linearLayoutManager);
        rvPiggsProgress.setAdapter(piggiesAdapter);
        rvPiggsProgress.setNestedScrollingEnabled(false);
        piggiesAdapter.notifyDataSetChanged();
        // The position comes from the goal's list, not from the adapter's list, so the placeholder
        // case does not change it.
        rvPiggsProgress.scrollToPosition(goalModel.getPiggiesModelList().size() - 1);

    }

    private void processRecords(boolean isTraditional) {
        // The history adapter is rebuilt first, so it shows the list of the current goalModel
        // after getRecords has replaced it.
        resetRV();
        for (int i = 0; i < goalModel.getRecordsModelList().size(); i++) {
            if (maxBalance < Math.abs(goalModel.getRecordsModelList().get(i).getBalanceInMoment())) {
                maxBalance = Math.abs(goalModel.getRecordsModelList().get(i).getBalanceInMoment());
            }
        }
        totalSaved = goalModel.getRecordsModelList().size() > 0 ? goalModel.getRecordsModelList().get(0).getBalanceInMoment() : 0.0;
        linHistory.setVisibility(View.VISIBLE);
        txtMainBalance.setText(Utilities.getNumberString(totalSaved, 0, getActivity()));
        savedAmount = totalSaved;

        // The int cast truncates: 333.3 saved of 1000 gives 33.33, shown as 33%. 1200 of 1000
        // gives 120%, and the progress bar clamps that to its maximum.
        int percentage = (int) (totalSaved * 100 / goalModel.getObjective());

        progressBarGoal.setProgress(percentage);
        txtPercentage.setText(percentage + "%");
        // Reaching or passing the objective breaks the piggy on every render, including the first
        // one in onCreateView. The vibration and popup happen only on the refresh path, where
        // isTraditional is true.
        if (totalSaved >= goalModel.getObjective()) {
            goalModel.breakePiggy(goalModel.getFirebaseKey(), getActivity());
            if (isTraditional) Utilities.vibrate(getActivity());
            processAfterBeake(isTraditional);
        }
    }

    private void resetRV() {
        // Skipped while the views are unbound, since rvHistory is null then.
        if (rvHistory != null) {
            rvHistory.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvHistory.setItemAnimator(new DefaultItemAnimator());
            adapter = new RecyclerViewRecordsAdapter(goalModel.getRecordsModelList(), getActivity(), rvHistory);
            rvHistory.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            rvHistory.setAdapter(adapter);
            rvHistory.setNestedScrollingEnabled(false);
        }
    }


    public GoalModel getGoalModel() {
        return goalModel;
    }

    /**
     * onCreateView rereads the goal from the arguments, so a goal set here before the view is
     * created is replaced.
     */
    public void setGoalModel(GoalModel goalModel) {
        this.goalModel = goalModel;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            goalModel = (GoalModel) getArguments().getSerializable(ARG_GOAL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_opt1_detail, container, false);
        // This reads the arguments without a null check, so the fragment must be built through
        // newInstance.
        goalModel = (GoalModel) getArguments().getSerializable(ARG_GOAL);
        ModuleMenuUtilities.ChangeLanguage(getActivity());
        binding = ButterKnife.bind(this, view);
        // Hides any loading dialog that is still showing when this screen opens.
        SingletonInAppBilling.getInstance().getDialogsHelper().hideLoading();
        ((MainActivity) getActivity()).getTxtTitle().setText(goalModel.getGoal().toUpperCase());
        ((MainActivity) getActivity()).setTitleForGoalFragment(goalModel.getGoal().toUpperCase());


        txtMainBalance.setText(Utilities.getNumberString(0.0, 0, getActivity()));

        // The strings must match duration_type exactly as written.
        switch (goalModel.getDuration_type()) {
            case "daily":
                optionToCount = 0;
                break;
            case "weekly":
                optionToCount = 1;
                break;
            case "biweekly":
                optionToCount = 2;
                break;
            case "montly":
                optionToCount = 3;
                break;
        }

        // With no local records the goal is fetched again, and the pig animation starts from a 0.0
        // value. Otherwise it starts from the first record's date.
        if (goalModel.getRecordsModelList().size() < 1) {
            getRecords();
            Utilities.setAnimByWeekNormalPig(getActivity(), 0.0, animationView, 0, true);
        } else {
            Utilities.setAnimByWeekNormalPig(getActivity(), goalModel.getRecordsModelList().get(0).getDate(), animationView, 0, true);

            processRecords(false);
            processPiggies();
        }

        txtTotalAmount.setText(Utilities.getNumberString(goalModel.getObjective(), 2, getActivity()));
        txtAmountToSavePer.setText(Utilities.getNumberString(goalModel.getAmount(), 2, getActivity()));
        txtEndDate.setText(Utilities.getFormatedDate(goalModel.getEnddate()));
        txtAmount.setText(Utilities.getNumberString(goalModel.getAmount(), 2, getActivity()));
        // GO or DONE closes the keyboard and drops focus. Turning focusableInTouchMode off around
        // clearFocus lets the field lose focus and still take a tap later. Returning true consumes
        // the action.
        txtAmount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
                    Utilities.closeKeyboard(getActivity());
                    // Clear the focus from the amount field
                    txtAmount.setFocusableInTouchMode(false);
                    txtAmount.clearFocus();
                    txtAmount.setFocusableInTouchMode(true);
                    return true;
                }
                return false;
            }
        });

        txtAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus empties the prefilled amount so typing starts blank; losing focus
                // keeps the text.
                if (hasFocus) {
                    txtAmount.setText("");
                }
            }
        });

        // Must run after the switch above, because the count depends on optionToCount.
        countFrom = Utilities.getCountForAmountToSavePer(goalModel.getStartdate(), optionToCount);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    @OnClick({R.id.animTakeMoney, R.id.btnCreate})
    public void onViewClicked(View view) {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        switch (view.getId()) {
            case R.id.animTakeMoney:
                animTakeMoney.invalidate();
                animTakeMoney.playAnimation();
                // The popup gets the goal key, the current saved amount as its limit and countFrom
                // as the child node. A true response refreshes the goal.
                PopupWithdrawFragment fragment = PopupWithdrawFragment.newInstance();
                fragment.setFirebaseKey(goalModel.getFirebaseKey());
                fragment.setMaxAmount(savedAmount);
                fragment.setChildNodeInsert(String.valueOf(countFrom));
                fragment.setResponseListener(new ResponseListener() {
                    @Override
                    public void response(boolean response) {
                        if (response) {
                            getRecords();
                        }
                    }
                });
                fragment.show(fm, "withdraw");

                break;
            case R.id.btnCreate:
                if (!txtAmount.getText().toString().isEmpty()) {
                    Utilities.closeKeyboard(getActivity());
                    // The typed text is normalised by getNumberDecimal before Double.valueOf
                    // parses it, and countFrom names the child node. A failed insert does nothing
                    // here, and the keyed callback is unused.
                    goalModel.insertTraditionalRecord(getActivity(), goalModel.getFirebaseKey(), Double.valueOf(String.valueOf(Utilities.getNumberDecimal(txtAmount.getText().toString()))), new FinishFirebaseListener() {
                        @Override
                        public void finishFirebase(boolean finish) {
                            if (finish) {
                                Utilities.AddInterstitialWithCount(getActivity());
                                txtAmount.setText("");
                                animationView.invalidate();
                                // After a stored deposit, part 0.5–0.66 of the pig animation loops
                                // while getRecords reloads the goal in the background.
                                animationView.setProgress(.5f);
                                animationView.setMinAndMaxProgress(0.5f, 0.66f);
                                animationView.loop(true);
                                getRecords();
                                animationView.addAnimatorListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {
                                        // Listeners are removed on the first repeat, so this runs
                                        // once per deposit. totalSaved is read at that moment and
                                        // may still hold the value from before the reload.
                                        animationView.removeAllAnimatorListeners();
                                        if (totalSaved < goalModel.getObjective()) {
                                            Utilities.setAnimByWeekNormalPig(getActivity(), Utilities.getCurrentTimeStamp(), animationView, 0, true);
                                            animTakeMoney.playAnimation();
                                        }

                                    }
                                });

                                animationView.playAnimation();

                            }
                        }

                        @Override
                        public void finishFirebase(boolean finish, String key) {

                        }
                    }, true, String.valueOf(countFrom));
                } else {
                    // An empty amount stores nothing and shows the enter-amount snackbar.
                    SingletonInAppBilling.getInstance().getDialogsHelper().hideLoading();
                    DialogsHelper.showSnackBar(((MainActivity)
                            getActivity()).getCoordinator(), getResources().getString(R.string.enter_amount), getResources().getColor(R.color.alert_snackbar));
                }
                break;

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void getRecords() {
        // The dialog shown here is hidden in the listener after any result, whether or not the
        // goal is applied.
        SingletonInAppBilling.Instance().getDialogsHelper().showLoading(true);
        GoalModel.getSingleGoal(getActivity(), new GetGoalsListener() {
            @Override
            public void FinishGetGoalsListener(List<GoalModel> goals, boolean complete) {
                // An empty result, or one that arrives after the views are unbound, keeps the
                // current goal and screen unchanged.
                if (goals.size() > 0 && rvHistory != null) {
                    // The fetched goal replaces goalModel as a whole, so the records, piggies and
                    // balance rendered next all come from it.
                    goalModel = goals.get(0);
                    processRecords(true);
                    processPiggies();
                }
                SingletonInAppBilling.getInstance().getDialogsHelper().hideLoading();
            }
        }, goalModel.getFirebaseKey());
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept only if the host implements the interface; onDetach clears it.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
