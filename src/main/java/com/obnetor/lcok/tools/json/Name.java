/*
 * Marks a field with a string name, kept at runtime so reflection can read it from fields.
 */
package com.obnetor.lcok.tools.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Name {
    String value();
}
