package com.evrovan.teaxianzi.utils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数组类型字段对应的json key
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonList {
	/** json中的key，为空时用字段名 */
	String key() default "";

	/** 数组元素的完整类名，为空时字段得到json文本 */
	String class_path() default "";
}
