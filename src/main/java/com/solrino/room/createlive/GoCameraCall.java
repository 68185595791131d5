package com.solrino.room.createlive;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for the around advice; state[0] is the CreateLiveActivity target and state[1] the join
 * point.
 */
public class GoCameraCall extends AroundClosure {

    /**
     * Constructor
     * @param aArgs Array of arguments for the call (including target)
     */
    public GoCameraCall(Object[] aArgs) {
        super(aArgs);
    }

    @Override
    public Object run(Object[] aArgs) {
        ((CreateLiveActivity) state[0]).goCamera();
        return null;
    }

}
