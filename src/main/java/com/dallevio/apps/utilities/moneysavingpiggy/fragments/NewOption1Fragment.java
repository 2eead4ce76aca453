/*
 * Drives a screen for creating a savings goal: the user names it, picks an end date and a saving
 * frequency, and enters either the total to reach or the amount per period, and calculate()
 * derives the other. Focus changes, keyboard actions, radio clicks and date picks all lead into
 * calculate(), which gets the period count for the current end date and frequency and writes both
 * amount fields back. Two flags are shared state: calculating keeps the focus listeners idle while
 * fields are rewritten, and objectiveFocus records which field the user entered last. Create
 * builds a GoalModel from the stored amounts and passes it to insertGoal, and on success hands the
 * goal to the activity's processFragment.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.dallevio.apps.utilities.moneysavingpiggy.MainActivity;
import com.dallevio.apps.utilities.moneysavingpiggy.R;
import com.dallevio.apps.utilities.moneysavingpiggy.interfaces.FinishFirebaseListener;
import com.dallevio.apps.utilities.moneysavingpiggy.interfaces.ResponseChangeDataListener;
import com.dallevio.apps.utilities.moneysavingpiggy.interfaces.ResponseListener;
import com.dallevio.apps.utilities.moneysavingpiggy.model.GoalModel;
import com.dallevio.apps.utilities.moneysavingpiggy.utilities.Utilities;
import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.dallevio.mainmenu.helpers.DialogsHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.joda.time.DateTime;

public class NewOption1Fragment extends Fragment implements DatePickerDialog.OnDateSetListener {
    /**
     * Selected end date with a 1-based month (January is 1), as returned by Joda's getMonthOfYear
     * and by onDateSet after its +1.
     */
    int year;
    int month;
    int dayOfMonth;
  @BindView(R.id.animation_view)
  LottieAnimationView animationView;
  @BindView(R.id.txtNameGoal)
  EditText txtNameGoal;
  @BindView(R.id.txtTotalAmount)
  EditText txtTotalAmount;
  @BindView(R.id.radioD)
  RadioButton radioD;
  @BindView(R.id.radioW)
  RadioButton radioW;
  @BindView(R.id.radioB)
  RadioButton radioB;
  @BindView(R.id.radioM)
  RadioButton radioM;
  @BindView(R.id.radioGroup)
  RadioGroup radioGroup;
  @BindView(R.id.txtAmountToSavePer)
  EditText txtAmountToSavePer;
  @BindView(R.id.btnCreate)
  Button btnCreate;
  @BindView(R.id.txtEndDate)
  TextView txtEndDate;

    /**
     * Frequency string stored on the goal, changed together with positionRadioSelected in the
     * radio group listener.
     */
    String durationType="weekly";
  /**
   * Set when a purchase entry is found in shared preferences or the lock dialog answers true; it
   * gates the daily, biweekly and monthly choices.
   */
  boolean unlocked=false;
    /**
     * True while calculate() or the change-data callback rewrites fields; both focus listeners
     * ignore events while it is set.
     */
    boolean calculating=false;
  private OnFragmentInteractionListener mListener;
    private DateTime now;
     private double adjustment;
    private double objective=0;
    //if it is true the user is editing the goal
    //If it is false the user is editing the amount

    private boolean objectiveFocus=true;
    Unbinder unbinder;

    /**
     * Frequency index passed to the Utilities date helpers: 0 daily, 1 weekly, 2 biweekly, 3
     * monthly, as set in the radio group listener; 1 matches the initial weekly durationType.
     */
    private int positionRadioSelected=1;
    /**
     * Last computed total and per-period amounts; Create saves these into the goal, not the text
     * of the fields.
     */
    private double valTotalAmount=0;
    private double perTimeAmount=0;

    public NewOption1Fragment() {
        // Required empty public constructor
    }
    public static NewOption1Fragment newInstance(String param1, String param2) {
        NewOption1Fragment fragment = new NewOption1Fragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
          View view=inflater.inflate(R.layout.fragment_new_option1, container, false);
        ModuleMenuUtilities.ChangeLanguage(getActivity());

        // Binding fills the @BindView fields and wires onViewClicked; the Unbinder is kept to
        // release them in onDestroyView.
        unbinder= ButterKnife.bind(this,view);


        // The default end date is three months ahead, so a current month of 1 gives month 4; Joda
        // clamps the day when the target month is shorter.
        now =new DateTime().plusMonths(3);
        year=now.getYear();
        month=now.getMonthOfYear();
        dayOfMonth=now.getDayOfMonth();
        txtAmountToSavePer.setHint(Utilities.getNumberString(0,1,getActivity()));
        // The date goes in as an unpadded year-month-day string, e.g. month 4 and day 10 appear as
        // -4-10.
        txtEndDate.setText(Utilities.getFormatedDate(year+"-"+month+"-"+dayOfMonth));
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(RadioGroup group, int checkedId) {
              // Only records the chosen frequency; recalculation and the lock check happen in
              // onViewClicked, which the same buttons trigger on click.
              switch (checkedId) {
                  case R.id.radioD:
                      durationType="daily";
                      positionRadioSelected=0;
                      break;
                  case R.id.radioW:
                      durationType="weekly";
                      positionRadioSelected=1;

                      break;
                  case R.id.radioB:
                      positionRadioSelected=2;
                      durationType="biweekly";

                      break;
                  case R.id.radioM:
                      positionRadioSelected=3;
                      durationType="montly";

                      break;
              }

          }
      });
        // A stored purchase entry unlocks all frequencies at creation, so with it the lock dialog
        // is skipped in onViewClicked.
        if(((MainActivity)getActivity()).getSharedPrefs().contains(getResources().getString(R.string.purchaseOrder))){
          unlocked=true;
            removeLocks();
        }


        txtTotalAmount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either DONE or GO ends editing the total; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_DONE||actionId ==EditorInfo.IME_ACTION_GO) {

                    Utilities.closeKeyboard(getActivity());
                    // Turning off touch-mode focusability makes the field give up focus, so its
                    // focus listener runs calculate(); it is turned back on so the user can tap
                    // the field again.
                    txtTotalAmount.setFocusableInTouchMode(false);
                    txtTotalAmount.clearFocus();
                    txtTotalAmount.setFocusableInTouchMode(true);

                    return true;
                }
                return false;
            }
        });
        txtTotalAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The null check covers focus events that arrive after onDestroyView has unbound
                // the views.
                if(!calculating&&txtTotalAmount!=null) {
                if (hasFocus) {
                    // Gaining focus marks the total as the driving field and clears it for fresh
                    // input; losing focus recalculates from it.
                    objectiveFocus = true;
                    txtTotalAmount.setText("");
                } else {
                    calculate();
                }
            }
            }
        });
        txtAmountToSavePer.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Unlike the total field, only GO is handled here; any other action returns false
                // and is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {

                    Utilities.closeKeyboard(getActivity());
                    txtAmountToSavePer.setFocusableInTouchMode(false);
                    txtAmountToSavePer.clearFocus();
                    txtAmountToSavePer.setFocusableInTouchMode(true);

                    return true;
                }
                return false;
            }
        });
        txtAmountToSavePer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!calculating&&txtAmountToSavePer!=null) {
                    if (hasFocus) {
                        // Marks the per-period amount as the driving field for the next
                        // calculate().
                        objectiveFocus = false;
                        txtAmountToSavePer.setText("");
                    } else {
                        calculate();
                    }
                }
            }
        });
        return view;
    }


    @OnClick({R.id.radioD, R.id.radioW, R.id.radioB, R.id.radioM, R.id.txtAmountToSavePer,R.id.txtEndDate,R.id.btnCreate})
    public void onViewClicked(View view) {
        // Locked frequencies open the purchase dialog, Create saves the goal and the end date
        // opens a picker; the cases that break out of the switch reach the calculate() at the end.
        switch (view.getId()) {
            case R.id.radioD:
            case R.id.radioB:
            case R.id.radioM:

                // Re-checking weekly undoes the locked choice before the dialog shows; a true
                // response unlocks the radios but leaves weekly selected, and the break still
                // leads to calculate().
                if (!unlocked) {
                    radioW.setChecked(true);
                    FragmentManager fm = getActivity().getSupportFragmentManager();

                    LockPopUpFragment lockDialog = LockPopUpFragment.newInstance();
                    lockDialog.setResponseListener(new ResponseListener() {
                        @Override
                        public void response(boolean response) {
                            if(response){
                                unlocked=true;
                                removeLocks();
                            }
                        }
                    });
                    lockDialog.show(fm, "lock dialog");
                    break;
                }
                // An unlocked choice recalculates here and returns, so the shared calculate() after
                // the switch does not run it twice.
                calculate();
                return;
            // Weekly is never locked, so it goes straight to the shared calculate() below.
            case R.id.radioW:
                break;

            // A click on the per-period field does nothing itself; its focus listener does the
            // recalculation.
            case R.id.txtAmountToSavePer:
                return;
            case R.id.btnCreate:
                // All three fields must be non-empty; otherwise loading is hidden and the
                // name_required snackbar is shown.
                if(!txtNameGoal.getText().toString().isEmpty()&&!txtTotalAmount.getText().toString().isEmpty()&&!txtAmountToSavePer.getText().toString().isEmpty()) {
                    if(getActivity()!=null)SingletonInAppBilling.Instance().getDialogsHelper().showLoading(true);
                    Utilities.closeKeyboard(getActivity());

                    // Without a stored Firebase user entry, the activity's verify() is called
                    // before the insert starts.
                    if(!((MainActivity) getActivity()).getSharedPrefs().contains(getString(R.string.userFirebase))) {
                        ((MainActivity) getActivity()).verify();
                    }
                  final GoalModel goal = new GoalModel();
                   goal.setGoal(txtNameGoal.getText().toString());
                  goal.setAdjustment(adjustment);
                  goal.setSchedule(true);
                   goal.setEnddate(Utilities.setFormateDateSelected(year,month,dayOfMonth));
                   goal.setStartdate(Utilities.getDateFromUnixTimestamp(Utilities.getCurrentTimeStamp()*1000L,false,false));
                   goal.setObjective(valTotalAmount);
                   goal.setAmount(perTimeAmount);
                  goal.setDuration_type(durationType);
                  // insertGoal answers through two callbacks: the one-argument form hides loading
                  // and shows an alert snackbar, and the two-argument form, on success, stores the
                  // Firebase key on the goal and passes it to processFragment.
                  goal.insertGoal(getActivity(),goal, new FinishFirebaseListener() {
                      @Override
                      public void finishFirebase(boolean isfinish) {
                          Utilities.AddInterstitialWithCount(getActivity());
                          SingletonInAppBilling.getInstance().getDialogsHelper().hideLoading();
                          SingletonInAppBilling.getInstance().getDialogsHelper().showSnackBar(((MainActivity)getActivity()).getCoordinator(),"", getResources().getColor(R.color.alert_snackbar));
                      }

                      @Override
                      public void finishFirebase(boolean isfinish, String firebaseKey) {
                          if(isfinish){
                              if(goal!=null) {
                                  goal.setFirebaseKey(firebaseKey);
                                  Utilities.AddInterstitialWithCount(getActivity());
                                  SingletonInAppBilling.getInstance().getDialogsHelper().hideLoading();
                                  // getActivity() is null once the fragment has detached while the
                                  // insert was pending, and in that case the hand-off is skipped.
                                  if(getActivity()!=null)((MainActivity)getActivity()).processFragment(true,goal);
                              }
                          }
                      }
                  });
                }
                else{
                    SingletonInAppBilling.getInstance().getDialogsHelper().hideLoading();
                    SingletonInAppBilling.getInstance().getDialogsHelper().showSnackBar(((MainActivity)getActivity()).getCoordinator(),getResources().getString(R.string.name_required), getResources().getColor(R.color.alert_snackbar));
                }
                return;
            case R.id.txtEndDate:
                // The picker takes a 0-based month, hence month-1; onDateSet adds the 1 back.
                DatePickerDialog dpd = DatePickerDialog.newInstance(this,year,month-1,dayOfMonth);
                dpd.setAccentColor(getResources().getColor(R.color.colorAccent));
                dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
                return;
            default:
                return;
        }
        calculate();
    }
    /**
     * Splits the amount over the period count for the current end date and frequency. When the
     * total drives, a total of 600 with a count of 12 gives 50 per period. When the per-period
     * amount drives and the total is empty, 50 × 12 gives a total of 600; if a total is already
     * there, the change-data dialog or a warning snackbar is shown instead. The per-period field
     * is rewritten on every path.
     */
    private void calculate(){
        calculating=true;
        int forAmountToSave= Utilities.getCountForAmountToSavePer(year+"-"+month+"-"+dayOfMonth,positionRadioSelected);
        if(objectiveFocus) {
            // Parsed through Utilities.getNumberDecimal and written back through getNumberString,
            // so the field shows the formatted value.
            valTotalAmount = Double.valueOf(String.valueOf(Utilities.getNumberDecimal(txtTotalAmount.getText().toString())));
            perTimeAmount = valTotalAmount / forAmountToSave;
            txtTotalAmount.setText(Utilities.getNumberString(valTotalAmount,2,getActivity()));
        }
        else{
            perTimeAmount = Double.valueOf(String.valueOf(Utilities.getNumberDecimal(txtAmountToSavePer.getText().toString())));
            if(txtTotalAmount.getText().toString().isEmpty()) {
                valTotalAmount = perTimeAmount * forAmountToSave;
                txtTotalAmount.setText(Utilities.getNumberString(valTotalAmount, 2, getActivity()));
            }
            else{
                // What the entered per-period amount reaches by the current end date, e.g. 300 × 3
                // = 900 against a total of 1000.
                double amountToSave=perTimeAmount*forAmountToSave;
                // A new period count is only offered when the total is more than one period's
                // amount; otherwise a warning snackbar is shown.
                if(valTotalAmount>perTimeAmount) {
                    // The cast truncates to whole periods, e.g. 1000 / 300 = 3.33 becomes 3, which
                    // getChangeNewDate turns into an alternative end date.
                    int newPeriodCount = ((int) (valTotalAmount / perTimeAmount));
                    String newDate = Utilities.getChangeNewDate(newPeriodCount, positionRadioSelected);
                    PopupChangeDataGoalFragment changeDataDialog = PopupChangeDataGoalFragment.newInstance(Utilities.getNumberString(amountToSave, 2, getActivity()), newDate);
                    // The listener is registered through a static setter on the dialog class, not
                    // on the changeDataDialog instance.
                    PopupChangeDataGoalFragment.setResponseChangeDataListener(new ResponseChangeDataListener() {
                        @Override
                        public void changeDataTo(int option) {
                            // Option 1 keeps the date and takes amountToSave as the new total;
                            // option 2 keeps the total and moves the end date to newDate. Either
                            // way the total becomes the driving field again.
                            calculating=true;
                            objectiveFocus=true;
                            switch (option) {
                                case 1:
                                    valTotalAmount = amountToSave;
                                    if(txtTotalAmount!=null)
                                    txtTotalAmount.setText(Utilities.getNumberString(valTotalAmount, 2, getActivity()));
                                    break;
                                case 2:
                                    // newDate is read as three dash-separated integers in year,
                                    // month, day order; any other shape throws here.
                                    String[] aDate = newDate.split("-");
                                    year = Integer.parseInt(aDate[0]);
                                    month = Integer.parseInt(aDate[1]);
                                    dayOfMonth=Integer.parseInt(aDate[2]);
                                    if(txtEndDate!=null)
                                    txtEndDate.setText(Utilities.getFormatedDate(newDate));
                                    break;
                            }
                            calculating=false;

                        }
                    });
                    changeDataDialog.show(getActivity().getSupportFragmentManager(), "changeData");
                    // Rewrites the total field with the stored total while the dialog waits for a
                    // choice; the per-period field is rewritten after this branch.
                    txtTotalAmount.setText(Utilities.getNumberString(valTotalAmount,2,getActivity()));

                }
                else{
                    DialogsHelper.showSnackBar(((MainActivity)getActivity()).getCoordinator(),getResources().getString(R.string.amount_to_save_less),getResources().getColor(R.color.alert_snackbar));


                }
            }
        }
        txtAmountToSavePer.setText(Utilities.getNumberString(perTimeAmount,2,getActivity()));
        calculating=false;
    }

    /**
     * Removes the lock icons from the daily, biweekly and monthly radios and enables them; the
     * weekly radio is left as it is.
     */
    private void removeLocks() {
        radioD.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
        radioD.setEnabled(true);
        radioB.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
        radioB.setEnabled(true);
        radioM.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
        radioM.setEnabled(true);

    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host becomes the listener only if it implements the interface; otherwise
        // onButtonPressed does nothing.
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
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }



    /**
     * Lets a hosting activity receive interactions from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        this.dayOfMonth=dayOfMonth;
        this.year=year;
        // The picker's month is 0-based, e.g. 0 for January is stored as 1, matching the month
        // used everywhere else; the new date then triggers a recalculation.
        this.month=monthOfYear+1;
        txtEndDate.setText(Utilities.getFormatedDate(this.year+"-"+month+"-"+this.dayOfMonth));
        calculate();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; after this the view fields are null, which the focus listeners
        // and the change-data callback check for.
        unbinder.unbind();
    }
}
