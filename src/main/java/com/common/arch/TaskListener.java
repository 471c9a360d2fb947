/*
 * Callbacks a ManagedTask forwards from its AsyncTask lifecycle stages.
 */
package com.common.arch;

public interface TaskListener {
	void onPreExecute();

	void doInBackground();

	void onCanceled();

	void onPostExecute();

	void onFinally();

}
