/*
 * Appends timestamped lines to logs.txt in the plugin's data folder, opening and closing the file
 * on each call.
 */
package com.elvato.utils;

import com.elvato.ElvaTo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;

public class Logs {

	/**
	 * Appends the line, after its date and time, to logs.txt in the plugin's data folder.
	 */
	public static synchronized void logToFile(String message) {
		File file = new File(ElvaTo.getInstance().getDataFolder(), "logs.txt");
		// The writer appends in UTF-8. Because the method is synchronized, lines from concurrent
		// callers are not interleaved. On a write error the exception is logged as SEVERE and the
		// line is lost.
		try (PrintWriter out = new PrintWriter(new FileWriter(file, StandardCharsets.UTF_8, true))) {
			out.println("[" + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()) + "] " + message);
		} catch (IOException e) {
			ElvaTo.getInstance().getLogger().log(Level.SEVERE, null, e);
		}
	}
}
