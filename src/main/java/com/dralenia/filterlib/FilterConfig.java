/*
 * Collects filter items for FilterBuilder, filling each one from a type, a root directory, an
 * optional shader base name and an optional resource path. addItem reads shader source text from
 * disk when the item is added, so each item carries the code rather than a file name.
 */
package com.dralenia.filterlib;

import com.dralenia.filterlib.util.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

public class FilterConfig {
    private List<FilterItem> items;

    public FilterConfig(){
        items = new ArrayList<>();
    }

    public List<FilterItem> getItems() {
        return items;
    }

    public void setItems(List<FilterItem> items) {
        this.items = items;
    }

    /**
     * With rootPath "/res" and shaderFile "blur", the sources come from "/res/shader/blur_vs.glsl"
     * and "/res/shader/blur_fs.glsl". A null or empty shaderFile leaves both shader fields null.
     * An empty path leaves the item's path null.
     */
    public void addItem(String type,String rootPath,String shaderFile,String path){
        FilterItem item = new FilterItem();
        item.setType(type);
        if(shaderFile != null && !shaderFile.equals("")) {
            String vFile = rootPath + "/shader/" + shaderFile + "_vs.glsl";
            String fFile = rootPath + "/shader/" + shaderFile + "_fs.glsl";

            String vertex = BitmapLoader.loadText(vFile);
            String fragment = BitmapLoader.loadText(fFile);

            item.setVertexShader(vertex);
            item.setFragmentShader(fragment);
        }

        if(!"".equals(path))
            item.setPath(rootPath + "/" + path);

        items.add(item);
    }

    /**
     * Leaves items null rather than empty, so getItems returns null afterwards and the config is
     * meant to be discarded.
     */
    public void clear(){
        items.clear();
        items = null;
    }
}
