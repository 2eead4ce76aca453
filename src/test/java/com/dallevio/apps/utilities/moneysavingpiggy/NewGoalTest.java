/*
 * Fills in the two new-goal forms of MainActivity and checks what is computed, stored and opened.
 * The scheduled form derives a per-week amount from a total and an end date, offers to change one
 * of them when a typed amount does not fit, and locks some periods behind a popup. The traditional
 * form needs only a name. open selects an option and keeps its form in a field that view and type
 * search, so every test calls open first.
 */
package com.dallevio.apps.utilities.moneysavingpiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dallevio.apps.utilities.moneysavingpiggy.utilities.Utilities;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Weeks;
import org.junit.Test;

import java.util.Map;

/** The new goal forms, back from an option, and the lock popup. */
public class NewGoalTest extends AppTestCase {
    /**
     * The form of the option opened last, set by open and searched by view.
     */
    private View form;

    private void open(int option) {
        // The New menu row moves the pager to page 1, and the option card then shows its form.
        click(R.id.linMenuNew);
        assertEquals(1, main.viewpagerHome.getCurrentItem());
        click(main.addFragment.getView().findViewById(option));
        form = main.addFragment.getView().findViewById(R.id.frameNew);
    }

    /**
     * Generic, so the caller gets the view in whatever type it assigns it to without a cast.
     */
    private <T extends View> T view(int id) {
        return form.findViewById(id);
    }

    /** Types into a field as a user does: focus it, type, then move on to the name field. */
    private void type(int id, String text) {
        // Focus is moved away after typing, and the computed values the tests read right after
        // type follow that change of focus.
        view(id).requestFocus();
        ((EditText) view(id)).setText(text);
        view(R.id.txtNameGoal).requestFocus();
        Device.idle();
    }

    private int weeksUntil(LocalDate end) {
        // Counts whole weeks from today to the end date as Joda does, dropping any remainder.
        return Weeks.weeksBetween(LocalDate.now(), end).getWeeks();
    }

    @Test
    public void scheduledGoalIsComputedStoredAndOpened() throws Exception {
        open(R.id.relNewOptOne);
        ((EditText) view(R.id.txtNameGoal)).setText("House");
        // Before a date is picked the end date is three months ahead, so for example 13 weeks
        // gives 1200 / 13 = 92.31, formatted to two decimals.
        type(R.id.txtTotalAmount, "1200");
        LocalDate end = LocalDate.now().plusMonths(3);
        assertEquals(Utilities.getNumberString(1200.0 / weeksUntil(end), 2, main), ((TextView) view(R.id.txtAmountToSavePer)).getText().toString());

        click(view(R.id.txtEndDate));
        DatePickerDialog picker = (DatePickerDialog) main.getFragmentManager().findFragmentByTag("Datepickerdialog");
        LocalDate picked = LocalDate.now().plusWeeks(24);
        // The month passed is zero-based, hence the minus one. After OK the per-week amount is
        // recomputed over 24 weeks: 1200 / 24 = 50.00.
        picker.onDayOfMonthSelected(picked.getYear(), picked.getMonthOfYear() - 1, picked.getDayOfMonth());
        click(picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok));
        assertEquals(Utilities.getNumberString(1200.0 / weeksUntil(picked), 2, main), ((TextView) view(R.id.txtAmountToSavePer)).getText().toString());

        click(view(R.id.btnCreate));
        Map<?, ?> stored = (Map<?, ?>) goals().values().iterator().next();
        assertEquals("House", stored.get("goal"));
        // The objective is stored as a long, the amount rounded to two decimals and the dates as
        // ISO strings. After creation the pager returns to page 0 and the new goal's detail opens.
        assertEquals(1200L, stored.get("objective"));
        assertEquals(Double.parseDouble(String.format(java.util.Locale.US, "%.2f", 1200.0 / weeksUntil(picked))), ((Number) stored.get("amount")).doubleValue(), 0.001);
        assertEquals("weekly", stored.get("duration_type"));
        assertEquals(picked.toString(), stored.get("enddate"));
        assertEquals(LocalDate.now().toString(), stored.get("startdate"));
        assertEquals(Boolean.TRUE, stored.get("schedule"));
        assertEquals(0, main.viewpagerHome.getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragmentHome).getVisibility());
        assertEquals("HOUSE", main.getTxtTitle().getText().toString());
    }

    @Test
    public void anEmptyFieldShowsNameRequiredAndStoresNothing() throws Exception {
        open(R.id.relNewOptOne);
        // Only the amount is filled in, so without a name nothing is stored and a snackbar asks
        // for every field.
        type(R.id.txtTotalAmount, "100");
        click(view(R.id.btnCreate));
        assertEquals("Please fill in every field", snackbar());
        assertNull(goals());
    }

    @Test
    public void aPerPeriodAmountThatDoesNotFitOffersToRaiseTheTotalOrMoveTheDate() throws Exception {
        open(R.id.relNewOptOne);
        type(R.id.txtTotalAmount, "1200");
        int weeks = weeksUntil(LocalDate.now().plusMonths(3));
        // A typed per-week amount that does not fit the total opens the changeData popup. Change
        // total sets the total to 500 times the weeks, so for example 13 weeks gives 6500.00.
        type(R.id.txtAmountToSavePer, "500");
        View popup = dialog("changeData");
        click(popup.findViewById(R.id.popUpChangeTotal));
        assertEquals(Utilities.getNumberString(500.0 * weeks, 2, main), ((TextView) view(R.id.txtTotalAmount)).getText().toString());

        // Choosing the date instead moves the end date to today plus the same number of weeks and
        // closes the popup.
        type(R.id.txtAmountToSavePer, "500");
        click(dialog("changeData").findViewById(R.id.popUpChangeDate));
        assertEquals(Utilities.getFormatedDate(LocalDate.now().plusWeeks(weeks).toString()), ((TextView) view(R.id.txtEndDate)).getText().toString());
        assertNull(dialog("changeData"));
    }

    @Test
    public void lockedPeriodsOpenTheLockPopupWhoseVideoUnlocksThem() {
        open(R.id.relNewOptOne);
        RadioButton daily = view(R.id.radioD);
        // Daily is locked, so the click leaves weekly checked and opens the lock popup, which No
        // thanks closes.
        click(daily);
        assertTrue(((RadioButton) view(R.id.radioW)).isChecked());
        click(dialog("lock dialog").findViewById(R.id.popUpNoThanks));
        assertNull(dialog("lock dialog"));

        click(daily);
        click(dialog("lock dialog").findViewById(R.id.popUpDonate));
        assertEquals(2, main.viewpagerHome.getCurrentItem());

        click(daily);
        // The third compound drawable, on the end side, holds the lock icon while daily is locked.
        assertNotNull(daily.getCompoundDrawables()[2]);
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, unlock neither shows the loading dialog nor closes the popup.
        // The network is restored afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(dialog("lock dialog").findViewById(R.id.popUpUnlock));
        assertFalse(loading());
        assertNotNull(dialog("lock dialog"));
        shadowOf(connectivity).setActiveNetworkInfo(online);

        DialogFragment lock = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("lock dialog");
        // Here the popup is dismissed right after unlock is clicked and before the pending work
        // runs, so daily keeps its lock icon.
        lock.getView().findViewById(R.id.popUpUnlock).performClick();
        lock.dismiss();
        main.getSupportFragmentManager().executePendingTransactions();
        Device.idle();
        assertNotNull(daily.getCompoundDrawables()[2]);

        click(daily);
        // A full unlock closes the popup, leaves no loading dialog, removes the lock icon and lets
        // daily be checked.
        click(dialog("lock dialog").findViewById(R.id.popUpUnlock));
        assertNull(dialog("lock dialog"));
        assertFalse(loading());
        assertNull(daily.getCompoundDrawables()[2]);
        click(daily);
        assertTrue(daily.isChecked());
    }

    private boolean loading() {
        // True while the billing singleton's settings dialog is showing, which these tests treat
        // as the loading indicator.
        return SingletonInAppBilling.getInstance().getDialogsHelper().settingsDialog.isShowing();
    }

    @Test
    public void traditionalGoalIsStoredAndOpenedAndAnEmptyNameIsRefused() throws Exception {
        open(R.id.relNewOptTwo);
        // An empty form is refused with the same snackbar before any goal is stored.
        click(view(R.id.btnCreate));
        assertEquals("Please fill in every field", snackbar());
        assertNull(goals());

        ((EditText) view(R.id.txtNameGoal)).setText("Trip");
        click(view(R.id.btnCreate));
        Map<?, ?> stored = (Map<?, ?>) goals().values().iterator().next();
        assertEquals("Trip", stored.get("goal"));
        // A traditional goal is stored with schedule false and no objective, and its detail opens
        // titled in upper case.
        assertEquals(Boolean.FALSE, stored.get("schedule"));
        assertFalse(stored.containsKey("objective"));
        assertEquals("TRIP", main.getTxtTitle().getText().toString());
    }

    @Test
    public void backFromAnOptionReturnsToTheTwoOptions() {
        open(R.id.relNewOptTwo);
        // Opening an option hides the two option cards. Back then shows them again, hides the form
        // and keeps the activity open.
        assertEquals(View.GONE, main.findViewById(R.id.linOptions).getVisibility());
        main.onBackPressed();
        Device.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.linOptions).getVisibility());
        assertEquals(View.GONE, form.getVisibility());
        assertFalse(main.isFinishing());
    }
}
