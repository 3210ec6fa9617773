/*
 * Lists the workout methods of one series. start packs the series id and name into the intent.
 * onCreate uses the name as the title, attaches a SeriesWorkoutsAdapter that shares the actions
 * list to a vertical RecyclerView, and then fills that list from a Repository opened on the
 * default Realm. The repository stays open while the activity lives and is closed in onDestroy.
 */
package ren.qiutu.app.workouts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.realm.Realm;

import java.util.ArrayList;

import me.lanvitia.lib.base.UpEnabledActivity;

import ren.qiutu.app.R;
import ren.qiutu.app.data.Repository;
import ren.qiutu.app.data.schema.Method;

public class SeriesWorkoutsActivity extends UpEnabledActivity {

    public static final String SERIES_ID = "SERIES_ID";
    public static final String SERIES_NAME = "SERIES_NAME";
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    /**
     * The adapter holds this same list, so changes here appear after notifyDataSetChanged.
     */
    private ArrayList<Method> actions = new ArrayList<>();
    private Repository repository;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_list);
        ButterKnife.bind(this);
        initView();

        SeriesWorkoutsAdapter adapter = new SeriesWorkoutsAdapter(actions);
        recyclerView.setAdapter(adapter);
        repository = new Repository(Realm.getDefaultInstance());
        // A missing extra gives series id 0.
        int seriesId = getIntent().getIntExtra(SERIES_ID, 0);
        actions.clear();
        actions.addAll(repository.getSeriesActions(seriesId));
        // Required because the list was filled after the adapter was attached, and the adapter is
        // not told of changes otherwise.
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        String title = getIntent().getStringExtra(SERIES_NAME);
        setTitle(title);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    public static void start(Context context, int seriesId, String seriesName) {
        Intent intent = new Intent(context, SeriesWorkoutsActivity.class);
        intent.putExtra(SERIES_ID, seriesId);
        intent.putExtra(SERIES_NAME, seriesName);
        context.startActivity(intent);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Releases the repository opened in onCreate, which stayed open while the list was shown.
        repository.close();
    }
}
