/*
 * Lists all training records with totals for exercise time, days and repetitions. All of it is
 * read through one Repository, which is opened on the default Realm in onCreate and closed in
 * onDestroy. A long press on a row flips that record's warm-up flag and redraws the list once the
 * change reaches the record. It also shows a snackbar whose action sets the old flag back.
 */
package ren.qiutu.app.statistics;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import me.lanvitia.lib.base.UpEnabledActivity;

import ren.qiutu.app.R;
import ren.qiutu.app.data.Repository;
import ren.qiutu.app.data.schema.TrainingRecord;

public class ExerciseRecordsActivity extends UpEnabledActivity {


    @BindView(R.id.recordList)
    RecyclerView recordList;

    RecordAdapter adapter;

    @BindView(R.id.duration)
    TextView duration;

    @BindView(R.id.date)
    TextView date;

    @BindView(R.id.reps)
    TextView reps;

    private Repository repository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_records_activity);
        // Views must be bound first, because initView and init both use recordList and the total
        // text views.
        ButterKnife.bind(this);
        // The layout manager is set before init attaches the adapter.
        initView();
        init();
    }

    private void init() {
        repository = new Repository(Realm.getDefaultInstance());
        RealmResults<TrainingRecord> records = repository.getTrainingRecords();
        adapter = new RecordAdapter(records);
        recordList.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int recordId) {

            }

            @Override
            public void onItemLongClick(final TrainingRecord record, final boolean isWarnUp) {
                // isWarnUp is the flag before the press, so the stored value becomes its negation.
                // The undo action later passes isWarnUp itself to restore it.
                repository.switchWarnUp(record, !isWarnUp);
                // The list is redrawn only once the change reaches the record, not right after the
                // switch call. One listener a record is enough.
                record.removeAllChangeListeners();
                record.addChangeListener(new RealmChangeListener<TrainingRecord>() {
                    @Override
                    public void onChange(TrainingRecord element) {
                        adapter.notifyDataSetChanged();
                    }
                });
                // The message depends on the flag before the press: one text when the record is
                // being marked, the other when it is being unmarked.
                String toastString = "已经标记为热身组！";
                if (isWarnUp) {
                    toastString = "取消标记为热身组！";
                }
                Snackbar.make(recordList, toastString, Snackbar.LENGTH_LONG)
                        .setAction("撤销", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The change listener added above stays on the record, so the undo
                                // also redraws the list.
                                repository.switchWarnUp(record, isWarnUp);
                                toast("已撤销！");
                            }
                        }).show();
            }
        });
        // The totals are read once, here, and a warm-up switch does not refresh them.
        duration.setText(String.valueOf(repository.getTotalExerciseTime()));
        date.setText(String.valueOf(repository.getTotalExerciseDate()));
        reps.setText(String.valueOf(repository.getTotalReps()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // repository is created in init, which onCreate always calls, so it is set by the time the
        // activity is destroyed.
        repository.close();
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recordList.setLayoutManager(linearLayoutManager);
    }
}
