package com.dallevio.mainmenu.interfaces;

/**
 * Callback telling the caller whether a purchase dialog succeeded.
 */
public interface PurchaseDialog {
    void PurchaseDialogFinish(boolean isSuccess);
}
