/*
 * Shows one list built from two data sets: a title row at position 0, then the suggested workouts,
 * a second title row, and then the series. getItemViewType maps each adapter position to its
 * section, and getPositionInArray turns that position into an index within the section's list.
 * onBindViewHolder uses both to fill each holder and, when a listener is set, to report clicks
 * with the row type and the list index. The adapter holds both lists by reference, so changes to
 * them appear only after the adapter is notified.
 */
package ren.qiutu.app.main.index;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import ren.qiutu.app.R;
import ren.qiutu.app.data.bean.SuggestWorkout;
import ren.qiutu.app.data.schema.Series;

public class IndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The title type is private, while the other two are public. The click listener only ever
     * receives the suggestion type or the set type, because title rows never report clicks.
     */
    private static final int ITEM_TYPE_TITLE = 100;
    public static final int ITEM_TYPE_SUGGEST = 200;
    public static final int ITEM_TYPE_SET = 300;

    private ArrayList<SuggestWorkout> suggestWorkouts;
    private ArrayList<Series> series;

    private OnItemClickListener itemClickListener;

    public IndexAdapter(ArrayList<SuggestWorkout> suggestWorkouts, ArrayList<Series> series) {
        this.suggestWorkouts = suggestWorkouts;
        this.series = series;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder holder;
        // Unknown view types fall back to the series layout and a SeriesHolder.
        switch (viewType) {
            case ITEM_TYPE_TITLE:
                View titleItemView = layoutInflater.inflate(R.layout.item_group_title, parent, false);
                holder = new TitleHolder(titleItemView);
                break;
            case ITEM_TYPE_SUGGEST:
                View trainItemView = layoutInflater.inflate(R.layout.item_suggest_train, parent, false);
                holder = new SuggestTrainsHolder(trainItemView);
                break;
            case ITEM_TYPE_SET:
                View setItemView = layoutInflater.inflate(R.layout.item_series, parent, false);
                holder = new SeriesHolder(setItemView);
                break;
            default:
                View defaultView = layoutInflater.inflate(R.layout.item_series, parent, false);
                holder = new SeriesHolder(defaultView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Example with 3 suggestions: the titles sit at positions 0 and 4 (size + 1). Any other
        // title position keeps the empty string.
        if (holder instanceof TitleHolder) {
            String title = "";
            if (position == 0) {
                title = "推荐训练";
            }

            if (position == suggestWorkouts.size() + 1) {
                title = "六艺十式";
            }

            ((TitleHolder) holder).title.setText(title);
        }

        if (holder instanceof SuggestTrainsHolder) {
            // The index is captured as final so that the click handler reports the list index this
            // row was bound with.
            final int realPosition = getPositionInArray(position);

            SuggestWorkout suggestTrain = suggestWorkouts.get(realPosition);
            ((SuggestTrainsHolder) holder).seriesTextView.setText(suggestTrain.getSetName());
            ((SuggestTrainsHolder) holder).methodTextView.setText(suggestTrain.getStepName());
            ((SuggestTrainsHolder) holder).cover.setImageURI(Uri.parse(suggestTrain.getImage()));

            // The click handler is attached only if a listener was set before this bind. Rows
            // bound earlier do not pick up a listener set later.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(v, ITEM_TYPE_SUGGEST, realPosition);
                    }
                });
            }
        }

        if (holder instanceof SeriesHolder) {
            final int realPosition = getPositionInArray(position);

            final Series set = series.get(realPosition);
            ((SeriesHolder) holder).name.setText(set.getName());
            ((SeriesHolder) holder).cover.setImageURI(Uri.parse(set.getCover()));

            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(v, ITEM_TYPE_SET, realPosition);
                    }
                });
            }
        }
    }

    /**
     * Example: 3 suggestions and 10 series give 15 rows.
     */
    @Override
    public int getItemCount() {
        // 两个标题
        return suggestWorkouts.size() + series.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 suggestions: positions 0 and 4 are titles, 1 to 3 are suggestions, and 5
        // onward are series.
        if (position == 0 || position == suggestWorkouts.size() + 1) {
            return ITEM_TYPE_TITLE;
        } else if (position > 0 && position <= suggestWorkouts.size()) {
            return ITEM_TYPE_SUGGEST;
        } else if (position > suggestWorkouts.size() + 1 && position <= suggestWorkouts.size() + 2 + series.size()) {
            return ITEM_TYPE_SET;
        } else {
            // Any position outside the sections gets the default type 0, which onCreateViewHolder
            // maps to the series layout.
            return super.getItemViewType(position);
        }
    }

    /**
     * 通过item位置获取数组位置
     *
     * @param position item位置
     * @return 数组位置
     */
    public int getPositionInArray(int position) {
        // Title positions and any other type return 0. The result only has meaning for suggestion
        // and series positions.
        int realPosition = 0;

        switch (getItemViewType(position)) {
            case ITEM_TYPE_SUGGEST:
                // Skips the first title, so position 1 maps to index 0.
                realPosition = position - 1;
                break;
            case ITEM_TYPE_SET:
                // Skips both titles and every suggestion. With 3 suggestions, position 5 maps to 5
                // - 1 - 3 - 1 = 0.
                realPosition = position - 1 - suggestWorkouts.size() - 1;
                break;
        }
        return realPosition;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        TextView title;

        public TitleHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
        }
    }

    public class SuggestTrainsHolder extends RecyclerView.ViewHolder {
        TextView seriesTextView;
        TextView methodTextView;
        SimpleDraweeView cover;

        public SuggestTrainsHolder(View itemView) {
            super(itemView);

            seriesTextView = itemView.findViewById(R.id.series);
            methodTextView = itemView.findViewById(R.id.method);
            cover = itemView.findViewById(R.id.cover);
        }
    }

    public class SeriesHolder extends RecyclerView.ViewHolder {
        TextView name;
        SimpleDraweeView cover;

        public SeriesHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.series);
            cover = itemView.findViewById(R.id.cover);
        }
    }

    /**
     * type is ITEM_TYPE_SUGGEST or ITEM_TYPE_SET. position is the index in the matching list, not
     * the adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int type, int position);
    }
}
