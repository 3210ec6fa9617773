/*
 * Loads one action and its video cache from the repository for the detail view, and downloads the
 * action's video file. Download progress, completion and failure are reported back to the view. On
 * completion the file path is saved as the action's cache and passed to the view to play. Each
 * query reads the repository again for the fixed action id.
 */
package ren.qiutu.app.workouts.detail;

import android.text.TextUtils;

import me.lanvitia.app.transfer.FileTransfer;

import ren.qiutu.app.data.Repository;
import ren.qiutu.app.data.bean.TrainingMusic;
import ren.qiutu.app.data.schema.Method;
import ren.qiutu.app.data.schema.VideoCache;

public class WorkoutDetailPresenter implements
        WorkoutDetailContract.Presenter {

    private Repository repository;
    private final int actionId;
    private WorkoutDetailContract.View view;
    private TrainingMusic trainingMusic;

    public WorkoutDetailPresenter(WorkoutDetailContract.View view,
                                Repository repository,
                                int id) {
        this.view = view;
        this.actionId = id;
        this.repository = repository;
    }

    public void setupContent() {
        Method move = repository.getMethodById(actionId);
        VideoCache cache = repository.getVideoCache(actionId);
        view.setActionContent(move, cache);
    }

    @Override
    public boolean hadCachedVideo() {
        VideoCache cache = repository.getVideoCache(actionId);

        // A cache entry counts only when progress is 100 and the path is non-empty, so a partial
        // download is treated as not cached.
        return cache != null
                && cache.getProgress() == 100
                && !TextUtils.isEmpty(cache.getPath());
    }

    @Override
    public void downloadVideo(String videoUrl, String path) {
        // For example, actionId 12 under the files directory gives ".../v12.mp4".
        final String filePath = path + "/v" + actionId + ".mp4";
        FileTransfer.download(videoUrl, filePath, new FileTransfer.DownloadListener() {
            @Override
            public void onProgress(int read, int total) {
                // The float math avoids integer division. For example, 512 of 2048 bytes gives
                // 0.25 × 100 = 25, where int division would give 0.
                int progress = (int) (1.0f * read / total * 100f);
                view.updateDownloadProgress(progress);
            }

            @Override
            public void onCompleted() {
                view.updateDownloadProgress(100);
                // The path is saved before the view is asked to open the file.
                repository.saveVideoCache(actionId, "", filePath);
                view.gotoVideoActivity(filePath);
            }

            @Override
            public void onError(Throwable throwable) {
                // An error and a pause both reset the shown progress to 0.
                view.updateDownloadProgress(0);
            }

            @Override
            public void onPause() {
                view.updateDownloadProgress(0);
            }
        }).start();
    }

    @Override
    public Method getAction() {
        return repository.getMethodById(actionId);
    }

    @Override
    public VideoCache getVideoCache() {
        return repository.getVideoCache(actionId);
    }

    @Override
    public TrainingMusic getTrainingMusic() {
        // One object is created lazily and refilled on every call, so callers holding an earlier
        // result see the new values.
        if (trainingMusic == null) {
            trainingMusic = new TrainingMusic();
        }

        trainingMusic.setTitle(getAction().getAudioTitle());
        trainingMusic.setUrl(getAction().getAudioUrl());
        trainingMusic.setVolume(getAction().getVolume());

        return trainingMusic;
    }
}
