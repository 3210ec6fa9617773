/*
 * Runtime annotation for methods, carrying one flag, runOnUiThread, which is true whenever a use
 * leaves it out.
 */
package me.lanvitia.hybrid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface JavaScriptMethod {
    // Code that reads this annotation gets true unless the method states false.
    boolean runOnUiThread() default true;
}
