package com.dallevio.apps.utilities.moneysavingpiggy.helpers;

import android.content.Context;

import com.dallevio.apps.utilities.moneysavingpiggy.interfaces.ChangeGraphValueInterface;
import com.dallevio.apps.utilities.moneysavingpiggy.model.RecordsModel;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Puts a goal's running balances on a line chart, oldest first, with max as the top of the scale.
 * A tapped point hands its record to the listener; a preview chart takes no taps.
 */
public class LineChartWidget {

    public LineChartWidget(Context context, LineChart chart, List<RecordsModel> records, double max, double percent,
                           boolean animate, final ChangeGraphValueInterface listener, boolean isPreview) {
        // Sorted on a copy so the caller's list keeps its order; chart indexes count into this
        // sorted copy.
        final List<RecordsModel> ordered = new ArrayList<>(records);
        Collections.sort(ordered, RecordsModel.RecordByKeyAsc);
        float[] values = new float[ordered.size()];
        for (int i = 0; i < values.length; i++) {
            // Balances are narrowed to float, the chart's value type.
            values[i] = (float) ordered.get(i).getBalanceInMoment();
        }
        chart.setValues(values, (float) max);
        // A preview passes no listener, so taps on its points do nothing.
        chart.setOnPointSelectedListener(isPreview ? null : new LineChart.OnPointSelectedListener() {
            @Override
            public void onPointSelected(int index) {
                // index is the point's position among the sorted records, oldest first.
                listener.changeValues(ordered.get(index));
            }
        });
    }
}
