package com.pelralia.peanutobstetrics.app.Util;

import android.content.Context;

import com.pelralia.peanutobstetrics.app.UI.CompleteConsultActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uses the same path rules as FileManager. Directories also get a .nomedia file, which makes
 * Android's media scanner skip them.
 */
public class NoMediaFileManager {
    private String basePath;

    public NoMediaFileManager() {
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
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 创建一个目录, 并在其中创建.nomedia文件
     *
     * @param dirName 目录名称(包括相对路径)
     */
    public File makeDirWithNoMedia(String dirName) throws Exception {
        File file = new File(basePath + dirName);
        // With its parents: the app's own folder exists only once another screen cached a file.
        file.mkdirs();

        // Created only if absent. If the directory could not be made, this throws before the copy
        // starts.
        File noMediaFile = new File(basePath + dirName + "/" + ".nomedia");
        if (!noMediaFile.exists()) {
            noMediaFile.createNewFile();
        }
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
     * 将一个inputStream里面的数据写入到文件中, 并向CompleteConsultActivity报告进度
     *
     * @param context   CompleteConsultActivity
     * @param path      文件目录
     * @param fileName  文件名称(相对于path)
     * @param input     输入流
     * @return 保存的文件, 失败时返回null
     */
    public File saveStreamWithProgress(Context context, String path, String fileName, InputStream input) throws Exception {
        // The count grows by len: reads of 4096 and 904 bytes report 4096, then
        // 5000.
        int data = 0;// 已读取字节数(按实际读取长度累计)

        makeDirWithNoMedia(path);
        File file = createFile(path + "/" + fileName);
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            byte buf[] = new byte[4096];
            int len;
            while ((len = input.read(buf)) != -1) {
                data += len;

                // Each chunk is written before progress message 1 is sent. A context that is not a
                // CompleteConsultActivity throws ClassCastException, which is caught below and
                // returns null.
                output.write(buf, 0, len);

                ((CompleteConsultActivity) context).sendMessage(1, data);
            }
            output.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        ((CompleteConsultActivity) context).sendMessage(2, 0);
        return file;
    }
}
