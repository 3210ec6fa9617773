/*
 * Rating levels for a session, each carrying an integer score.
 */
package ren.qiutu.app.view;

enum Feeling {

    GOOD(1), NORMAL(0), BAD(-1);

    private int value;

    Feeling(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
