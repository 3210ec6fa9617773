package io.realm;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

/**
 * Stand-in for Realm (io.realm), written from the app's callers: one table during a migration.
 * A new field gets false or 0 in rows that lack it (a String or other object field stays null);
 * the primary key itself comes from the class's @PrimaryKey.
 */
public class RealmObjectSchema {
    private final List<JsonObject> rows;

    RealmObjectSchema(List<JsonObject> rows) {
        this.rows = rows;
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        JsonPrimitive initial = fieldType == boolean.class ? new JsonPrimitive(false)
                : fieldType.isPrimitive() ? new JsonPrimitive(0) : null;
        for (JsonObject row : rows) {
            if (initial != null && !row.has(fieldName)) {
                row.add(fieldName, initial);
            }
        }
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        for (JsonObject row : rows) {
            row.remove(fieldName);
        }
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (JsonObject row : rows) {
            function.apply(new DynamicRealmObject(row));
        }
        return this;
    }
}
