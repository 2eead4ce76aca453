/*
 * Holds one savings goal's fields plus its records and piggies lists, and reads and writes goals
 * in Firebase Realtime Database. The paths are built by formatting FirebaseHelper path templates
 * with the user key, which every Firebase helper here first reads from private SharedPreferences
 * and deciphers with CipherAES. getAllGoals and getSingleGoal fetch a node once, copy each present
 * JSON field into a fresh GoalModel, pass records to RecordsModel.processRecordsFromMap and answer
 * through GetGoalsListener. A Timer calls MainActivity.noInternet if their response flag is still
 * unset when GLOBAL_TIMEOUT elapses. insertGoal stores toMap() under a pushed key, while
 * insertTraditionalRecord, breakePiggy and deleteGoal write or remove single values.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.dallevio.apps.utilities.moneysavingpiggy.MainActivity;
import com.dallevio.apps.utilities.moneysavingpiggy.R;
import com.dallevio.apps.utilities.moneysavingpiggy.interfaces.FinishFirebaseListener;
import com.dallevio.apps.utilities.moneysavingpiggy.interfaces.GetGoalsListener;
import com.dallevio.apps.utilities.moneysavingpiggy.utilities.CipherAES;
import com.dallevio.apps.utilities.moneysavingpiggy.utilities.Utilities;
import com.dallevio.mainmenu.helpers.FirebaseHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class GoalModel implements Serializable {
    private String goal;
    private double amount;
    private String duration_type;
    /**
     * Not set by the constructor, so it starts at 0.0; toMap always writes it, but neither read
     * method copies it back from the database.
     */
    private double adjustment;
    private String enddate;
    private String startdate;
    private double objective;
    private boolean schedule;
    private boolean broken;
    /**
     * Child key of this goal under the goals path; the read methods set it from the snapshot key
     * or the goalKey argument, and toMap leaves it out.
     */
    private String firebaseKey;
    /**
     * toMap writes neither list, so insertGoal never stores records or piggies with a goal.
     */
    private List<RecordsModel> recordsModelList;
    private List<PiggiesModel> piggiesModelList;


    /**
     * amount and objective start at -1, and toMap writes them only when above zero, so an
     * untouched goal stores neither key; the strings start empty rather than null, so toMap does
     * write goal, duration_type, enddate and startdate.
     */
    public GoalModel() {
        this.goal = "";
        this.amount = -1;
        this.duration_type = "";
        this.enddate = "";
        this.startdate = "";
        this.objective = -1;
        this.schedule = false;
        this.broken = false;
        this.firebaseKey = "";
        this.recordsModelList = new ArrayList<>();
        this.piggiesModelList = new ArrayList<>();
    }

    /**
     * In this method I remove the current goal  on firebase
     */
    public static void deleteGoal(String goalKey, Context context) {
        // Removes the goal's node with removeValue and no completion listener, so the method
        // returns before the server confirms; any exception, including one from deciphering the
        // stored user key, is only printed and the caller gets no result.
        FirebaseHelper firebaseHelper = FirebaseHelper.getInstance();
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.preferences_name),
                Context.MODE_PRIVATE);
        try {

            String userKey = CipherAES.decipher(prefs.getString(context.getString(R.string.userFirebase), ""));
            firebaseHelper.getDataReference(String.format(firebaseHelper.getGOALS_PATH()
                    , userKey))
                    .child(goalKey)
                    .removeValue();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the user's whole goals node once and delivers the parsed goals through
     * getGoalsListener; the answer comes later, from the Firebase callback.
     */
    public static void getAllGoals(Context context, GetGoalsListener getGoalsListener) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(
                    context.getString(R.string.preferences_name),
                    Context.MODE_PRIVATE);

            FirebaseHelper firebaseHelper = SingletonInAppBilling.getFirebaseHelper();
            // A one-element array lets the anonymous listener change a flag that the timer task
            // later reads, since captured locals must be effectively final.
            final boolean[] hasResponded = {false};

            // Filled only inside onDataChange.
            List<GoalModel> goalModels = new ArrayList<>();

            String userKey = CipherAES.decipher(prefs.getString(context.getString(R.string.userFirebase), ""));

            ValueEventListener valueEventListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    // Any answer counts as a response, so the timeout stays quiet; a missing or
                    // empty goals node is reported as failure with an empty list.
                    hasResponded[0] = true;
                    if (snapshot.getValue() != null) {
                        if (snapshot.getValue() != null) {

                            // GOALS

                            Map<String, Object> mapGoals = (Map<String, Object>) snapshot.getValue();

                            // Each entry's key is one goal's Firebase key, and its value is that
                            // goal's field map.
                            Set set = mapGoals.entrySet();
                            Iterator iterator = set.iterator();
                            while (iterator.hasNext()) {
                                try {
                                    Map.Entry mentry = (Map.Entry) iterator.next();
                                    // A fresh goal per entry keeps constructor defaults for absent
                                    // fields; for example, a goal stored without amount reads back
                                    // with amount -1.
                                    GoalModel newGoal = new GoalModel();

                                    JSONObject jsonObject = new JSONObject((Map<String, Object>) mentry.getValue());
                                    // Each field is copied only when present; a wrongly typed
                                    // value throws JSONException and drops just this one goal.
                                    if (jsonObject.has("broken")) {
                                        newGoal.setBroken(jsonObject.getBoolean("broken"));
                                    }

                                    if (jsonObject.has("schedule")) {
                                        newGoal.setSchedule(jsonObject.getBoolean("schedule"));
                                    }

                                    if (jsonObject.has("goal")) {
                                        newGoal.setGoal(jsonObject.getString("goal"));
                                    }

                                    if (jsonObject.has("startdate")) {
                                        newGoal.setStartdate(jsonObject.getString("startdate"));
                                    }

                                    if (jsonObject.has("enddate")) {
                                        newGoal.setEnddate(jsonObject.getString("enddate"));
                                    }

                                    if (jsonObject.has("amount")) {
                                        newGoal.setAmount(jsonObject.getDouble("amount"));
                                    }

                                    if (jsonObject.has("duration_type")) {
                                        newGoal.setDuration_type(jsonObject.getString("duration_type"));
                                    }

                                    if (jsonObject.has("objective")) {
                                        newGoal.setObjective(jsonObject.getDouble("objective"));
                                    }


                                    // processRecordsFromMap returns the goal to keep, so its
                                    // result replaces newGoal before the key is set and the goal
                                    // is added.
                                    if (jsonObject.has("records")) {
                                        newGoal = RecordsModel.processRecordsFromMap(jsonObject.getJSONObject("records"), newGoal);
                                    }

                                    newGoal.setFirebaseKey((String) mentry.getKey());


                                    goalModels.add(newGoal);

                                } catch(JSONException e){
                                    // A goal that can't be read is left out; the others are
                                    // still reported, once, after the loop.
                                    e.printStackTrace();
                                }
                                }

                         // Success is reported whenever the node has a value, even if every child
                         // failed to parse and the list is empty.
                         getGoalsListener.FinishGetGoalsListener(goalModels, true);

                        } else {
                            getGoalsListener.FinishGetGoalsListener(new ArrayList<>(), false);
                        }
                    } else {
                        // A missing goals node is reported as failure with an empty list.
                        getGoalsListener.FinishGetGoalsListener(new ArrayList<>(), false);
                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    // hasResponded stays false on cancellation, so the timeout can still call
                    // noInternet after this failure report.
                    getGoalsListener.FinishGetGoalsListener(new ArrayList<>(), false);
                }
            };


            // GOALS_PATH is a format template; userKey fills its placeholder to give the user's
            // goals node.
            Query query = firebaseHelper.getDataReference(String.format(
                    firebaseHelper.getGOALS_PATH(), userKey)).getRef();

            // keepSynced asks the client to keep this location's local cache in sync even without
            // active listeners.
            query.keepSynced(true);
            query.orderByKey();
            // A single-value listener fires once with the current data and is then removed.
            query.addListenerForSingleValueEvent(valueEventListener);


            //Checking time out
            Timer timer = new Timer();
            // The task runs once after GLOBAL_TIMEOUT milliseconds and cancels its Timer so the
            // timer thread ends. context must be a MainActivity; because this cast runs after the
            // listener is registered, a ClassCastException reaches the catch below while the
            // query's own answer can still arrive.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    if (!hasResponded[0]) {
                        if (context != null) {
                            ((MainActivity) context).noInternet();
                        }
                    }
                }
            }, ((MainActivity) context).getGLOBAL_TIMEOUT());


        } catch (Exception e) {
            // Any exception during setup, such as failing to decipher the user key, is reported as
            // failure with an empty list.
            getGoalsListener.FinishGetGoalsListener(new ArrayList<>(), false);

        }
    }

    /**
     * Reads one goal, the child goalKey of the goals node, and reports it as a one-element list.
     */
    public static void getSingleGoal(Context context, GetGoalsListener getGoalsListener, String goalKey) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(
                    context.getString(R.string.preferences_name),
                    Context.MODE_PRIVATE);

            FirebaseHelper firebaseHelper = SingletonInAppBilling.getFirebaseHelper();
            final boolean[] hasResponded = {false};

            List<GoalModel> goalModels = new ArrayList<>();

            String userKey = CipherAES.decipher(prefs.getString(context.getString(R.string.userFirebase), ""));

            ValueEventListener valueEventListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    if (snapshot.getValue() != null) {


                        Map<String, Object> mapGoals = (Map<String, Object>) snapshot.getValue();

                        // The snapshot is the goal node itself, so its whole map is the field
                        // object and there is no per-entry loop.
                        JSONObject jsonObject = new JSONObject(mapGoals);

                        // Unlike getAllGoals, the flag is set only when the goal exists, so a
                        // missing goal both reports failure and lets the timeout call noInternet.
                        hasResponded[0] = true;
                        if (mapGoals != null) {

                            // GOALS

                          try {

                                    GoalModel newGoal = new GoalModel();


                                    if (jsonObject.has("broken")) {
                                        newGoal.setBroken(jsonObject.getBoolean("broken"));
                                    }

                                    if (jsonObject.has("schedule")) {
                                        newGoal.setSchedule(jsonObject.getBoolean("schedule"));
                                    }

                                    if (jsonObject.has("goal")) {
                                        newGoal.setGoal(jsonObject.getString("goal"));
                                    }

                                    if (jsonObject.has("startdate")) {
                                        newGoal.setStartdate(jsonObject.getString("startdate"));
                                    }

                                    if (jsonObject.has("enddate")) {
                                        newGoal.setEnddate(jsonObject.getString("enddate"));
                                    }

                                    if (jsonObject.has("amount")) {
                                        newGoal.setAmount(jsonObject.getDouble("amount"));
                                    }

                                    if (jsonObject.has("duration_type")) {
                                        newGoal.setDuration_type(jsonObject.getString("duration_type"));
                                    }

                                    if (jsonObject.has("objective")) {
                                        newGoal.setObjective(jsonObject.getDouble("objective"));
                                    }


                                    if (jsonObject.has("records")) {
                                        newGoal = RecordsModel.processRecordsFromMap(jsonObject.getJSONObject("records"), newGoal);
                                    }

                                    // The snapshot here is the child itself, so the key comes from
                                    // the argument.
                                    newGoal.setFirebaseKey(goalKey);


                                    goalModels.add(newGoal);

                            } catch(JSONException e){
                                e.printStackTrace();
                                // A parse error fails the whole request and returns, so the
                                // success call below is skipped.
                                getGoalsListener.FinishGetGoalsListener(new ArrayList<>(), false);
                                return;
                            }

                            getGoalsListener.FinishGetGoalsListener(goalModels, true);

                        } else {
                            getGoalsListener.FinishGetGoalsListener(new ArrayList<>(), false);
                        }
                    } else {
                        getGoalsListener.FinishGetGoalsListener(new ArrayList<>(), false);
                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    getGoalsListener.FinishGetGoalsListener(new ArrayList<>(), false);
                }
            };


            // Same path as getAllGoals, narrowed with child(goalKey).
            Query query = firebaseHelper.getDataReference(String.format(
                    firebaseHelper.getGOALS_PATH(), userKey)).child(goalKey).getRef();

            query.keepSynced(true);
            query.orderByKey();
            query.addListenerForSingleValueEvent(valueEventListener);


            //Checking time out
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    if (!hasResponded[0]) {
                        if (context != null) {
                            ((MainActivity) context).noInternet();
                        }
                    }
                }
            }, ((MainActivity) context).getGLOBAL_TIMEOUT());


        } catch (Exception e) {
            getGoalsListener.FinishGetGoalsListener(new ArrayList<>(), false);

        }
    }

    /**
     * This method is for traditional records
     */
    public static void insertTraditionalRecord(final Context context, final String goalKey, double amount, final FinishFirebaseListener listener, boolean playSound, String note) {

        // Writes one traditional record, the amount keyed by the current timestamp, under the note
        // child of the goal's traditional-records path; listener receives true once the write is
        // issued and false on any exception.
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.preferences_name),
                Context.MODE_PRIVATE);

        try {

            // MediaPlayer.create returns null when the sound can't be prepared, and the resulting
            // exception skips the write and reports false; otherwise the player releases itself
            // when playback completes.
            if(playSound) {
                MediaPlayer player = MediaPlayer.create(context, R.raw.quiet_pig);
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.release();
                    }
                });
                player.start();
                Utilities.vibrate(context);
            }


            // A non-empty note is wrapped in double quotes before it becomes the child key, e.g.
            // Rent becomes "Rent"; a null note throws and reports false.
            if(!note.isEmpty()){
                note = "\""+note+"\"";
            }

            String userKey = CipherAES.decipher(prefs.getString(context.getString(R.string.userFirebase), ""));

            Map<String, Object> amountMap = new HashMap<>();
            // updateChildren merges this single timestamp entry into the note node, so earlier
            // records under the same note stay, while a record with an identical timestamp
            // replaces the old amount.
            amountMap.put(String.valueOf(Utilities.getCurrentTimeStamp()), amount);
            FirebaseHelper firebaseHelper = SingletonInAppBilling.Instance().getFirebaseHelper();
            // TRADITIONAL_RECORDS_PATH is filled with userKey, then goalKey, in that order.
            firebaseHelper.getDataReference(
                    String.format(SingletonInAppBilling.Instance().getFirebaseHelper().getTRADITIONAL_RECORDS_PATH(), userKey, goalKey)
            ).child(note)
                    .updateChildren(amountMap);

            // Success means the write call was issued without throwing, not that the server has
            // confirmed it.
            listener.finishFirebase(true);

        } catch (Exception e) {
            listener.finishFirebase(false);
        }
    }

    /**
     * Sets broken to true on the BREAK_PIGGY node for goalKey. It uses no field of this instance,
     * so this.broken is left unchanged, and exceptions are only printed.
     */
    public void breakePiggy(String goalKey, Context context) {

        FirebaseHelper firebaseHelper = FirebaseHelper.getInstance();
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.preferences_name),
                Context.MODE_PRIVATE);

        try {

            String userKey = CipherAES.decipher(prefs.getString(context.getString(R.string.userFirebase), ""));

            firebaseHelper.getDataReference(
                    String.format(firebaseHelper.getBREAK_PIGGY(), userKey, goalKey))
                    .keepSynced(true);

            firebaseHelper.getDataReference(
                    String.format(firebaseHelper.getBREAK_PIGGY(), userKey, goalKey))
                    .child("broken")
                    .setValue(true);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public double getAdjustment() {
        return adjustment;
    }

    public double getAmount() {
        return amount;
    }

    public String getDuration_type() {
        return duration_type;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getFirebaseKey() {
        return firebaseKey;
    }

    public String getGoal() {
        return goal;
    }

    public double getObjective() {
        return objective;
    }

    public List<PiggiesModel> getPiggiesModelList() {
        return piggiesModelList;
    }

    public List<RecordsModel> getRecordsModelList() {
        return recordsModelList;
    }

    public String getStartdate() {
        return startdate;
    }

    /**
     * I insert just one goal
     */
    public void insertGoal(Context context, GoalModel goalModel, FinishFirebaseListener listener) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.preferences_name),
                Context.MODE_PRIVATE);
        try {
            String userKey = CipherAES.decipher(prefs.getString(context.getString(R.string.userFirebase), ""));
            // push() generates a new unique child key on the client, before anything is written.
            String key = SingletonInAppBilling.Instance()
                    .getFirebaseHelper().getDataReference(
                            String.format(
                                    SingletonInAppBilling.Instance()
                                            .getFirebaseHelper()
                                            .getGOALS_PATH(), userKey))
                    .push().getKey();

            // The goalModel argument is serialized, not this instance.
            Map<String, Object> childUpdates = goalModel.toMap();

            // setValue replaces whatever is at the new key with the map from toMap.
            SingletonInAppBilling.Instance()
                    .getFirebaseHelper()
                    .getDataReference(
                            String.format(SingletonInAppBilling.Instance()
                                    .getFirebaseHelper().getGOALS_PATH(), userKey))
                    .child(key).setValue(childUpdates);

            // The new key goes back through the two-argument callback; failure uses the
            // one-argument form.
            listener.finishFirebase(true, key);
        } catch (Exception e) {
            listener.finishFirebase(false);

        }
    }

    public boolean isBroken() {
        return broken;
    }

    public boolean isSchedule() {
        return schedule;
    }

    public void setAdjustment(double adjustment) {
        this.adjustment = adjustment;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBroken(boolean broken) {
        this.broken = broken;
    }

    public void setDuration_type(String duration_type) {
        this.duration_type = duration_type;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public void setFirebaseKey(String firebaseKey) {
        this.firebaseKey = firebaseKey;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public void setObjective(double objective) {
        this.objective = objective;
    }

    public void setPiggiesModelList(List<PiggiesModel> piggiesModelList) {
        this.piggiesModelList = piggiesModelList;
    }

    public void setRecordsModelList(List<RecordsModel> recordsModelList) {
        this.recordsModelList = recordsModelList;
    }

    public void setSchedule(boolean schedule) {
        this.schedule = schedule;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    /**
     * Builds the map stored for a goal: amount and objective only when above zero, string fields
     * only when non-null, and goal, broken, schedule and adjustment always.
     */
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("goal", goal);

        if (amount > 0) {
            // Rounds to two decimals through text, e.g. 12.346 becomes 12.35; in locales that
            // format with a decimal comma the text is 12,35, so the comma is turned into a dot
            // before parsing.
            result.put("amount", Double.parseDouble(String.format("%.2f", amount).replace(",", ".")));
        }

        if (duration_type != null) {
            result.put("duration_type", duration_type);
        }

        if (enddate != null) {
            result.put("enddate", enddate);
        }

        // Unlike amount, objective is stored without rounding.
        if (objective > 0) {
            result.put("objective", objective);
        }

        result.put("broken", broken);

        result.put("schedule", schedule);

        if (startdate != null) {

            result.put("startdate", startdate);
        }

        result.put("adjustment", adjustment);

        return result;
    }
}
