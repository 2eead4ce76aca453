package com.dallevio.mainmenu.interfaces;

/**
 * Callback for clicks on list items and for item deletion.
 */
public interface ItemClickInterface {
    void onItemClicked(int position);
    void onItemDelete();
}
