/*
 * Around-advice closure that carries the grabSeat arguments in its state array and lets the advice
 * proceed into LiveRoomPresenter's grabSeat body.
 */
package com.solrino.room.core;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * grabSeat 切面调用的 Closure
 */
public class GrabSeatClosure extends AroundClosure {

    public GrabSeatClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        // The run argument is ignored: index 0 holds the presenter, 1 the boxed int, which is
        // unboxed through Conversions, and 2 the join point, and null is always returned.
        Object[] state = this.state;
        LiveRoomPresenter.grabSeat_aroundBody0((LiveRoomPresenter) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
