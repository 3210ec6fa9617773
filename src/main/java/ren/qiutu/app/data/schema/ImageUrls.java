package ren.qiutu.app.data.schema;

/**
 * One entry of assets/images.json: the image's address and its two backups, read by Gson.
 */
public class ImageUrls {
    private String url0;
    private String url1;
    private String url2;

    public String getUrl0() {
        return url0;
    }

    public String getUrl1() {
        return url1;
    }

    public String getUrl2() {
        return url2;
    }
}
