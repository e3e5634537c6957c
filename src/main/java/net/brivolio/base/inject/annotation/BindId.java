package net.brivolio.base.inject.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 绑定ID注解
 * 注解作用在属性上
 * 需要进行注入的属性
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindId {
    /** 绑定的资源ID */
    int value();
}
