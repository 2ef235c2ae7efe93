/*
 * Downloads a URL's content into a named file under a directory through FileManager, skipping the
 * network when the file already exists. downloadToCache opens the stream with openUrlStream and
 * returns a state code. getRemoteFileLength reports the size the server declares. Errors are
 * printed and reach callers only through these return values.
 */
package com.pelralia.peanutobstetrics.app.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloader {

	public FileDownloader() {
	}

	/**
	 * 将URL指向的文件下载到指定路径
	 */
	public int downloadToCache(String urlString, String path, String filename) {
		// Result codes: -1 for any failure, including a save error or exception, 1 when the file
		// was already present, and 0 when it was written now.
		int downloadState = -1;
		try {
			FileManager filemanager = new FileManager();
			// 判断文件是否已经存在
			if (filemanager.isExisting(path + "/" + filename)) {
				downloadState = 1;// 1为已经存在
			} else {
				InputStream stream = openUrlStream(urlString);
				File saveResult = filemanager.saveStream(path, filename,
						stream);
				if (saveResult == null)// 保存时出错
					stream.close();
				else {
					// 写入成功
					stream.close();
					downloadState = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return downloadState;
	}

	/**
	 * 根据URL得到源文件输入流
	 */
	public InputStream openUrlStream(String urlString) {
		InputStream is = null;
		try {
			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			is = conn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when the URL is malformed or the connection fails, so callers must check it before
		// reading.
		return is;
	}

	/**
	 * 根据URL得到文件大小
	 */
	public int getRemoteFileLength(String urlString, String path, String filename) {
		int length = -1;
		try {
		    FileManager filemanager = new FileManager();
			// 判断文件是否已经存在
			if (filemanager.isExisting(path + "/" + filename)) {
				// 0 means the file already exists locally and -1 means a failure; otherwise this
				// is the server's value, which getContentLength also reports as -1 when unknown.
				length = 0;
			} else {
				URL url = new URL(urlString);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				length = conn.getContentLength();
				conn.disconnect();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return length;

	}
}
