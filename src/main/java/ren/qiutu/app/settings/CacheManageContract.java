/*
 * Declares the cache operations the cache screen calls on its presenter; the View interface
 * declares no methods.
 */
package ren.qiutu.app.settings;

import java.util.ArrayList;

import ren.qiutu.app.data.schema.VideoCache;

public class CacheManageContract {

    interface View {

    }

    interface Presenter {

        void createCachesTable();

        String getVid(int id);

        void saveVideoCache(int id, String path);

        void removeAllCaches();

        ArrayList<VideoCache> getVideoCacheList();
    }
}
