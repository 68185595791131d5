/*
 * Runs the body wrapped by an AspectJ around advice: it calls phoneStatePermissionHandle on the
 * SplashActivity held in state[0] and always returns null.
 */
package com.solrino.live.splash;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SplashActivityClosure extends AroundClosure {

    public SplashActivityClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // 执行被切面包裹的原方法体
        Object[] state = this.state;
        ((SplashActivity) state[0]).phoneStatePermissionHandle();
        return null;
    }
}
