/*
 * Holds one IP address in text form together with a flag for whether it is a fixed, configured IP
 * and the HostAddressInfo that describes it. The flag and the info are set only in the
 * constructor, while the IP can also be replaced later through setIp.
 */
package com.solrino.base.network.dns;

public class DataHostAddress {

    /**
     * 字符串格式IP 127.0.0.0
     */
    private String ip;

    /**
     * 是否是固定配置的IP，true=是固定
     */
    private boolean hardCoreIp;

    /**
     * IP对应信息
     */
    private HostAddressInfo hostAddressInfo;


    public DataHostAddress(String _ip, boolean _isHardCoreIp, HostAddressInfo _hostAddressInfo) {

        ip = _ip;
        hardCoreIp = _isHardCoreIp;
        hostAddressInfo = _hostAddressInfo;

    }

    public String getIp() {
        return ip;
    }

    /**
     * This is the only mutator, so changing the IP leaves the fixed-IP flag and the info as they
     * were built.
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    public boolean isHardCoreIp() {
        return hardCoreIp;
    }

    public HostAddressInfo getHostAddressInfo() {
        return hostAddressInfo;
    }

    @Override
    public String toString() {
        return "DataHostAddress{" +
                "ip='" + ip + '\'' +
                ", isHardCoreIP=" + hardCoreIp +
                ", hostAddressInfo=" + hostAddressInfo +
                '}';
    }

}
