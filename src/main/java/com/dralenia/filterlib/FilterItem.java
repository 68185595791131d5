/*
 * Holds one filter's description: a type string that FilterBuilder switches on, shader source
 * text, and a resource path.
 */
package com.dralenia.filterlib;

public class FilterItem {
    private String type;
    /**
     * Holds GLSL source text read by FilterConfig.addItem, not a file name. It is null when no
     * shader base name was given.
     */
    private String vertexShader;
    private String fragmentShader;
    /**
     * Already joined to the root directory by addItem, or null when the path given there was
     * empty.
     */
    private String path;

    public FilterItem(){

    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVertexShader() {
        return vertexShader;
    }

    public void setVertexShader(String vertexShader) {
        this.vertexShader = vertexShader;
    }

    public String getFragmentShader() {
        return fragmentShader;
    }

    public void setFragmentShader(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
