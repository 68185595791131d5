/*
 * AspectJ closure whose run ignores its arguments and calls DubbingView._after$uncaughtException
 * with the view and join point held in state slots 0 and 1, then returns null.
 */
package com.solrino.talker.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DubbingViewInvocation extends AroundClosure {

    public DubbingViewInvocation(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        DubbingView._after$uncaughtException((DubbingView) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
