package ren.qiutu.app.exercise;

import io.realm.Realm;

import ren.qiutu.app.data.Repository;
import ren.qiutu.app.data.bean.TrainingResult;
import ren.qiutu.app.data.bean.WorkoutInfo;
import ren.qiutu.app.data.schema.Method;
import ren.qiutu.app.utils.Converter;

/**
 * Fills the finished screen from a TrainingResult and saves the warm-up flag and the feeling on the
 * record of that workout. The Realm passed in is closed by closeDataSource().
 */
public class WorkoutFinishedPresenter implements WorkoutFinishedContract.Presenter {

    private WorkoutFinishedContract.View mView;
    private Repository repository;

    public WorkoutFinishedPresenter(WorkoutFinishedContract.View view, Realm realm) {
        this.mView = view;
        this.repository = new Repository(realm);
    }

    @Override
    public void setWorkoutData(TrainingResult result) {
        WorkoutInfo workoutInfo = result.getWorkoutInfo();
        int methodId = workoutInfo.getMethodId();
        Method method = repository.getMethodById(methodId);
        mView.setTrainingIcon(Converter.getSeriesId(methodId));
        mView.setTrainingName(result.getName());
        // The method's training text names the muscles it works.
        mView.setTrainingData(workoutInfo.getType(), result.getDuration(), method.getTraining());
        mView.setTrainingVolume(workoutInfo.getType(), workoutInfo.getSets(), workoutInfo.getVolume());
    }

    /**
     * The record is found by its date; when none matches, the repository's message is shown.
     */
    @Override
    public void saveTrainingExtra(long date, boolean isWarmUp, int feeling) {
        try {
            repository.saveTrainingExtra(date, isWarmUp, feeling);
        } catch (Exception e) {
            mView.toast(e.getMessage());
        }
    }

    @Override
    public void closeDataSource() {
        repository.close();
    }
}
