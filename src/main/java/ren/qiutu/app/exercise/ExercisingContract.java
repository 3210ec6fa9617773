/*
 * Declares the two sides of an exercise session: Presenter runs the timed phases and sounds, and
 * View is what that presenter drives to show them.
 */
package ren.qiutu.app.exercise;

import android.content.Context;

import me.lanvitia.lib.base.BasePresenter;

public class ExercisingContract {
    interface Presenter extends BasePresenter {
        void countDown();

        void exercising();

        void finish();

        void resume();

        void pause();

        void playNumberSound(long count);

        void playTickSound();

        void rest();

        void release();

        void loadSounds(Context context);
    }

    interface View {
        void showBegan();

        void showEnded();

        /**
         * ExercisingPresenter passes the current 1-based set number as setCount.
         */
        void changeReps(int reps, int repCount, int sets, int setCount);

        /**
         * ExercisingPresenter passes the seconds still left first, then the full rest length.
         */
        void changeRelaxTime(int time, int totalTime);

        void showPaused();

        void showResumed();

        void showFigure(int index);

        void showPrepared();

        void showCountDown(String text);

        void clearBackground();

        void showExitDialog();
    }
}
