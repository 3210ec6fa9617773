/*
 * Realm model of one standard row: a level, a method number and int values for sets, rest and
 * volume, plus a float interval. Without a primary key, lookups must filter on fields such as
 * level and method, and duplicate rows are possible.
 */
package ren.qiutu.app.data.schema;

import io.realm.RealmObject;

public class Standard extends RealmObject {
    private int level;
    /**
     * Stored as a plain int rather than a Realm link, so no referenced object is loaded with it.
     */
    private int method;
    private int sets;
    private int rest;
    private int volume;
    /**
     * The only float field; every other value in the row is an int.
     */
    private float interval;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public int getSets() {
        return sets;
    }

    public void setSets(int sets) {
        this.sets = sets;
    }

    public int getRest() {
        return rest;
    }

    public void setRest(int rest) {
        this.rest = rest;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public float getInterval() {
        return interval;
    }

    public void setInterval(float interval) {
        this.interval = interval;
    }
}
