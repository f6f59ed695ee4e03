package com.evsarex.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * File helpers for the app's caches: text and serialized objects under given paths, copies and
 * deletes. Failures are logged and reported by the return value, never thrown.
 */
public class FileOpreation {

	/** Creates the folder and its parents; true when it exists afterwards. */
	public static boolean newFolder(String folderPath) {
		File folder = new File(folderPath);
		// An existing folder counts as success; mkdirs alone returns false for it.
		return folder.isDirectory() || folder.mkdirs();
	}

	/** Writes the text (UTF-8) to the file, replacing it, creating missing parent folders. */
	public static boolean newFile(String filePath, String content) {
		File file = new File(filePath);
		// A bare file name has no parent, so no folder is made; a failed mkdirs shows up when the
		// stream opens.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try {
			OutputStream out = new FileOutputStream(file);
			// String.valueOf writes a null content as the text "null".
			out.write(String.valueOf(content).getBytes("UTF-8"));
			out.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The whole file, or null when it cannot be read. */
	public static byte[] getBytesFromFile(File file) {
		try {
			InputStream in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			// read may return fewer bytes than asked, so loop until full; if the file ends early
			// the rest stays zero.
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			in.close();
			return data;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean copyFile(String fromPath, String toPath) {
		byte[] data = getBytesFromFile(new File(fromPath));
		if (data == null) {
			return false;
		}
		try {
			OutputStream out = new FileOutputStream(toPath);
			out.write(data);
			out.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean delFile(String filePath) {
		File file = new File(filePath);
		// Only a plain file is deleted; a folder or a missing path gives false.
		return file.isFile() && file.delete();
	}

	/** Deletes the folder with everything in it. */
	public static boolean delFolder(String folderPath) {
		return delete(new File(folderPath));
	}

	private static boolean delete(File file) {
		// Null for a plain file or an unlistable folder, which is then deleted directly.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				// Children go first because a folder is only deleted once empty; a child's failure
				// makes the parent's delete return false.
				delete(child);
			}
		}
		return file.delete();
	}

	/** Serializes the object to the file, creating missing parent folders. */
	public static boolean writeObjectToFile(Object obj, String filePath) {
		File file = new File(filePath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(obj);
			out.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean writeObjectToFile(Object obj, String folderPath, String fileName) {
		// Folder and name are joined with the platform separator.
		return writeObjectToFile(obj, new File(folderPath, fileName).getPath());
	}

	/** The object serialized in the file, or null when there is none or it cannot be read. */
	public static Object readObjectFromFile(String filePath) {
		File file = new File(filePath);
		// A missing file or a folder gives null without logging.
		if (!file.isFile()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			Object obj = in.readObject();
			in.close();
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
