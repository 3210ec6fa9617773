package io.realm;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for Realm (io.realm), written from the app's callers: one stored row during a
 * migration. A missing or null field reads as 0 or null.
 */
public class DynamicRealmObject {
    private final JsonObject row;

    DynamicRealmObject(JsonObject row) {
        this.row = row;
    }

    public int getInt(String fieldName) {
        JsonElement value = row.get(fieldName);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    public String getString(String fieldName) {
        JsonElement value = row.get(fieldName);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public void setInt(String fieldName, int value) {
        row.addProperty(fieldName, value);
    }

    public void setString(String fieldName, String value) {
        row.addProperty(fieldName, value);
    }

    public void setBoolean(String fieldName, boolean value) {
        row.addProperty(fieldName, value);
    }

    public void set(String fieldName, Object value) {
        row.add(fieldName, RealmStore.GSON.toJsonTree(value));
    }
}
