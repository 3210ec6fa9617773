/*
 * Presenter contract whose single start() begins the presenter's work.
 */
package me.lanvitia.lib.base;

public interface BasePresenter {

    void start();
}
