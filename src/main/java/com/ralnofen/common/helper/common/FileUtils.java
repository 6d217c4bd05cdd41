/*
 * Static file helpers: a stream copy that creates the destination folder first, and a recursive
 * delete that clears a directory's children before the directory itself.
 */
package com.ralnofen.common.helper.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copy and delete helpers.
 */
public class FileUtils {

    /**
     * Copies the bytes of source into destination, replacing its content. Parent directories of the
     * destination are created when missing.
     */
    public static void copyFile(File source, File destination) throws IOException {
        File parent = destination.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // If opening or writing the output fails, the nested finally blocks still close whichever
        // streams were opened, output before input.
        InputStream in = new FileInputStream(source);
        try {
            // Opening the output truncates any existing file, so its old content is replaced.
            OutputStream out = new FileOutputStream(destination);
            try {
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at the end of the stream, which ends the loop; data moves in 8
                // KB chunks.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Deletes a file, or a directory with everything under it.
     *
     * @return true when nothing is left at the path
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            // listFiles gives null on an I/O error; then no children are removed and the directory
            // delete below fails.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Child results are not checked here. A child left behind makes the directory
                    // delete fail, which shows in the return value.
                    deleteFile(child);
                }
            }
        }
        // Also true when the file vanished between the checks, e.g. removed by another thread.
        return file.delete() || !file.exists();
    }
}
