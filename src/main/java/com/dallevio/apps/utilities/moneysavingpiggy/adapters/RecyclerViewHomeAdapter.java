/*
 * Displays the saved goals as rows and lets the user open or delete them. onBindViewHolder fills
 * each row from its GoalModel: the title, the balance of its first record, and then one of three
 * displays. Which display is used depends on isSchedule and isBroken: a progress bar, a line chart
 * of the records, or a looping animation with closing text. A tap on a row reports, through
 * ClickGoalInterface, the goal whose key matches the row. Each row's delete icon is shown or
 * hidden from one shared flag. Tapping it removes the goal from this list and calls
 * GoalModel.deleteGoal. FinishRecordsListener is called once the list is empty.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.github.mikephil.charting.charts.LineChart;
import com.dallevio.apps.utilities.moneysavingpiggy.R;
import com.dallevio.apps.utilities.moneysavingpiggy.helpers.LineChartWidget;
import com.dallevio.apps.utilities.moneysavingpiggy.interfaces.ChangeGraphValueInterface;
import com.dallevio.apps.utilities.moneysavingpiggy.interfaces.ClickGoalInterface;
import com.dallevio.apps.utilities.moneysavingpiggy.interfaces.FinishRecordsListener;
import com.dallevio.apps.utilities.moneysavingpiggy.model.GoalModel;
import com.dallevio.apps.utilities.moneysavingpiggy.model.RecordsModel;
import com.dallevio.apps.utilities.moneysavingpiggy.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewHomeAdapter extends RecyclerView.Adapter<RecyclerViewHomeAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * The list is held by reference, so removals in onItemDismiss also change the list the caller
     * passed in.
     */
    private List<GoalModel> goalsModelList = new ArrayList<>();
    private Context context;
    private ClickGoalInterface clickGoalInterface;
    /**
     * The RecyclerView is used only to reach the holders that are currently laid out when the
     * delete icons are toggled.
     */
    private RecyclerView recyclerView;
    private FinishRecordsListener finishRecordsListener;
    /**
     * This flag is the source of truth for delete-icon visibility. The toggle methods update rows
     * that are already laid out, and onBindViewHolder applies the flag to every row bound later.
     */
    private boolean deleteControllsShown = false;


    public RecyclerViewHomeAdapter(List<GoalModel> goalsModelList, Context context, RecyclerView recyclerView, ClickGoalInterface clickGoalInterface, FinishRecordsListener finishRecordsListener) {
        this.context = context;
        this.goalsModelList = goalsModelList;
        this.clickGoalInterface= clickGoalInterface;
        this.recyclerView = recyclerView;
        this.finishRecordsListener = finishRecordsListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v;
        // The row is inflated with a null parent, so the inflater does not apply the layout_width
        // and layout_height set on the row's root.
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_home, null);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, with no rows.
        if(goalsModelList==null){
            return 0;
        }

        return goalsModelList.size();
    }

    public void hideAllDeleteControlls(){
        // Only rows currently laid out have holders; off-screen rows return null and are skipped,
        // and their next bind sets the delete icon from this flag.
        deleteControllsShown = false;
        if(recyclerView!=null && goalsModelList.size()>0){
            for(int i = 0; i<goalsModelList.size(); i++){
                ViewHolder viewHolder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                if(viewHolder!=null) {
                    viewHolder.deleteImage.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * This mirrors hideAllDeleteControlls: it sets the flag for rows bound later and updates only
     * the holders that exist now.
     */
    public void showAllDeleteControlls(){
        deleteControllsShown = true;
        if(recyclerView!=null && goalsModelList.size()>0){
            for(int i = 0; i<goalsModelList.size(); i++){
                ViewHolder viewHolder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                if(viewHolder!=null) {
                    viewHolder.deleteImage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.titleText.setText(goalsModelList.get(position).getGoal());
        // The key is stored on the holder because the listeners below read it at click time, when
        // position may already refer to a different goal after removals.
        holder.firebaseKey= goalsModelList.get(position).getFirebaseKey();
        holder.deleteImage.setVisibility(deleteControllsShown ? View.VISIBLE : View.GONE);
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goal is looked up by key rather than by position, so a tap after earlier
                // removals still reaches the right goal. Every goal with a matching key is
                // reported.
                for (int i =0; i<goalsModelList.size();i++){
                    if(holder.firebaseKey.compareTo(goalsModelList.get(i).getFirebaseKey())==0){
                        clickGoalInterface.onClickGoal(goalsModelList.get(i), goalsModelList.get(i).isSchedule());
                    }
                }
            }
        });

        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is removed from the adapter first, so the list updates on screen before
                // deleteGoal runs for the stored goal.
                onItemDismiss(holder.firebaseKey);
                GoalModel.deleteGoal(holder.firebaseKey, context);
            }
        });

        //ADD Amount
        if(goalsModelList.get(position).getRecordsModelList().size()>0) {
            holder.amountText.setText(Utilities.getNumberString(goalsModelList.get(position).getRecordsModelList().get(0).getBalanceInMoment(), 0, context));
        }else{
            holder.amountText.setText(Utilities.getNumberString(0.0, 2, context));
        }

        if(goalsModelList.get(position).isBroken()) {
            holder.amountText.setTextColor(context.getResources().getColor(R.color.colorAccent));
        }else {
            //Set color price title of goal to subtitles color
            holder.amountText.setTextColor(context.getResources().getColor(R.color.sub_titles));
        }

        // Scheduled goals show a progress bar and never the chart. Other goals show the chart and
        // never the progress bar.
        if(goalsModelList.get(position).isSchedule()){
            holder.chart.setVisibility(View.GONE);
            holder.graphContainer.setVisibility(View.GONE);
            if(!goalsModelList.get(position).isBroken()) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.closeText.setVisibility(View.GONE);
                if(goalsModelList.get(position).getRecordsModelList().size()>0) {
                    Utilities.setAnimByWeekNormalPig(context, goalsModelList.get(position).getRecordsModelList().get(0).getDate(), holder.animationView, 0, true);
                    // Progress is the balance as a percentage of the objective. A balance of 50
                    // and an objective of 200 give 50*100/200 = 25. The int cast truncates, so
                    // 33.9 becomes 33.
                    double val = goalsModelList.get(position).getRecordsModelList().get(0).getBalanceInMoment()*100;
                    double percent = val/ goalsModelList.get(position).getObjective();
                    holder.progressBar.setProgress((int) percent);
                }else{
                    Utilities.setAnimByWeekNormalPig(context, 0.0, holder.animationView, 0, true);
                    holder.progressBar.setProgress(0);
                }
            }else{
                holder.progressBar.setVisibility(View.GONE);
                holder.closeText.setVisibility(View.VISIBLE);
                holder.closeText.setText(context.getResources().getText(R.string.GOAL_ACHIEVED));
                // When isBroken is true for a scheduled goal, the achieved text and a looping
                // goalcomplete animation replace the progress bar.
                holder.animationView.setAnimation(R.raw.goalcomplete);
                holder.animationView.loop(true);
                holder.animationView.playAnimation();
            }
        }else{
            holder.progressBar.setVisibility(View.GONE);

            if(!goalsModelList.get(position).isBroken()) {
                holder.closeText.setVisibility(View.GONE);
                if(goalsModelList.get(position).getRecordsModelList().size()>0) {
                    Utilities.setAnimByWeekNormalPig(context, goalsModelList.get(position).getRecordsModelList().get(0).getDate(), holder.animationView, 0, true);
                }else {
                    Utilities.setAnimByWeekNormalPig(context, 0.0, holder.animationView, 0, true);
                }

                // invalidate asks the recycled chart to redraw before its visibility and data are
                // set below.
                holder.chart.invalidate();
                if(goalsModelList.get(position).getRecordsModelList().size()>0) {
                    holder.chart.setVisibility(View.VISIBLE);
                    holder.graphContainer.setVisibility(View.VISIBLE);

                    // The chart's upper bound is the largest absolute balance plus 10%. Balances
                    // of 20 and -30 give a maximum of 30, which becomes 33.
                    double maxPrice = 0;
                    for (int index = 0; index < goalsModelList.get(position).getRecordsModelList().size(); index++) {
                        if (maxPrice < Math.abs(goalsModelList.get(position).getRecordsModelList().get(index).getBalanceInMoment())) {
                            maxPrice = Math.abs(goalsModelList.get(position).getRecordsModelList().get(index).getBalanceInMoment());
                        }
                    }

                    maxPrice = (maxPrice + maxPrice * 0.1);
                    double percent = 0.0d;
                    // A new LineChartWidget is built on every bind of such a row and replaces the
                    // holder's previous one. Its value-change callback is empty, so nothing in
                    // this list reacts to value changes.
                    holder.lineChartWidget = new LineChartWidget(context, holder.chart, goalsModelList.get(position).getRecordsModelList(), maxPrice, percent, false, new ChangeGraphValueInterface() {
                        @Override
                        public void changeValues(RecordsModel recordsModel) {

                        }
                    }, true);
                }else{
                    holder.chart.setVisibility(View.GONE);
                    holder.graphContainer.setVisibility(View.GONE);
                }
            }else{
                holder.chart.setVisibility(View.GONE);
                holder.graphContainer.setVisibility(View.GONE);
                holder.closeText.setVisibility(View.VISIBLE);
                holder.closeText.setText(context.getResources().getText(R.string.finalized_savings));
                // When isBroken is true for a non-scheduled goal, the chart is hidden and the
                // finalized text and looping vacaciones animation are shown instead.
                holder.animationView.setAnimation(R.raw.vacaciones);
                holder.animationView.loop(true);
                holder.animationView.playAnimation();
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Removes the goal whose key equals firebaseKey and notifies the removed index. If the list
     * ends up empty, the listener receives Finish(true, null).
     */
    public void onItemDismiss(String firebaseKey) {
        for(int i =0; i<goalsModelList.size(); i++){
            if(goalsModelList.get(i).getFirebaseKey().equals(firebaseKey)){
                goalsModelList.remove(i);
                notifyItemRemoved(i);
            }
        }
        if(goalsModelList.size()<1){
            finishRecordsListener.Finish(true, null);
        }
    }

    /**
     * The holder caches the row's views once, so binding does no lookups. firebaseKey and
     * lineChartWidget are filled in during binding.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LottieAnimationView animationView;
        TextView titleText;
        TextView amountText;
        TextView closeText;
        LineChart chart;
        ProgressBar progressBar;
        RelativeLayout graphContainer;
        LinearLayout itemContainer;
        ImageView deleteImage;
        String firebaseKey;
        /**
         * The widget is replaced only when a non-scheduled goal with records is bound; other binds
         * leave the previous widget in place.
         */
        LineChartWidget lineChartWidget;


        public ViewHolder(View itemView) {
            super(itemView);

            animationView = (LottieAnimationView) itemView.findViewById(R.id.animation_view_goal);
            closeText = (TextView) itemView.findViewById(R.id.txtClose);
            titleText = (TextView) itemView.findViewById(R.id.txtTitleGoal);
            amountText = (TextView) itemView.findViewById(R.id.txtAmountGoal);
            chart = (LineChart) itemView.findViewById(R.id.chartGoal);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBarGoal);
            graphContainer = (RelativeLayout) itemView.findViewById(R.id.relContentGraph);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.linContainerGoal);
            deleteImage = (ImageView) itemView.findViewById(R.id.imgDelete);
        }
    }
}
