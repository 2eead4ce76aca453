package com.dallevio.apps.utilities.moneysavingpiggy.interfaces;

/**
 * Tells the listener which change the user chose for the goal's data.
 */
public interface ResponseChangeDataListener {
    /**
     * option is 1 to change the total, 2 to change the end date.
     */
    void changeDataTo(int option);
}
