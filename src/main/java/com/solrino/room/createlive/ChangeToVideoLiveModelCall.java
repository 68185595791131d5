package com.solrino.room.createlive;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for the around advice; state[1] is the boxed argument and state[2] the join point, in
 * that order.
 */
public class ChangeToVideoLiveModelCall extends AroundClosure {

    /**
     * Constructor
     * @param aArgs Array of arguments for the call (including target)
     */
    public ChangeToVideoLiveModelCall(Object[] aArgs) {
        super(aArgs);
    }

    @Override
    public Object run(Object[] aArgs) {
        ((CreateLiveActivity) state[0]).changeToVideoLiveModel(org.aspectj.runtime.internal.Conversions.intValue(state[1]));
        return null;
    }

}
