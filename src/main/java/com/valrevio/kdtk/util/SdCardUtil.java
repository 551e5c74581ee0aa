/*
 * Scans the kernel mount table line by line and collects writable card-like mount points. The list
 * has no duplicates and keeps the order in which they were found.
 */
package com.valrevio.kdtk.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 查找挂载的存储卡: 读/proc/mounts, 取挂载在/storage、/mnt或名字含sdcard的可写vfat/exfat/fuse/sdcardfs目录。
 */
public class SdCardUtil {

    public static List<String> getSDCardPath() {
        List<String> paths = new ArrayList<String>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/mounts"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Each mount line reads device, mount point, file system type, then options;
                // fields 1 and 2 are used.
                String[] parts = line.split("\\s+");
                if (parts.length < 3) {
                    continue;
                }
                String dir = parts[1];
                String type = parts[2];
                boolean cardType = type.equals("vfat") || type.equals("exfat") || type.equals("fuse")
                        || type.equals("sdcardfs");
                boolean cardDir = dir.startsWith("/storage/") || dir.startsWith("/mnt/") || dir.contains("sdcard");
                // asec and obb mounts hold app containers and expansion files, so they are
                // skipped; canWrite checks access for this process, so mounts the app cannot write
                // to are left out.
                if (cardType && cardDir && !dir.contains("/asec") && !dir.contains("/obb")
                        && new File(dir).canWrite() && !paths.contains(dir)) {
                    paths.add(dir);
                }
            }
        } catch (Exception e) {
            // no mount table: no card found
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        // A read error ends the scan, and the paths found before it are still returned, possibly
        // none.
        return paths;
    }
}
