/*
 * Appends timestamped error entries to one log file under the app directory, and later uploads the
 * whole file and deletes it once the upload call returns. Writing and reporting are both
 * synchronized on the class, so a report never reads a half-written entry and no entry can be
 * written between the read and the delete.
 */
package com.valrevio.kdtk.util;

import com.cqtouch.tool.StringUtil;
import com.example.androidbase.application.CrashHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 错误日志: 追加写到应用目录下的log/error.log; report2Server把它上传后删除。
 */
public class ErrorLogger {

    public static File getLogFile() {
        return new File(StoragePaths.appPath + "/log/error.log");
    }

    public static void writeError(Throwable ex) {
        writeError(StringUtil.exceptionToString(ex));
    }

    public static synchronized void writeError(String error) {
        File file = getLogFile();
        FileWriter writer = null;
        try {
            // Creates the log directory on first use; the true flag makes FileWriter append
            // instead of overwriting.
            file.getParentFile().mkdirs();
            writer = new FileWriter(file, true);
            // Each entry is a timestamp line, then the error text, then a newline.
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            writer.write('\n');
            writer.write(error);
            writer.write('\n');
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 把积累的错误日志交给CrashHandler上传到服务器, 然后删除日志文件。
     */
    public static synchronized void report2Server() {
        File file = getLogFile();
        if (!file.isFile() || file.length() == 0) {
            return;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // Reads the whole file into one array sized from its length. The loop is needed
            // because a single read may return fewer bytes, and it stops early at end of stream.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            CrashHandler.getInstance().upLogToServer(new String(bytes, 0, read, "UTF-8"));
            // The file is deleted only after upLogToServer returns; if that call throws, the file
            // is kept for the next report.
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
