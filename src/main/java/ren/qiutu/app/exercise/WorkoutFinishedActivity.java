/*
 * Shows the summary after a workout and records the user's remarks on it. start packs a training
 * date and a TrainingResult into the intent. onCreate binds the views, opens the default Realm for
 * a WorkoutFinishedPresenter and hands it the result; the presenter fills the screen through the
 * set… callbacks. The finish button and the back key both save the warm-up switch and feedback
 * feeling for that date, then go to MainActivity. The presenter is told to close its data source
 * when the activity is destroyed.
 */
package ren.qiutu.app.exercise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.realm.Realm;

import me.lanvitia.lib.base.UpEnabledActivity;

import ren.qiutu.app.R;
import ren.qiutu.app.data.bean.ActionType;
import ren.qiutu.app.data.bean.TrainingResult;
import ren.qiutu.app.main.MainActivity;
import ren.qiutu.app.utils.Utils;
import ren.qiutu.app.view.Feedback;

public class WorkoutFinishedActivity extends UpEnabledActivity implements WorkoutFinishedContract.View {

    @BindView(R.id.workoutIcon)
    ImageView workoutIcon;
    @BindView(R.id.workoutTime)
    TextView workoutTime;
    @BindView(R.id.workoutCalorie)
    TextView workoutCalorie;
    @BindView(R.id.warn_up_switch)
    Switch warnUpSwitch;
    @BindView(R.id.feedback)
    Feedback feedback;
    @BindView(R.id.finish)
    Button finish;
    @BindView(R.id.workoutName)
    TextView workoutName;
    @BindView(R.id.workoutMuscle)
    TextView workoutMuscle;
    @BindString(R.string.finished_placeholder)
    String workoutFinishString;
    @BindView(R.id.reps)
    TextView reps;
    private WorkoutFinishedPresenter mPresenter;
    private long trainingDate;

    public static final String EXTRA_TRAINING_DATE = "EXTRA_TRAINING_DATE";
    public static final String EXTRA_TRAINING_RESULT = "EXTRA_TRAINING_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_finished);
        // Binding must follow setContentView, because it looks the annotated ids up in that
        // layout.
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        Realm realm = Realm.getDefaultInstance();
        mPresenter = new WorkoutFinishedPresenter(this, realm);
        // A missing date extra falls back to 0, which is then passed to saveTrainingExtra.
        trainingDate = getIntent().getLongExtra(EXTRA_TRAINING_DATE, 0);
        TrainingResult trainingResult = getIntent().getParcelableExtra(EXTRA_TRAINING_RESULT);
        mPresenter.setWorkoutData(trainingResult);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.closeDataSource();
    }

    @Override
    public void setTrainingIcon(int setId) {
        // Values 1 to 6 pick the matching drawable; any other value leaves the icon as the layout
        // set it.
        switch (setId) {
            case 1:
                workoutIcon.setImageResource(R.drawable.set1);
                break;
            case 2:
                workoutIcon.setImageResource(R.drawable.set2);
                break;
            case 3:
                workoutIcon.setImageResource(R.drawable.set3);
                break;
            case 4:
                workoutIcon.setImageResource(R.drawable.set4);
                break;
            case 5:
                workoutIcon.setImageResource(R.drawable.set5);
                break;
            case 6:
                workoutIcon.setImageResource(R.drawable.set6);
                break;
        }
    }

    @Override
    public void setTrainingName(String name) {
        // finished_placeholder is used as a format string with the workout name as its argument.
        workoutName.setText(String.format(workoutFinishString, name));
    }

    @Override
    public void setTrainingData(ActionType type, int duration, String muscles) {
        String placeHolderMinute = getString(R.string.minute_placeholder);
        // The duration passes through Utils.ceilMinute before it fills minute_placeholder.
        workoutTime.setText(String.format(placeHolderMinute, Utils.ceilMinute(duration)));
        workoutMuscle.setText(muscles);
    }

    @Override
    public void setTrainingVolume(ActionType type, int sets, int volume) {
        String text;
        // Dynamic actions use the repetitions format and every other type the duration format;
        // both take the set count first, then the volume.
        if (type == ActionType.DYNAMIC) {
            text = String.format(getString(R.string.volume_repetitions_f), sets, volume);
        } else {
            text = String.format(getString(R.string.volume_duration_f), sets, volume);
        }
        reps.setText(text);
    }

    @OnClick(R.id.finish)
    void onClickFinish() {
        // The switch and the feedback rating are read at the moment of the click.
        boolean isWarmUp = warnUpSwitch.isChecked();
        int feeling = feedback.getFeeling();
        // save
        mPresenter.saveTrainingExtra(trainingDate, isWarmUp, feeling);
        // redirect to main activity
        toMainActivity();
    }

    @Override
    public void toMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, an existing MainActivity in the task is brought back and the activities
        // above it, this one included, are finished; this activity does not finish itself
        // otherwise.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never just closes the screen; it always saves and then goes
        // to MainActivity.
        onClickFinish();
    }

    /**
     * The extras set here are the ones init reads back, under the same keys.
     */
    public static void start(Context context, long date, TrainingResult trainingResult) {
        Intent intent = new Intent(context, WorkoutFinishedActivity.class);
        intent.putExtra(EXTRA_TRAINING_DATE, date);
        intent.putExtra(EXTRA_TRAINING_RESULT, trainingResult);
        context.startActivity(intent);
    }
}
