/*
 * Completion callback with two forms: one delivers records only, and the other delivers records
 * together with piggies; both carry a success flag.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.interfaces;

import com.dallevio.apps.utilities.moneysavingpiggy.model.PiggiesModel;
import com.dallevio.apps.utilities.moneysavingpiggy.model.RecordsModel;

import java.util.List;

public interface FinishRecordsListener {

    void Finish(boolean finishSuccessfully, List<RecordsModel> recordsModelList);
    void FinishGoals(boolean finishSuccessfully, List<RecordsModel> recordsModelList, List<PiggiesModel> piggiesModelList);
}
