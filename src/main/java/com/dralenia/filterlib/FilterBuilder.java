/*
 * Turns a parsed filter configuration into a list of filter objects, one per item. buildFilters
 * walks the config's items in order and calls createFilter for each one. createFilter picks a
 * filter class from the item's type string and passes it either the item's shader sources or its
 * resource path. Items whose type matches no case come back as null and are left out, so the
 * result keeps the config's order minus unknown types.
 */
package com.dralenia.filterlib;

import com.dralenia.filterlib.filter.base.BaseFilter;
import com.dralenia.filterlib.filter.group.BlurFilter;
import com.dralenia.filterlib.filter.burning.HotNoiseFilter;
import com.dralenia.filterlib.filter.color.ColorFilter;
import com.dralenia.filterlib.filter.dlight.DirectLightFilter;
import com.dralenia.filterlib.filter.feather.FeatherFilter;
import com.dralenia.filterlib.filter.fog.FogFilter;
import com.dralenia.filterlib.filter.snow.SnowFilter;
import com.dralenia.filterlib.filter.sticker.StickerFilter;

import java.util.ArrayList;
import java.util.List;

public class FilterBuilder {


    /**
     * Returns null, not an empty list, when the config or its item list is null;
     * FilterEngine.buildFilterGroup reads that null as nothing to build. After FilterConfig.clear
     * the item list is null, so a cleared config also yields null.
     */
    public List<BaseFilter> buildFilters(FilterConfig config){
        if(config == null)
            return null;

        List<BaseFilter> filters = new ArrayList<>();

        List<FilterItem> items = config.getItems();
        if(items == null)
            return null;
        for (int i = 0; i < items.size(); i++) {
            BaseFilter filter = createFilter(items.get(i));
            if(filter != null )
                filters.add(filter);
        }
        return filters;
    }

    /**
     * Type strings are compared exactly and are case-sensitive. Only the blur type reads the
     * vertex and fragment shader sources; every other type gets the item's path, which
     * FilterConfig.addItem has already prefixed with the root path.
     */
    public BaseFilter createFilter(FilterItem item){

        BaseFilter filter = null;

        String type = item.getType();
        String v = item.getVertexShader();
        String f = item.getFragmentShader();
        switch (type){
            case "ExpectBlurFilter":
                filter = new BlurFilter(v,f);
                break;
            case "colorFilter":
                filter = ColorFilter.fromPath(item.getPath());
                break;
            case "stickerFilter":
                filter = StickerFilter.create(item.getPath());
                break;
            case "snowFilter":
                filter = new SnowFilter(item.getPath());
                break;
            case "directLightFilter":
                filter = new DirectLightFilter(item.getPath());
                break;
            case "burningFilter":
                filter = new HotNoiseFilter(item.getPath());
                break;
            case "fogFilter":
                filter = new FogFilter(item.getPath());
                break;
            case "yumaoFilter":
                filter = new FeatherFilter(item.getPath());
                break;
            // An unrecognised type leaves filter null, and buildFilters skips it.
            default:
                break;
        }

        return filter;
    }

}
