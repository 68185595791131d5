package com.solrino.live.user.login;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure that forwards to LoginActivity.initQuickLoginAdvice.
 */
public class InitQuickLoginAdviceInvocation extends AroundClosure {
    
    public InitQuickLoginAdviceInvocation(Object[] args) {
        super(args);
    }

    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[0] must be the LoginActivity and state[1] the JoinPoint; the return value is
        // always null.
        LoginActivity.initQuickLoginAdvice((LoginActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
