package com.evrovan.teaxianzi.utils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 基本类型字段对应的json key
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonKey {
	/** json中的key，为空时用字段名 */
	String key() default "";

	/** 父节点，多个用逗号分隔，如 "data,user" */
	String parent() default "";
}
