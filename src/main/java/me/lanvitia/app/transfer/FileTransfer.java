/*
 * Wraps the FileDownloader library so callers can fetch one file or a batch of files and get
 * progress and outcome through small listener interfaces. downloadMultiFile derives one save path
 * per URL, builds a task for each pair in getDownloadTasks, and starts them together under one
 * shared library listener. That listener counts completions and reports all paths once the whole
 * batch has finished. download creates a single task wired to a DownloadListener and hands it back
 * unstarted. init has to have set up the library first.
 */
package me.lanvitia.app.transfer;

import android.content.Context;
import android.support.annotation.NonNull;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.List;

public class FileTransfer {
    /**
     * 初始化下载框架
     * @param context app context
     */
    public static void init(Context context) {
        // download and downloadMultiFile both create their tasks through FileDownloader.getImpl(),
        // which relies on this setup.
        FileDownloader.setup(context);
    }

    /**
     * 下载多个文件
     * @param filePath 保存的文件路径
     * @param urls 要下载的链接
     * @param listener 下载监听器
     */
    public static void downloadMultiFile(String filePath, ArrayList<String> urls, @NonNull final MultiDownloadListener listener) {
        // Each file is named after the last URL segment. A URL ending in /clip.mp4 with filePath
        // dir gives dir/clip.mp4. A URL with no '/' keeps the whole string as its name, because
        // lastIndexOf returns -1 and substring starts at 0. Two URLs ending in the same segment
        // get the same path.
        final ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            String fileName = url.substring(url.lastIndexOf('/') + 1);
            String path = filePath + '/' + fileName;
            paths.add(path);
        }
        FileDownloadListener downloadListener = new FileDownloadListener() {

            // This counter is shared by every task in the batch. It starts at the number of paths
            // and drops by one per completed task, and onCompleted fires only when it reaches
            // zero. A task that ends in error never lowers it, so in that case onCompleted does
            // not fire for the batch.
            private int downloads = paths.size();

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Passes on the byte counts of whichever task reported, not a sum over the batch,
                // so the values switch between files as the tasks advance.
                listener.onProgress(soFarBytes,totalBytes);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                downloads--;
                if(downloads == 0) {
                    listener.onCompleted(paths);
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // This is called once per failing task, so one batch can raise onError several
                // times.
                listener.onError(e);
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };
        FileDownloadQueueSet downloadQueue = new FileDownloadQueueSet(downloadListener);
        // An empty urls list makes getDownloadTasks throw IllegalArgumentException here, before
        // any download starts. In the chain below, downloadTogether runs the tasks in parallel.
        // Each failing task is retried once before error is reported. setForceReDownload(true)
        // fetches a file again even if it already exists at its path.
        List<BaseDownloadTask> tasks = getDownloadTasks(urls, paths);
        // 不同步调用FileDownloadListener回调方法
        downloadQueue.downloadTogether(tasks)
                .setAutoRetryTimes(1)
                .setForceReDownload(true)
                .start();

    }

    /**
     * 下载单个文件
     * @param url 文件资源地址
     * @param path 想要保存的路径
     * @param listener 下载进度监听器
     * @return 下载任务，方便可以取消任务
     */
    public static BaseDownloadTask download(String url,String path, final DownloadListener listener) {
        // The task is returned unstarted, so the caller must call start() on it and can keep it to
        // pause or cancel. Unlike the batch listener, this one forwards paused to onPause; pending
        // and warn are ignored.
        return FileDownloader.getImpl().create(url)
                .setPath(path).setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        listener.onProgress(soFarBytes,totalBytes);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        listener.onCompleted();
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        listener.onPause();
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        listener.onError(e);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                });
    }

    @NonNull
    private static List<BaseDownloadTask> getDownloadTasks(ArrayList<String> urls, ArrayList<String> paths) {
        // Both lists must be non-empty and of equal length, and the entry at each index of urls is
        // saved to the same index of paths. A mismatch cannot happen from downloadMultiFile,
        // because it builds paths from urls.
        if (urls.isEmpty() || paths.isEmpty()) {
            throw new IllegalArgumentException("必须指定下载链接与所要保存的路径！");
        } else if (urls.size() != paths.size()) {
            throw new IllegalArgumentException("下载链接与路径数量不相符！");
        }
        List<BaseDownloadTask> tasks = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            BaseDownloadTask task = FileDownloader.getImpl().create(urls.get(i)).setPath(paths.get(i));
            tasks.add(task);
        }
        return tasks;
    }

    /**
     * 单个文件的下载监听器
     */
    public interface DownloadListener {
        /**
         * 下载成功时调用
         */
        void onCompleted();

        /**
         * 下载中的进度
         * @param soFarBytes 已下载的流量
         * @param totalBytes Body大小
         */
        void onProgress(int soFarBytes, int totalBytes);

        /**
         * 下载过程中暂停调用
         */
        void onPause();

        /**
         * 下载失败时调用
         * @param error 异常
         */
        void onError(Throwable error);
    }

    /**
     * 多个文件下载监听器
     */
    public interface MultiDownloadListener {
        /**
         * 下载成功时调用
         * @param paths 文件保存的路径
         */
        void onCompleted(ArrayList<String> paths);

        /**
         * 下载中的进度
         * @param soFarBytes 已下载的流量
         * @param totalBytes Body大小
         */
        void onProgress(int soFarBytes, int totalBytes);

        /**
         * 下载过程中异常时调用
         * @param error 异常
         */
        void onError(Throwable error);
    }
}
