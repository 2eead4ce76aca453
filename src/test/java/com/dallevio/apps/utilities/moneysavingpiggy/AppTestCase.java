package com.dallevio.apps.utilities.moneysavingpiggy;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dallevio.apps.utilities.moneysavingpiggy.interfaces.FinishFirebaseListener;
import com.dallevio.apps.utilities.moneysavingpiggy.model.GoalModel;
import com.dallevio.apps.utilities.moneysavingpiggy.utilities.CipherAES;
import com.dallevio.apps.utilities.moneysavingpiggy.utilities.Utilities;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/**
 * Starts MainActivity as the app does, with the device set up, and lets the anonymous sign-in
 * finish; helpers click as a user does and read what the app stored.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity main;

    @Before
    public void startApp() throws Exception {
        // The device comes first, so the singletons are cleared before MainActivity reaches them.
        Device.setUp();
        // Runs before the activity is built, so a subclass can override it to change what
        // MainActivity finds at start.
        seedPreferences();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        Device.idle();
    }

    /** Lets the reads that the test started be answered, so that no timeout of theirs fires later. */
    @After
    public void answerPendingReads() {
        Device.idle();
    }

    /** Runs before MainActivity starts: the language that the splash stores. */
    protected void seedPreferences() {
        // Mode 0 is MODE_PRIVATE.
        RuntimeEnvironment.getApplication().getSharedPreferences("piggy_preferences", 0).edit()
                .putString("language", "en").commit();
    }

    protected SharedPreferences prefs() {
        return main.getSharedPrefs();
    }

    protected String uid() throws Exception {
        // The uid is stored enciphered through CipherAES and read back through it.
        return CipherAES.decipher(prefs().getString(main.getString(R.string.userFirebase), ""));
    }

    protected void click(View view) {
        // performClick runs the listener directly; idling then runs whatever it posted.
        view.performClick();
        Device.idle();
    }

    protected void click(int id) {
        click(main.findViewById(id));
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected String snackbar() {
        // Runs pending main-thread work first, so a snackbar just shown is in the view tree; null
        // when there is none.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView text = main.getCoordinator().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The dialog fragment shown under tag, or null. */
    protected View dialog(String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        // Gives null for a fragment that is missing, not added, or not a DialogFragment.
        return fragment instanceof DialogFragment && fragment.isAdded() ? fragment.getView() : null;
    }

    /** The value stored at path, read through the database as the app reads it. */
    protected Object value(String path) {
        // A one-slot array, because the anonymous listener can only reach effectively final
        // locals.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The slot is filled only if the listener runs during idle; otherwise, or on cancel, null
        // is returned.
        Device.idle();
        return value[0];
    }

    /**
     * Stores a goal started today through the app's own GoalModel and gives its key; a scheduled
     * one saves amount weekly toward objective.
     */
    protected String store(String name, boolean scheduled, double objective, double amount) {
        GoalModel goal = new GoalModel();
        goal.setGoal(name);
        goal.setSchedule(scheduled);
        // Today, in the form Utilities gives.
        goal.setStartdate(Utilities.getDateFromUnixTimestamp(System.currentTimeMillis(), false, false));
        if (scheduled) {
            goal.setObjective(objective);
            goal.setAmount(amount);
            goal.setDuration_type("weekly");
            // The far end date keeps the goal running; DetailTest expects it as Jan 01, 2099.
            goal.setEnddate("2099-01-01");
        }
        final String[] key = new String[1];
        // The key is set only if the listener is called before return; otherwise null is returned.
        goal.insertGoal(main, goal, new FinishFirebaseListener() {
            public void finishFirebase(boolean finished, String keyFirebase) {
                key[0] = keyFirebase;
            }

            public void finishFirebase(boolean finished) {
            }
        });
        return key[0];
    }

    /** Stores a record of amount under note through the app's own GoalModel, without its sound. */
    protected void record(String key, double amount, String note) {
        GoalModel.insertTraditionalRecord(main, key, amount, new FinishFirebaseListener() {
            public void finishFirebase(boolean finished, String keyFirebase) {
            }

            public void finishFirebase(boolean finished) {
            }
        }, false, note);
    }

    @SuppressWarnings("unchecked")
    protected Map<String, Object> goals() throws Exception {
        // Null when the user has no goals stored or the read did not complete.
        return (Map<String, Object>) value("/users/" + uid() + "/goals");
    }
}
