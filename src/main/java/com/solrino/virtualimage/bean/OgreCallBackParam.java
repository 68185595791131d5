/*
 * Holds the results of a model-load callback: an int preload state and blend-shape positions
 * grouped by an integer type. setBlendShape appends a new OgreBlendShapePosition to the list for
 * its type and creates that list on first use. getBlendShape hands back the stored list, or an
 * empty one for an unknown type.
 */
package com.solrino.virtualimage.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ogre模型加载回调数据
 */
public class OgreCallBackParam {

    private int preloadModelState = 0; //ogre预加载的模型状态
    /**
     * Each list keeps insertion order and accepts duplicates; nothing here removes entries.
     */
    private Map<Integer, List<OgreBlendShapePosition>> blendShapeMap = new HashMap<>(8);

    private void setPreloadModelState(int state){
        this.preloadModelState = state;
    }

    public int getPreloadModelState(){
        return this.preloadModelState;
    }


    /**
     * Both branches build the same position; only the first call for a type creates the list, e.g.
     * two calls with type 1 leave one list of size 2 under key 1.
     */
    private void setBlendShape(int type, int index, float x, float y,  String name, int mask,String xAxisName,String yAxisName,float xAxisValue,float yAxisValue,boolean xAxisReverse,boolean yAxisReverse){
        Integer key = new Integer(type);
        if(!blendShapeMap.containsKey(key)){
            List<OgreBlendShapePosition> list = new ArrayList<>();
            OgreBlendShapePosition obsp = new OgreBlendShapePosition(index,x,y,name, mask,xAxisName,yAxisName,xAxisValue,yAxisValue,xAxisReverse,yAxisReverse);
            list.add(obsp);
            blendShapeMap.put(key, list);
        }else{
            List<OgreBlendShapePosition> list = blendShapeMap.get(key);
            OgreBlendShapePosition obsp = new OgreBlendShapePosition(index,x,y,name, mask,xAxisName,yAxisName,xAxisValue,yAxisValue,xAxisReverse,yAxisReverse);
            list.add(obsp);
            blendShapeMap.put(key, list);
        }
    }

    /**
     * A present type returns the stored list itself, so changes to it change the map; an absent
     * type returns a new list that is never stored, so additions to it are lost.
     */
    public List<OgreBlendShapePosition> getBlendShape(int type){
        Integer key = new Integer(type);
        if(!blendShapeMap.containsKey(key)){
            List<OgreBlendShapePosition> list = new ArrayList<>();
            return list;
        }
        return blendShapeMap.get(key);
    }

}
