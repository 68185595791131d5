/*
 * Around-closure whose run casts the first captured state entry to LoginActivity and calls
 * onGetSmsClick on it. It returns null.
 */
package com.solrino.live.user.login;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure that runs LoginActivity.onGetSmsClick (woven with @NeedPermission).
 */
public class LoginAdviceInvocation extends AroundClosure {
    
    public LoginAdviceInvocation(Object[] args) {
        super(args);
    }

    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((LoginActivity) state[0]).onGetSmsClick();
        return null;
    }
}
