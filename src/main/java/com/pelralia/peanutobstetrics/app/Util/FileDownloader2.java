/*
 * Downloads a URL into a file through NoMediaFileManager while reporting progress to the calling
 * screen, which must be a CompleteConsultActivity because the context is cast to it. openStream
 * posts message 0 with the content length once a stream opens, and downloadFile posts message 2
 * when the file already exists. The save step receives the context so it can send its own progress
 * reports. Return codes match FileDownloader: -1 failure, 1 already present, 0 written.
 */
package com.pelralia.peanutobstetrics.app.Util;

import android.content.Context;

import com.pelralia.peanutobstetrics.app.UI.CompleteConsultActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class FileDownloader2 {

	public FileDownloader2() {
	}

	/**
	 * 将URL指向的文件下载到指定路径
	 */
	public int downloadFile(Context context, String urlString, String path, String filename) {
		int downloadState = -1;
		try {
			NoMediaFileManager filemanager = new NoMediaFileManager();
			// 判断文件是否已经存在
			if (filemanager.isExisting(path + "/" + filename)) {
				((CompleteConsultActivity) context).sendMessage(2,0);
				downloadState = 1;// 1为已经存在
			} else {
				InputStream stream = openStream(context, urlString);
				File saveResult = filemanager.saveStreamWithProgress(context,path, filename,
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
	public InputStream openStream(Context context,String urlString) {
		InputStream is = null;
		try {
			URL url = new URL(urlString);
			// Any URL containing "https" takes this branch. A non-empty Location header closes
			// this connection and recurses on the new address, so each hop is opened and reported
			// the same way.
			if(urlString.contains("https")) {
				HttpsURLConnection conn = AppUtils.openTrustedConnection(urlString);
				conn.setInstanceFollowRedirects(true);
				String location = conn.getHeaderField("Location");
				if(location != null && !location.isEmpty()){
					conn.disconnect();
					is = openStream(context,location);
				}else{
					is = conn.getInputStream();
					((CompleteConsultActivity) context).sendMessage(0,conn.getContentLength());
				}
			}
			else {
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				is = conn.getInputStream();
				((CompleteConsultActivity) context).sendMessage(0,conn.getContentLength());
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

}
