/*
 * Marker annotation for methods, kept only in source and dropped at compile time, so it has no
 * effect at runtime.
 */
package com.brirolor.cocmuh.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.SOURCE)
public @interface XML {

}
