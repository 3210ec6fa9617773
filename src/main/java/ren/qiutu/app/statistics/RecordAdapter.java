/*
 * Shows live Realm query results of training records as list rows, or a single placeholder row
 * when there are none. getItemCount and getItemViewType both test whether the results are empty.
 * An empty result gives one VIEW_TYPE_EMPTY item, and otherwise there is one VIEW_TYPE_ITEM row
 * per record. onBindViewHolder fills each record row and wires taps and long presses to the
 * OnItemClickListener, which must be set before any row is tapped. Each row's icon comes from the
 * series number taken from the record's method id.
 */
package ren.qiutu.app.statistics;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.realm.RealmResults;

import ren.qiutu.app.R;
import ren.qiutu.app.data.bean.ActionType;
import ren.qiutu.app.data.schema.TrainingRecord;
import ren.qiutu.app.utils.Converter;

public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    private RealmResults<TrainingRecord> records;

    public RecordAdapter(RealmResults<TrainingRecord> records) {
        this.records = records;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        // The placeholder uses an anonymous plain holder with no fields. onBindViewHolder skips it
        // because it is not a ViewHolder.
        if (viewType == VIEW_TYPE_EMPTY) {
            View emptyView = inflater.inflate(R.layout.records_empty_view, parent, false);
            holder = new RecyclerView.ViewHolder(emptyView) {
            };
        } else {
            holder = new ViewHolder(inflater.inflate(R.layout.item_training_record, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            final TrainingRecord record = records.get(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record is captured when the row is bound, but the listener field is read
                    // only when the row is tapped.
                    mOnItemClickListener.onItemClick(record.getId());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The flag passed is the record's warm-up state at the moment of the press,
                    // which the activity treats as the value to restore on undo.
                    mOnItemClickListener.onItemLongClick(record, record.isWarmUp());
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
            // A listener makes the name view consume its own taps, so for records not added by the
            // user a tap on the name does not reach the row's click listener. A recycled row of a
            // user-added record gives taps back to the row.
            if (!record.isUserAdd()) {
                holder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // no action on name click yet
                    }
                });
            } else {
                holder.name.setOnClickListener(null);
                holder.name.setClickable(false);
            }

            Context context = holder.itemView.getContext();

            String durationString = context.getString(R.string.minute_placeholder);
            // The duration is filled into the minute placeholder string.
            holder.duration.setText(String.format(durationString, record.getDuration()));

            String volumeString;
            // Dynamic-type records use the repetitions format and every other type uses the
            // duration format, each with the set count then the volume.
            if (record.getType() == ActionType.DYNAMIC.ordinal()) {
                volumeString = context.getString(R.string.volume_repetitions_f);
                volumeString = String.format(volumeString, record.getSetCount(), record.getVolume());
            } else {
                volumeString = context.getString(R.string.volume_duration_f);
                volumeString = String.format(volumeString, record.getSetCount(), record.getVolume());
            }
            holder.volume.setText(volumeString);
            String calorieString = context.getString(R.string.calorie_placeholder);
            holder.calorie.setText(String.format(calorieString, record.getCalorie()));
            holder.name.setText(record.getName());
            holder.date.setText(record.getDateString());
            // The icon is chosen from the series part of the method id; see getIcon.
            holder.icon.setImageResource(getIcon(record.getMethodId()));
        }
    }

    @DrawableRes
    private int getIcon(int methodId) {
        int icon;
        switch (Converter.getSeriesId(methodId)) {
            case 1:
                icon = R.drawable.set1;
                break;
            case 2:
                icon = R.drawable.set2;
                break;
            case 3:
                icon = R.drawable.set3;
                break;
            case 4:
                icon = R.drawable.set4;
                break;
            case 5:
                icon = R.drawable.set5;
                break;
            case 6:
                icon = R.drawable.set6;
                break;
            default:
                icon = R.drawable.ic_star_white_48dp;
                break;
        }
        return icon;
    }

    @Override
    public int getItemCount() {
        // An empty result still reports one item, so the placeholder row has a position to be
        // drawn in.
        return records.size() == 0 ? 1 : records.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the results are empty, never on the position.
        return records.size() == 0 ? VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM;
    }


    /**
     * Read when a row is tapped or long-pressed, not when it is bound, so setting it after binding
     * still takes effect.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(int recordId);

        void onItemLongClick(TrainingRecord record, boolean isWarnUp);
    }


    /**
     * Looks up the six views once per inflated row so that binding does not search the view tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView name;
        TextView volume;
        TextView duration;
        TextView calorie;
        TextView date;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            volume = itemView.findViewById(R.id.volume);
            duration = itemView.findViewById(R.id.duration);
            calorie = itemView.findViewById(R.id.calorie);
            date = itemView.findViewById(R.id.date);
        }
    }
}
