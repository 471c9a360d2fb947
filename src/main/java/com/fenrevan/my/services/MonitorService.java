/*
 * Android service that, once created, registers itself with the AppControl singleton and then
 * every five minutes logs a run counter and calls NetUtil.printStatus. The periodic work is a
 * Runnable that reposts itself on a Handler, and onDestroy removes it to end that chain. Bound
 * clients get this instance through MyBinder.getService.
 */
package com.fenrevan.my.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.common.async.NetUtil;
import com.fenrevan.my.app.AppControl;

public class MonitorService extends Service {
	private static String TAG = "MonitorService";

	
	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "==========MonitorService onBind==========");
		return myBinder;
	}
	
	@Override
	public void onRebind(Intent intent) {
		Log.i(TAG, "==========MonitorService onRebind==========");
	
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.i(TAG, "==========MonitorService onUnbind==========");
		return super.onUnbind(intent);
	}
	
	public class MyBinder extends Binder{

		public MonitorService getService() {
			return MonitorService.this;
		}   
		
	}
	
	private MyBinder myBinder = new MyBinder();
	
	
	/**
	 * Built with no Looper argument, so it uses the looper of the thread constructing the service,
	 * which for Android services is the main thread; msTask runs there and must not block.
	 */
	private Handler objHandler = new Handler();
	private int iCount=0;
	private Runnable msTask = new Runnable() { 
	    public void run() { 
	    	iCount++;
	    	Log.i(TAG, "====msTask===iCount==="+iCount+"==========");
	    	
	    	NetUtil.printStatus();
	    	
	    	// run again in five minutes
	    	objHandler.postDelayed(msTask, 5*60*1000); 
	    } 
	};
	
	@Override
	public void onCreate() {
		Log.i(TAG, "==========MonitorService onCreate==========");
		super.onCreate();
		
		AppControl.getInstance().setService(this);
		
		objHandler.postDelayed(msTask, 5*60*1000); 
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "==========MonitorService onDestroy==========");
		
		// Without this the self-reposting task would keep firing after the service is destroyed.
		objHandler.removeCallbacks(msTask);
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i(TAG, "==========MonitorService onStart==========");
		super.onStart(intent, startId);
	}
}
