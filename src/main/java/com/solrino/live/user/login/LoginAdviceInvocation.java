package com.solrino.live.user.login;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure that forwards to LoginActivity.loginAdvice.
 */
public class LoginAdviceInvocation extends AroundClosure {
    
    public LoginAdviceInvocation(Object[] args) {
        super(args);
    }

    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[0] must be the LoginActivity and state[1] the JoinPoint; the return value is
        // always null.
        LoginActivity.loginAdvice((LoginActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
