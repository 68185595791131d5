package com.solrino.base.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限注解。修饰某个方法，注明该方法需要指定权限。参考{@link com.solrino.base.permission.PermissionConstants}。
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NeedPermission {

    /**
     * 权限的请求码
     *
     * @return int
     */
    int requestCode() default 0;
}
