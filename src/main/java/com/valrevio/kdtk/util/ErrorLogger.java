package com.valrevio.kdtk.util;

import com.cqtouch.tool.StringUtil;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 错误日志: 追加写到应用目录下的log/error.log。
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
            file.getParentFile().mkdirs();
            writer = new FileWriter(file, true);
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
}
