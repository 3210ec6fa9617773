/*
 * Three integer feedback levels, where easier training has the larger value.
 */
package ren.qiutu.app.data.bean;

public class TrainingFeedback {
    public static int EASY = 10;
    public static int MODERATE = 5;
    public static int HARD = 1;
}
