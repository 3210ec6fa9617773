/*
 * Immutable message about a finished login; whoever posts it sets name and avatarUrl, which
 * nothing here stops from being null.
 */
package ren.qiutu.app.event;

/**
 * Posted on EventBus when a login ends, succeeded or not.
 */
public class LoginEvent {
    /**
     * Whether the login worked, checked before using the other two fields.
     */
    private final boolean succeed;
    private final String name;
    private final String avatarUrl;

    public LoginEvent(boolean succeed, String name, String avatarUrl) {
        this.succeed = succeed;
        this.name = name;
        this.avatarUrl = avatarUrl;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
