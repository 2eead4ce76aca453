/*
 * Pairs a billing response code with a readable message, and counts only code 0 as success.
 */
package com.dallevio.mainmenu.helpers;

public class IabResult {
    int response;
    String message;
    public IabResult(int r, String message) {
        response = r;
        // A null or blank message falls back to IabHelper's description of the code; otherwise "x"
        // becomes "x (response: " plus that description plus ")".
        if (message == null || message.trim().length() == 0) {
            this.message = IabHelper.getResponseDesc(r);
        } else {
            this.message = message + " (response: " + IabHelper.getResponseDesc(r) + ")";
        }
    }
    public String getMessage() { return message; }
    public int getResponse() { return response; }
    public boolean isSuccess() { return response == 0; }
    public boolean isFailure() { return !isSuccess(); }
    public String toString() { return "IabResult: " + getMessage(); }
}
