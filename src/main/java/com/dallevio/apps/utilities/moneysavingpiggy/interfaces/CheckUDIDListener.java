/*
 * Single-method callback that reports whether a check succeeded.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.interfaces;

public interface CheckUDIDListener {

    void checkUDIDFromFirebase(boolean success);

}
