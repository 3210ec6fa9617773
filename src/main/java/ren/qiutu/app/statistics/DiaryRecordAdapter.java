/*
 * Shows a list of training records as numbered rows in the diary layout, one row per record and in
 * list order. onCreateViewHolder inflates a row, and the ViewHolder looks up its two text views
 * once, so onBindViewHolder only fills them for each position. The adapter keeps the list it was
 * given rather than a copy, so changes to that list show only after the caller notifies the
 * adapter.
 */
package ren.qiutu.app.statistics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ren.qiutu.app.R;
import ren.qiutu.app.data.bean.ActionType;
import ren.qiutu.app.data.schema.TrainingRecord;

public class DiaryRecordAdapter extends RecyclerView.Adapter<DiaryRecordAdapter.ViewHolder> {

    private ArrayList<TrainingRecord> records;

    public DiaryRecordAdapter(ArrayList<TrainingRecord> records) {
        this.records = records;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.item_diary_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TrainingRecord record = records.get(position);
        Context context = holder.itemView.getContext();
        String volumeString;
        // Dynamic-type records format the set count and volume with the repetitions string, and
        // every other type uses the duration string. Both strings take the same two arguments in
        // the same order.
        if (record.getType() == ActionType.DYNAMIC.ordinal()) {
            volumeString = String.format(context.getString(R.string.volume_repetitions_f), record.getSetCount(), record.getVolume());
        } else {
            volumeString = String.format(context.getString(R.string.volume_duration_f), record.getSetCount(), record.getVolume());
        }
        holder.volumeView.setText(volumeString);
        // Rows are numbered from 1, so position 0 shows "1） " in front of the name.
        holder.nameView.setText((position + 1) + "） " + record.getName());
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView volumeView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_view);
            volumeView = itemView.findViewById(R.id.volume_view);
        }
    }
}
