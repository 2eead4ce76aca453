/*
 * Single-method callback that reports whether an operation succeeded.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.interfaces;

public interface ResponseListener{

    void response(boolean isSuccess);

}
