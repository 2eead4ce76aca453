/*
 * Serializable holder for one piggy entry's date, goalReach, amount and keyPosition, with a shared
 * static comparator that orders entries by keyPosition.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.model;

import java.io.Serializable;
import java.util.Comparator;

public class PiggiesModel implements Serializable {
    String date;
    int goalReach;
    double amount;
    /**
     * Not set by the constructor, so it defaults to 0 until setKeyPosition is called.
     */
    int keyPosition;

    public PiggiesModel() {
        this.date = "";
        this.goalReach = 0;
        this.amount = 0.0;
    }

    public static Comparator<PiggiesModel> RecordByKey = new Comparator<PiggiesModel>() {

        @Override
        public int compare(PiggiesModel s1, PiggiesModel s2) {
            //ascending order
            return Double.compare(s1.getKeyPosition(), s2.getKeyPosition());
        }
    };

    public double getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public int getGoalReach() {
        return goalReach;
    }

    public int getKeyPosition() {
        return keyPosition;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setGoalReach(int goalReach) {
        this.goalReach = goalReach;
    }

    public void setKeyPosition(int keyPosition) {
        this.keyPosition = keyPosition;
    }


}
