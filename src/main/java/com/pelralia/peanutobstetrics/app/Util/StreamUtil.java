/*
 * Reads a stream to its end in 1 KB chunks, returns all its bytes, and closes the stream after a
 * full read; read errors propagate to the caller.
 */
package com.pelralia.peanutobstetrics.app.Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamUtil {
	
	/**
	 * 读取输入流中的全部数据
	 */
	public static byte[] readStream(InputStream inStream) throws Exception{
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while( (len = inStream.read(buffer)) != -1 ){
			outSteam.write(buffer, 0, len);
		}
		outSteam.close();
		inStream.close();
		return outSteam.toByteArray();
	}

}
