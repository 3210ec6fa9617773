/*
 * Shows video caches in an expandable list of six fixed groups with ten rows each, reading the row
 * at group g, child c from element g*10+c of the flat list given to the constructor. Group rows
 * show a title and an up or down arrow for the expansion state. Child rows show the cache title
 * and a DownloadProgressView whose status comes from the cache's progress and path. Every progress
 * view forwards its events, with itself as argument, to the one OnEventListener given to
 * setEventListener, which must be set before any row raises an event.
 */
package ren.qiutu.app.settings;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import me.lanvitia.lib.extension_view.DownloadProgressView;

import ren.qiutu.app.R;
import ren.qiutu.app.data.schema.VideoCache;

public class CacheAdapter extends BaseExpandableListAdapter {

    /**
     * The group count is this array's length, so the six titles give six groups.
     */
    private String[] groupTitles = new String[]{"俯卧撑", "深蹲", "引体向上", "举腿", "桥", "倒立撑"};
    /**
     * A flat list indexed by group*10+child, so all sixty rows bind only when it holds at least
     * sixty entries.
     */
    private ArrayList<VideoCache> caches;
    private OnEventListener listener;

    public CacheAdapter(ArrayList<VideoCache> caches) {
        this.caches = caches;
    }

    @Override
    public int getGroupCount() {
        return groupTitles.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group reports ten rows whatever the size of caches.
        return 10;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Example: group 2, child 3 reads element 23.
        int index = groupPosition * 10 + childPosition;
        return caches.get(index);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat in each group as 0 to 9; only the group id tells groups apart.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder groupViewHolder;
        // A view is inflated only when there is none to recycle; its holder rides in the tag so
        // later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_video_cache_subheadrers, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.title = convertView.findViewById(R.id.title);
            groupViewHolder.indicator = convertView.findViewById(R.id.indicator);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // Set on every bind, because a recycled view keeps the arrow of the group it showed
        // before.
        if (isExpanded) {
            groupViewHolder.indicator.setImageResource(R.drawable.ic_keyboard_arrow_up_grey_600_24dp);
        } else {
            groupViewHolder.indicator.setImageResource(R.drawable.ic_keyboard_arrow_down_grey_700_24dp);
        }

        String title = groupTitles[groupPosition];
        groupViewHolder.title.setText(title);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_cache, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.title = convertView.findViewById(R.id.title);
            childViewHolder.progressView = convertView.findViewById(R.id.progress_view);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Same flat index as getChild, e.g. group 5, child 9 reads element 59.
        int index = groupPosition * 10 + childPosition;
        VideoCache cache = caches.get(index);
        String title = cache.getTitle();
        childViewHolder.title.setText(title);

        final DownloadProgressView progressView = childViewHolder.progressView;
        // The cache id in the tag is read back as an Integer by CacheManageActivity to build the
        // video URL and the target file name.
        progressView.setTag(cache.getId());
        // A new listener replaces the one of a recycled view, so each event names the progress
        // view of the row now shown.
        progressView.setOnClickListener(new DownloadProgressView.OnEventListener() {
            @Override
            public void onPrepare() {
                listener.onPrepare(progressView);
            }

            @Override
            public void onPause() {
                listener.onPause(progressView);
            }

            @Override
            public void onResume() {
                listener.onResume(progressView);
            }

            @Override
            public void onFinished() {
                listener.onFinished(progressView);
            }

            @Override
            public boolean onDeleted() {
                // The boolean from the outer listener goes back to the progress view unchanged.
                return listener.onDeleted(progressView);
            }
        });

        // COMPLETED and the primary text colour are set only when progress is exactly 100 and a
        // path is stored. Every other row, a recycled one too, gets INITIAL and the grey text.
        float progress = cache.getProgress();
        if (progress != 100.0f || TextUtils.isEmpty(cache.getPath())) {
            int secondaryTextColor = ContextCompat.getColor(parent.getContext(), R.color.secondary_text);
            childViewHolder.title.setTextColor(secondaryTextColor);
            childViewHolder.progressView.setStatus(DownloadProgressView.INITIAL);
        } else {
            int primaryTextColor = ContextCompat.getColor(parent.getContext(), R.color.primary_text);
            childViewHolder.title.setTextColor(primaryTextColor);
            childViewHolder.progressView.setStatus(DownloadProgressView.COMPLETED);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows cannot be selected; all interaction goes through the progress view.
        return false;
    }

    public void setEventListener(OnEventListener listener){
        this.listener = listener;
    }

    /**
     * Holds a child row's views so a recycled row is rebound without new lookups.
     */
    class ChildViewHolder {
        public TextView title;
        public DownloadProgressView progressView;
    }

    /**
     * Holds a group row's title and arrow for the same reuse.
     */
    class GroupViewHolder {
        public TextView title;
        public ImageView indicator;
    }


    /**
     * Callbacks from a row's progress view, each given that view so the receiver can read the
     * cache id from its tag.
     */
    public interface OnEventListener{
        void onPrepare(DownloadProgressView progressView);

        void onPause(DownloadProgressView progressView);

        void onResume(DownloadProgressView progressView);

        void onFinished(DownloadProgressView progressView);

        boolean onDeleted(DownloadProgressView progressView);
    }
}
