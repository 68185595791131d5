/*
 * Describes a face material resource: its size, per-platform file names, support limits and a JSON
 * protocol string. The protocolNew text is the source for a parsed DataProtocol. getProtocolModule
 * parses it with Gson on first use and caches the result in protocolModule. getModelData copies
 * blendshapes, components, pose and bone weights from that object into a new PartStyleData.
 * setProtocolNew does not clear the cache, so after changing the text, call
 * getProtocolModule(true) to reparse.
 */
package com.solrino.base.bean.data;

import com.google.gson.Gson;
import com.solrino.base.bean.data.facedata.PartStyleData;

/**
 * 素材实体类
 */
public class DataMakeFacePendant extends DataFileResource {
    private long height;
    private long width;
    private String androidFileName;
    private String iosFileName;
    private String pcFileName;
    private int supportGender;
    private int supportUserCount;
    private long supportMinEngineVersion;
    private String protocolNew;
    private String protocol;

    private DataProtocol protocolModule;


    /**
     * True exactly when protocolNew is null; the protocol field is not consulted.
     */
    public boolean isClearTypeGoods() {
        return protocolNew == null;
    }

    /**
     * Stores an already parsed object directly. getProtocolModule returns it while protocolNew is
     * non-null, but returns null whenever protocolNew is null, even if this was set.
     */
    public void setProtocolModule(DataProtocol protocolModule) {
        this.protocolModule = protocolModule;
    }

    public String getAndroidFileName() {
        return androidFileName;
    }

    public void setAndroidFileName(String androidFileName) {
        this.androidFileName = androidFileName;
    }

    public String getIosFileName() {
        return iosFileName;
    }

    public void setIosFileName(String iosFileName) {
        this.iosFileName = iosFileName;
    }

    public String getPcFileName() {
        return pcFileName;
    }

    public void setPcFileName(String pcFileName) {
        this.pcFileName = pcFileName;
    }

    public int getSupportGender() {
        return supportGender;
    }

    public void setSupportGender(int supportGender) {
        this.supportGender = supportGender;
    }

    public long getSupportMinEngineVersion() {
        return supportMinEngineVersion;
    }

    public void setSupportMinEngineVersion(long supportMinEngineVersion) {
        this.supportMinEngineVersion = supportMinEngineVersion;
    }

    /**
     * Delegates to getProtocolNew, so it yields the protocolNew text rather than the protocol
     * field.
     */
    public String getProtocol() {
        return getProtocolNew();
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getProtocolNew() {
        return protocolNew;
    }

    public void setProtocolNew(String protocolNew) {
        this.protocolNew = protocolNew;
    }

    public long getWidth() {
        return width;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public long getHeight() {
        return height;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public int getSupportUserCount() {
        return supportUserCount;
    }

    public void setSupportUserCount(int supportUserCount) {
        this.supportUserCount = supportUserCount;
    }

    /**
     * Returns a new PartStyleData on each call. When protocolNew is null or parses to null, the
     * object keeps its defaults; otherwise it reflects the cached parse, not any later text.
     */
    public PartStyleData getModelData() {
        PartStyleData partStyleData = new PartStyleData();
        DataProtocol protocol = getProtocolModule();
        if (protocol != null) {
            partStyleData.setBlendshapes(protocol.getBlendshapes());
            partStyleData.setComponents(protocol.getComponents());
            partStyleData.setPose(protocol.getPose());
            partStyleData.setBoneWeights(protocol.getBoneweights());
        }
        return partStyleData;
    }

    public DataProtocol getProtocolModule() {
        return getProtocolModule(false);
    }

    /**
     * With force true, the text is reparsed even when a cached object exists. A null protocolNew
     * returns null before the cache is checked. Malformed JSON makes Gson throw, and the cache
     * then keeps its previous value.
     */
    public DataProtocol getProtocolModule(boolean force) {
        if (protocolNew == null) {
            return null;
        }
        if (force || protocolModule == null) {
            // A new Gson instance is built on each parse, and its result replaces protocolModule
            // even when it is null, in which case the next unforced call parses again.
            protocolModule = new Gson().fromJson(protocolNew, DataProtocol.class);
        }
        return protocolModule;
    }
}
