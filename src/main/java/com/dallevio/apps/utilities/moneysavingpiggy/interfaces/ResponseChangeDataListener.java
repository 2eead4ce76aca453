package com.dallevio.apps.utilities.moneysavingpiggy.interfaces;

/**
 * Asks the listener to switch its data to another pager page.
 */
public interface ResponseChangeDataListener {
    /**
     * pagerPosition is the index of the pager page to show.
     */
    void changeDataTo(int pagerPosition);
}
