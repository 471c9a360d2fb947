/*
 * Installs itself, through init, as the process-wide default handler for uncaught exceptions and
 * keeps the handler it replaced. On a crash, uncaughtException logs the throwable and runs report.
 * It then always hands the same thread and throwable to that earlier handler, even if reporting
 * threw. report gathers the trace, device details, time, app version and exception class on the
 * crashing thread, sends them from a separate thread and joins that thread with a timeout.
 */
package com.common;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.fenrevan.my.R;
import com.fenrevan.my.biz.BizFacade;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Default handler for uncaught exceptions: reports the crash to the server
 * (SaveClientException through BizFacade.sendException) on a worker thread, waits a bounded
 * time for it, then passes the exception on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	/** The longest stack-trace text sent; everything travels in the URL. */
	private static final int MAX_TRACE = 4000;
	private static final long REPORT_WAIT_MS = 10000;

	private static CrashHandler instance;
	private Context context;
	private Thread.UncaughtExceptionHandler previous;

	private CrashHandler() {
	}

	/**
	 * Created lazily under the class lock, so every caller shares one handler and one saved
	 * previous handler.
	 */
	public static synchronized CrashHandler getInstance() {
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler cur = Thread.getDefaultUncaughtExceptionHandler();
		// Calling init again must not make this handler its own previous one.
		if (cur != this) {
			previous = cur;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
		// Any failure while reporting, including an interrupted join, is caught here so that the
		// earlier handler is still called.
		try {
			report(thread, ex);
		} catch (Throwable t) {
			Log.e(TAG, "crash report failed", t);
		}
		if (previous != null)
			previous.uncaughtException(thread, ex);
	}

	private void report(Thread thread, Throwable ex) throws InterruptedException {
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		String trace = sw.toString();
		// The cut is made before encoding. A 5000-character trace keeps its first 4000 characters,
		// and the encoded text can still grow longer because a line break becomes a
		// three-character escape.
		if (trace.length() > MAX_TRACE)
			trace = trace.substring(0, MAX_TRACE);
		// The URL builder sends values as they are, so the free texts are encoded here.
		final String msg = Util.getUrlEncoding(trace);
		final String additional = Util.getUrlEncoding("thread=" + thread.getName()
				+ " model=" + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT);
		final String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
				.format(new Date());
		final String ver = context != null ? context.getString(R.string.version) : "";
		final String type = ex.getClass().getName();
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				BizFacade bf = new BizFacade();
				bf.setContext(context);
				boolean b = bf.sendException(msg, date, additional, ver, type);
				Log.i(TAG, "crash report sent: " + b);
			}
		}, "CrashReport");
		t.start();
		// Waits at most ten seconds. If sending is slower, report returns and the earlier handler
		// runs while the send thread may still be working.
		t.join(REPORT_WAIT_MS);
	}
}
