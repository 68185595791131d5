/*
 * Re-exports the live-package manager here; the constructor forwards the context.
 */
package com.solrino.imsdk.im;

import android.content.Context;

public class UXIMManager extends com.solrino.imsdk.im.live.UXIMManager{

    protected UXIMManager(Context context) {
        super(context);
    }

}
