/*
 * Keeps two maps from uid to OgreModelInfo, model and gameModel, plus two change flags and a
 * look-at uid. The add methods build a fresh OgreModelInfo per call, and the getters return the
 * live maps.
 */
package com.solrino.virtualimage.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * ogre前置条件list
 */
public class OgreModelList {

    private Map<String, OgreModelInfo> model = new HashMap<>(8);
    private Map<String, OgreModelInfo> gameModel = new HashMap<>(8);

    /**
     * put replaces any earlier entry for the same uid, so the map holds only the latest state per
     * uid.
     */
    private void addModel(String uid, int state){
        model.put(uid, new OgreModelInfo(state));
    }

    private void addGameModel(String uid, int state){
        gameModel.put(uid, new OgreModelInfo(state));
    }

    private boolean hasChaged;
    public void setHasChaged(boolean b){
        hasChaged = b;
    }

    public boolean hasChaged(){
        return hasChaged;
    }

    private boolean hasLookAtChaged;
    public void setHasLookAtChaged(boolean b){
        hasLookAtChaged = b;
    }

    public boolean hasLookAtChaged(){
        return hasLookAtChaged;
    }

    private String lookAtUid;
    public void setLookAtUid(String uid){
        lookAtUid = uid;
    }

    public String getLookAtUid(){
        return lookAtUid;
    }

    public Map<String, OgreModelInfo> getModel(){
        return  model;
    }

    public Map<String, OgreModelInfo> getGameModel(){
        return gameModel;
    }

    /**
     * Empties both maps only; hasChaged, hasLookAtChaged and lookAtUid keep their values.
     */
    public void clear(){
        if(model != null){
            model.clear();
        }
        if(gameModel != null){
            gameModel.clear();
        }
    }
}
