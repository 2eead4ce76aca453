/*
 * Completion callback that getAllGoals and getSingleGoal use to return their goal list and success
 * flag.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.interfaces;

import com.dallevio.apps.utilities.moneysavingpiggy.model.GoalModel;

import java.util.List;

public interface GetGoalsListener
{
    void FinishGetGoalsListener(List<GoalModel> goalModels, boolean finishedSuccessfully);
}
