/*
 * Callback that hands one RecordsModel to its implementer.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.interfaces;

import com.dallevio.apps.utilities.moneysavingpiggy.model.RecordsModel;

public interface ChangeGraphValueInterface {

    void changeValues(RecordsModel recordsModel);

}
