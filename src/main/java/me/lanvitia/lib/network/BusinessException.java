package me.lanvitia.lib.network;

/**
 * The server's refusal: the code and message of an answer whose code is not success.
 */
public class BusinessException extends RuntimeException {

    private final int code;

    public BusinessException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
