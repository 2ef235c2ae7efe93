/*
 * Creates, checks, deletes and writes files under the external storage root. The root path is
 * captured once in the constructor with a trailing slash, so names are appended directly.
 * writeToSDfromInput makes the directory, creates the file, and then copies the stream into it.
 */
package com.pelralia.peanutobstetrics.app.Util;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileSaveUtil {
	private String SDPath;

	public FileSaveUtil() {
		SDPath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/";
	}

	public File createSDFile(String fileName) {
		File file = new File(SDPath + fileName);
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	public File createSDDir(String dirName) throws Exception {
		File dir = new File(SDPath + dirName);
		// mkdir creates only the last level, so the parent of dirName must already exist. The
		// empty .nomedia file asks media scanners to skip the folder.
		dir.mkdir();
		File dummyNoMediaFile = new File(SDPath + dirName + "/.nomedia");
		if (!dummyNoMediaFile.exists()) {
			dummyNoMediaFile.createNewFile();
		}
		return dir;
	}

	public boolean isFileExist(String fileName) {
		File file = new File(SDPath + fileName);
		return file.exists();
	}

	public boolean deleteFile(String fileName) {
		File file = new File(SDPath + fileName);
		file.delete();
		// Returns whether the file still exists after the delete attempt, so false means it is
		// gone.
		return file.exists();
	}

	// returns the written file, or null if writing or closing failed
	public File writeToSDfromInput(String path, String fileName,
			InputStream input) throws Exception {
		createSDDir(path);

		File file = createSDFile(path + "/" + fileName);
		OutputStream output = null;
		try {
			output = new FileOutputStream(file);
			// Copies in 4 KB chunks until read returns -1 at the end of the stream.
			byte buffer[] = new byte[4 * 1024];
			int temp;
			while ((temp = input.read(buffer)) != -1) {
				output.write(buffer, 0, temp);
			}
			output.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			file = null;
		} catch (IOException e) {
			e.printStackTrace();
			file = null;
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		} finally {
			// The caller's input stream is closed here after the output. An IOException from
			// either close makes the result null.
			try {
				if (output != null) {
					output.close();
				}
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
				file = null;
			}
		}

		return file;
	}
}
