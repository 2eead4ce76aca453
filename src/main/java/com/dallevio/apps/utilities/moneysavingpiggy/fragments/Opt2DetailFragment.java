/*
 * Shows one savings goal and lets the user deposit, withdraw or break the piggy. onCreate and
 * onCreateView read the GoalModel from the arguments, and onCreateView binds the views. It then
 * either uses the records the goal already holds or loads them with getRecords, whose callback
 * caches them on the goal. processRecords is the single path that turns a record list into the
 * history list, the balance texts and the chart, reading index 0 as the latest record. Successful
 * deposits and withdrawals call getRecords again so the screen is rebuilt from fresh data, and the
 * views are released in onDestroyView.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.fragments;

import android.animation.Animator;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.github.mikephil.charting.charts.LineChart;
import com.dallevio.apps.utilities.moneysavingpiggy.MainActivity;
import com.dallevio.apps.utilities.moneysavingpiggy.R;
import com.dallevio.apps.utilities.moneysavingpiggy.adapters.RecyclerViewRecordsAdapter;
import com.dallevio.apps.utilities.moneysavingpiggy.helpers.LineChartWidget;
import com.dallevio.apps.utilities.moneysavingpiggy.interfaces.ChangeGraphValueInterface;
import com.dallevio.apps.utilities.moneysavingpiggy.interfaces.FinishFirebaseListener;
import com.dallevio.apps.utilities.moneysavingpiggy.interfaces.FinishRecordsListener;
import com.dallevio.apps.utilities.moneysavingpiggy.interfaces.ResponseListener;
import com.dallevio.apps.utilities.moneysavingpiggy.model.GoalModel;
import com.dallevio.apps.utilities.moneysavingpiggy.model.PiggiesModel;
import com.dallevio.apps.utilities.moneysavingpiggy.model.RecordsModel;
import com.dallevio.apps.utilities.moneysavingpiggy.utilities.Utilities;
import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

import java.util.List;

/**
 * Detail screen for one goal: shows its balance history, a line chart, and deposit, withdraw and
 * break actions; the goal arrives serialized in the arguments under ARG_GOAL.
 */
public class Opt2DetailFragment extends Fragment {
  /**
   * Bundle key shared by newInstance, onCreate and onCreateView.
   */
  private static final String ARG_GOAL = "goalSended";
  @BindView(R.id.animation_view)
  LottieAnimationView animationView;
  @BindView(R.id.animTakeMoney)
  LottieAnimationView animTakeMoney;
  @BindView(R.id.linAmountToSave)
  LinearLayout linAmountToSave;
  @BindView(R.id.linGraph)
  LinearLayout linGraph;
  @BindView(R.id.imgAmountGraph)
  ImageView imgAmountGraph;
  @BindView(R.id.txtAmountGraph)
  TextView txtAmountGraph;
  @BindView(R.id.txtDateGraph)
  TextView txtDateGraph;
  @BindView(R.id.txtBalanceGraph)
  TextView txtBalanceGraph;
  @BindView(R.id.txtTotalSavedTitle)
  TextView txtTotalSavedTitle;
  @BindView(R.id.txtFinalSaved)
  TextView txtFinalSaved;
  @BindView(R.id.txtFinalTotalSaved)
  TextView txtFinalTotalSaved;
  @BindView(R.id.txtMainBalance)
  TextView txtMainBalance;
  @BindView(R.id.linGraphContainer)
  LinearLayout linGraphContainer;
  @BindView(R.id.animBrokePig)
  LottieAnimationView animBrokePig;
  @BindView(R.id.chart)
  LineChart chart;
  @BindView(R.id.txtStartDate)
  TextView txtStartDate;
  @BindView(R.id.txtLastDeposit)
  TextView txtLastDeposit;
  @BindView(R.id.txtAmount)
  EditText txtAmount;
  @BindView(R.id.rvHistory)
  RecyclerView rvHistory;
  @BindView(R.id.btnCreate)
  Button btnCreate;
  Unbinder unbinder;

  /**
   * Y-axis ceiling handed to the chart; recomputed by processRecords on every reload.
   */
  double maxChartValue = 0.0;
  /**
   * Balance of the latest record, used as the withdraw dialog's maximum; stays 0.0 until records
   * have been processed.
   */
  double currentBalance = 0.0;
  private GoalModel goalModel;
  private LineChartWidget chartWidget;
  /**
   * Set together with currentBalance; processAfterBeake shows it as the final saved amount.
   */
  private double totalSaved = 0.00;
  private OnFragmentInteractionListener mListener;
  /**
   * Replaced with a new adapter each time resetRV runs.
   */
  private RecyclerViewRecordsAdapter adapter;

  public Opt2DetailFragment() {
  }

  /**
   * Use this rather than the bare constructor, because onCreateView reads the goal from the
   * arguments this sets.
   */
  public static Opt2DetailFragment newInstance(GoalModel goalSended) {
    Opt2DetailFragment fragment = new Opt2DetailFragment();
    Bundle args = new Bundle();
    args.putSerializable(ARG_GOAL, goalSended);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Switches the screen to its broken-piggy state: hides the amount entry and the chart, plays the
   * vacation animation and shows totalSaved, which is 0.00 if no records were processed.
   */
  private void processAfterBeake(boolean newfragment) {
    this.linAmountToSave.setVisibility(View.GONE);
    this.linGraph.setVisibility(View.GONE);
    this.animationView.invalidate();
    // Resets the full 0–1 range, which a deposit narrows to 0.5–0.66, so the new animation plays
    // in full.
    this.animationView.setMinAndMaxProgress(0f, 1f);
    this.animationView.setAnimation(R.raw.vacaciones);
    this.animationView.playAnimation();
    this.txtFinalSaved.setVisibility(View.VISIBLE);
    this.txtFinalSaved.setText(Utilities.getNumberString(totalSaved, 2, getActivity()));
    txtFinalTotalSaved.setVisibility(View.VISIBLE);
    txtTotalSavedTitle.setText(getResources().getString(R.string.your_piggy_vacation));
    txtMainBalance.setText(getResources().getString(R.string.well_done));
  }

  /**
   * Needs a non-empty list, because index 0 supplies the last-deposit date, the shown balance,
   * totalSaved and currentBalance. Both callers ensure this: the getRecords callback checks the
   * size, and onCreateView calls it only when the cached list has entries.
   */
  private void processRecords(List<RecordsModel> recordsModelList) {
    resetRV(recordsModelList);
    maxChartValue = 0.0;
    // Absolute values let a negative balance set the ceiling too; balances 150 and -200 give 200
    // before the headroom.
    for (int i = 0; i < recordsModelList.size(); i++) {
      if (maxChartValue < Math.abs(recordsModelList.get(i).getBalanceInMoment()))
        maxChartValue = Math.abs(recordsModelList.get(i).getBalanceInMoment());
    }
    // Adds 10% headroom above the largest balance, e.g. a peak of 200.0 gives a chart maximum of
    // 220.0.
    maxChartValue = maxChartValue + (maxChartValue * .1);
    // Record dates are Unix seconds, multiplied by 1000 for a formatter that takes milliseconds.
    this.txtLastDeposit.setText(Utilities.getDateFromUnixTimestamp((long) (recordsModelList.get(0).getDate() * 1000), true, false));
    this.txtMainBalance.setText(Utilities.getNumberString(recordsModelList.get(0).getBalanceInMoment(), 0, getActivity()));

    totalSaved = recordsModelList.get(0).getBalanceInMoment();
    currentBalance = recordsModelList.get(0).getBalanceInMoment();
    this.linGraphContainer.setVisibility(View.VISIBLE);
    this.linGraph.setVisibility(View.VISIBLE);
    chart.invalidate();
    // A new LineChartWidget is built on each reload with the new list and ceiling. Its callback
    // fills the graph detail row for the record it passes in: the absolute amount, the date and
    // the balance at that moment.
    this.chartWidget = new LineChartWidget(getActivity(), chart, recordsModelList, maxChartValue, 0, false, new ChangeGraphValueInterface() {
      @Override
      public void changeValues(RecordsModel recordsModel) {
        txtAmountGraph.setText(Utilities.getNumberString(Math.abs(recordsModel.getValue()), 0, getActivity()));
        // Only positive values get the up arrow and white text, so a value of exactly 0 is shown
        // like a withdrawal.
        if (recordsModel.getValue() > 0) {
          imgAmountGraph.setImageResource(R.drawable.up);
          txtAmountGraph.setTextColor(getResources().getColor(R.color.white));
        } else {
          txtAmountGraph.setTextColor(getResources().getColor(R.color.sub_titles));
          imgAmountGraph.setImageResource(R.drawable.down);
        }
        txtDateGraph.setText(Utilities.getDateFromUnixTimestamp((long) recordsModel.getDate() * 1000, true, false));
        txtBalanceGraph.setText(Utilities.getNumberString(Math.abs(recordsModel.getBalanceInMoment()), 2, getActivity()));

      }
    }, false);

  }

  /**
   * Does nothing once the views are unbound. The one-column GridLayoutManager replaces the
   * LinearLayoutManager set just before, so that one is the manager actually used. Nested
   * scrolling is turned off so the list scrolls with its parent.
   */
  private void resetRV(List<RecordsModel> recordsModelList) {
    if (rvHistory != null) {
      this.rvHistory.setLayoutManager(new LinearLayoutManager(getActivity()));
      this.rvHistory.setItemAnimator(new DefaultItemAnimator());
      adapter = new RecyclerViewRecordsAdapter(recordsModelList, getActivity(), rvHistory);
      this.rvHistory.setLayoutManager(new GridLayoutManager(getActivity(), 1));
      this.rvHistory.setAdapter(adapter);
      rvHistory.setNestedScrollingEnabled(false);
    }
  }

  public GoalModel getGoalModel() {
    return goalModel;
  }

  /**
   * Shows the loading dialog and hides it again in the callback whatever the result; an empty or
   * failed load, or one that arrives after the views are unbound, leaves the screen unchanged.
   */
  public void getRecords() {
    SingletonInAppBilling.Instance().getDialogsHelper().showLoading(true);
    // goalModel must already be set, from the arguments or setGoalModel, because its Firebase key
    // selects the records.
    RecordsModel.getRecords(getActivity(), goalModel.getFirebaseKey(), new FinishRecordsListener() {

      @Override
      public void Finish(boolean result, List<RecordsModel> recordsModelList) {
        if (result && rvHistory != null) {
          if (recordsModelList.size() > 0) {
            // Caches the list on the goal, where the deposit animation's repeat handler reads the
            // latest date.
            goalModel.setRecordsModelList(recordsModelList);
            processRecords(recordsModelList);
          }
        }
        SingletonInAppBilling.getInstance().getDialogsHelper().hideLoading();
      }

      @Override
      public void FinishGoals(boolean result, List<RecordsModel> recordsModelList, List<PiggiesModel> piggiesModelList) {

      }
    });
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The listener is optional: a context that doesn't implement it leaves mListener null, and
    // onButtonPressed then does nothing.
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
    if (getArguments() != null) {
      goalModel = (GoalModel) getArguments().getSerializable(ARG_GOAL);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_opt2_detail, container, false);
    // Read again here, so a goal passed to setGoalModel before the view is created is replaced by
    // the one in the arguments.
    this.goalModel = (GoalModel) getArguments().getSerializable(ARG_GOAL);
    ModuleMenuUtilities.ChangeLanguage(getActivity());
    this.unbinder = ButterKnife.bind(this, view);
    SingletonInAppBilling.getInstance().getDialogsHelper().hideLoading();
    ((MainActivity) getActivity()).getTxtTitle().setText(goalModel.getGoal().toUpperCase());
    ((MainActivity) getActivity()).setTitleForGoalFragment(goalModel.getGoal().toUpperCase());

    // Shows 0 so the balance is not blank while records load; processRecords overwrites it.
    this.txtMainBalance.setText(Utilities.getNumberString(0, 2, getActivity()));
    this.txtStartDate.setText(Utilities.getFormatedDate(goalModel.getStartdate()));
    // With no cached records, loads them and shows the pig for date 0. Otherwise it uses the
    // cached list at once and chooses the pig animation from the latest record's date.
    if (goalModel.getRecordsModelList().size() < 1) {
      getRecords();
      Utilities.setAnimByWeekNormalPig(getActivity(), 0, animationView, 0, true);
    } else {
      this.linGraph.setVisibility(View.VISIBLE);
      Utilities.setAnimByWeekNormalPig(getActivity(), goalModel.getRecordsModelList().get(0).getDate(), animationView, 0, true);
      processRecords(goalModel.getRecordsModelList());

    }
    // Placed after the records step so that, when the cached list was used, the broken-state texts
    // and hidden chart replace what processRecords just set.
    if (goalModel.isBroken()) {
      processAfterBeake(false);
    }
    return view;
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Nulls every bound view, which is why the records callback checks rvHistory before updating
    // the screen.
    this.unbinder.unbind();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Drops the reference to the host so it is not kept after detaching.
    mListener = null;
  }

  /**
   * One handler for all three clickable views, chosen by view id; it needs an attached activity
   * for the fragment manager.
   */
  @OnClick({R.id.animTakeMoney, R.id.animBrokePig, R.id.btnCreate})
  public void onViewClicked(View view) {
    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
    switch (view.getId()) {
      case R.id.animTakeMoney:
        animTakeMoney.invalidate();
        animTakeMoney.playAnimation();
        PopupWithdrawFragment popupWithdrawFragment = PopupWithdrawFragment.newInstance();
        popupWithdrawFragment.setFirebaseKey(goalModel.getFirebaseKey());
        // Caps the withdrawal at the latest balance, which is 0.0 if no records have been
        // processed yet.
        popupWithdrawFragment.setMaxAmount(currentBalance);

        popupWithdrawFragment.setResponseListener(new ResponseListener() {
          @Override
          public void response(boolean result) {
            if (result) {
              // Reloads only on success, so the balance, history and chart show the withdrawal.
              getRecords();
            }
          }
        });

        popupWithdrawFragment.show(fragmentManager, "withdraw");

        break;

      case R.id.animBrokePig:
        animBrokePig.invalidate();
        animBrokePig.playAnimation();

        PopupBreakeFragment popupBreakeFragment = PopupBreakeFragment.newInstance();
        popupBreakeFragment.setResponseListener(new ResponseListener() {
          @Override
          public void response(boolean result) {
            if (result) {
              // Runs only after the dialog reports a confirmed break: marks the goal broken,
              // vibrates and switches the screen to its broken state.
              goalModel.breakePiggy(goalModel.getFirebaseKey(), getActivity());
              Utilities.vibrate(getActivity());
              processAfterBeake(true);

            }
          }
        });
        popupBreakeFragment.show(fragmentManager, "breake");
        break;


      case R.id.btnCreate:
        // Only emptiness is checked; other text is parsed by getNumberDecimal, which gives 0 for
        // text that is not a number.
        if (!txtAmount.getText().toString().isEmpty()) {
          Utilities.closeKeyboard(getActivity());
          // Inserts the parsed amount as a record of this goal. On success the callback shows an
          // interstitial, clears the field, reloads the records and plays the deposit animation.
          GoalModel.insertTraditionalRecord(getActivity(), goalModel.getFirebaseKey(), Utilities.getNumberDecimal(txtAmount.getText().toString()).doubleValue(), new FinishFirebaseListener() {
            @Override
            public void finishFirebase(boolean result) {
              if (result) {
                //when is finish add the interstitial
                Utilities.AddInterstitialWithCount(getActivity());
                txtAmount.setText("");
                getRecords();
                animationView.invalidate();
                // Limits playback to the 0.5–0.66 slice and loops it. The first time it repeats,
                // the listener below removes all animator listeners, so its handler runs once and
                // switches back to the week-based pig.
                animationView.setProgress(0.5f);
                animationView.setMinAndMaxProgress(0.5f, .66f);
                animationView.loop(true);
                animationView.addAnimatorListener(new Animator.AnimatorListener() {
                  @Override
                  public void onAnimationStart(Animator animator) {

                  }

                  @Override
                  public void onAnimationEnd(Animator animator) {

                  }

                  @Override
                  public void onAnimationCancel(Animator animator) {

                  }

                  @Override
                  public void onAnimationRepeat(Animator animator) {
                    animationView.removeAllAnimatorListeners();
                    // Reads the cached records, which getRecords may not have refreshed yet, so
                    // the date can be from before this deposit; with none cached yet, this
                    // deposit's time is used.
                    Utilities.setAnimByWeekNormalPig(getActivity(), goalModel.getRecordsModelList().size() > 0 ? goalModel.getRecordsModelList().get(0).getDate() : Utilities.getCurrentTimeStamp(), animationView, 0, true);
                    linGraph.setVisibility(View.VISIBLE);
                    animTakeMoney.playAnimation();
                    animBrokePig.playAnimation();
                  }
                });
                animationView.playAnimation();


              }
            }

            @Override
            public void finishFirebase(boolean result, String key) {

            }
          }, true, "");
        } else {
          // With empty input, closes any loading dialog and asks for an amount in a snackbar.
          SingletonInAppBilling.getInstance().getDialogsHelper().hideLoading();
          SingletonInAppBilling.getInstance().getDialogsHelper().showSnackBar(((MainActivity) getActivity()).getCoordinator(), getResources().getString(R.string.enter_amount), getResources().getColor(R.color.alert_snackbar));
        }
        break;
    }
  }

  /**
   * A goal set here before the view is created is replaced when onCreateView reads the arguments
   * again.
   */
  public void setGoalModel(GoalModel goalModel) {
    this.goalModel = goalModel;
  }

  /**
   * Implemented by the host context to receive the Uri passed to onButtonPressed.
   */
  public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);
  }
}
