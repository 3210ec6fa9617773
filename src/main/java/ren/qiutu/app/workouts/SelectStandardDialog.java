/*
 * Dialog that shows one workout method, lets the user pick a standard for it, and starts the
 * exercise screen. onCreateView loads the method whose id getInstance put in the arguments, fills
 * the StandardSelector, and records each standard the selector reports in currentStandard.
 * onClickStart uses figure paths already saved for the method; if there are none, it downloads the
 * figure images first and starts the workout when the download completes. onDismiss stores the
 * chosen standard, and onStart loads the button texts that the download callbacks use.
 */
package ren.qiutu.app.workouts;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;

import java.util.ArrayList;

import me.lanvitia.app.transfer.FileTransfer;
import me.lanvitia.lib.base.BaseDialogFragment;

import ren.qiutu.app.R;
import ren.qiutu.app.data.Repository;
import ren.qiutu.app.data.bean.TrainingMusic;
import ren.qiutu.app.data.bean.WorkoutInfo;
import ren.qiutu.app.data.schema.Method;
import ren.qiutu.app.data.schema.Standard;
import ren.qiutu.app.exercise.ExercisingActivity;
import ren.qiutu.app.view.StandardSelector;

public class SelectStandardDialog extends BaseDialogFragment {

    /**
     * Argument key under which getInstance stores the method id that onCreateView reads back.
     */
    private static final String EXTRA_ACTION = "ACTION_ID";
    @BindView(R.id.start) Button startButton;
    @BindView(R.id.step) TextView step;
    @BindView(R.id.selectStandard) StandardSelector selectStandard;
    private Repository repository;
    private Method action;
    private String startString;
    private String downloadErrorString;
    private String downloadingString;
    /**
     * Assigned in the selector's listener; generateWorkoutInfo reads interval, volume, rest and
     * sets from it, and onDismiss saves it.
     */
    private Standard currentStandard;
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_standard, container);
        ButterKnife.bind(this, view);
        // The dialog is shown again with a new view: the repository of the last one is closed.
        if (repository != null) repository.close();
        repository = new Repository(Realm.getDefaultInstance());
        // The id from getInstance selects the method whose name, standards and saved selection
        // fill the dialog.
        int id = getArguments().getInt(EXTRA_ACTION);
        action = repository.getMethodById(id);
        step.setText(action.getName());
        selectStandard.setOnStandardChangedListener(new StandardSelector.onStandardChangedListener() {
            @Override
            public void onStandardChanged(Standard newStandard) {
                currentStandard = newStandard;
            }
        });
        ArrayList<Standard> standards = repository.getStandards(action.getId());
        // The saved selection is passed to the selector with the method type, so the dialog
        // reopens on the last chosen standard.
        int selectedStandard = action.getSelectedStandard();
        selectStandard.setStandards(action.getType(), standards, selectedStandard);
        return view;
    }

    @OnClick(R.id.start) void onClickStart() {
        MobclickAgent.onEvent(getContext(), "click_enter_workout");
        // Paths saved by an earlier download; null or empty sends the click into the download
        // branch.
        final ArrayList<String> figures = repository.getTrainingFiguresPath(action.getId());
        if (figures == null || figures.isEmpty()) {
            // The button stays disabled until a download callback enables it again, so repeated
            // clicks can't start parallel downloads.
            startButton.setEnabled(false);
            startButton.setText(getString(R.string.downloading));
            ArrayList<String> listUrl = repository.getTrainingFiguresUrl(action.getId());
            downloadImages(listUrl);
        } else
            ExercisingActivity.start(getActivity(), generateWorkoutInfo(figures), getTrainingMusic());
    }

    @Override public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.i("index", "mIndex:" + currentStandard.getLevel());
        // Saving on dismiss lets the next opening restore this choice through getSelectedStandard.
        repository.saveSelectedStandard(currentStandard);
    }

    private TrainingMusic getTrainingMusic() {
        TrainingMusic trainingMusic = new TrainingMusic();
        trainingMusic.setUrl(action.getAudioUrl());
        trainingMusic.setTitle(action.getAudioTitle());
        trainingMusic.setVolume(action.getVolume());
        return trainingMusic;
    }

    /**
     * Combines the method's id and type with the current standard's values; the beat count equals
     * the number of figure images, so three paths give a beat of 3.
     */
    private WorkoutInfo generateWorkoutInfo(ArrayList<String> figures) {
        WorkoutInfo workoutInfo = new WorkoutInfo();
        workoutInfo.setMethodId(action.getId());
        workoutInfo.setType(action.getType());
        workoutInfo.setInterval(currentStandard.getInterval());
        workoutInfo.setVolume(currentStandard.getVolume());
        workoutInfo.setRestTime(currentStandard.getRest());
        workoutInfo.setSets(currentStandard.getSets());
        workoutInfo.setBeat(figures.size());
        workoutInfo.setFigurePaths(figures);
        return workoutInfo;
    }

    private void downloadImages(ArrayList<String> listUrl) {
        // Downloaded files go under the app's internal files directory.
        String basePath = getActivity().getFilesDir().toString();
        FileTransfer.downloadMultiFile(basePath, listUrl, new FileTransfer.MultiDownloadListener() {
            @Override
            public void onProgress(int progress, int total) {
                // Only the text is set here; progress and total are not shown.
                startButton.setText(downloadingString);
            }

            @Override
            public void onCompleted(ArrayList<String> paths) {
                // Paths are saved before starting, so the next click finds them and skips the
                // download.
                repository.saveTrainingFiguresPath(action.getId(), paths);
                // isAdded guards against the dialog having been removed during the download, when
                // getActivity no longer returns an activity.
                if (isAdded()) ExercisingActivity.start(getActivity(), generateWorkoutInfo(paths), getTrainingMusic());
                startButton.setText(startString);
                startButton.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                startButton.setText(startString);
                if (isAdded()) {
                    toast(downloadErrorString);
                }
                startButton.setEnabled(true);
            }
        });
    }

    /**
     * The strings are read here because the download callbacks may run after the fragment is
     * detached, when getString would throw.
     */
    @Override public void onStart() {
        super.onStart();
        startString = getString(R.string.start);
        downloadErrorString = getString(R.string.download_error);
        downloadingString = getString(R.string.downloading);
    }

    /**
     * The method id goes into the arguments bundle, which the framework keeps when it re-creates
     * the fragment.
     */
    public static SelectStandardDialog getInstance(int actionId) {
        SelectStandardDialog selectStandardDialog = new SelectStandardDialog();
        Bundle data = new Bundle();
        data.putInt(EXTRA_ACTION, actionId);
        selectStandardDialog.setArguments(data);
        return selectStandardDialog;
    }
}
