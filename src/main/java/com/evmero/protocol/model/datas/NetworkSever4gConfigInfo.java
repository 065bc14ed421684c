/*
 * Mutable bean for the watch's 4G server settings. The byte in each field's comment marks that
 * field. Every field uses a boxed or reference type, so null means absent and stays distinct from
 * 0, false or an empty string.
 */
package com.evmero.protocol.model.datas;

/**
 * 4G server configuration of the watch. A field left null is not written to the device and stays
 * null when the device's reply does not carry it.
 */
public class NetworkSever4gConfigInfo {
    private String ipAddress; // 0xA1 IP 地址
    private Integer port; // 0xA2 端口号
    private String userName; // 0xA3 用户名
    private String password; // 0xA4 密码
    /**
     * A Long so that a value beyond the int range fits. This class sets no unit for it.
     */
    private Long syncTime; // 0xA5 同步时间
    /**
     * Boxed Boolean: getSwitch4g returns null when unset. Unboxing that into a boolean throws
     * NullPointerException, so check for null first.
     */
    private Boolean switch4g; // 0xA6 4G数据开关
    private Boolean switchUpload; // 0xA7 数据上传开关
    /**
     * Boxed Integer: null means unset rather than an interval of 0. Unboxing null into an int
     * throws, as with the Boolean fields.
     */
    private Integer reportInterval; // 0xA8 上报间隔
    private Long recoveryTime; // 0xA9 恢复时间

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Long getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(Long syncTime) {
        this.syncTime = syncTime;
    }

    public Boolean getSwitch4g() {
        return switch4g;
    }

    public void setSwitch4g(Boolean switch4g) {
        this.switch4g = switch4g;
    }

    public Boolean getSwitchUpload() {
        return switchUpload;
    }

    public void setSwitchUpload(Boolean switchUpload) {
        this.switchUpload = switchUpload;
    }

    public Integer getReportInterval() {
        return reportInterval;
    }

    public void setReportInterval(Integer reportInterval) {
        this.reportInterval = reportInterval;
    }

    public Long getRecoveryTime() {
        return recoveryTime;
    }

    public void setRecoveryTime(Long recoveryTime) {
        this.recoveryTime = recoveryTime;
    }

}
