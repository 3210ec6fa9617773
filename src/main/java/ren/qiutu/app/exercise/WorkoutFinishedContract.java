/*
 * Declares both sides of the finished-workout screen. The presenter pushes the icon, name,
 * duration, muscles and volume into the View, and the activity passes back the warm-up flag and
 * the feeling to be saved. closeDataSource releases the store when the screen is done.
 */
package ren.qiutu.app.exercise;

import me.lanvitia.lib.base.BaseView;

import ren.qiutu.app.data.bean.ActionType;
import ren.qiutu.app.data.bean.TrainingResult;

/**
 * MVP contract between WorkoutFinishedPresenter and WorkoutFinishedActivity.
 */
public class WorkoutFinishedContract {

    interface View extends BaseView {
        /**
         * setId is the series id, 1 to 6.
         */
        void setTrainingIcon(int setId);

        void setTrainingName(String name);

        /**
         * duration is in seconds.
         */
        void setTrainingData(ActionType type, int duration, String muscles);

        void setTrainingVolume(ActionType type, int sets, int volume);

        void toMainActivity();
    }

    interface Presenter {
        void setWorkoutData(TrainingResult result);

        void saveTrainingExtra(long date, boolean isWarmUp, int feeling);

        void closeDataSource();
    }
}
