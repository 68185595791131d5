/*
 * Holds an int id, a head picture string, two protocol strings, a cloths string and a virtual
 * model type. Only getters exist, so no method of this class can change these values once they are
 * filled in.
 */
package com.solrino.base.bean.data;

public class DataFaceTemplate implements BaseData {
    private int id;
    private String headPic;
    private String protocol;
    private String protocolNew;
    private String cloths;
    private int virtualModelType; // virtual model type

    public int getId() {
        return id;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getProtocolNew() {
        return protocolNew;
    }

    public String getCloths() {
        return cloths;
    }

    public int getVirtualModelType() {
        return virtualModelType;
    }
}
