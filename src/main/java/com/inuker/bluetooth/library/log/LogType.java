/*
 * Log categories for writes, received notifications and connection events, each mapped to the file
 * name its lines go to.
 */
package com.inuker.bluetooth.library.log;

/**
 * 日志类型，每种类型写入日志目录下自己的文件
 */
public enum LogType {
    //发送写入蓝牙log
    BLE_WRITE("ble_write.txt"),
    //接收来自设备log
    BLE_CHANGE("ble_change.txt"),
    //连接情况log
    BLE_CONNECT("ble_connect.txt");

    private final String fileName;

    LogType(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
