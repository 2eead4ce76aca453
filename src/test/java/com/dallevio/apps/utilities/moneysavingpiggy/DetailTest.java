/*
 * Runs the goal detail screen the way a user would. A goal is stored through the app's model, the
 * activity is paused and resumed, and the first row of the Home list is tapped to open the detail.
 * Deposits, withdrawals and breaking the savings all go through the detail's views and popups.
 * Each test then checks the balance text, the piggy drawables, the history count and the values
 * stored under the user's goal in the database. The open helpers set key and detail, and the later
 * helpers read them.
 */
package com.dallevio.apps.utilities.moneysavingpiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dallevio.apps.utilities.moneysavingpiggy.utilities.Utilities;
import com.google.firebase.database.FirebaseDatabase;

import org.joda.time.LocalDate;
import org.junit.Test;

import java.util.Map;

/** The scheduled and the traditional goal's detail. */
public class DetailTest extends AppTestCase {
    /**
     * Set by openGoal or by a test's own store call, and read when checking the goal's stored
     * values.
     */
    private String key;
    private View detail;

    /** Stores a goal, then opens it from the Home list as a user does. */
    private void openGoal(boolean scheduled) {
        key = store("Piano", scheduled, 100, 40);
        open();
        Device.idle();
    }

    /** Opens the stored goal from the Home list, leaving its records' read still on the way. */
    private void open() {
        // Cycles the activity through pause and resume before reading the list. Row 0 is then
        // taken to be the stored goal, so each test stores only one goal.
        controller.pause().resume();
        Device.idle();
        RecyclerView list = main.findViewById(R.id.rvGoals);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Runs the pending fragment change right away, so the detail views can be found
        // immediately after the click.
        main.getSupportFragmentManager().executePendingTransactions();
        detail = main.findViewById(R.id.fragmentHome);
    }

    /** Records are keyed by the second they are made in, so each waits for a new second. */
    private void deposit(String amount) throws InterruptedException {
        // Waiting 1100 ms instead of 1000 leaves a margin, so the clock has surely moved on to the
        // next second.
        Thread.sleep(1100);
        ((EditText) detail.findViewById(R.id.txtAmount)).setText(amount);
        click(detail.findViewById(R.id.btnCreate));
    }

    private String withdraw(String amount) throws InterruptedException {
        Thread.sleep(1100);
        // The withdrawal popup is a dialog fragment tagged withdraw.
        click(detail.findViewById(R.id.animTakeMoney));
        View popup = dialog("withdraw");
        EditText field = popup.findViewById(R.id.txtAmount);
        field.setText(amount);
        click(popup.findViewById(R.id.btnCreate));
        // A null error means the withdrawal was accepted. Otherwise the popup is dismissed with
        // its no-thanks button and the error text is returned, so later steps start with no popup
        // open.
        if (field.getError() == null) {
            return null;
        }
        click(popup.findViewById(R.id.popUpNoThanks));
        return field.getError().toString();
    }

    private int piggy() {
        return piggy(0);
    }

    private int piggy(int position) {
        RecyclerView piggies = detail.findViewById(R.id.rvPiggsProgress);
        // Returns the resource id the piggy's drawable was created from, which the tests compare
        // with R.drawable values.
        ImageView image = piggies.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgPiggy);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void scheduledGoalTakesDepositsAndWithdrawalsUntilItsTotalIsReached() throws Exception {
        openGoal(true);
        assertEquals("PIANO", main.getTxtTitle().getText().toString());
        assertEquals("$100.00", text(detail, R.id.txtTotalAmount));
        assertEquals("$40.00", text(detail, R.id.txtAmountToSavePer));
        assertEquals("Jan 01, 2099", text(detail, R.id.txtEndDate));
        // With nothing saved yet, the first piggy is sad and marked active.
        assertEquals(R.drawable.sad_piggy_active, piggy());

        ((EditText) detail.findViewById(R.id.txtAmount)).setText("");
        click(detail.findViewById(R.id.btnCreate));
        // An empty amount is refused with a snackbar, and no record is made.
        assertEquals("Please enter an amount", snackbar());

        deposit("$40.00");
        assertEquals("$40.00", text(detail, R.id.txtMainBalance));
        // A 40 deposit toward a total of 100 is 40 percent, which turns the piggy happy and adds
        // one history entry.
        assertEquals("40%", text(detail, R.id.txtPercentage));
        assertEquals(R.drawable.happy_piggy_active, piggy());
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rvHistory)).getAdapter().getItemCount());
        // The record under the quoted 0 key is a map with one entry, and its 40 comes back from
        // the database as a long.
        assertEquals(40L, ((Map<?, ?>) value("/users/" + uid() + "/goals/" + key + "/records/\"0\"")).values().iterator().next());

        // A withdrawal of 50 is above the 40 balance, so it is refused and the balance stays. A
        // withdrawal of 15 is accepted, leaving 25 and a meh piggy.
        assertEquals("The amount is above the balance", withdraw("50"));
        assertEquals("$40.00", text(detail, R.id.txtMainBalance));
        assertNull(withdraw("15"));
        assertNull(dialog("withdraw"));
        assertEquals("$25.00", text(detail, R.id.txtMainBalance));
        assertEquals(R.drawable.meh_piggy_active, piggy());

        // Depositing 75 on top of 25 makes 100, the goal's total. The balance then reads
        // Congratulations, the amount-to-save row hides, the confetti dialog opens and the goal is
        // stored as broken.
        deposit("75");
        assertEquals("Congratulations!", text(detail, R.id.txtMainBalance));
        assertEquals(View.GONE, detail.findViewById(R.id.linAmountToSave).getVisibility());
        assertNotNull(dialog("sound_confetti"));
        assertEquals(Boolean.TRUE, value("/users/" + uid() + "/goals/" + key + "/broken"));
    }

    @Test
    public void aWeeklyGoalOpenedWithItsRecordsHighlightsThisWeeksPiggy() throws Exception {
        key = store("Piano", true, 100, 40);
        // Moving the start date ten days back puts today on day 10, inside the second week (days 7
        // to 13). The record made now therefore fills piggy 1, while piggy 0 for the first week
        // stays sad and inactive.
        FirebaseDatabase.getInstance().getReference("/users/" + uid() + "/goals/" + key + "/startdate")
                .setValue(LocalDate.now().minusDays(10).toString());
        record(key, 40, "1");
        open();
        Device.idle();
        assertEquals(R.drawable.sad_piggy, piggy(0));
        assertEquals(R.drawable.happy_piggy_active, piggy(1));
    }

    @Test
    public void leavingADetailBeforeItsRecordsArriveReturnsToTheList() throws Exception {
        store("Piano", true, 100, 40);
        open();
        // Backing out right after opening, with no idle in between, leaves the records read still
        // pending. The title must still return to HOME and the detail must hide.
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        Device.idle();
        assertEquals("HOME", main.getTxtTitle().getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.fragmentHome).getVisibility());
    }

    private void tap(View chart, float x) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap at height 10 inside the chart.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
        Device.idle();
    }

    @Test
    public void traditionalGoalChartsItsBalanceAndBreaksTheSavingsOpen() throws Exception {
        openGoal(false);
        assertEquals(Utilities.getFormatedDate(Utilities.getDateFromUnixTimestamp(System.currentTimeMillis(), false, false)),
                text(detail, R.id.txtStartDate));
        deposit("30");
        deposit("20");
        assertEquals("$50.00", text(detail, R.id.txtMainBalance));
        assertEquals(Utilities.getDateFromUnixTimestamp(System.currentTimeMillis(), true, false), text(detail, R.id.txtLastDeposit));

        View chart = detail.findViewById(R.id.chart);
        // The left edge selects the first deposit, with amount 30 and running balance 30. The
        // right edge selects the last one, with amount 20 and balance 50.
        tap(chart, 0);
        assertEquals("$30.00", text(detail, R.id.txtAmountGraph));
        assertEquals("$30.00", text(detail, R.id.txtBalanceGraph));
        tap(chart, chart.getWidth() - 1);
        assertEquals("$20.00", text(detail, R.id.txtAmountGraph));
        assertEquals("$50.00", text(detail, R.id.txtBalanceGraph));

        // A withdrawal of 60 is above the 50 balance and is refused. Taking 10 leaves 40 and adds
        // a third history entry. A deposit of only a point leaves the balance unchanged.
        assertEquals("The amount is above the balance", withdraw("60"));
        assertNull(withdraw("10"));
        assertEquals("$40.00", text(detail, R.id.txtMainBalance));
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.rvHistory)).getAdapter().getItemCount());
        deposit(".");
        assertEquals("$40.00", text(detail, R.id.txtMainBalance));

        // The break popup, tagged breake, keeps the balance when declined. Confirming it shows
        // Well done!, hides the amount-to-save row and stores the goal as broken.
        click(detail.findViewById(R.id.animBrokePig));
        click(dialog("breake").findViewById(R.id.popUpNoThanks));
        assertEquals("$40.00", text(detail, R.id.txtMainBalance));
        click(detail.findViewById(R.id.animBrokePig));
        click(dialog("breake").findViewById(R.id.popUpYes));
        assertEquals("Well done!", text(detail, R.id.txtMainBalance));
        assertEquals(View.GONE, detail.findViewById(R.id.linAmountToSave).getVisibility());
        assertEquals(Boolean.TRUE, value("/users/" + uid() + "/goals/" + key + "/broken"));
    }
}
