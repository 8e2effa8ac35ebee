/*
 * Keeps the file writer's trim-on-rotate step but hands lines to a MappingLogArchiver instead of
 * appending them, and delegates archiving to it. Each rotation derives a sibling path with
 * "_mapped" inserted before the extension and passes it, together with the base path, to prepare.
 * Until the first rotation has run, mapper is null and output discards lines.
 */
package com.qiyukf.nimlib.log.writer;

import com.qiyukf.nimlib.log.mapping.MappingLogArchiver;

import java.io.File;

/**
 * 可映射Log
 */
public class MappedLogWriter extends FileLogWriter {

    private MappingLogArchiver mapper;

    @Override
    void output(String line) {
        if (mapper != null) {
            mapper.output(line);
        }
    }

    @Override
    void rotate(boolean write2Splitter) {
        super.rotate(write2Splitter);
        String mappedPath;
        // Assumes path contains a separator; everything before the last one is the directory.
        String dir = path.substring(0, path.lastIndexOf(File.separator));
        String fullName = path;
        String name;
        if (fullName != null && fullName.length() > 0) {
            int dot = fullName.lastIndexOf('/');
            if (dot > -1 && dot < fullName.length() - 1) {
                fullName = fullName.substring(dot + 1);
            }
        }
        // e.g. "/logs/app.log" gives title "app", ext "log" and name "app_mapped.log", while
        // "/logs/app" gives "app_mapped"; a trailing dot fails this check, so "app." becomes
        // "app._mapped".
        if (fullName.lastIndexOf('.') > -1 && fullName.lastIndexOf('.') < fullName.length() - 1) {
            String title;
            String ext;

            if (fullName.length() > 0) {
                int dot = fullName.lastIndexOf('.');
                if ((dot > -1) && (dot < (fullName.length()))) {
                    title = fullName.substring(0, dot);
                } else {
                    title = fullName;
                }
            } else {
                title = fullName;
            }

            if (fullName.length() > 0) {
                int dot = fullName.lastIndexOf('.');
                if ((dot > -1) && (dot < (fullName.length() - 1))) {
                    ext = fullName.substring(dot + 1);
                } else {
                    ext = "";
                }
            } else {
                ext = "";
            }

            name = title + "_mapped." + ext;
        } else {
            name = fullName + "_mapped";
        }
        mappedPath = dir + File.separator + name;
        // The archiver is created once and reused, with prepare called again on every rotation.
        if (mapper == null) {
            mapper = new MappingLogArchiver(0, 0);
        }
        mapper.prepare(mappedPath, path);
    }

    @Override
    void archive() {
        if (mapper != null) {
            mapper.archive();
        }
    }
}
