/*
 * Collects eight string properties under short field names, each with its own setter and getter
 * and no validation. toString joins them in declaration order as name='value' pairs inside braces.
 */
package com.solrino.base.bean.data;

public class DataDevices implements BaseData {

    private String r;                       //分辨率
    private String u;                       //设备标识
    private String v;                       //版本号
    private String nt;                      //网络类型
    private String mid;                     //渠道号
    private String id;                      //ID
    private String m;                       //机型
    private String o;                       //操作系统

    public void setR(String r) {
        this.r = r;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setV(String v) {
        this.v = v;
    }

    public void setNt(String nt) {
        this.nt = nt;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setM(String m) {
        this.m = m;
    }

    public void setO(String o) {
        this.o = o;
    }

    public String getR() {
        return r;
    }

    public String getU() {
        return u;
    }

    public String getV() {
        return v;
    }

    public String getNt() {
        return nt;
    }

    public String getMid() {
        return mid;
    }

    public String getId() {
        return id;
    }

    public String getM() {
        return m;
    }

    public String getO() {
        return o;
    }

    @Override
    public String toString() {
        // Plain concatenation prints a null field as the text null inside quotes. For example,
        // with only id set to 7 the result is {r='null', u='null', v='null', nt='null',
        // mid='null', id='7', m='null', o='null'}.
        return "{" +
                "r='" + r + '\'' +
                ", u='" + u + '\'' +
                ", v='" + v + '\'' +
                ", nt='" + nt + '\'' +
                ", mid='" + mid + '\'' +
                ", id='" + id + '\'' +
                ", m='" + m + '\'' +
                ", o='" + o + '\'' +
                '}';
    }
}
