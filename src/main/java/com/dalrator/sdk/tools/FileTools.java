/*
 * Reads a whole file into memory as one string.
 */
package com.dalrator.sdk.tools;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileTools {

	/**
	 * The file's text (UTF-8), or null when it cannot be read.
	 */
	public static String readFromFile(Context context, String path) {
		try {
			// Paths.get throws an unchecked InvalidPathException for a malformed path, which this
			// catch does not handle; a null path also throws.
			return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}
}
