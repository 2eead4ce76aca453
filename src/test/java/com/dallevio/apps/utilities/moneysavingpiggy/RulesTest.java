/*
 * Checks the rules the app rests on, without any screen. These cover counting periods to an end
 * date, stepping dates by period and reading amounts from text. They also cover turning stored
 * record maps into records with running balances and piggies, mapping a goal for storage, and
 * ciphering values. Dates are built from a single today so the expected values follow from it.
 */
package com.dallevio.apps.utilities.moneysavingpiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dallevio.apps.utilities.moneysavingpiggy.model.GoalModel;
import com.dallevio.apps.utilities.moneysavingpiggy.model.PiggiesModel;
import com.dallevio.apps.utilities.moneysavingpiggy.model.RecordsModel;
import com.dallevio.apps.utilities.moneysavingpiggy.utilities.CipherAES;
import com.dallevio.apps.utilities.moneysavingpiggy.utilities.Utilities;

import org.joda.time.LocalDate;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The rules the app rests on: periods and dates, amounts, records and piggies, stored goals, ciphers. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Taken once per test instance, so every date within a test is relative to the same day.
     */
    private final LocalDate today = LocalDate.now();

    @Test
    public void periodCountsRunFromTodayToTheEndDateInEachPeriod() {
        // For 70 days ahead, index 0 counts 70 days, index 1 counts 10 weeks and index 2 counts 5
        // two-week periods. Index 3 counts months, so 4 months and a day give 4. A date three
        // weeks past still counts 3 weeks, and index 7 gives 0.
        String end = today.plusDays(70).toString();
        assertEquals(70, Utilities.getCountForAmountToSavePer(end, 0));
        assertEquals(10, Utilities.getCountForAmountToSavePer(end, 1));
        assertEquals(5, Utilities.getCountForAmountToSavePer(end, 2));
        assertEquals(4, Utilities.getCountForAmountToSavePer(today.plusMonths(4).plusDays(1).toString(), 3));
        assertEquals(3, Utilities.getCountForAmountToSavePer(today.minusWeeks(3).toString(), 1));
        assertEquals(0, Utilities.getCountForAmountToSavePer(end, 7));
    }

    @Test
    public void periodDatesStepFromTheStartAndTheNewEndDateFromToday() {
        // From Jan 31, 3 days give Feb 3, 3 weeks give Feb 21 and 3 two-week periods give Mar 14.
        // One step under the key montly gives Feb 28, the month's last day, while the key monthly
        // gives the empty string.
        String start = "2026-01-31";
        assertEquals("2026-02-03", Utilities.getCountForBeginDateToPoint(start, "daily", 3));
        assertEquals("2026-02-21", Utilities.getCountForBeginDateToPoint(start, "weekly", 3));
        assertEquals("2026-03-14", Utilities.getCountForBeginDateToPoint(start, "biweekly", 3));
        assertEquals("2026-02-28", Utilities.getCountForBeginDateToPoint(start, "montly", 1));
        assertEquals("", Utilities.getCountForBeginDateToPoint(start, "monthly", 1));
        // getChangeNewDate counts forward from today: 4 days, 3 weeks, 3 two-week periods (6
        // weeks) and 2 months.
        assertEquals(today.plusDays(4).toString(), Utilities.getChangeNewDate(4, 0));
        assertEquals(today.plusWeeks(3).toString(), Utilities.getChangeNewDate(3, 1));
        assertEquals(today.plusWeeks(6).toString(), Utilities.getChangeNewDate(3, 2));
        assertEquals(today.plusMonths(2).toString(), Utilities.getChangeNewDate(2, 3));
    }

    @Test
    public void amountsAreReadFromDigitsCurrencyOrDecimalsAndElseZero() {
        // Empty or non-numeric text reads as 0. A currency sign and thousands separator are
        // dropped, so "$1,234.50" reads as 1234.5.
        assertEquals(0, Utilities.getNumberDecimal("").intValue());
        assertEquals(1200.0, Utilities.getNumberDecimal("1200").doubleValue(), 0);
        assertEquals(1234.5, Utilities.getNumberDecimal("$1,234.50").doubleValue(), 0);
        assertEquals(1.5, Utilities.getNumberDecimal("1.5").doubleValue(), 0);
        assertEquals(0, Utilities.getNumberDecimal("ten").doubleValue(), 0);
    }

    @Test
    public void flatRecordsSortNewestFirstWithTheirRunningBalance() throws Exception {
        // Keys are dates and values are amounts. Balances build oldest first as 10, then 10 + 5 =
        // 15, then 15 - 3 = 12, and the list is returned newest first. Without a schedule, no
        // piggies are made.
        GoalModel goal = RecordsModel.processRecordsFromMap(new JSONObject("{\"300\":-3,\"100\":10,\"200\":5}"), new GoalModel());
        List<RecordsModel> records = goal.getRecordsModelList();
        assertEquals(300, records.get(0).getDate(), 0);
        assertEquals(12, records.get(0).getBalanceInMoment(), 0);
        assertEquals(15, records.get(1).getBalanceInMoment(), 0);
        assertEquals(10, records.get(2).getBalanceInMoment(), 0);
        assertTrue(goal.getPiggiesModelList().isEmpty());
    }

    @Test
    public void scheduledRecordsMakeOnePiggyAPeriodAndMarkTheReachedOnes() throws Exception {
        GoalModel goal = new GoalModel();
        goal.setSchedule(true);
        goal.setAmount(20);
        goal.setDuration_type("weekly");
        goal.setStartdate(today.minusWeeks(3).toString());
        // The outer keys are quoted period numbers. With a weekly start three weeks ago there are
        // 3 piggies. Period 0 holds 10 and -5, so its amount is 5 with reach 1; period 1 has no
        // records and reach 0; period 2 holds 25 with reach 2. The newest balance is 10 - 5 + 25 =
        // 30.
        goal = RecordsModel.processRecordsFromMap(new JSONObject("{\"\\\"2\\\"\":{\"300\":25},\"\\\"0\\\"\":{\"100\":10,\"150\":-5}}"), goal);
        List<PiggiesModel> piggies = goal.getPiggiesModelList();
        assertEquals(3, piggies.size());
        assertEquals(1, piggies.get(0).getGoalReach());
        assertEquals(5, piggies.get(0).getAmount(), 0);
        assertEquals(today.minusWeeks(3).toString(), piggies.get(0).getDate());
        assertEquals(0, piggies.get(1).getGoalReach());
        assertEquals(today.minusWeeks(2).toString(), piggies.get(1).getDate());
        assertEquals(2, piggies.get(2).getGoalReach());
        assertEquals(30, goal.getRecordsModelList().get(0).getBalanceInMoment(), 0);
    }

    @Test
    public void storedGoalRoundsTheAmountAndLeavesOutWhatIsNotSet() {
        GoalModel goal = new GoalModel();
        goal.setGoal("Bike");
        // Unset amount and objective are left out of the map, while adjustment is 0.0. A set
        // amount is rounded to two decimals (12.345 becomes 12.35), the objective is kept as
        // given, and broken is false.
        Map<String, Object> unset = goal.toMap();
        assertFalse(unset.containsKey("amount"));
        assertFalse(unset.containsKey("objective"));
        assertEquals(0.0, unset.get("adjustment"));
        goal.setAmount(12.345);
        goal.setObjective(99.999);
        Map<String, Object> set = goal.toMap();
        assertEquals(12.35, set.get("amount"));
        assertEquals(99.999, set.get("objective"));
        assertEquals(false, set.get("broken"));
    }

    @Test
    public void cipheredValuesComeBackAndOnlyThoseDecipher() throws Exception {
        // Ciphering the same text twice gives two different outputs, and each deciphers back to
        // the text. Deciphering the empty string must throw.
        String first = CipherAES.cipher("uid-42");
        assertNotEquals("uid-42", first);
        assertNotEquals(first, CipherAES.cipher("uid-42"));
        assertEquals("uid-42", CipherAES.decipher(first));
        try {
            CipherAES.decipher("");
            fail("an empty value deciphers to nothing");
        } catch (Exception expected) {
        }
    }
}
