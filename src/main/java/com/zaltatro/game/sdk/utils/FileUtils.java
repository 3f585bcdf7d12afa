/*
 * Static helpers over java.io.File: the external-storage check, existence tests, creating and
 * deleting files and folders, and whole-file reads and writes. Several public methods are plain
 * aliases of another with the same behaviour. Most failures come back as false or null with the
 * stack trace printed. The stream form of writeFile is the exception and throws IOException.
 * Writes create missing parent directories first.
 */
package com.zaltatro.game.sdk.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件读写工具
 */
public class FileUtils {

    /**
     * 外部存储是否可用(已挂载)
     */
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdcardAvailable() {
        return isSdCardAvailable();
    }

    public static boolean isStorageAvailable() {
        return isSdCardAvailable();
    }

    public static boolean fileExists(String path) {
        // A null path gives false rather than an exception.
        return path != null && new File(path).exists();
    }

    public static boolean exists(String path) {
        return fileExists(path);
    }

    public static boolean isFileExists(String path) {
        return fileExists(path);
    }

    /**
     * 文件存在且不为空
     */
    public static boolean isFileValid(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // isFile excludes directories, and a zero-length file also counts as not valid.
        return file.isFile() && file.length() > 0;
    }

    /**
     * 创建文件(及其上级目录)
     *
     * @param replace 已存在时是否删除重建
     */
    public static boolean createFile(String path, boolean replace) {
        // A null path throws NullPointerException from the File constructor.
        File file = new File(path);
        if (file.exists()) {
            if (!replace) {
                // An existing path returns true even when it is a directory.
                return true;
            }
            // The delete result is not checked; if it fails, createNewFile finds the file still
            // there and returns false.
            file.delete();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @param mode 非0时已存在的文件删除重建
     */
    public static boolean createFile(String path, int mode) {
        // Mode 0 keeps an existing file; 1 or -1 deletes and recreates it.
        return createFile(path, mode != 0);
    }

    /**
     * 创建目录(及其上级目录)
     *
     * @param replace 已存在时是否先删除
     */
    public static boolean createFolder(String path, boolean replace) {
        File dir = new File(path);
        if (dir.exists()) {
            if (!replace) {
                // An existing plain file at this path gives false and is left untouched.
                return dir.isDirectory();
            }
            // Removes the folder with all its contents, so mkdirs below recreates it empty.
            deleteFile(path);
        }
        // mkdirs returns false when the directory still exists, e.g. after a failed delete.
        return dir.mkdirs();
    }

    /**
     * 读取文件全部内容，失败返回null
     */
    public static byte[] readFile(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // An empty file gives a zero-length array, not null.
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public static byte[] readFileBytes(String path) {
        return readFile(path);
    }

    public static boolean writeBytes(String path, byte[] data) {
        return write(path, data, false);
    }

    public static boolean writeFileBytes(String path, byte[] data) {
        return write(path, data, false);
    }

    public static boolean writeText(String path, String text, boolean append) {
        try {
            // Only the encoding error is caught; null text throws NullPointerException to the
            // caller.
            return write(path, text.getBytes("utf-8"), append);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeFile(String path, String text, boolean append) {
        return writeText(path, text, append);
    }

    /**
     * 把输入流写入文件并关闭输入流
     */
    public static void writeFile(String path, InputStream in) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // Both streams are closed even when copying throws; the exception still propagates and
            // the file may be left partly written.
            close(out);
            close(in);
        }
    }

    /**
     * 删除文件或目录(含其内容)
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    /**
     * 目录下的文件(不含子目录)
     */
    public static List<File> listFiles(String dir) {
        List<File> list = new ArrayList<File>();
        // listFiles returns null when the path does not exist or is not a directory, which yields
        // an empty list here.
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    list.add(file);
                }
            }
        }
        return list;
    }

    public static boolean renameFile(String from, String to) {
        return new File(from).renameTo(new File(to));
    }

    private static boolean write(String path, byte[] data, boolean append) {
        // Null data returns false before any file or parent folder is created.
        if (data == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            // With append false, an existing file is truncated.
            out = new FileOutputStream(file, append);
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    private static boolean delete(File file) {
        // A plain file gives null children and is deleted directly; a directory is emptied
        // depth-first. Child results are ignored, so one failing child leaves the parent non-empty
        // and the final delete returns false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * Close errors are printed, not passed to the caller.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
