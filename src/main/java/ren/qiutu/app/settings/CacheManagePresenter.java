/*
 * Keeps one VideoCache record per training method in Realm through a Repository. createCachesTable
 * walks every method and, each in its own transaction, marks an existing cache as full or creates
 * an empty one, then sets its title and resets hits. getVid and getVideoCacheList create the
 * repository when it is missing, while saveVideoCache uses the one an earlier call created.
 * removeAllCaches deletes every stored file and record, then calls createCachesTable again.
 */
package ren.qiutu.app.settings;

import android.text.TextUtils;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;

import ren.qiutu.app.data.Repository;
import ren.qiutu.app.data.schema.Method;
import ren.qiutu.app.data.schema.VideoCache;
import ren.qiutu.app.utils.Converter;

public class CacheManagePresenter implements CacheManageContract.Presenter {

    private Repository repository;

    @Override
    public void createCachesTable() {

        // A new Repository is assigned on each call, replacing any earlier one.
        repository = new Repository();
        ArrayList<Method> methods = repository.getAllMethods();
        Realm realm = repository.getRealm();
        for (Method method : methods) {
            int id = method.getId();
            String name = getFullName(method.getSeries(), id, method.getName());
            VideoCache cache = repository.getVideoCache(id);
            // Realm object writes must happen inside a transaction; here there is one transaction
            // per method.
            realm.beginTransaction();
            // A cache that already exists counts as fully downloaded; CacheAdapter still shows it
            // as completed only when a path is also stored.
            if (cache != null) {
                cache.setProgress(100.0f);
                cache.setDownloadedSize(VideoCache.FULL);
            } else {
                cache = realm.createObject(VideoCache.class);
                cache.setId(id);
                cache.setProgress(0.0f);
                cache.setDownloadedSize(0L);
            }

            cache.setHits(0);
            cache.setTitle(name);
            realm.commitTransaction();
        }


    }

    /**
     * 获取vid
     *
     * @param id 动作id
     * @return vid
     */
    @Override
    public String getVid(int id) {
        if (repository == null) {
            repository = new Repository();
        }
        String videoPage = repository.getMethodById(id).getVideo();
        return Converter.getVid(videoPage);
    }

    /**
     * Marks the method's cache complete at the downloaded file, keeping its title.
     */
    @Override
    public void saveVideoCache(int id, String path) {
        // The stored title is read back so the saved record keeps it.
        repository.saveVideoCache(id, repository.getVideoCache(id).getTitle(), path);
    }

    /**
     * Deletes every cache with its file, then builds the table anew with nothing cached.
     */
    @Override
    public void removeAllCaches() {
        for (VideoCache cache : getVideoCacheList()) {
            // A file is deleted only when a path is stored; the result of delete is not checked.
            if (!TextUtils.isEmpty(cache.getPath())) {
                new File(cache.getPath()).delete();
            }
            repository.deleteVideoCache(cache.getId());
        }
        createCachesTable();
    }

    @Override
    public ArrayList<VideoCache> getVideoCacheList() {
        if (repository == null) {
            repository = new Repository();
        }
        return repository.getVideoCacheList();
    }

    private String getFullName(int seriesId, int id, String name) {
        String series = Converter.getSeriesName(seriesId);
        String action = Converter.getIndexName(id);
        // Joins index name, a full-width colon, the method name and the series name, in that
        // order.
        return action + "：" + name + series;
    }
}
