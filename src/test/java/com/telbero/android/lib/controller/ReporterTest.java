/*
 * Checks both reporters against a local HTTP server that queues every request body. A default
 * handler set before each test records what CrashReporter hands on. The tests cover sending a
 * crash and passing it on, dropping reports below the level, and passing on when the send fails.
 */
package com.telbero.android.lib.controller;

import android.util.Log;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ReporterTest {
	/**
	 * Static because CrashReporter is made once and keeps the default handler present then,
	 * possibly an earlier test's lambda; every such lambda adds to this one queue.
	 */
	private static final BlockingQueue<Throwable> handedOn = new LinkedBlockingQueue<>();
	private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
	private HttpServer server;
	private String url;

	@Before
	public void startServer() throws Exception {
		Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
		// Port 0 lets the system pick a free port, which is read back for the URL below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			received.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			// A length of -1 sends a response with no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void uncaughtExceptionIsReportedThenHandedOn() throws Exception {
		CrashReporter reporter = CrashReporter.getInstance(RuntimeEnvironment.getApplication());
		reporter.setReportUrl(url);
		RuntimeException crash = new RuntimeException("boom");
		reporter.uncaughtException(Thread.currentThread(), crash);

		String report = received.poll(5, TimeUnit.SECONDS);
		// The body starts with the package, priority 7 and the trace's first line,
		// "java.lang.RuntimeException: boom".
		assertTrue(report, report.startsWith("com.telbero.android.app12388\n" + Log.ASSERT + "\njava.lang.RuntimeException: boom"));
		assertTrue(report.contains("uncaughtExceptionIsReportedThenHandedOn"));
		// No wait is needed, because uncaughtException hands the exception on only after its own
		// wait for the send.
		assertEquals(crash, handedOn.poll());
	}

	@Test
	public void reportBelowLevelIsDropped() throws Exception {
		ErrorReporter reporter = ErrorReporter.getInstance(RuntimeEnvironment.getApplication());
		reporter.setReportUrl(url);
		// This sets the level on the ErrorReporter object only; the CrashReporter instance keeps
		// its own level.
		reporter.setLogLevel(Log.ERROR);
		// WARN (5) is below ERROR (6), so report returns null and sends nothing.
		assertNull(reporter.report(Log.WARN, "warning"));
		reporter.report(Log.ERROR, "error").join();

		assertTrue(received.poll(5, TimeUnit.SECONDS).endsWith(Log.ERROR + "\nerror"));
		// Nothing else arrived, so the WARN report was never sent.
		assertNull(received.poll());
	}

	@Test
	public void uncaughtExceptionIsHandedOnWithNothingListening() throws Exception {
		CrashReporter reporter = CrashReporter.getInstance(RuntimeEnvironment.getApplication());
		reporter.setReportUrl(url);
		// With the server down, the send fails and is only logged, yet the exception is still
		// handed on.
		server.stop(0);
		RuntimeException crash = new RuntimeException("unsent");
		reporter.uncaughtException(Thread.currentThread(), crash);

		assertEquals(crash, handedOn.poll());
	}
}
