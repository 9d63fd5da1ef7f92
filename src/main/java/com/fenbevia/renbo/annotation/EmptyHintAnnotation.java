package com.fenbevia.renbo.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>描述：空数据提示样式</p>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.TYPE)
public @interface EmptyHintAnnotation {
    /**
     * 无数据提示图片
     */
    int emptyImageResId() default -1;

    /**
     * 无数据提示标题
     */
    int emptyTitleResId() default -1;

    /**
     * 无数据提示内容
     */
    int emptyTextResId() default -1;
}
