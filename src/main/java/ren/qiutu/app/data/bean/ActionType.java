/*
 * Two kinds of training action; Repository stores the ordinal as a record's type.
 */
package ren.qiutu.app.data.bean;

public enum ActionType {
    DYNAMIC,
    STATIC
}
