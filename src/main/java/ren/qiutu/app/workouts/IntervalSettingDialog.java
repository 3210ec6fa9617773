/*
 * Edits the beat interval and rest time shared by all Standard records of one method. The method
 * id comes from the fragment arguments. Values are read from the lowest-level Standard into two
 * Valve widgets, whose listeners copy each change into fields. Save writes those fields to every
 * matching Standard in one Realm transaction and dismisses. The Realm instance opens lazily in
 * getStandards or onStart and closes in onStop.
 */
package ren.qiutu.app.workouts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.realm.Realm;
import io.realm.RealmResults;

import me.lanvitia.lib.base.BaseDialogFragment;

import ren.qiutu.app.R;
import ren.qiutu.app.data.schema.Standard;
import ren.qiutu.app.view.Valve;

public class IntervalSettingDialog extends BaseDialogFragment {
    private static final String TAG = "IntervalSettingDialog";
    private static final String EXTRA_METHOD_ID = "EXTRA_METHOD_ID";
    @BindView(R.id.repsInterval)
    TextView repsInterval;
    @BindView(R.id.mRepsValveView)
    Valve mRepsValveView;
    @BindView(R.id.mRestValveView)
    Valve mRestValveView;
    @BindView(R.id.mSaveView)
    Button mSaveView;
    private Realm realm;
    /**
     * Edited values, kept current by the Valve listeners and written only on save.
     */
    private float beatTime;
    private float restTime;

    private RealmResults<Standard> getStandards(int methodId) {
        // updateInterval depends on this assignment, because its transaction has to run on the
        // instance that produced the results. One instance serves until onStop closes it.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        // Sorted by level so that first() in init reads the lowest level's values.
        return realm.where(Standard.class)
                .equalTo("method", methodId)
                .findAll().sort("level");
    }

    /**
     * Every Standard of the method gets the same interval and rest, committed together.
     */
    private void updateInterval(float interval, int restTime) {
        RealmResults<Standard> standards = getStandards(getMethodId());
        realm.beginTransaction();
        for (Standard standard : standards) {
            standard.setInterval(interval);
            standard.setRest(restTime);
        }
        realm.commitTransaction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_interval_setting, container);
        ButterKnife.bind(this, view);
        init();
        return view;
    }


    private void init() {
        // first() needs at least one Standard for this method id; both values come from that
        // record.
        beatTime = getStandards(getMethodId()).first().getInterval();
        restTime = getStandards(getMethodId()).first().getRest();
        // The values are set before the listeners are attached, so these calls do not go through
        // the callbacks; the fields already hold the same values.
        mRepsValveView.setCurrentValue(beatTime);
        mRestValveView.setCurrentValue(restTime);
        mRepsValveView.setOnValueChangedListener(new Valve.onValueChangedListener() {
            @Override
            public void onValueChanged(float value) {
                beatTime = value;
            }
        });
        mRestValveView.setOnValueChangedListener(new Valve.onValueChangedListener() {
            @Override
            public void onValueChanged(float value) {
                restTime = value;
            }
        });
    }

    private int getMethodId() {
        // Relies on the Bundle that getInstance attaches.
        return getArguments().getInt(EXTRA_METHOD_ID);
    }

    public static IntervalSettingDialog getInstance(int methodId) {
        IntervalSettingDialog dialog = new IntervalSettingDialog();
        Bundle args = new Bundle();
        args.putInt(EXTRA_METHOD_ID, methodId);
        dialog.setArguments(args);
        return dialog;
    }

    @OnClick(R.id.mSaveView)
    void onClickSaveView() {
        // The rest value is truncated for storage, e.g. 30.9 is saved as 30.
        updateInterval(beatTime, (int) restTime);
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reopens the instance after onStop closed it, when the dialog comes back.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        realm.close();
    }
}
