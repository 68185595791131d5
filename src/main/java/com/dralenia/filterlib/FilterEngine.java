/*
 * Runs a per-frame texture pipeline: one named colour filter, followed by a group of filters built
 * from a parsed config. Calls such as setFilterName, loadConfig and resetGroup only record a
 * request and set a flag. process applies the pending requests at the start of the next frame and
 * then draws, so group filters are built, initialised and released inside process and torn down in
 * destroy or reset. init must succeed before a group exists, and reset or destroy must run before
 * init will accept new dimensions. Most methods share the FilterEngine class lock.
 */
package com.dralenia.filterlib;

import com.dralenia.filterlib.filter.FilterGroup;
import com.dralenia.filterlib.filter.base.BaseFilter;
import com.dralenia.filterlib.filter.color.ColorFilter;
import com.dralenia.filterlib.util.ConfigParser;

import java.util.ArrayList;
import java.util.List;

public class FilterEngine {

    // The filter engine's object.
    private static FilterEngine instance = null;

    // Libuxineffect so
    static {
        // Loads the native library when the class is first initialised; if it cannot be found, the
        // first use of the class fails with UnsatisfiedLinkError.
        System.loadLibrary("uxineffect");
    }

    /**
     * Checks the instance again inside the class lock so that only one caller creates it. Because
     * destroy sets instance to null, the next call returns a new engine that still needs init.
     */
    public static FilterEngine getInstance(){
        if(instance == null){
            synchronized (FilterEngine.class) {
                if (instance == null)
                    instance = new FilterEngine();
            }
        }
        return instance;
    }

    /**
     * FilterEngine is inited or not?
     */
    private boolean initialized = false;


    /**
     * openGL es size
     */
    private int width = 0;
    private int height = 0;

    // 滤镜的级别
    private int level = 0;
    // 设置的滤镜是否改变了
    private boolean filterChanged = false;
    // 设置的滤镜名称
    private String filterName = "";
    /**
     * The colour filter is drawn only while this flag is true and activeFilter is non-null;
     * process sets both together.
     */
    private boolean filterActive = false;
    private ColorFilter activeFilter = null;

    // 加载的滤镜组是否发使用了
    private boolean configChanged = false;
    // 是否需要重置滤镜组
    private boolean groupReset = false;
    // 当前滤镜组是否可用
    private boolean groupApplied = false;
    // 滤镜组
    private FilterGroup filterGroup;
    // 滤镜配置
    private FilterConfig config;
    // 滤镜建造者
    private FilterBuilder builder;

    /**
     * 一些浮点数
     */
    private static List<Float> floatParams = new ArrayList<>();
    /**
     * Clears and refills one static list, so the values are shared by every engine instance and
     * survive destroy and reset.
     */
    public static void setFloatList(float[] params) {
        synchronized (FilterEngine.class) {
            floatParams.clear();
            for (int i = 0; i < params.length; i++) {
                floatParams.add(params[i]);
            }
        }
    }
    /**
     * Returns the same list object that setFloatList clears and refills, not a snapshot.
     */
    public static List<Float> getFloatList() {
        synchronized (FilterEngine.class) {
            return floatParams;
        }
    }


    /**
     * Init the filter engine by glsurface's size. Must call this function before
     * any other operations.
     */
    public int init(int width, int height) {
        // Returns 0 on success and 1 when either dimension is zero or the engine is already
        // initialised. For example, init(1080, 1920) returns 0 and a second call returns 1 until
        // reset or destroy clears initialized.
        synchronized (FilterEngine.class) {
            if (false == initialized) {
                if (width == 0 || height == 0) {
                    initialized = false;
                    return 1;
                }
                initialized = true;
                // init the GL Size
                this.width = width;
                this.height = height;
                // Init the filter group
                filterGroup = new FilterGroup();
                // init the Builder
                builder = new FilterBuilder();

                return 0;
            } else {
                // Must reset first to clear the resource.
                return 1;
            }
        }
    }

    /**
     * Check whether or not called init.
     */
    public boolean isInitialized(){
        return initialized;
    }


    /**
     * Parses on the calling thread, but the filters are built on the next process call. It also
     * queues removal of the colour filter, so a config load always leaves the camera filter off
     * until setFilterName is called again.
     */
    public int loadConfig(String uri) {
        synchronized (FilterEngine.class) {
            configChanged = true;
            config = ConfigParser.parse(uri);

            // clear the camera filter
            filterChanged = true;
            filterName = "";
        }
        return 0;
    }


    /**
     * The group's filters are released on the next process call, and the group stays off until a
     * later loadConfig rebuilds it.
     */
    public int resetGroup() {
        synchronized (FilterEngine.class) {
            groupReset = true;
            return 0;
        }
    }

    /**
     * Pending work runs in a fixed order: colour filter change, group reset, then config rebuild.
     * When a reset and a new config are both pending, the group therefore ends up rebuilt. The
     * colour filter's output texture feeds the group, and the input id comes back unchanged when
     * neither stage is active.
     */
    public int process(int textureId){
        synchronized (FilterEngine.class) {
            // set camera filter
            if(filterChanged){
                filterChanged = false;
                if(!filterName.equals("")){
                    if(activeFilter != null){
                        activeFilter.destroy();
                        activeFilter = null;
                    }
                    // filterName is cleared right after use so that later frames do not recreate
                    // the filter. If create returns null, the colour stage stays off.
                    activeFilter = ColorFilter.create(filterName);
                    filterName = "";
                    if(activeFilter != null){
                        activeFilter.init();
                        activeFilter.setSize(width,height);
                        filterActive = true;
                    }else {
                        filterActive = false;
                    }
                }else {
                    filterActive = false;
                    if(activeFilter != null){
                        activeFilter.destroy();
                        activeFilter = null;
                    }
                }
            }

            // reset group
            if(groupReset){
                groupReset = false;
                if(filterGroup != null){
                    groupApplied = false;
                    filterGroup.releaseFilters();
                }
            }
            // add new filter group
            if(configChanged){
                configChanged = false;
                // The old filters are released before the new ones are added.
                if(filterGroup != null)
                    filterGroup.releaseFilters();
                buildFilterGroup();
            }

            // apply filter
            if(filterActive && activeFilter != null)
                textureId = activeFilter.draw(textureId);

            if(groupApplied && filterGroup != null)
                textureId = filterGroup.draw(textureId);
        }
        return textureId;
    }

    /**
     * Consumes the config: it is cleared and dropped after one build, so a later process rebuilds
     * only after another loadConfig. A null list turns the group off. An empty list still sets
     * groupApplied to true, with no filters to draw. Filters are sized with the dimensions given
     * to init.
     */
    private void buildFilterGroup(){
        if(filterGroup == null)
            return;
        List<BaseFilter> filters = builder.buildFilters(config);
        if(config != null){
            config.clear();
            config = null;
        }
        if(filters == null){
            // nothing to build
            groupApplied = false;
            return;
        }
        groupApplied = true;
        filterGroup.addFilters(filters);
        filterGroup.init();
        filterGroup.setSize(width,height);
    }

    /**
     * An empty name has the same effect as clearFilterName: the next process destroys the current
     * colour filter.
     */
    public void setFilterName(String name) {
        synchronized (FilterEngine.class) {
            filterName = name;
            filterChanged = true;
        }
    }
    public void clearFilterName() {
        synchronized (FilterEngine.class) {
            filterName = "";
            filterChanged = true;
        }
    }

    /**
     * Unlike reset, this also drops the singleton so the next getInstance creates a fresh engine.
     * Both destroy and reset take the class lock.
     */
    public void destroy(){
        synchronized (FilterEngine.class) {
        groupApplied = false;
        builder = null;
        width = 0;
        height = 0;
        if(filterGroup != null){
            filterGroup.releaseFilters();
            filterGroup.destroy();
            filterGroup = null;
        }
        if(activeFilter != null){
            activeFilter.destroy();
            activeFilter = null;
        }
        if(config != null){
            config.clear();
            config = null;
        }

        if(builder != null){
            builder = null;
        }
        initialized = false;
        instance = null;
        }
    }

    /**
     * Frees the same resources as destroy but keeps this instance as the singleton, so init can be
     * called on it again.
     */
    public void reset(){
        synchronized (FilterEngine.class) {
        groupApplied = false;
        builder = null;
        width = 0;
        height = 0;
        if(filterGroup != null){
            filterGroup.releaseFilters();
            filterGroup.destroy();
            filterGroup = null;
        }
        if(activeFilter != null){
            activeFilter.destroy();
            activeFilter = null;
        }
        if(config != null){
            config.clear();
            config = null;
        }

        if(builder != null){
            builder = null;
        }
        initialized = false;
        }
    }

    public void setLevel(int level){
        synchronized (FilterEngine.class) {
            this.level = level;
        }
    }

    /**
     * Affects only the colour filter that already exists. A value set before process has created
     * the filter for a new name is dropped.
     */
    public void setIntensity(float value){
        synchronized (FilterEngine.class) {
            if(activeFilter != null)
                activeFilter.setIntensity(value);
        }
    }

}
