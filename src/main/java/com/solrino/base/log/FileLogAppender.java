/*
 * Builds log4j output from its settings. configure() sets up the root logger with a size-rolled
 * file and, optionally, a Logcat appender, while configure(Logger) adds the same kind of file
 * appender to one logger. The setters only change fields, so they must be called before configure
 * to take effect.
 */
package com.solrino.base.log;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.helpers.LogLog;

import java.io.IOException;

/**
 * log4j 配置: 把日志写进文件 (按大小滚动), 可同时输出到 Logcat.
 * configure() 配置根 logger, configure(Logger) 给单个 logger 加上以其名字命名的文件输出.
 */
public class FileLogAppender {

    /**
     * 5 MiB, that is 5,242,880 bytes, per file before it rolls over.
     */
    private static final long MAX_FILE_SIZE = 5 * 1024 * 1024;
    /**
     * Keeps up to three rolled backups beside the live file, so at most about 20 MiB per file
     * name.
     */
    private static final int MAX_BACKUP_SIZE = 3;

    private String fileName;
    private final Level rootLevel;
    private final String filePattern;
    private boolean resetConfiguration = true;
    private boolean internalDebugging;
    private boolean useLogcatAppender = true;
    private boolean useFileAppender = true;

    public FileLogAppender(String fileName, Level rootLevel, String filePattern) {
        this.fileName = fileName;
        this.rootLevel = rootLevel;
        this.filePattern = filePattern;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setResetConfiguration(boolean resetConfiguration) {
        this.resetConfiguration = resetConfiguration;
    }

    public void setInternalDebugging(boolean internalDebugging) {
        this.internalDebugging = internalDebugging;
    }

    public void setUseLogcatAppender(boolean useLogcatAppender) {
        this.useLogcatAppender = useLogcatAppender;
    }

    public void setUseFileAppender(boolean useFileAppender) {
        this.useFileAppender = useFileAppender;
    }

    /**
     * Configures the root logger.
     */
    public void configure() {
        Logger root = Logger.getRootLogger();
        if (resetConfiguration) {
            // Resets the whole log4j repository, removing all appenders and levels. This runs
            // first so that the appenders added below survive.
            LogManager.getLoggerRepository().resetConfiguration();
        }
        LogLog.setInternalDebugging(internalDebugging);
        if (useFileAppender) {
            addFileAppender(root, null);
        }
        if (useLogcatAppender) {
            root.addAppender(new LogcatAppender(new PatternLayout("%m%n")));
        }
        // The level is set last, after any reset, so the reset cannot undo it.
        root.setLevel(rootLevel);
    }

    /**
     * Adds a file output named after the logger, so its messages also go to their own file.
     */
    public void configure(Logger logger) {
        if (resetConfiguration) {
            // Here a reset removes only this logger's appenders, not the whole repository's.
            logger.removeAllAppenders();
        }
        if (useFileAppender) {
            // The appender is named after the logger but writes to fileName.
            addFileAppender(logger, logger.getName());
        }
    }

    private void addFileAppender(Logger logger, String appenderName) {
        try {
            RollingFileAppender appender = new RollingFileAppender(new PatternLayout(filePattern), fileName);
            appender.setMaximumFileSize(MAX_FILE_SIZE);
            appender.setMaxBackupIndex(MAX_BACKUP_SIZE);
            if (appenderName != null) {
                appender.setName(appenderName);
            }
            logger.addAppender(appender);
        } catch (IOException e) {
            // If the file cannot be opened, the error is logged through log4j's internal LogLog
            // and the logger is left without the file output.
            LogLog.error("log file appender failed: " + fileName, e);
        }
    }
}
