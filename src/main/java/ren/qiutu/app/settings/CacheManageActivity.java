/*
 * Lists the cached exercise videos and downloads them on request. On first run, guarded by a
 * SettingPreferences flag, the presenter builds the cache table, then initView sets a fresh
 * CacheAdapter whose events start, pause or resume downloads. startDownload records each task in
 * two maps, one keyed by view and one by task, so later pause and resume clicks find the task of
 * their row. Download callbacks update the row's progress view, and completion stores the file
 * path through the presenter. Clearing all caches needs a confirmation, then rebuilds the adapter
 * from the emptied table.
 */
package ren.qiutu.app.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.HashMap;
import java.util.Map;

import me.lanvitia.app.transfer.FileTransfer;
import me.lanvitia.lib.base.UpEnabledActivity;
import me.lanvitia.lib.extension_view.DownloadProgressView;

import ren.qiutu.app.R;
import ren.qiutu.app.data.preferences.SettingPreferences;
import ren.qiutu.app.utils.Config;

/**
 * 缓存管理界面
 */
public class CacheManageActivity extends UpEnabledActivity {

    @BindView(R.id.caches_view)
    ExpandableListView cachesView;

    private CacheManagePresenter presenter;

    /**
     * Lets onPause and onResume find the task started from a given row.
     */
    private Map<DownloadProgressView, BaseDownloadTask> downloadingTasks = new HashMap<>();

    /**
     * The reverse lookup, from task to its row's view; an entry is added with each started
     * download.
     */
    private Map<BaseDownloadTask, DownloadProgressView> downloadingViews = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache_manage);
        ButterKnife.bind(this);

        presenter = new CacheManagePresenter();

        // The flag keeps the table from being rebuilt on later openings.
        boolean hadVideoCacheDB = SettingPreferences.getHadVideoCacheDB(this);
        if (!hadVideoCacheDB) {
            presenter.createCachesTable();
            SettingPreferences.setHadVideoCacheDB(this, true);
        }

        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        switch (item.getItemId()) {
            case R.id.downloadAll:
                break;
            case R.id.removeAll:
                showConfirmDialog();
                break;
            default:
                // Items this screen does not handle, such as the up button, go to the superclass.
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }

    private void showConfirmDialog() {
        new AlertDialog.Builder(this)
                .setMessage("确定清除全部视频缓存吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // initView runs after the removal so the new adapter reads the rebuilt
                        // table and every row falls back to its download button.
                        presenter.removeAllCaches();
                        initView();
                        notice("已清除全部缓存");
                    }
                })
                .show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_cache_manage_menu, menu);
        return true;
    }

    private void initView() {
        // Each call builds a new adapter from the presenter's current list; it serves both the
        // first display and the refresh after clearing.
        CacheAdapter adapter = new CacheAdapter(presenter.getVideoCacheList());
        adapter.setEventListener(new CacheAdapter.OnEventListener() {
            @Override
            public void onPrepare(DownloadProgressView progressView) {
                // CacheAdapter stores the cache id in the progress view's tag.
                final int videoId = (Integer) progressView.getTag();
                startDownload(Config.VIDEO_PARSE_API + presenter.getVid(videoId), progressView);
            }

            @Override
            public void onPause(DownloadProgressView progressView) {
                // Only views started through startDownload have a task here; any other view has
                // nothing to pause.
                BaseDownloadTask downloadTask = downloadingTasks.get(progressView);
                if (downloadTask != null) {
                    downloadTask.pause();
                }
            }

            @Override
            public void onResume(DownloadProgressView progressView) {
                // Only rows started through startDownload have a task; other rows resume nothing.
                BaseDownloadTask downloadTask = downloadingTasks.get(progressView);
                // A paused task must be marked for reuse before it can start again.
                if (downloadTask != null) {
                    downloadTask.reuse();
                    downloadTask.start();
                }
            }

            @Override
            public void onFinished(DownloadProgressView progressView) {

            }

            @Override
            public boolean onDeleted(DownloadProgressView progressView) {
                return false;
            }
        });
        cachesView.setAdapter(adapter);
    }

    /**
     * Downloads into the app's internal files directory, as files/v<id>.mp4 like the detail
     * screen. The task is started first, then registered in both maps.
     */
    private void startDownload(String source, final DownloadProgressView progressView) {
        final int videoId = (Integer) progressView.getTag();
        final String targetFile = getFilesDir().getPath() + "/v" + videoId + ".mp4";
        BaseDownloadTask downloadTask = FileTransfer.download(source, targetFile, new FileTransfer.DownloadListener() {

            // Example: 512 of 2048 bytes gives 0.25 * 100, so progress 25.
            @Override
            public void onProgress(int bytesLoaded, int bytesTotal) {
                // Percent, in float division so it does not stay 0 until the end.
                int progress = (int) (1.0f * bytesLoaded / bytesTotal * 100f);
                Log.i(TAG, "onProgress: " + bytesLoaded + "/" + bytesTotal + "  " + progress);
                progressView.setProgress(progress);
            }

            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted: ");
                // The path is saved before the view shows completion, so the stored row and the
                // visible state agree.
                presenter.saveVideoCache(videoId, targetFile);
                progressView.complete();
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError: " + e.getMessage());
                // An error puts the row back to its download button, so it can be tried again.
                progressView.setStatus(DownloadProgressView.INITIAL);
            }

            @Override
            public void onPause() {
                // Mirrors a pause reported by the download task onto the row.
                progressView.pause();
            }
        });
        downloadTask.start();

        // Starting the same row again replaces its entry in the view-keyed map with the newer
        // task.
        downloadingViews.put(downloadTask, progressView);
        downloadingTasks.put(progressView, downloadTask);
    }

    private void notice(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }
}
