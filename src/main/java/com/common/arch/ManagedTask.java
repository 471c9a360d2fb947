/*
 * Wraps an AsyncTask whose stages each forward to an optional TaskListener, logging rather than
 * propagating any exception the listener throws. The background stage runs off the main thread;
 * the pre, post and cancel stages run on it. On completion or cancellation the task marks itself
 * finished, calls onFinally at most once, and removes itself from the TaskManager it was built
 * with.
 */
package com.common.arch;

import android.os.AsyncTask;
import android.util.Log;

public class ManagedTask extends AsyncTask<Void, Void, Void> {

	private String name;
	private boolean isFinished;
	protected TaskListener taskListener;
	private TaskManager opm;

	/**
	 * Guards onFinally so it runs once even if both onPostExecute and onCancelled run.
	 */
	private boolean isfinallyexecuted = false;
	private static String TAG = "ManagedTask";

	public ManagedTask(TaskManager opm) {
		this.opm = opm;
	}

	public void setTaskName(String name) {
		this.name = name;
	}

	public String getTaskName() {
		return this.name;
	}

	public void setFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}

	public boolean isFinished() {
		return this.isFinished;
	}

	public void setTaskListener(TaskListener resultListener) {
		this.taskListener = resultListener;
	}

	protected Void doInBackground(Void... params) {
		try {
			if (taskListener != null)
				taskListener.doInBackground();
		} catch (Exception e) {
			android.util.Log.e(TAG, e.toString());
		}
		return null;
	}

	protected void onPreExecute() {
		try {
			if (taskListener != null)
				taskListener.onPreExecute();

		} catch (Exception e) {
			android.util.Log.e(TAG, e.toString());
		}
	}

	protected void onPostExecute(Void result) {
		try {
			this.setFinished(true);
			if (taskListener != null)
				taskListener.onPostExecute();
		} catch (Exception e) {
			android.util.Log.e(TAG, e.toString());
		} finally {
			// Sits in finally, so onFinally and deregistration still happen when the listener's
			// onPostExecute throws.
			if (!isfinallyexecuted) {
				isfinallyexecuted = true;
				try {
					if (taskListener != null)
						taskListener.onFinally();
				} catch (Exception ex) {
					android.util.Log.e(TAG, ex.toString());
				}
			}
			// Removal is by task name, so the name set by addOperationTask must still be in place
			// here.
			opm.removeTask(this);
		}
	}

	@Override
	protected void onCancelled() {
		try {
			this.setFinished(true);
			if (taskListener != null)
				taskListener.onCanceled();
		} catch (Exception e) {
			android.util.Log.e(TAG, e.toString());
		} finally {
			if (!isfinallyexecuted) {
				isfinallyexecuted = true;
				try {
					if (taskListener != null)
						taskListener.onFinally();
				} catch (Exception ex) {
					android.util.Log.e(TAG, ex.toString());
				}
			}
			opm.removeTask(this);
		}
	}

}
