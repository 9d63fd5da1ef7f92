/*
 * Marks methods at runtime with a single integer permission code.
 */
package com.fenbevia.renbo.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>描述：权限检验注解</p>
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionAnnotation {
    /**
     * Defaults to -1 when no code is given.
     */
    int permissionCode() default -1;
}
