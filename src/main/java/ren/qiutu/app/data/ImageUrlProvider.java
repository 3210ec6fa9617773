/*
 * Lazily created singleton that loads a string-keyed map of ImageUrls entries from the asset file
 * images.json with Gson, then answers URL lookups over it. Each entry carries url0, url1 and url2;
 * two reverse indexes, built on first use, map url0 and url1 back to their entry so getBackupUrl
 * can step from one URL to the next. The indexes read the loaded map directly, so getImageUrls
 * must run before any backup lookup.
 */
package ren.qiutu.app.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import ren.qiutu.app.ReleaseApplication;
import ren.qiutu.app.data.schema.ImageUrls;

public class ImageUrlProvider {

    private static ImageUrlProvider instance;
    /**
     * Stays null until the first successful load; a failed load leaves it null so the next
     * getImageUrls call tries again.
     */
    private Map<String, ImageUrls> imageUrls;
    private Map<String, ImageUrls> imageUrls1;
    private Map<String, ImageUrls> imageUrls2;

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second null
     * check stops two threads that both passed the first check from creating two instances.
     */
    public static ImageUrlProvider getInstance() {
        if (instance == null) {
            synchronized (ImageUrlProvider.class) {
                if (instance == null) {
                    instance = new ImageUrlProvider();
                }
            }
        }

        return instance;
    }

    private ImageUrlProvider() {

    }

    public Map<String, ImageUrls> getImageUrls() {
        if (imageUrls == null) {
            imageUrls = loadDataFromJson();
        }
        return imageUrls;
    }

    private Map<String, ImageUrls> loadDataFromJson() {
        Map<String, ImageUrls> imageUrls = null;
        // Try-with-resources closes both the reader and the asset stream;
        // ReleaseApplication.context must already be set when this runs.
        try (InputStream input = ReleaseApplication.context.getAssets().open("images.json");
             Reader reader = new InputStreamReader(input, StandardCharsets.UTF_8)) {
            Type type = new TypeToken<Map<String, ImageUrls>>() {
            }.getType();
            imageUrls = new Gson().fromJson(reader, type);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return imageUrls;
    }

    /**
     * This is a reverse index keyed by url0. It reads the imageUrls field directly, so
     * getImageUrls() must have run first. If two entries share a url0, the last one put wins.
     * Synchronized, so a second thread waits for the map to be filled.
     */
    private synchronized Map<String, ImageUrls> getImageUrls1() {
        if (imageUrls1 == null) {
            imageUrls1 = new HashMap<>();
            for (Map.Entry<String, ImageUrls> entry : imageUrls.entrySet()) {
                ImageUrls urls = entry.getValue();
                String key = urls.getUrl0();
                imageUrls1.put(key, urls);
            }
        }

        return imageUrls1;
    }

    /**
     * Mirror of getImageUrls1 keyed by url1 instead of url0, with the same need for the parsed map
     * to exist before its first call.
     */
    private synchronized Map<String, ImageUrls> getImageUrls2() {
        if (imageUrls2 == null) {
            imageUrls2 = new HashMap<>();
            for (Map.Entry<String, ImageUrls> entry : imageUrls.entrySet()) {
                ImageUrls urls = entry.getValue();
                String key = urls.getUrl1();
                imageUrls2.put(key, urls);
            }
        }

        return imageUrls2;
    }

    /**
     * The key must be present in the asset map; otherwise get returns null and calling getUrl0 on
     * it throws a NullPointerException.
     */
    public String getUrlByKey(String key) {
        ImageUrls imageUrls = getImageUrls().get(key);
        return imageUrls.getUrl0();
    }

    public String getBackupUrl(String url) {

        if (url.startsWith("https://pic.iask.cn")) {
            ImageUrls imageUrls = getImageUrls1().get(url);
            return imageUrls.getUrl1();
        }

        ImageUrls imageUrls = getImageUrls2().get(url);
        return imageUrls.getUrl2();
    }
}
