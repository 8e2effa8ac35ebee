package com.qiyukf.nimlib.log;

import com.qiyukf.nimlib.log.writer.facade.LogFacade;
import com.qiyukf.nimlib.util.storage.StorageManager;
import com.qiyukf.nimlib.util.storage.StorageType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs the SDK's log directory into one zip for upload.
 */
public class LogArchiver {

    /**
     * Returns the path of a new zip beside the log directory holding every file in it; archiveFirst
     * moves buffered lines into the log files before packing.
     */
    public static String pack(boolean archiveFirst) {
        if (archiveFirst) {
            LogFacade.archiveLogs();
        }
        File dir = new File(StorageManager.getInstance().getDirectoryPath(StorageType.TYPE_LOG));
        // Written beside the log directory, not inside it, so the zip never packs itself; the
        // millisecond stamp gives each call a new name.
        File zip = new File(dir.getParentFile(), "logs_" + System.currentTimeMillis() + ".zip");
        byte[] buffer = new byte[4096];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // listFiles returns null when the directory is missing or unreadable; the zip then
            // stays empty.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Subdirectories are skipped; each top-level file is stored under its bare
                    // name.
                    if (!file.isFile()) {
                        continue;
                    }
                    out.putNextEntry(new ZipEntry(file.getName()));
                    try (InputStream in = new FileInputStream(file)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    out.closeEntry();
                }
            }
        } catch (IOException e) {
            // The failure is only logged; the path is still returned, and the zip there may be
            // partial.
            LogFacade.error("LogArchiver", "pack logs failed", e);
        }
        return zip.getPath();
    }
}
