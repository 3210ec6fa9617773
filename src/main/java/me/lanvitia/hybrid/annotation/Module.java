/*
 * Runtime annotation for types, carrying an enable switch and a name, each with a default that
 * applies when a use omits it.
 */
package me.lanvitia.hybrid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Module {
    // True unless the annotated type sets it to false.
    boolean enable() default true;

    String name() default "";
}
