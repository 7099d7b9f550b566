/*
 * Sends messages to Android logcat and, when external storage is mounted, appends the same lines
 * to a text file under EngineConstants.logDirectory. Each public method first compares
 * EngineConstants.logLevel with its own level. It then logs through Log, calls createLogFile when
 * logFile is null or gone, and has writeLog append one formatted line. The static logFile is
 * shared by all four methods and reused while it exists, so its date-stamped name reflects the day
 * it was created, not the day of each entry. No call order is needed because the file is created
 * on demand.
 */
package com.download.net;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;

public class Logger2 {
    /**
     * Null until the first write made while external storage is mounted; while it stays null,
     * writeLog writes nothing.
     */
    public static File logFile = null;

    private static void createLogFile() {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // The name embeds the date from EngineConstants.dateFormat, so a file created
                // again after deletion may get a new name.
                logFile = new File(Environment.getExternalStorageDirectory()
                        + EngineConstants.logDirectory + "log-" + EngineConstants.dateFormat.format(new Date()) + ".txt");
                // Missing directories are created first because createNewFile fails when the
                // parent does not exist.
                if (!logFile.getParentFile().exists()) {
                    logFile.getParentFile().mkdirs();
                }
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }
            }
        } catch (Exception e) {
            Log.e(EngineConstants.logTag, "Exception when creat log file:" + e.toString());
            Log.e(EngineConstants.logTag, "Maybe the SD card not mounted");

        }
    }

    private static void writeLog(File file, String Content, int level) {

        BufferedWriter bw = null;
        try {
            // Returns without writing when no log file exists, so the entry reaches logcat only.
            if (file == null || !file.exists())
                return;
            // Opens in append mode and closes after each entry, so every line reaches the file at
            // once, at the cost of reopening it on each call.
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8"), 8000);
            StringBuffer strBuf = new StringBuffer();
            strBuf.append(EngineConstants.timeFormat.format(new Date()));
            strBuf.append("\t ");
            // The verbose level is written as "info" and the default level as "debug". A line is
            // the time, a tab and a space, the level name, a tab, then the content built by the
            // caller, ending in CR LF.
            if (level == EngineConstants.logLevelVerbose) {
                strBuf.append("info");
            } else if (level == EngineConstants.logLevelDefault) {
                strBuf.append("debug");
            } else if (level == EngineConstants.logLevelWarn) {
                strBuf.append("warning");
            } else if (level == EngineConstants.logLevelError) {
                strBuf.append("error");
            } else {
                strBuf.append("none");
            }
            strBuf.append("\t").append(Content).append("\r\n");
            bw.write(strBuf.toString());
        } catch (Exception ex) {
            Log.e(EngineConstants.logTag, "log output exception," + "maybe the log file is not exists,"
                    + ex.getMessage());
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void info(String TAG, String Content) {
        try {
            // The entry passes only when the configured level is at most the verbose constant;
            // debug, warn and error use the same comparison with their own constants.
            if (EngineConstants.logLevel <= EngineConstants.logLevelVerbose) {
                Log.i(TAG, Content);
                if (logFile == null || !logFile.exists())
                    createLogFile();
                // The file entry puts the tag and the current thread id before the content, e.g.
                // "tag\tthread Id: 12  text".
                writeLog(
                        logFile,
                        TAG
                                + "\t"
                                + "thread Id: " + Thread.currentThread().getId() + "  " + Content,
                        EngineConstants.logLevelVerbose);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void debug(String TAG, String Content) {
        try {
            if (EngineConstants.logLevel <= EngineConstants.logLevelDefault) {
                Log.d(TAG, Content);
                if (logFile == null || !logFile.exists())
                    createLogFile();
                writeLog(
                        logFile,
                        TAG
                                + "\t"
                                + "thread Id: " 
                                + Thread.currentThread().getId() + "  "
                                + Content,
                        EngineConstants.logLevelDefault);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void warn(String TAG, String Content) {
        try {
            if (EngineConstants.logLevel <= EngineConstants.logLevelWarn) {
                Log.w(TAG, Content);
                if (logFile == null || !logFile.exists())
                    createLogFile();
                writeLog(logFile, TAG + "\t" + "thread Id: "
                        + Thread.currentThread().getId() + "  " + Content, EngineConstants.logLevelWarn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void error(String TAG, String Content) {
        try {
            if (EngineConstants.logLevel <= EngineConstants.logLevelError) {
                Log.e(TAG, Content);
                if (logFile == null || !logFile.exists())
                    createLogFile();
                writeLog(logFile, TAG + "\t"  + "thread Id: "
                        + Thread.currentThread().getId() + "  " + Content, EngineConstants.logLevelError);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
