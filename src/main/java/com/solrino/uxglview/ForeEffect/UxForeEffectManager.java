/*
 * Thin facade over UxForeEffectRender. The constructor builds the renderer, which starts its own
 * timer-driven drawing. The other methods forward size changes, commands and teardown, skipping
 * the call when no renderer exists.
 */
package com.solrino.uxglview.ForeEffect;

import android.graphics.SurfaceTexture;
import android.util.Log;

public class UxForeEffectManager {

    UxForeEffectRender uxEffectRender = null;

    public UxForeEffectManager( SurfaceTexture surfaceTexture ){
        uxEffectRender = new UxForeEffectRender(surfaceTexture);
    }

    public void viewChanged( int width, int height ){
        if( uxEffectRender != null ){
            uxEffectRender.viewChanged(width,height);
        }
    }

    public void sendCommand( String command ){
        if(uxEffectRender != null){
            uxEffectRender.sendCommand( command );
        }else{
            Log.e("UxForeEffectManager","sendCommand Failed,UxEffectRender is null");
        }
    }

    public void viewDestroy(){
        if(uxEffectRender != null){
            uxEffectRender.viewDestroy();
        }
    }
}
