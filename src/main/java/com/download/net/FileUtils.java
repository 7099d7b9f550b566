/*
 * Reads, writes and deletes files, and picks a free name for a new file, using java.io and the
 * package's Logger2. Each method is static and stands alone. Failures inside readFile,
 * makeUniqueName and deleteFile are caught and become a null, unchanged or false result, while
 * writeFile lets open and write errors reach the caller.
 */
package com.download.net;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 文件处理
 * 
 */
public class FileUtils {
    /**
     * 读取文件
     * 
     * @param file
     *            文件
     * @return 文件内容
     */
    public static String readFile(File file) {
        // Stays null when opening or reading fails, so callers get null rather than an exception.
        String content = null;
        BufferedReader reader = null;
        try {
            StringBuffer sb = new StringBuffer();
            // FileReader decodes with the platform default charset.
            reader = new BufferedReader(new FileReader(file));
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Line terminators are dropped, so a file holding "a", a newline and then "b"
                // comes back as "ab".
                sb.append(line);
            }
            content = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return content;
    }

    /**
     * 获取新的文件名，如果文件存在，则在原有文件名后加(x)
     * 
     * @param path
     *            路径
     * @param fileName
     *            文件名
     * @return 新的文件名
     */
    public static String makeUniqueName(String path, String fileName) {
        // A null fileName throws at lastIndexOf; the exception is caught and null is returned.
        try {
            // Example with path "/d/" and "a.txt": fn is "a" and fs is ".txt", so the first
            // candidate is "/d/a(2).txt". If that exists, the loop tries "a(3).txt" and so on. The
            // unsuffixed name itself is never checked, and path is joined without a separator, so
            // it must end with one.
            int dot = fileName.lastIndexOf(".");
            String fn = dot < 0 ? fileName : fileName.substring(0, dot);
            // A name without a dot gets the counter at the end, e.g. "readme" becomes "readme(2)".
            String fs = dot < 0 ? "" : fileName.substring(dot, fileName.length());
            int count = 2;
            fileName = fn + "(" + count + ")" + fs;
            File mfile = new File(path + fileName);
            while (mfile.exists()) {
                count++;
                fileName = fn + "(" + count + ")" + fs;
                mfile = new File(path + fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fileName;
    }

    public static void writeFile(File file, String content) throws IOException {
        FileOutputStream fileOutputStream = null;
        OutputStreamWriter writer = null;
        try {
            // Opening without append truncates an existing file; open and write failures propagate
            // as IOException.
            fileOutputStream = new FileOutputStream(file);
            writer = new OutputStreamWriter(fileOutputStream);
            writer.write(content);
        } finally {
            // Closing the writer flushes its buffered characters. The underlying stream is then
            // closed again, and failures in either close are only printed.
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean deleteFile(String fileName) {
        boolean result = false;
        try {
            File file = new File(fileName);
            if (file.exists()) {
                Logger2.debug(
                        EngineConstants.logTag,
                        "Successful to delete file."
                                + fileName);
                // Returns true only when the file existed and File.delete succeeded; a missing
                // file yields false.
                result = file.delete();
            } else {
                Logger2.error(
                        EngineConstants.logTag,
                        "Filed to delete,because the file not exist."
                                + fileName);
            }
        } catch (Exception e) {
            Logger2.error(
                    EngineConstants.logTag,
                    "Exception,when delete file:" + fileName
                            + " , e:" + e.toString());
            e.printStackTrace();
        }
        return result;
    }
}
