/*
 * Checks whether a path exists, and deletes the file at a path.
 */
package com.evsarex.lib.utils;

import java.io.File;

/**
 * Small file checks.
 */
public class FileUtils {

	public static boolean isExist(String path) {
		// A null path counts as absent.
		return path != null && new File(path).exists();
	}

	public static boolean delete(String path) {
		return new File(path).delete();
	}
}
