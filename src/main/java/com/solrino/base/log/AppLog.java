/*
 * Sends log calls to log4j loggers, one per tag, and gives each tag its own file in the log
 * directory. Each public helper picks a tag from LogTags, often wraps a label in brackets, and
 * passes a level to writeLog. writeLog drops the call unless the level passes currentLevel.
 * Otherwise it binds the shared FileLogAppender to that tag's logger on first use and calls the
 * matching log4j method. initLogger should run first: it reads the stored remote switch, sets
 * debug mode and the directory suffix, and configures the appender, and until then writeLog
 * attaches no file appender. setRemoteLogEnabled stores a changed switch and reruns initLogger.
 */
package com.solrino.base.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solrino.base.storage.StoragePaths;
import com.solrino.base.utils.ClipboardUtils;
import com.solrino.base.utils.PrefsHelper;

import java.io.File;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * 文件日志工具：按TAG分别写入日志文件
 */
@SuppressWarnings("deprecation")
public class AppLog {

    /**
     * LogTag列表
     */
    public static class LogTags {
        /**
         * Each value serves as a log4j logger name and, in attachFileAppender, as the file name
         * TAG.log, so renaming a tag sends its output to a different file.
         */
        private static final String tagHttpRequest = "HttpRequest";
        private static final String tagTcpRequest = "TcpRequest";
        private static final String tagLiveCalling = "LiveCalling";
        private static final String tagLiveCallingTrace = "LiveCallingTrace";
        private static final String tagLiveMessage = "LiveMessage";
        private static final String tagLiveContact = "LiveContact";
        private static final String tagLiveReport = "LiveReport";
        private static final String tagCrashHandler = "CrashHandler";
        private static final String tagLiveCommon = "LiveCommon";
        private static final String tagLiveGdx = "LiveGdx";

        private static final String tagHttpRequestTime = "HttpRequestTime";

        private static final String tagImageLoad = "ImageLoad";

        private static final String tagIjkVideo = "IjkVideo";
        private static final String tagUi = "UI";
        private static final String tagPcMic = "PC_MIC";
        private static final String tagVisitPath = "VisitPath";

        private static final String tagNovel = "Novel";

        private static final String tagVirtualCharacter = "VirtualCharacter";

        /**
         * paradise3D
         */
        private static final String tagParadise3d = "paradise3d";

        private static final String tagTtAdNative = "TTAdNative";

        public static final String tagVideoLive = "VideoLive";
    }


    private static final int flagOne = 1;
    private static final int flagTwo = 1 << 1;
    private static final int flagThree = 1 << 1;

    /**
     * Set by initLogger to "" when ClipboardUtils.isVoiceLive is true, else to playerDirSuffix. It
     * is joined to the log directory path with no separator, so it changes the directory name
     * itself rather than adding a subfolder.
     */
    public static String logDirSuffix;

    public static String playerDirSuffix = "_player";

    private static boolean defaultRemoteSwitch = true; // 远程日志开关默认值

    /**
     * Starts from defaultRemoteSwitch, so before initLogger reads preferences currentLevel is INFO
     * rather than OFF.
     */
    private static boolean logEnabled = defaultRemoteSwitch; // 远程日志开关
    private static boolean debugMode; // Debug模式，日志会附带调用位置
    /**
     * A single instance is shared by all tags: attachFileAppender points its file name at each new
     * tag before configuring that tag's logger.
     */
    private static FileLogAppender fileAppender; // Logger appender，将日志写进文件

    /**
     * These tag helpers log at INFO, so they reach the files only when currentLevel is DEBUG or
     * INFO, that is when debug mode or the remote switch is on.
     */
    public static void logHttpRequest(String message) {
        AppLog.writeLog(LogTags.tagHttpRequest, message, Level.INFO, null);
    }

    /**
     * The throwable is handed to log4j with the message, so its stack trace is written under the
     * same tag.
     */
    public static void logHttpRequestThrowable(String message, Throwable e) {
        AppLog.writeLog(LogTags.tagHttpRequest, message, Level.INFO, e);
    }

    public static void logHttpRequestTime(String message) {
        AppLog.writeLog(LogTags.tagHttpRequestTime, message, Level.INFO, null);
    }

    public static void logHttpRequestTimeThrowable(String message, Throwable e) {
        AppLog.writeLog(LogTags.tagHttpRequestTime,message,Level.INFO,e);
    }

    public static void logTcpRequest(String message) {
        AppLog.writeLog(LogTags.tagTcpRequest, message, Level.INFO, null);
    }

    public static void logTcpRequestThrowable(String message, Throwable e) {
        AppLog.writeLog(LogTags.tagTcpRequest, message, Level.INFO, e);
    }

    public static void logLiveCalling(String message) {
        AppLog.writeLog(LogTags.tagLiveCalling, message, Level.INFO, null);
    }

    public static void logLiveCallingThrowable(String message, Throwable e) {
        AppLog.writeLog(LogTags.tagLiveCalling, message, Level.INFO, e);
    }

    /**
     * Joins prefix and postfix with an underscore to form the label, e.g. ("room", "enter", "ok")
     * is written to LiveCommon as "[room_enter]ok".
     */
    public static void logTaggedMessage(String prefix, String postfix, String message) {
        AppLog.logLiveCommon(String.format("%s_%s", prefix, postfix), message);
    }

    public static void logLiveCallingTrace(String message) {
        AppLog.writeLog(LogTags.tagLiveCallingTrace, message, Level.INFO, null);
    }

    public static void logLiveMessage(String message) {
        AppLog.writeLog(LogTags.tagLiveMessage, message, Level.INFO, null);
    }

    public static void logLiveMessageDetail(String action, String message) {
        // Action and message are joined with " : ", e.g. ("recv", "hello") becomes "recv : hello".
        AppLog.writeLog(LogTags.tagLiveMessage, action + " : " + message, Level.INFO, null);
    }

    public static void logLiveMessageThrowable(String message, Throwable e) {
        AppLog.writeLog(LogTags.tagLiveMessage, message, Level.INFO, e);
    }

    public static void logLiveContact(String message) {
        AppLog.writeLog(LogTags.tagLiveContact, message, Level.INFO, null);
    }

    public static void logLiveContactThrowable(String message, Throwable e) {
        AppLog.writeLog(LogTags.tagLiveContact, message, Level.INFO, e);
    }
    
    public static void logLiveReport(String message) {
        AppLog.writeLog(LogTags.tagLiveReport, message, Level.INFO, null);
    }

    public static void logLiveReportThrowable(String message, Throwable e) {
        AppLog.writeLog(LogTags.tagLiveReport, message, Level.INFO, e);
    }
    
    /**
     * 写入崩溃日志
     *
     * @param message 行为描述
     * @param ex 异常
     */
    public static void logCrash(String message, Throwable ex) {
        // Crash records use INFO like the other helpers, so with debug mode and the remote switch
        // both off they are dropped too.
        AppLog.writeLog(LogTags.tagCrashHandler, message, Level.INFO, ex);
    }

    /**
     * The label goes in brackets with no space before the text, e.g. ("Pay", "done") becomes
     * "[Pay]done".
     */
    public static void logLiveCommon(String message, String text) {
        AppLog.writeLog(LogTags.tagLiveCommon, "[" + message + "]" + text, Level.INFO, null);
    }

    public static void logLiveGdx(String message, String text){
        AppLog.writeLog(LogTags.tagLiveGdx, "[" + message + "]" + text, Level.INFO, null);
    }

    public static void logLiveCommonThrowable(String message, String text, Throwable o) {
        AppLog.writeLog(LogTags.tagLiveCommon, "[" + message + "]" + text, Level.INFO, o);
    }

    public static void logImageLoad(String action, String message) {
        // Calls writeLog directly but formats and filters exactly like the AppLog-qualified
        // helpers.
        writeLog(LogTags.tagImageLoad, "[" + action + "]" + message, Level.INFO, null);
    }

    public static void logImageLoadThrowable(String action, String message, Throwable obj) {
        writeLog(LogTags.tagImageLoad, "[" + action + "]" + message, Level.INFO, obj);
    }

    public static void logIjkVideo(String string) {
        AppLog.writeLog(LogTags.tagIjkVideo, string, Level.INFO, null);
    }

    public static void logPcMic(String message) {
        AppLog.writeLog(LogTags.tagPcMic, message, Level.INFO, null);
    }

    public static void logUi(String message) {
        AppLog.writeLog(LogTags.tagUi, message, Level.INFO, null);
    }

    public static void logVisitPath(String message) {
        AppLog.writeLog(LogTags.tagVisitPath, message, Level.INFO, null);
    }

    /** Tagged messages from the room and other modules go to the common live log. */
    public static void debug(String tag, String message) {
        // Logs at DEBUG, so it is written only in debug mode; with just the remote switch on,
        // currentLevel is INFO and this call is dropped.
        AppLog.writeLog(LogTags.tagLiveCommon, "[" + tag + "]" + message, Level.DEBUG, null);
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void info(String tag, String message) {
        // Same as logLiveCommon: INFO level with a bracketed tag.
        logLiveCommon(tag, message);
    }

    public static void info(String message) {
        // No label is added; the message is written to LiveCommon unchanged.
        AppLog.writeLog(LogTags.tagLiveCommon, message, Level.INFO, null);
    }

    public static void i(String message) {
        info(message);
    }

    public static void log(String tag, String message) {
        logLiveCommon(tag, message);
    }

    public static void print(String tag, String message) {
        logLiveCommon(tag, message);
    }

    public static void logLiveInfo(String message) {
        info(message);
    }

    public static void infoWithModule(String module, String tag, String message) {
        // The inner "][" makes logLiveCommon print two labels, e.g. ("Room", "Gift", "sent")
        // becomes "[Room][Gift]sent".
        logLiveCommon(module + "][" + tag, message);
    }

    public static void error(String message) {
        // ERROR passes currentLevel whenever logging is on at all, whether through debug mode or
        // the remote switch.
        AppLog.writeLog(LogTags.tagLiveCommon, message, Level.ERROR, null);
    }

    public static void error(String tag, String message) {
        AppLog.writeLog(LogTags.tagLiveCommon, "[" + tag + "]" + message, Level.ERROR, null);
    }

    public static void error(String tag, Exception e) {
        // The text is only the bracketed tag; the detail comes from the exception's stack trace.
        AppLog.writeLog(LogTags.tagLiveCommon, "[" + tag + "]", Level.ERROR, e);
    }

    public static void error(String tag, String message, Throwable e) {
        AppLog.writeLog(LogTags.tagLiveCommon, "[" + tag + "]" + message, Level.ERROR, e);
    }

    public static void le(String tag, String message) {
        error(tag, message);
    }

    public static void logNovel(String tag, String str) {
        // Novel output has its own logger and file, separate from LiveCommon, with the same
        // bracketed-label format.
        AppLog.writeLog(LogTags.tagNovel, "[" + tag + "]" + str, Level.INFO, null);
    }

    public static void logNovelThrowable(String tag, String str, Throwable e) {
        AppLog.writeLog(LogTags.tagNovel, "[" + tag + "]" + str, Level.INFO, e);
    }

    public static void logVirtualCharacter(String tag,String str){
        AppLog.writeLog(LogTags.tagVirtualCharacter, "[" + tag + "]" + str, Level.INFO, null);
    }

    public static void logVirtualCharacterThrowable(String tag,String str, Throwable e) {
        AppLog.writeLog(LogTags.tagVirtualCharacter, "[" + tag + "]" + str, Level.INFO, e);
    }

    public static void logParadise3d(String tag,String str){
        AppLog.writeLog(LogTags.tagParadise3d, "[" + tag + "]" + str, Level.INFO, null);
    }

    public static void logParadise3dThrowable(String tag,String str, Throwable e) {
        AppLog.writeLog(LogTags.tagParadise3d, "[" + tag + "]" + str, Level.INFO, e);
    }

    public static void logTtAdNative(String message){
        AppLog.writeLog(LogTags.tagTtAdNative, message, Level.INFO, null);
    }

    public static void logVideoLive(String message){
        AppLog.writeLog(LogTags.tagVideoLive, message, Level.INFO, null);
    }

    private static void verboseLog(String tag, String msg) {
        Level targetLevel = Level.TRACE;
        Level level = AppLog.currentLevel();
        if (targetLevel.toInt() >= level.toInt()) {
            Log.v(tag, msg);
        }
    }

    private static void verboseLogThrowable(String tag, String msg, Throwable e) {
        Level targetLevel = Level.TRACE;
        Level level = AppLog.currentLevel();
        if (targetLevel.toInt() >= level.toInt()) {
            Log.v(tag, msg, e);
        }
    }

    /** 调试日志, 记在 LiveCommon 标签下, 只在 debug 级别输出到 Logcat. */
    public static void debugLog(String msg) {
        debugLog(LogTags.tagLiveCommon, msg);
    }

    /**
     * Goes only to Logcat, not to log4j or any file. It prints only when currentLevel is DEBUG,
     * that is in debug mode; at INFO or OFF the check fails.
     */
    private static void debugLog(String tag, String msg) {
        Level targetLevel = Level.DEBUG;
        Level level = AppLog.currentLevel();
        if (targetLevel.toInt() >= level.toInt()) {
            Log.d(tag, msg);
        }
    }

    private static void debugLogThrowable(String tag, String msg, Throwable e) {
        Level targetLevel = Level.DEBUG;
        Level level = AppLog.currentLevel();
        if (targetLevel.toInt() >= level.toInt()) {
            Log.d(tag, msg, e);
        }
    }

    private static void infoLog(String tag, String msg) {
        AppLog.writeLog(tag, msg, Level.INFO, null);
    }

    private static void infoLogThrowable(String tag, String msg, Throwable e) {
        AppLog.writeLog(tag, msg, Level.INFO, e);
    }

    private static void warnLog(String tag, String msg) {
        AppLog.writeLog(tag, msg, Level.WARN, null);
    }

    private static void warnLogThrowable(String tag, String msg, Throwable e) {
        AppLog.writeLog(tag, msg, Level.WARN, e);
    }

    private static void errorLog(String tag, String msg) {
        Level targetLevel = Level.DEBUG;
        Level level = AppLog.currentLevel();
        if (targetLevel.toInt() >= level.toInt()) {
            Log.e(tag, msg);
        }
        AppLog.writeLog(tag, msg, Level.ERROR, null);
    }

    private static void errorLogThrowable(String tag, String msg, Throwable e) {
        Level targetLevel = Level.DEBUG;
        Level level = AppLog.currentLevel();
        if (targetLevel.toInt() >= level.toInt()) {
            Log.e(tag, msg, e);
        }
        AppLog.writeLog(tag, msg, Level.ERROR, e);
    }

    /**
     * 写文件日志
     */
    private static void writeLog(String tag, String msg, Level level, Throwable e) {
        // A null or empty tag ends the call before any logger is looked up.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        Logger logger = Logger.getLogger(tag);
        Level occurLevel = level; // 该log实际发生的Level级别
        // With debugMode, currentLevel is DEBUG (10000), so DEBUG, INFO (20000) and ERROR pass.
        // With only the switch on it is INFO, so DEBUG drops. With both off it is OFF, whose int
        // is higher than every real level, so nothing passes.
        if (AppLog.currentLevel().toInt() <= occurLevel.toInt() && logger != null) {
            // The file appender is bound lazily, the first time a tag's message passes the level
            // check.
            attachFileAppender(logger); // 为logger绑定Appender
            if (AppLog.debugMode) {
                // 如果Debug模式，则显示更详细的附加信息，比如：文件名、打印位置
                String prefixMsg = AppLog.prefixWithCaller(msg, 5);
                if (!TextUtils.isEmpty(prefixMsg)) {
                    msg = prefixMsg;
                }
            }
            // Exceptions from log4j are printed and swallowed, so a logging call does not throw
            // them back to its caller.
            try {
                switch (occurLevel.toInt()) {
                    case Level.TRACE_INT: {
                        if (e == null) {
                            logger.trace(msg);
                        } else {
                            logger.trace(msg, e);
                        }
                        break;
                    }
                    case Level.DEBUG_INT: {
                        if (e == null) {
                            logger.debug(msg);
                        } else {
                            logger.debug(msg, e);
                        }
                        break;
                    }
                    case Level.INFO_INT: {
                        if (e == null) {
                            logger.info(msg);
                        } else {
                            logger.info(msg, e);
                        }
                        break;
                    }
                    case Level.WARN_INT: {
                        if (e == null) {
                            logger.warn(msg);
                        } else {
                            logger.warn(msg, e);
                        }
                        break;
                    }
                    case Level.ERROR_INT: {
                        if (e == null) {
                            logger.error(msg);
                        } else {
                            logger.error(msg, e);
                        }
                        break;
                    }
                    case Level.FATAL_INT: {
                        if (e == null) {
                            logger.fatal(msg);
                        } else {
                            logger.fatal(msg, e);
                        }
                        break;
                    }
                    // Level ints other than the six handled above are ignored.
                    default:
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * 显示更详细的附加信息
     *
     * @param message 日志消息
     * @param stack_depth 栈索引
     * @return 返回带修饰的消息
     */
    private static String prefixWithCaller(String message, int stack_depth) {
        Thread currentThread = Thread.currentThread();
        if (currentThread != null) {
            // 0 代表当前方法 栈索引
            // 1 代表调用当前方法的方法 栈索引
            // 2 代表调用1的方法的栈索引
            // 以此类推
            StackTraceElement[] elements = currentThread.getStackTrace();
            if (elements != null && elements.length > stack_depth) {
                StackTraceElement caller = elements[stack_depth];
                if (caller != null) {
                    String fileName = caller.getFileName();
                    // The file name without its extension is used as the class name, so code in a
                    // nested class still shows the outer file's name. For example, a frame in
                    // "RoomActivity.java", method "onCreate", with message "x" gives
                    // "RoomActivity.onCreate(): x".
                    int lastDotIndex = fileName == null ? -1 : fileName.lastIndexOf('.');
                    if (lastDotIndex >= 0) {
                        String className = fileName.substring(0, lastDotIndex);
                        try {
                            String methodName = caller.getMethodName();
                            /**
                             * className: 去掉扩展名的文件名
                             * methodName: 代表方法名
                             * message: 代表日志信息
                             */
                            return className + "." + methodName + "(): " + message;
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
            }
        }
        // If the stack is too short, or the frame has no file name or no dot in it, the message
        // comes back unchanged.
        return message;
    }

    /**
     * 初始化日志配置
     *
     * @param context 上下文
     * @param enableDebugMode 是否开启调试模式
     */
    public static void initLogger(Context context, boolean enableDebugMode) {
        // Order matters: logEnabled and debugMode must be set before currentLevel, isDebugMode and
        // isLoggingActive are read below, and logDirSuffix before the file path is built.
        logEnabled = readRemoteLogSwitch(context);
        debugMode = enableDebugMode;
        boolean voiceLive = ClipboardUtils.isVoiceLive(context);
        logDirSuffix = voiceLive ? "" : playerDirSuffix;
        // Only this default file is set up here; each tag later gets its own TAG.log in the same
        // directory through attachFileAppender.
        File file = new File(StoragePaths.getLogDir() + logDirSuffix, "uxin-record.log"); // 默认日志文件
        fileAppender = new FileLogAppender(file.getAbsolutePath(), AppLog.currentLevel(), "%d: %m%n");
        // Reset is turned on only for this first configure; attachFileAppender turns it off again
        // before configuring each tag logger.
        fileAppender.setResetConfiguration(true);
        fileAppender.setInternalDebugging(false);
        fileAppender.setUseLogcatAppender(AppLog.isDebugMode()); // true 调试模式 false 非调试模式
        // File output is on only when debug mode or the remote switch is on; with both off,
        // writeLog drops every call anyway because currentLevel is OFF.
        fileAppender.setUseFileAppender(AppLog.isLoggingActive());
        fileAppender.configure();
    }

    /**
     * 将日志写入文件
     *
     * @param logger 日志
     */
    private static void attachFileAppender(Logger logger) {
        try {
            String tag = logger.getName();
            // A logger counts as set up when it already has an appender named after its tag; only
            // then is the shared appender not configured for it again.
            Appender fileAppenderOfTag = logger.getAppender(tag);
            if (fileAppender != null && fileAppenderOfTag == null) {
                // 根据TAG名称标识LogFile文件名
                File file = new File(StoragePaths.getLogDir() + logDirSuffix, tag + ".log");
                // 设置日志文件地址
                fileAppender.setFileName(file.getAbsolutePath());
                // Must stay false here. Resetting would remove the logger's other appenders.
                fileAppender.setResetConfiguration(false);
                // setFileName, setResetConfiguration and configure all act on the one shared
                // appender, so they must run as one sequence for each tag.
                fileAppender.configure(logger);
            }
        } catch (Throwable t) {
            // ignore
        }
    }

    /**
     * 获取日志级别
     *
     * @return 等级
     */
    private static Level currentLevel() {
        // Debug mode wins over the switch: debug on gives DEBUG; debug off with switch on gives
        // INFO; both off give OFF.
        return (AppLog.debugMode) ? Level.DEBUG : ((AppLog.logEnabled) ? Level.INFO : Level.OFF);
    }

    /**
     * 是否开启调试模式
     *
     * @return boolean
     */
    private static boolean isDebugMode() {
        if (debugMode) {
            return true;
        }
        return false;
    }

    /**
     * 调试模式或远程日志开关打开时启用日志
     *
     * @return boolean
     */
    private static boolean isLoggingActive() {
        return debugMode || logEnabled;
    }

    public static void setRemoteLogEnabled(Context context, boolean remoteLogEnabled) {
        // Only an actual change is stored. It triggers a full initLogger rerun, which rereads the
        // value just saved and keeps the current debugMode.
        if (remoteLogEnabled != AppLog.logEnabled) {
            PrefsHelper.putValue(context, AppLog.REMOTE_LOG_SWITCH_KEY, remoteLogEnabled);
            initLogger(context, AppLog.debugMode);
        }
    }

    private final static String REMOTE_LOG_SWITCH_KEY = "remote-log-switch";

    private static boolean readRemoteLogSwitch(Context context) {
        // When nothing is stored, defaultRemoteSwitch (true) is used; the value is cast to
        // Boolean.
        return (Boolean)PrefsHelper.getValue(context, AppLog.REMOTE_LOG_SWITCH_KEY, defaultRemoteSwitch);
    }

}
