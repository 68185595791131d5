package com.solrino.room.createlive;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CheckRecordAndCreateCall extends AroundClosure {

    /**
     * Constructor
     * @param aArgs Array of arguments for the call (including target)
     */
    public CheckRecordAndCreateCall(Object[] aArgs) {
        super(aArgs);
    }

    @Override
    public Object run(Object[] aArgs) {
        ((CreateLiveActivity) state[0]).checkRecordAndCreate();
        return null;
    }

}
