/*
 * Callback that receives a GoalModel together with a checked flag.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.interfaces;

import com.dallevio.apps.utilities.moneysavingpiggy.model.GoalModel;

public interface ClickGoalInterface {

    void onClickGoal(GoalModel goalModel, boolean isChecked);

}
