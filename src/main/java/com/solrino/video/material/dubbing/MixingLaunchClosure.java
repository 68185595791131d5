/*
 * When the advice proceeds, run ignores its argument and calls MixingActivity.launch with the
 * captured state. The state holds a Context and two longs unboxed through Conversions.
 */
package com.solrino.video.material.dubbing;

import android.content.Context;

// AspectJ around-closure that runs the original body of MixingActivity's launch
public class MixingLaunchClosure extends org.aspectj.runtime.internal.AroundClosure {

    public MixingLaunchClosure(Object[] args){
        super(args);
    }

    @Override
    public Object run(Object[] args){

        Object[] params = this.state;
        MixingActivity.launch((Context)params[0], org.aspectj.runtime.internal.Conversions.longValue(params[1]), org.aspectj.runtime.internal.Conversions.longValue(params[2]));
        return null;
    }

}
