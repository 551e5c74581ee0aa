/*
 * Shows per-chapter results from an ability analysis. Each PredictionChannelDTO gives a chapter
 * name, how many questions were done and a right rate stored as an integer. onBindViewHolder turns
 * that rate into percent text with two decimals and also gives the raw integer to a progress bar.
 * The list starts empty and is replaced as a whole by setPredictionChannelLists.
 */
package com.valrevio.kdtk.main.body.adapter.recycleadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.CapabilityAnalyseSubject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 单科能力分析里做过的各章：章名、做题数、正确率（万分制整数，显示为百分数与进度条）
 */
public class PredictionChannelAdapter extends RecyclerView.Adapter<PredictionChannelAdapter.ViewHolder> {

    private final Context context;
    private List<CapabilityAnalyseSubject.PredictionChannelDTO> predictionChannelLists = new ArrayList<>();

    public PredictionChannelAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only swaps the reference, so the caller must notify afterwards. The list must be non-null,
     * because getItemCount calls size() on it.
     */
    public void setPredictionChannelLists(List<CapabilityAnalyseSubject.PredictionChannelDTO> predictionChannelLists) {
        this.predictionChannelLists = predictionChannelLists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.it_prediction_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CapabilityAnalyseSubject.PredictionChannelDTO channel = predictionChannelLists.get(position);
        holder.tvName.setText(channel.getChannelName());
        // The exam count fills the placeholder in the v2misc_ability_channel_count string
        // resource.
        holder.tvCount.setText(context.getString(R.string.v2misc_ability_channel_count, channel.getExamCounts()));
        // Dividing by 100f turns the stored rate into a percent: 8567 becomes 85.67 and shows
        // "85.67%", and 5 shows "0.05%". The pattern "0.00" always keeps two decimals and at least
        // one digit before the point.
        holder.tvRate.setText(new DecimalFormat("0.00").format(channel.getRightRate() / 100f) + "%");
        // The bar gets the raw integer, not the percent. It only agrees with the text when the
        // bar's maximum in it_prediction_channel is on the same scale as the rate.
        holder.pbRate.setProgress(channel.getRightRate());
    }

    @Override
    public int getItemCount() {
        return predictionChannelLists.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvCount;
        final TextView tvRate;
        final ProgressBar pbRate;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.it_prediction_channel_tv_name);
            tvCount = (TextView) itemView.findViewById(R.id.it_prediction_channel_tv_count);
            tvRate = (TextView) itemView.findViewById(R.id.it_prediction_channel_tv_rate);
            pbRate = (ProgressBar) itemView.findViewById(R.id.it_prediction_channel_pb_rate);
        }
    }
}
