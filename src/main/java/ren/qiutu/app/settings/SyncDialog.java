/*
 * A dialog that sends locally unsynced training records to a remote service and stores what the
 * server returns, repeating in rounds until the server reports it is done. onCreateView binds the
 * layout, looks up the views and wires the click handler, then opens a repository on Realm's
 * default instance. Every handler reads and writes through that repository. Tapping the tip text
 * does something else: it writes ten randomly generated training records through the same
 * repository.
 */
package ren.qiutu.app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import me.lanvitia.lib.base.BaseDialogFragment;
import me.lanvitia.lib.network.BusinessException;
import me.lanvitia.lib.network.NetClient;

import org.joda.time.DateTime;

import ren.qiutu.app.R;
import ren.qiutu.app.ResponseProcessor;
import ren.qiutu.app.data.Repository;
import ren.qiutu.app.data.bean.ActionType;
import ren.qiutu.app.data.bean.SyncRequest;
import ren.qiutu.app.data.bean.SyncResponse;
import ren.qiutu.app.data.bean.TrainingRecordDTO;
import ren.qiutu.app.data.remote.ManageService;
import ren.qiutu.app.data.schema.Method;
import ren.qiutu.app.data.schema.Series;
import ren.qiutu.app.data.schema.TrainingRecord;
import ren.qiutu.app.utils.Converter;

public class SyncDialog extends BaseDialogFragment implements View.OnClickListener {
    private SimpleDraweeView avatarView;
    private TextView nameText;
    private TextView tipText;
    private Button syncButton;
    private TextView logoutButton;

    private Repository repository;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sync, container);
        ButterKnife.bind(this, view);

        initView(view);
        init();

        return view;
    }

    private void init() {
        repository = new Repository(Realm.getDefaultInstance());
    }

    private void initView(View view) {
        avatarView = view.findViewById(R.id.avatarView);
        nameText = view.findViewById(R.id.nameText);
        tipText = view.findViewById(R.id.tipText);
        syncButton = view.findViewById(R.id.syncButton);
        logoutButton = view.findViewById(R.id.logoutButton);
        // Only these two views get this handler, and onClick tells them apart by ID.
        syncButton.setOnClickListener(this);
        tipText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.syncButton:
                sync();
                break;
            case R.id.tipText:
                // Each tap adds ten records, each with a random method ID in 10..69, one to three
                // sets and a volume of 5..50, all stamped with the current time.
                for (int i = 0; i < 10; i++) {
                    int methodId = getRandomIn(10, 69);
                    int setCount = getRandomIn(1, 3);
                    int volume = getRandomIn(5, 50);
                    TrainingRecord trainingRecord = createTrainingRecord(methodId, setCount, volume);
                    repository.saveTrainingRecord(trainingRecord);
                }
                break;
        }
    }

    private int getRandomIn(int min, int max) {
        Random random = new Random();
        // Example for (10, 69): nextInt(69) gives 0..68, modulo 60 gives 0..59, plus 10 gives
        // 10..69. For (5, 50): nextInt(50) gives 0..49, modulo 46 gives 0..45, plus 5 gives 5..50.
        return random.nextInt(max) % (max - min + 1) + min;
    }

    private TrainingRecord createTrainingRecord(int methodId, int set, int volume) {
        // The method must be found in the repository, because its type picks the duration formula
        // and its name begins the record's name.
        Method method = repository.getMethodById(methodId);
        TrainingRecord record = new TrainingRecord();
        record.setMethodId(methodId);
        record.setSetCount(set);
        record.setVolume(volume);
        // The type is stored as the enum's ordinal, so reordering the ActionType constants would
        // change what saved records mean.
        record.setType(method.getType().ordinal());
        int duration;
        if (method.getType() == ActionType.DYNAMIC) {
            // Seconds, like static records: 2 beats of 2.5 s a repetition, so 3 sets of volume 50
            // give 3*50*2*2.5 = 750. A static record with 2 sets of 30 gives 60.
            duration = (int) (set * volume * 2 * 2.5);
        } else {
            duration = set * volume;
        }
        record.setDuration(duration);
        // The series comes from the method ID via Converter, and its name is appended to the
        // method's name with no separator.
        int seriesId = Converter.getSeriesId(methodId);
        Series series = repository.getSeriesById(seriesId);
        String name = method.getName() + series.getName();
        record.setName(name);
        // The record is marked as not user-added, with status 0 and a sync time of 0.
        record.setUserAdd(false);
        long date = DateTime.now().getMillis();
        record.setDate(date);
        record.setStatus(0);
        record.setSyncTime(0L);
        return record;
    }

    private void sync() {
        // Each round sends every record the repository reports as unsynced, together with the
        // stored sync anchor.
        ArrayList<TrainingRecordDTO> records = repository.getNoSyncedRecords();
        long lastAnchor = repository.getSyncAnchor();
        SyncRequest syncRequest = new SyncRequest(lastAnchor, records);
        NetClient.create(ManageService.class)
                .syncTraining(syncRequest)
                .subscribe(new ResponseProcessor<SyncResponse>(this) {
                    @Override
                    public void onSuccess(SyncResponse syncResponse) {
                        // The records the server says should be kept are copied into a new list
                        // and saved locally; then the records in the result get their status
                        // updated, stamped with the current time.
                        repository.saveSyncedRecords(new ArrayList<>(syncResponse.getShouldSave()));
                        repository.updateTrainingStatus(new ArrayList<>(syncResponse.getResult()),
                                DateTime.now().getMillis());
                        // While the server reports more to do, another round starts from the
                        // repository's updated state; each new round is started only from inside
                        // this success callback.
                        if (!syncResponse.isDone()) {
                            sync();
                        }
                    }

                    @Override
                    public boolean onFailure(BusinessException e) {
                        return false;
                    }

                    @Override
                    public boolean onException(IOException e) {
                        return false;
                    }
                });
    }
}
