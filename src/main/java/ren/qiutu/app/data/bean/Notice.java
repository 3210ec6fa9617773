package ren.qiutu.app.data.bean;

import android.support.annotation.Keep;

/**
 * The server's notice for the home card. A NULL notice means there is none to show.
 */
@Keep
public class Notice {
    private Type type;
    private String title;
    private String content;
    private String action;
    private String cmd;

    public Type getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAction() {
        return action;
    }

    public String getCmd() {
        return cmd;
    }

    public enum Type {
        NULL,
        COMMAND,
    }
}
