/*
 * Creates, checks, deletes and writes files under a base directory, resolving every name by
 * appending it to basePath as plain text. saveStream first creates the directory and its parents,
 * then creates the file, copies the input stream into it in 4096-byte chunks, and closes both
 * streams. It returns null on failure, so callers check for null rather than catching most I/O
 * errors.
 */
package com.pelralia.peanutobstetrics.app.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件管理器
 */

public class FileManager {
    /**
     * A snapshot of AppConstants.BASE_DIR_PATH taken once in the constructor; later changes to
     * that field do not affect an existing instance.
     */
    private String basePath;

    public FileManager() {
        basePath = AppConstants.BASE_DIR_PATH;
    }

    /**
     * 创建一个文件
     *
     * @param fileName 文件名称(包括相对路径, 程序已经定位到基本路径, 所以再写入文件时,请不要添加位置路径)
     */
    public File createFile(String fileName) {
        File file = new File(basePath + fileName);
        try {
            // Returns false if the file already exists, and that file is kept; IOException is only
            // printed, so a File is returned whether or not creation worked.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 创建一个目录
     *
     * @param dirName 目录名称(包括相对路径)
     */
    public File makeDir(String dirName) throws Exception {
        File file = new File(basePath + dirName);
        // Creates the missing parent levels too (DEVICE_ID + TODAY_PATH on a fresh start); the
        // result is ignored.
        file.mkdirs();
        return file;
    }

    /**
     * 是否存在一个文件
     *
     * @param fileName 文件名称(包括相对路径)
     */
    public boolean isExisting(String fileName) {
        File file = new File(basePath + fileName);
        return file.exists();
    }

    /**
     * 删除一个文件
     *
     * @param fileName 文件名称(包括相对路径)
     * @return 删除后文件是否仍然存在
     */
    public boolean deleteFile(String fileName) {
        File file = new File(basePath + fileName);
        file.delete();
        return file.exists();
    }

    /**
     * 将一个inputStream里面的数据写入到文件中
     *
     * @param path      文件目录
     * @param fileName  文件名称(相对于path)
     * @param input     输入流
     * @return 保存的文件, 失败时返回null
     */
    public File saveStream(String path, String fileName, InputStream input) throws Exception {
        makeDir(path);
        // With a path of "/today" and a fileName of "a.jpg", this resolves to basePath +
        // "/today/a.jpg".
        File file = createFile(path + "/" + fileName);
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            byte buf[] = new byte[4096];
            int len;
            // read returns -1 at end of stream; shorter reads write only len bytes, never the
            // whole buffer.
            while ((len = input.read(buf)) != -1) {
                output.write(buf, 0, len);
            }
            output.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Removes the partly written file so that a failed copy leaves nothing behind.
            file.delete();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                // The caller's input stream is closed here in every case; if closing either stream
                // fails, null is returned even after a full copy, and the file remains on disk.
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return file;
    }
}
