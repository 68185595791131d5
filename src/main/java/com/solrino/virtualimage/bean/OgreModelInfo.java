/*
 * Wraps a single int state, settable by constructor or setParams, and prints it as "state:<n>".
 */
package com.solrino.virtualimage.bean;

public class OgreModelInfo {

    public OgreModelInfo(int state){
        this.state = state;
    }

    public OgreModelInfo(){

    }

    private void setParams(int state){
        this.state = state;
    }

    public int state;
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("state:");
        sb.append(state);
        return sb.toString();
    }
}
