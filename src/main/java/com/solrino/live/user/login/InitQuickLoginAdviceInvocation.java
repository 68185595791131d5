/*
 * Around-closure whose run casts the first captured state entry to LoginActivity and calls the
 * guarded method on it. It ignores the run arguments and returns null.
 */
package com.solrino.live.user.login;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure that runs LoginActivity.phoneStatePermissionHandle (the quick-login prefetch woven with @NeedPermission).
 */
public class InitQuickLoginAdviceInvocation extends AroundClosure {
    
    public InitQuickLoginAdviceInvocation(Object[] args) {
        super(args);
    }

    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((LoginActivity) state[0]).phoneStatePermissionHandle();
        return null;
    }
}
