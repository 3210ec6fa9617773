/*
 * Pairs the presenter and view interfaces for the workout detail screen. The presenter answers
 * cache, action and music queries and starts downloads. The view renders the action and receives
 * download progress and the path of the finished video.
 */
package ren.qiutu.app.workouts.detail;

import me.lanvitia.lib.base.BaseView;

import ren.qiutu.app.data.bean.TrainingMusic;
import ren.qiutu.app.data.schema.Method;
import ren.qiutu.app.data.schema.VideoCache;

public class WorkoutDetailContract {
    interface Presenter {

        boolean hadCachedVideo();

        void downloadVideo(String videoUrl, String path);

        Method getAction();

        VideoCache getVideoCache();

        TrainingMusic getTrainingMusic();
    }

    interface View extends BaseView {
        void setActionContent(Method action, VideoCache cache);

        void gotoVideoActivity(String path);

        void updateDownloadProgress(int progress);

    }

}
