package com.solrino.video.material.dubbing;

import android.content.Context;

// AspectJ around-closure that runs the original body of MixingActivity's launch
public class MixingLaunchClosure extends org.aspectj.a.a.a_2 {

    /**
     * Holds the captured launch arguments for the around-advice.
     */
    public MixingLaunchClosure(Object[] args){
        super(args);
    }

    @Override
    public Object a(Object[] args){

        Object[] params = this.a;
        // The arguments are the context, two unboxed values and the join point, in that order.
        MixingActivity.launch_aroundBody0((Context)params[0], org.aspectj.a.a.e.b(params[1]), org.aspectj.a.a.e.b(params[2]), (org.aspectj.lang.c_2)params[3]);
        return null;
    }

}
