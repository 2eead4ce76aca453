/*
 * RecordsModel holds one dated savings entry: a date key, a signed amount and the running balance
 * up to that entry. It builds lists of these from two sources. getRecords does a one-time Firebase
 * read at a path built from the deciphered user id and a goal key, then answers through
 * FinishRecordsListener. processRecordsFromMap parses a JSONObject attached to a GoalModel and,
 * for scheduled goals, also builds one PiggiesModel per period. Both paths parse keys as dates and
 * values as amounts, sort newest first with RecordByKey, then walk from the oldest entry to fill
 * balanceInMoment. getRecords also races the read against a Timer, and the two share a one-element
 * flag.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.dallevio.apps.utilities.moneysavingpiggy.MainActivity;
import com.dallevio.apps.utilities.moneysavingpiggy.R;
import com.dallevio.apps.utilities.moneysavingpiggy.interfaces.FinishRecordsListener;
import com.dallevio.apps.utilities.moneysavingpiggy.utilities.CipherAES;
import com.dallevio.apps.utilities.moneysavingpiggy.utilities.Utilities;
import com.dallevio.mainmenu.helpers.FirebaseHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordsModel implements Serializable {
    /**
     * The database key parsed as a number; both comparators order records by it.
     */
    double date = 0;
    double value = 0;
    /**
     * Cumulative sum of values from the oldest record up to and including this one; only the two
     * loaders set it.
     */
    double balanceInMoment = 0;

    public RecordsModel() {
    }

    public double getBalanceInMoment() {
        return balanceInMoment;
    }

    public double getDate() {
        return date;
    }

    public double getValue() {
        return value;
    }

    public void setBalanceInMoment(double balanceInMoment) {
        this.balanceInMoment = balanceInMoment;
    }

    public void setDate(double date) {
        this.date = date;
    }

    public void setValue(double value) {
        this.value = value;
    }

    //sort by date later
    public static Comparator<RecordsModel> RecordByKey = new Comparator<RecordsModel>() {
        // Sorts newest first: dates 3, 1, 2 end up as 3, 2, 1. Both balance loops depend on this
        // order.
        public int compare(RecordsModel s1, RecordsModel s2) {
            double key1 = s1.getDate();
            double key2 = s2.getDate();

            return Double.compare(key2, key1);
        }};

//sort by date firstone
    public static Comparator<RecordsModel> RecordByKeyAsc = new Comparator<RecordsModel>() {
        // Oldest first, the reverse of RecordByKey.
        public int compare(RecordsModel s1, RecordsModel s2) {
            double key1 = s1.getDate();
            double key2 = s2.getDate();

            return Double.compare(key1, key2);
        }};

    /**
     * Expects context to be a MainActivity, because it is cast for the timeout and for noInternet.
     * If setup throws (for example on a failed cast), the outer catch reports Finish(false) with
     * an empty list.
     */
    public static void getRecords(final Context context, String goalKey,
                                  final FinishRecordsListener listener)
    {
        try{
            SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.preferences_name),Context.MODE_PRIVATE);

            final FirebaseHelper firebaseHelper = SingletonInAppBilling.getFirebaseHelper();
            // A one-element array lets the anonymous listener and the TimerTask share a mutable
            // flag while the local variable stays final.
            final boolean[] hasResponded = {false};

            // The user id is stored enciphered in preferences, with an empty string as the default
            // when the key is absent.
            String uId= CipherAES.decipher(pref.getString(context.getString(R.string.userFirebase),""));
            ValueEventListener valueEventListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    ArrayList<RecordsModel> records = new ArrayList<>();
                    // The flag is set before parsing, so the timer will not report no internet
                    // even if parsing then fails.
                    hasResponded[0] = true;
                    //rewrite the records from firebase
                    if(dataSnapshot.getValue()!=null) {
                        //Create the records
                        try {
                            // The snapshot is expected to be a map from date string to amount; any
                            // other shape throws and falls to the catch below.
                            Map<String,Object> firebaseRecords = (Map<String,Object>) dataSnapshot.getValue();

                            for(Map.Entry<String,Object> set: firebaseRecords.entrySet())
                            {
                                RecordsModel record = new RecordsModel();
                                // A key that is not numeric throws NumberFormatException and fails
                                // the whole read, not just that entry.
                                record.setDate(Double.valueOf(set.getKey().toString()));
                                record.setValue(Double.valueOf(String.valueOf(set.getValue())));
                                records.add(record);
                            }
                            Collections.sort(records, RecordByKey);

                            double balanceInMoment = 0;
                            // The list is newest first, so the loop walks from the end. For values
                            // [5, -2, 10] by descending date, the balances are 10, 8 and 13.
                            for(int i = records.size() -1; i>-1; i--)
                            {
                                balanceInMoment = balanceInMoment + records.get(i).getValue();
                                records.get(i).setBalanceInMoment(balanceInMoment);
                            }
                            listener.Finish(true,records);
                        }
                        catch (Exception ex)
                        {
                            Log.d("Error",ex.getMessage());
                            listener.Finish(false,new ArrayList<RecordsModel>());
                        }
                    }
                    else
                    {
                        // An empty path is reported like an error: false with an empty list.
                        listener.Finish(false,new ArrayList<RecordsModel>());
                    }

                }

                @Override
                public void onCancelled(DatabaseError firebaseError) {
                    listener.Finish(false,new ArrayList<RecordsModel>());
                }
            };

            // The path template is formatted with uId first and then goalKey.
            final Query query = firebaseHelper.getDataReference(String.format(firebaseHelper.getTRADITIONAL_RECORDS_PATH(), uId, goalKey)).getRef();
            //Base Query to be synced
            query.keepSynced(true);
            // The single-value listener fires once, with either onDataChange or onCancelled.
            query.addListenerForSingleValueEvent(valueEventListener);

            // The TimerTask runs once on the Timer's own thread after the activity's timeout,
            // which Timer.schedule treats as milliseconds.
            final Timer timer = new Timer();//delay for awhile
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling first lets the Timer thread end after this single run.
                    timer.cancel();
                    // If the read has not answered, the listener is removed before the activity is
                    // told. A late response then never reaches Finish.
                    if(hasResponded[0]==false) {//no response received yet

                        //That means no sync
                        if(context!=null) {
                            //Show the message on screen that twe dont have internet sync
                            query.removeEventListener(valueEventListener);
                            ((MainActivity) context).noInternet();
                        }
                    }
                }
            }, ((MainActivity)context).getGLOBAL_TIMEOUT());


        }catch (Exception ex)
        {
            // Covers failures anywhere in setup, such as reading preferences, deciphering,
            // building the query or casting context.
            listener.Finish(false,new ArrayList<RecordsModel>());
        }

    }






    /**
     * Replaces the goal's record and piggy lists, fills them, and returns the same goal. For a
     * scheduled goal, records maps a period index to an object of date-to-amount entries.
     * Otherwise it maps dates directly to amounts.
     */
    public static GoalModel processRecordsFromMap(JSONObject records, GoalModel goal)
    {

        goal.setRecordsModelList(new ArrayList<RecordsModel>());
        goal.setPiggiesModelList(new ArrayList<PiggiesModel>());

        final boolean schedule = goal.isSchedule();

        try {


            if(schedule) {
                JSONArray keys = records.names();
                // If records is empty, the loop runs zero times. Here names() returns null but is
                // never touched.
                for (int i = 0; i < records.length(); i++) {
                    // A default piggy is added for this key even when parsing below fails, so each
                    // key yields one entry.
                    PiggiesModel piggiesModel = new PiggiesModel();
                    try {
                        if (records.get(String.valueOf(keys.get(i))) != null) {
                            JSONObject recordsChildKeys = (JSONObject) records.get(String.valueOf(keys.get(i)));
                            JSONArray recordsKeys = recordsChildKeys.names();

                            //make the saved amount
                            double savedAmount = 0;

                            for (int y = 0; y < recordsKeys.length(); y++) {
                                // Quotes are stripped from the key before it is parsed as a date.
                                double date = Double.parseDouble(recordsKeys.getString(y).replace("\"", ""));
                                double value = Double.parseDouble(String.valueOf(recordsChildKeys.get(recordsKeys.getString(y))));
                                RecordsModel record = new RecordsModel();
                                record.setDate(date);
                                record.setValue(value);
                                savedAmount = savedAmount + value;
                                goal.getRecordsModelList().add(record);
                            }

                            //After the piggie was calculated make the piggie after recors
                            PiggiesModel piggiesModelaux = new PiggiesModel();
                            //Saved amount
                            try
                            {
                                // The period key is that piggy's index counted from the goal's
                                // start date; its date is derived from that index.
                                int keyPos = Integer.parseInt(String.valueOf(keys.get(i)).replace("\"",""));
                                piggiesModelaux.setKeyPosition(keyPos);
                                piggiesModelaux.setDate(Utilities.getCountForBeginDateToPoint(goal.getStartdate(), goal.getDuration_type(),keyPos));
                                piggiesModelaux.setAmount(savedAmount);
                                //Set the goal reach
                                if(savedAmount>=goal.getAmount())
                                {//Goal was reached
                                    piggiesModelaux.setGoalReach(2);
                                }
                                else
                                {
                                    piggiesModelaux.setGoalReach(1);
                                }
                                piggiesModel = piggiesModelaux;
                            }
                            catch (Exception ex)
                            {
                                // The partly filled piggy is still kept, so fields set before the
                                // failure survive.
                                piggiesModel = piggiesModelaux;
                                ex.printStackTrace();
                            }
                        }




                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    goal.getPiggiesModelList().add(piggiesModel);
                }

                //fill the empty piggies up to todays of the cycle using the number of peggies
                int period;
                // Maps the duration type to the period code passed to the cycle counter. An
                // unmatched string gives 0.
                switch (goal.getDuration_type()) {
                    case "weekly":
                        period = 1;
                        break;
                    case "biweekly":
                        period = 2;
                        break;
                    case "montly":
                        period = 3;
                        break;
                    default:
                        period = 0;
                        break;
                }
                int cycles = Utilities.getCountForAmountToSavePer(goal.getStartdate(), period);


                // Adds an empty piggy for each index below cycles that has no piggy yet. With
                // cycles 4 and keys 0 and 2, fillers are added at 1 and 3.
                for (int i = 0; i < cycles; i++) {
                    boolean existInRecords = false;
                    //Check if the key is in records
                    for (int y = 0; y < goal.getPiggiesModelList().size(); y++) {
                        if (goal.getPiggiesModelList().get(y).getKeyPosition() == i)
                            existInRecords = true;

                    }

                    if (!existInRecords) {
                        PiggiesModel piggiesModel = new PiggiesModel();

                        piggiesModel.setKeyPosition(i);
                        piggiesModel.setDate(Utilities.getCountForBeginDateToPoint(goal.getStartdate(), goal.getDuration_type(),i));

                        goal.getPiggiesModelList().add(piggiesModel);
                    }
                }
                // Sorts piggies with PiggiesModel's own comparator.
                Collections.sort(goal.getPiggiesModelList(), PiggiesModel.RecordByKey);
            }
            else {
                //get all  records
                JSONArray keys = records.names();
                // For an empty records object, names() is null and this throws. The catch below
                // then leaves the lists empty.
                for (int i = 0; i < keys.length(); i++) {
                    double date = Double.parseDouble(keys.getString(i).replace("\"", ""));
                    double value = Double.parseDouble(String.valueOf(records.get(keys.getString(i))));
                    RecordsModel record = new RecordsModel();
                    record.setDate(date);
                    record.setValue(value);
                    goal.getRecordsModelList().add(record);
                }
            }
        }
        catch (Exception ex)
        {
            // Errors are swallowed, so records parsed before the failure are still sorted and
            // balanced below.
            ex.printStackTrace();

        }


        //Sort them !important
        Collections.sort(goal.getRecordsModelList(), RecordByKey);
        //Calculate the running balance
        double balanceInMoment=0;
        // Relies on the newest-first sort just above, so the balance accumulates from the oldest
        // date forward.
        for (int y=goal.getRecordsModelList().size() -1; y>-1; y--)
        {
            balanceInMoment = balanceInMoment + goal.getRecordsModelList().get(y).getValue();
            goal.getRecordsModelList().get(y).setBalanceInMoment(balanceInMoment);
        }

        // The same instance passed in, now mutated.
        return goal;
    }

}
