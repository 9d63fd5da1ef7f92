/*
 * Runtime-retained, inherited class-level settings for a page's title bar: two visibility flags
 * plus resource ids and colors, each int defaulting to -1.
 */
package com.fenbevia.renbo.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>描述：初始化页面标题</p>
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InitTitle {
    boolean showTitleBar() default true;

    boolean showBackButton() default true;

    int titleResId() default -1;

    int rightTextResId() default -1;

    int leftIconResId() default -1;

    int rightIconResId() default -1;

    /**
     * As an ARGB color int, the -1 default equals opaque white, so it cannot be told apart from a
     * real white.
     */
    int backgroundColor() default -1;

    int titleColor() default -1;

    int layoutResId() default -1;
}
