/*
 * Exercises the Home list of goals: rows built from stored goals and their deposits, opening a
 * goal's detail and coming back, the Edit/Done toggle with its delete controls, a goal that cannot
 * be read, and the no-internet snackbar after a load timeout. Goals are written with the store and
 * record helpers from AppTestCase. The list reflects them only after reopen pauses and resumes the
 * activity and runs the pending work.
 */
package com.dallevio.apps.utilities.moneysavingpiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.dallevio.apps.utilities.moneysavingpiggy.model.GoalModel;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The Home list, Edit / Done, back from a detail, and a load with no answer. */
public class HomeTest extends AppTestCase {

    /**
     * Stores a goal with the fixed figures 200 and 20, then records one deposit under the period
     * key "0" for a scheduled goal or the empty key otherwise. With these figures a scheduled
     * deposit of 50 shows as progress 25, that is 50 out of 200.
     */
    private String insert(String name, boolean scheduled, double deposit) {
        String key = store(name, scheduled, 200, 20);
        record(key, deposit, scheduled ? "0" : "");
        return key;
    }

    private RecyclerView list() {
        return main.findViewById(R.id.rvGoals);
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so
        // callers ask only for rows already on screen.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private void reopen() {
        // Pausing and resuming makes the activity load its goals again, and Device.idle runs the
        // pending callbacks so the list matches the store.
        controller.pause().resume();
        Device.idle();
    }

    @Test
    public void listShowsEachGoalAndATapOpensItsDetailUntilBack() {
        insert("Car", true, 50);
        insert("Trip", false, 30);
        // Right after inserting, the empty state is still visible because the list has not been
        // reloaded yet.
        assertEquals(View.VISIBLE, main.findViewById(R.id.relNoContent).getVisibility());
        reopen();
        assertEquals(View.GONE, main.findViewById(R.id.relNoContent).getVisibility());
        assertEquals(2, list().getAdapter().getItemCount());
        View car = row(0);
        assertEquals("Car", text(car, R.id.txtTitleGoal));
        assertEquals("$50.00", text(car, R.id.txtAmountGoal));
        assertEquals(25, ((ProgressBar) car.findViewById(R.id.progressBarGoal)).getProgress());
        // A scheduled goal shows a progress bar and hides its chart, while an unscheduled one
        // hides the bar and shows the chart.
        assertEquals(View.GONE, car.findViewById(R.id.chartGoal).getVisibility());
        View trip = row(1);
        assertEquals("$30.00", text(trip, R.id.txtAmountGoal));
        assertEquals(View.GONE, trip.findViewById(R.id.progressBarGoal).getVisibility());
        assertEquals(View.VISIBLE, trip.findViewById(R.id.chartGoal).getVisibility());

        // The loop runs twice to show that a second open and back behaves the same as the first,
        // leaving the back stack empty each time.
        for (int i = 0; i < 2; i++) {
            click(row(1).findViewById(R.id.linContainerGoal));
            assertEquals(View.VISIBLE, main.findViewById(R.id.fragmentHome).getVisibility());
            assertEquals("TRIP", main.getTxtTitle().getText().toString());
            main.onBackPressed();
            Device.idle();
            assertEquals(View.GONE, main.findViewById(R.id.fragmentHome).getVisibility());
            assertEquals("HOME", main.getTxtTitle().getText().toString());
            assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        }
        // With no detail open, back finishes the activity and the title stays HOME.
        main.onBackPressed();
        Device.idle();
        assertEquals("HOME", main.getTxtTitle().getText().toString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void editShowsDeleteControlsAndDeletingTheLastGoalShowsTheEmptyState() throws Exception {
        String car = insert("Car", true, 50);
        String trip = insert("Trip", false, 30);
        reopen();
        View edit = main.findViewById(R.id.txtEdit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        click(edit);
        assertEquals("Done", main.getTxtEdit().getText().toString());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.imgDelete).getVisibility());
        click(edit);
        assertEquals("Edit", main.getTxtEdit().getText().toString());
        assertEquals(View.GONE, row(1).findViewById(R.id.imgDelete).getVisibility());

        // Edit is switched on again so the delete icons can be clicked. After the first delete,
        // the remaining goal moves up to position 0.
        click(edit);
        click(row(0).findViewById(R.id.imgDelete));
        assertEquals(1, list().getAdapter().getItemCount());
        assertFalse(goals().containsKey(car));
        assertTrue(goals().containsKey(trip));
        click(row(0).findViewById(R.id.imgDelete));
        // Deleting the last goal removes the goals node entirely, so goals() gives null, and both
        // the list and the Edit control are hidden.
        assertNull(goals());
        assertEquals(View.VISIBLE, main.findViewById(R.id.relNoContent).getVisibility());
        assertEquals(View.GONE, list().getVisibility());
        assertEquals(View.GONE, edit.getVisibility());
    }

    @Test
    public void aGoalThatCannotBeReadIsLeftOutAndEachLoadAnswersOnce() throws Exception {
        insert("Car", true, 50);
        String bad = store("Bad", false, 0, 0);
        // A string is written under the stored goal's broken field, so that goal no longer reads
        // as a goal and the loaders leave it out.
        FirebaseDatabase.getInstance().getReference("/users/" + uid() + "/goals/" + bad + "/broken").setValue("maybe");
        List<Boolean> all = new ArrayList<>();
        List<Boolean> single = new ArrayList<>();
        // Each callback appends to its own list, so the assertions also count the calls.
        // getAllGoals answers exactly once, finished and holding only Car, and getSingleGoal
        // answers once, unfinished, for the bad key.
        GoalModel.getAllGoals(main, (goals, finished) -> all.add(finished && goals.size() == 1));
        GoalModel.getSingleGoal(main, (goals, finished) -> single.add(finished), bad);
        Device.idle();
        assertEquals(List.of(true), all);
        assertEquals(List.of(false), single);
        reopen();
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("Car", text(row(0), R.id.txtTitleGoal));
    }

    @Test
    public void noAnswerWithinTheTimeoutShowsNoInternetButAnAnsweredEmptyReadDoesNot() throws Exception {
        // Reflection lowers this activity's GLOBAL_TIMEOUT to 300 ms so that the 1500 ms waits
        // below outlast it.
        Field timeout = MainActivity.class.getDeclaredField("GLOBAL_TIMEOUT");
        timeout.setAccessible(true);
        timeout.set(main, 300L);
        reopen();
        // The first reload is answered, even though the read is empty, so no snackbar appears
        // after the wait.
        Thread.sleep(1500);
        assertNull(snackbar());

        // Unlike reopen, this resume is not followed by Device.idle, so no answer runs within the
        // shortened timeout and the snackbar reports no internet.
        controller.pause().resume();
        Thread.sleep(1500);
        assertEquals("No internet connection", snackbar());
    }
}
