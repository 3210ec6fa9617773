/*
 * The two playback states that VideoActivity's play/pause button toggles between.
 */
package ren.qiutu.app.video;

public enum VideoStatus {
    PLAYING, PAUSE
}
