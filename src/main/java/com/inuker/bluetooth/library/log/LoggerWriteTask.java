/*
 * Immutable pair of a log line and its category; the category's getFileName() names the file the
 * line belongs to.
 */
package com.inuker.bluetooth.library.log;

/**
 * 日志写入任务：一条日志及其类型
 */
public class LoggerWriteTask {

    private final LogType logType;

    private final String log;

    public LoggerWriteTask(LogType logType, String log) {
        this.logType = logType;
        this.log = log;
    }

    public LogType getLogType() {
        return logType;
    }

    public String getLog() {
        return log;
    }
}
