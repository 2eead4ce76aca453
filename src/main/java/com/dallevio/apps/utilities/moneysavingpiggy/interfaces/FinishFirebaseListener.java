/*
 * Completion callback; insertGoal uses the two-argument form to pass back the new goal key.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.interfaces;

public interface FinishFirebaseListener
{
    void finishFirebase(boolean finished, String keyFirebase);

    void finishFirebase(boolean finished);
}
