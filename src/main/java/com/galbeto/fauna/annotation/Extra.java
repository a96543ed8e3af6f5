/*
 * Field marker read at runtime by ExtraInject to fill fields from intent extras.
 */
package com.galbeto.fauna.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Extra {
    /**
     * Empty means the field's own name is the extra key.
     */
    String value() default "";
}
