/*
 * Reports an uncaught exception through the inherited ErrorReporter logic and then passes it on,
 * so the previous default handler still runs. Its report URL and log level are set on this object,
 * apart from those of the object that ErrorReporter.getInstance returns.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * One per process. It reports an uncaught exception's stack trace at ASSERT, waits a few seconds
 * for the send, then hands the exception on to the handler that was the default when it was made.
 */
public class CrashReporter extends ErrorReporter implements Thread.UncaughtExceptionHandler {
	private static CrashReporter instance;

	/**
	 * Read once, when the single instance is made.
	 */
	private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

	private CrashReporter(Context context) {
		super(context);
	}

	public static synchronized CrashReporter getInstance(Context context) {
		if (instance == null) {
			instance = new CrashReporter(context);
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		StringWriter trace = new StringWriter();
		throwable.printStackTrace(new PrintWriter(trace));
		// ASSERT (7) is Android's highest log priority, so the report passes any log level up to
		// 7, including the default 0.
		Thread sender = report(Log.ASSERT, trace.toString());

		try {
			if (sender != null) {
				// Waits at most 3 s for the POST; a send that fails ends its thread sooner. An
				// interruption just skips the wait.
				sender.join(3000);
			}
		} catch (InterruptedException ignored) {
		}
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, throwable);
		}
	}
}
