/*
 * Chains ImageFilter stages: each stage draws from the texture the previous stage returned, and
 * the last stage's texture is the result.
 */
package com.solrino.uxglview.picedit.filters;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public class BaseGroupFilter implements ImageFilter{
    private Context context;
    private  ArrayList<ImageFilter> filterList = new ArrayList<>();
    private static String TAG = BaseGroupFilter.class.getName();
    public BaseGroupFilter(Context c) {
        this.context = c;
    }

    protected void addFilter(ImageFilter imageFilter) {
        filterList.add(imageFilter);
    }

    @Override
    public void release() {
        for (ImageFilter tmp : filterList)
            tmp.release();

        // Clearing drops the released stages so they are neither drawn nor released again.
        filterList.clear();
        Log.e(TAG,"release stage");
    }

    @Override
    public int drawToTexture(int texID, int srcWidth, int srcHeight) {
        int tmpTex = texID;
        // With no filters, or after release has cleared the list, the input texID comes back
        // unchanged.
        for (ImageFilter tmp : filterList) {
            tmpTex = tmp.drawToTexture(tmpTex,srcWidth,srcHeight);
        }

        return tmpTex;
    }

}
