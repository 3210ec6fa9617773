/*
 * Declares a public class with no fields or methods.
 */
package me.lanvitia.lib.extension_view;

public class VideoView {
}
