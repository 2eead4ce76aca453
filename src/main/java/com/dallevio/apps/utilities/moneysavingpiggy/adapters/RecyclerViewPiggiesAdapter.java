/*
 * Shows a list of dated piggy entries. Each row's image is chosen from the entry's getGoalReach
 * value, and the row whose position equals positionActive uses the active variant of that image.
 * The date text is formatted by Utilities.parseDateToView.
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
import com.dallevio.apps.utilities.moneysavingpiggy.model.PiggiesModel;
import com.dallevio.apps.utilities.moneysavingpiggy.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewPiggiesAdapter extends RecyclerView.Adapter<RecyclerViewPiggiesAdapter.ViewHolder> implements View.OnClickListener {
    private List<PiggiesModel> piggies = new ArrayList<>();
    private Context context;
    /**
     * The position drawn with the active image is set in the constructor, and no method here
     * changes it, so moving the highlight takes a new adapter.
     */
    private int positionActive;


    public RecyclerViewPiggiesAdapter(List<PiggiesModel> piggies, Context context, RecyclerView recyclerView, int positionActive) {
        this.context = context;
        this.piggies = piggies;
        this.positionActive = positionActive;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v;
        // As with the home rows, a null parent means the row root's layout parameters are not
        // applied by the inflater.
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_goal, null);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        if(piggies==null){
            return 0;
        }

        return piggies.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.dateText.setText(Utilities.parseDateToView(piggies.get(position).getDate()));

        // 0 = sad, 1 = meh, 2 = happy
        switch (piggies.get(position).getGoalReach()) {
            case 0:
                // For example, with positionActive 3, a happy entry at position 3 shows
                // happy_piggy_active, and every other happy row shows happy_piggy.
                if(positionActive!=position)
                    holder.piggyImage.setImageResource(R.drawable.sad_piggy);
                else
                    holder.piggyImage.setImageResource(R.drawable.sad_piggy_active);
                break;
            case 1:
                if(positionActive!=position)
                    holder.piggyImage.setImageResource(R.drawable.meh_piggy);
                else
                    holder.piggyImage.setImageResource(R.drawable.meh_piggy_active);
                break;
            case 2:
                if(positionActive!=position)
                    holder.piggyImage.setImageResource(R.drawable.happy_piggy);
                else
                    holder.piggyImage.setImageResource(R.drawable.happy_piggy_active);
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView dateText;
        ImageView piggyImage;

        public ViewHolder(View itemView) {
            super(itemView);

            dateText = (TextView) itemView.findViewById(R.id.txtDate);
            piggyImage = (ImageView) itemView.findViewById(R.id.imgPiggy);
        }
    }
}
