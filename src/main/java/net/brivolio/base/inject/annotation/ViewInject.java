package net.brivolio.base.inject.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 视图注入注解，写作 @ViewInject(R.id.x) 或 @ViewInject(id = R.id.x)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    /** 绑定的资源ID */
    int value() default 0;

    /** 同 value */
    int id() default 0;
}
