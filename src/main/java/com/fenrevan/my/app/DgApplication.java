/*
 * Application subclass created once per process. Its onCreate publishes the instance, installs the
 * crash handler, records the internal files directory and creates memMap, a general key-value
 * store that screens share through getInstance. It also owns a twelve-thread executor and keeps
 * its own static lists of activities, main activities and services, separate from AppControl's.
 * clear finishes and prunes those lists, then shuts down the pool and empties memMap.
 */
package com.fenrevan.my.app;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.util.Log;

import com.common.ConfigData;
import com.common.CrashHandler;
import com.common.Util;
import com.fenrevan.my.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DgApplication extends Application {
	
	/**
	 * Created together with the object, before onCreate runs; clear shuts it down, and after that
	 * it accepts no new tasks.
	 */
	public ExecutorService pool=Executors.newFixedThreadPool(12); 
	private static String TAG="DgApplication";
	
	private static DgApplication instance = null;
	
	private boolean bInitFlag;
	private String appdir;
	private Map<Object,Object> memMap;
	
	private boolean bEnd=false;
	private boolean bActFshed=false;
	private boolean bMainFshed=false;
	
	private static List<Activity> activityList = new ArrayList<Activity>();
	private static List<Activity> mainActList = new ArrayList<Activity>();
	private static List<Service> serviceList = new ArrayList<Service>();
	
	public boolean isbInitFlag() {
		return bInitFlag;
	}

	public void setbInitFlag(boolean bInitFlag) {
		this.bInitFlag = bInitFlag;
	}

	
	public String getAppdir() {
		return appdir;
	}
	
	@Override
    public void onCreate() {       
    	super.onCreate(); 
    	
    	// Set before the crash handler and init run; getInstance returns null until this line
    	// executes.
    	instance = this; 
    	
    	CrashHandler crashHandler = CrashHandler.getInstance();
    	crashHandler.init(getApplicationContext());
    	
    	init();
    	Log.i(TAG, "=========Dgapplication onCreated.===============");
    }
    
    public static DgApplication getInstance() { 
        return instance; 
    } 
    
    private void init()
    {    	
    	// Absolute path of the app's private files directory.
    	appdir=this.getApplicationContext().getFilesDir().getAbsolutePath();
    	memMap=new HashMap<Object,Object>();
		
    	ConfigData.getInstance();
    }
    
    /**
     * put and remove are synchronized, but getMemMapByKey and printMemMap read the map without
     * taking the lock.
     */
    public  synchronized void setMemMap(Object key,Object Obj){
    	if(memMap!=null){
    		memMap.put(key,Obj);
    	}
    }
    
    public synchronized void delMemMap(Object key){
    	if(memMap!=null){
    		memMap.remove(key);
    	}
    }
    
    /**
     * Returns null both for a missing key and when called before init has created memMap.
     */
    public Object getMemMapByKey(Object key){
    	
    	Object rslt=null;
    	if(memMap!=null){
    		rslt=memMap.get(key);
    	}
    	
    	return rslt;
    }
    
    /**
     * Reads memMap without a null check, so it needs init to have run first.
     */
    public void printMemMap(){
    	Log.i(TAG, "==========memMap size==========="+memMap.size());
    	if(memMap.size()>0){
    		Set<Object> keySet=memMap.keySet();
    		Iterator<Object> it=keySet.iterator();
    		while(it.hasNext()){
    			Object key=it.next();
    			Log.i(TAG, "==========memMap key==========="+key.toString());
    		}
    	}
    }
	
	public void setActivity(Activity activity) {
		activityList.add(activity);
	}
	
	public void setService(Service service) {
		serviceList.add(service);
	}
	
	public void setMainAct(Activity activity){
		if(!mainActList.contains(activity)){
			mainActList.add(activity);
		}
	}
	
	public void quitClient() {
		
		//退出服务
		Log.i(TAG, "=========serviceList.size======"+serviceList.size());
        for (int i = 0; i < serviceList.size(); i++) {
        	if (serviceList.get(i) != null) {
        		 Log.i(TAG, "=====kill service======"+serviceList.get(i).toString());
                 serviceList.get(i).stopSelf();
            }
        }
		
		//退出activity
        for (int i = 0; i < activityList.size(); i++) {
            if (activityList.get(i) != null && !activityList.get(i).isFinishing()) {
            	Log.i(TAG, "======kill activity======"+activityList.get(i).toString());
                activityList.get(i).finish();
            }
        }
        
        bActFshed=true;
    }
	
	public void quitMain(){
		
		//退出activity
        for (int i = 0; i < mainActList.size(); i++) {
            if (mainActList.get(i) != null && !mainActList.get(i).isFinishing()) {
            	Log.i(TAG, "======kill main activity======"+mainActList.get(i).toString());
                mainActList.get(i).finish();
            }
        }
        
        bMainFshed=true;
	}
	
	public String getImageBaseDir(){
		// Joins the SD card dir, R.string.appdir, a slash and R.string.imgdir; any separator
		// between the first two must come from those strings.
		String s = Util.getSdCardDir() + this.getResources().getString(R.string.appdir) + "/" + this.getResources().getString(R.string.imgdir);
		return s;
	}
    

	/**
	 * Runs each quit step once, shuts down the pool, empties memMap, drops finishing activities,
	 * then sets bEnd; memMap must already exist, so this must follow onCreate.
	 */
	public void clear(){
		
		if(!bActFshed){
    		quitClient();
    	}
		
		if(!bMainFshed){
			quitMain();
    	}
		
		if(!pool.isShutdown()){
			pool.shutdown();
		}
		
		memMap.clear();
		
		for (int i = 0; i < activityList.size(); i++) {
            if (activityList.get(i) != null && activityList.get(i).isFinishing()) {
            	activityList.remove(i);
            }
        }
		
		for (int i = 0; i < mainActList.size(); i++) {
            if (mainActList.get(i) != null && mainActList.get(i).isFinishing()) {
            	mainActList.remove(i);
            }
        }
		
		Log.i(TAG, "======clear application======");
		// bEnd is set only here, after the cleanup steps; isEnd reports it.
		bEnd=true;
	}
	
	public boolean isEnd(){
		return bEnd;
	}

}
