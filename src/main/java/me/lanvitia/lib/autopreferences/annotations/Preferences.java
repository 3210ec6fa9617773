package me.lanvitia.lib.autopreferences.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an interface whose fields declare the keys and defaults of one SharedPreferences file.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Preferences {
    /**
     * The SharedPreferences file name.
     */
    String value();
}
