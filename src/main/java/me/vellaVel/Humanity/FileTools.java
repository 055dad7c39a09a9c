/*
 * Converts streams and files to UTF-8 strings and writes strings back; read returns null and write
 * prints the stack trace instead of throwing.
 */
package me.vellaVel.Humanity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

public class FileTools {

	static String convertStreamToString(InputStream in) {
		// The \A delimiter makes the first token the whole stream, and an empty stream yields "".
		Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}

	/**
	 * Returns null when the file can't be read.
	 */
	static String read(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}

	static void write(File file, String text) {
		try {
			Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
