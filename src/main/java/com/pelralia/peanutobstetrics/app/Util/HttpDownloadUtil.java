/*
 * Downloads a URL into dirName/fileName unless that file already exists, and returns -1 for
 * failure, 0 when the file was written and 1 when it was already there. getInputStream opens the
 * HTTP connection, and donwload passes its stream to FileSaveUtil to write.
 */
package com.pelralia.peanutobstetrics.app.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloadUtil {
	/**
	 * 根据URL下载文件并保存到指定目录 1.创建一个URL对象 2.通过URL对象，创建一个HttpURLConnection对象
	 * 3.得到InputStream 4.将InputStream中的数据写入文件
	 *
	 * @param urlStr
	 * @return -1：下载失败，0：下载成功，1：文件已存在
	 */
	public int donwload(String urlStr, String dirName, String fileName) {
		InputStream inputStream;
		// Stays -1 if any step throws or the writer returns null.
		int result = -1;
		try {
			FileSaveUtil fileUtil = new FileSaveUtil();
			if (fileUtil.isFileExist(dirName + "/" + fileName)) {
				result = 1;
			} else {
				inputStream = getInputStream(urlStr);
				File resultFile = fileUtil.writeToSDfromInput(dirName, fileName, inputStream);
				if (resultFile == null) {
					inputStream.close();
				} else {
					inputStream.close();
					result = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 *
	 * 获取输入流
	 * @param urlStr
	 * @return
	 */
	public InputStream getInputStream(String urlStr) {
		InputStream inputStream = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			inputStream = urlConn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when the URL is malformed or the connection fails, because each exception is
		// printed and swallowed here.
		return inputStream;
	}
}
