/*
 * Sends text reports to a settable URL, filtered by a minimum priority. report builds the body on
 * the caller's thread and starts one new thread per send. It returns that thread, so callers such
 * as CrashReporter can wait for it.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One per process. A report at or above the log level (Android's Log priorities) is POSTed as
 * plain text to the report URL on a background thread; one below it is dropped.
 */
public class ErrorReporter {
	private static ErrorReporter instance;

	private final String packageName;
	private String reportUrl;
	/**
	 * Defaults to 0, below every Log priority, so nothing is dropped until a level is set.
	 */
	private int logLevel;

	protected ErrorReporter(Context context) {
		packageName = context.getPackageName();
	}

	public static synchronized ErrorReporter getInstance(Context context) {
		if (instance == null) {
			instance = new ErrorReporter(context);
		}
		return instance;
	}

	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	/** Returns the sending thread, or null when the report is dropped. */
	public Thread report(int priority, String message) {
		// With the level at Log.ERROR (6), WARN (5) is dropped and ERROR is sent.
		if (priority < logLevel) {
			return null;
		}
		// Copied now, so a later setReportUrl does not redirect this send.
		final String url = reportUrl;
		// The body holds the package name, the priority and the message on three lines, e.g.
		// "pkg\n6\nerror".
		final byte[] body = (packageName + "\n" + priority + "\n" + message).getBytes();
		Thread sender = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
					OutputStream out = connection.getOutputStream();
					out.write(body);
					out.close();
					// Reading the response code completes the exchange before the thread ends, so
					// joining the thread also waits for the server's answer.
					connection.getResponseCode();
					connection.disconnect();
				} catch (Exception e) {
					// Every failure is only logged here; the caller is never told.
					Log.w("ErrorReporter", "report not sent: " + e);
				}
			}
		});
		sender.start();
		return sender;
	}
}
