/*
 * Android service with the same structure as MonitorService: on creation it registers itself with
 * AppControl and starts a Runnable that reposts itself on a Handler every two minutes, though each
 * run only increments and logs a counter. onDestroy removes the pending run, and bound clients
 * reach the instance through MyBinder.getService.
 */
package com.fenrevan.my.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.fenrevan.my.app.AppControl;

public class PushDataService extends Service {
	private static String TAG = "PushDataService";

	
	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "==========PushDataService onBind==========");
		return myBinder;
	}
	
	@Override
	public void onRebind(Intent intent) {
		Log.i(TAG, "==========PushDataService onRebind==========");
	
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.i(TAG, "==========PushDataService onUnbind==========");
		return super.onUnbind(intent);
	}
	
	public class MyBinder extends Binder{

		public PushDataService getService() {
			return PushDataService.this;
		}   
		
	}
	
	private MyBinder myBinder = new MyBinder();
	
	
	private Handler objHandler = new Handler();
	private int iCount=0;
	private Runnable pdTask = new Runnable() { 
	    public void run() { 
	    	iCount++;
	    	Log.i(TAG, "====pdTask===iCount==="+iCount+"==========");
	    	
	    	// run again in two minutes
	    	objHandler.postDelayed(pdTask, 2*60*1000); 
	    } 
	};
	
	@Override
	public void onCreate() {
		Log.i(TAG, "==========PushDataService onCreate==========");
		super.onCreate();
		
		AppControl.getInstance().setService(this);
		
		objHandler.postDelayed(pdTask, 2*60*1000); 
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "==========PushDataService onDestroy==========");
		
		objHandler.removeCallbacks(pdTask);
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i(TAG, "==========PushDataService onStart==========");
		super.onStart(intent, startId);
	}
}
