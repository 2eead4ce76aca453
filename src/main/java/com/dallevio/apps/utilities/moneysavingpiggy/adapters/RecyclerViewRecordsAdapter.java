/*
 * Binds a list of RecordsModel entries to history rows, one row per entry, each showing the
 * amount, an up or down arrow chosen by its sign, the date and the balance at that moment.
 * onCreateViewHolder inflates a row and its ViewHolder looks up the four views once.
 * onBindViewHolder then fills them from the list entry at the given position, reading the list the
 * constructor stored.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallevio.apps.utilities.moneysavingpiggy.R;
import com.dallevio.apps.utilities.moneysavingpiggy.model.RecordsModel;
import com.dallevio.apps.utilities.moneysavingpiggy.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewRecordsAdapter extends RecyclerView.Adapter<RecyclerViewRecordsAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Replaced by the constructor argument, which may be null; getItemCount is the only place that
     * checks for null.
     */
    private List<RecordsModel> recordsModelList = new ArrayList<>();
    private Context context;

    public RecyclerViewRecordsAdapter(List<RecordsModel> recordsModelList, Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recordsModelList = recordsModelList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder, which indexes the list without a
        // check, is never asked for a position.
        if(recordsModelList == null){
            return 0;
        }
        return recordsModelList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.amountText.setText(Utilities.getNumberString(recordsModelList.get(position).getValue(), 0, context));
        // Only strictly positive values count as deposits: 250 takes the up arrow, while 0 and -40
        // both take the down arrow and the subtitle color.
        if(recordsModelList.get(position).getValue()>0){
            holder.arrowImage.setImageResource(R.drawable.up);
            // A recycled holder may carry the subtitle color, so the row's own text color is set
            // back.
            holder.amountText.setTextColor(holder.dateText.getTextColors());
        }else{
            holder.arrowImage.setImageResource(R.drawable.down);
            // Setting the color in both branches matters because holders are recycled and would
            // otherwise keep the previous row's color.
            holder.amountText.setTextColor(context.getResources().getColor(R.color.sub_titles));
        }
        // The stored date is multiplied by 1000 before formatting, so it is treated as seconds
        // while the formatter receives milliseconds; for example, 1500000000 becomes
        // 1500000000000L.
        holder.dateText.setText(Utilities.getDateFromUnixTimestamp(((long)(recordsModelList.get(position).getDate()*1000)), true, true));
        holder.balanceText.setText(Utilities.getNumberString(recordsModelList.get(position).getBalanceInMoment(), 0, context));
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * There is a single row type, so viewType is not consulted.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflate layout
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_history, null);

        //Initialize element view holder
        ViewHolder viewHolder = new ViewHolder(layoutView);

        //return view holder
        return viewHolder;
    }

    /**
     * Caches the row's views so each bind sets text and images without searching the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView amountText;
        TextView balanceText;
        TextView dateText;
        ImageView arrowImage;


        public ViewHolder(View itemView) {
            super(itemView);
            amountText = (TextView) itemView.findViewById(R.id.txtAmount);
            balanceText = (TextView) itemView.findViewById(R.id.txtBalance);
            dateText = (TextView) itemView.findViewById(R.id.txtDateAmount);
            arrowImage = (ImageView) itemView.findViewById(R.id.imgArrow);

        }
    }
}
