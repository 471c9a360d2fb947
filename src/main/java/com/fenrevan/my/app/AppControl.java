/*
 * Process-wide singleton that records live activities, main activities and services, keeps a
 * soft-reference Drawable cache, and drives app shutdown. Screens register through setActivity,
 * setMainAct and setService. clear then starts a background thread that stops the services and
 * finishes every registered activity once, then checks each second until both activity lists are
 * empty, at which point it sets bEnd. stop saves the last nickname to config and starts a second
 * thread that ends the process with System.exit once bEnd is true or after ten checks, so clear
 * and stop together form the exit sequence.
 */
package com.fenrevan.my.app;

import android.app.Activity;
import android.app.Service;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.common.ConfigData;
import com.fenrevan.my.biz.CacheFacade;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppControl {
	
	/**
	 * Written only by the clear thread, once both activity lists have emptied; the exit thread
	 * started by stop reads it to end the process early.
	 */
	private boolean bEnd=false;
	/**
	 * Each flag flips to true after its quit method runs, so the clear thread calls quitClient and
	 * quitMain only on its first pass.
	 */
	private boolean bActFshed=false;
	private boolean bMainFshed=false;
	private static AppControl instance;
	
	private static String TAG="AppControl";
	/**
	 * Static and shared by all callers; an entry leaves the list only when the clear thread finds
	 * it finishing.
	 */
	private static List<Activity> activityList = new ArrayList<Activity>();
	private static List<Activity> mainActList = new ArrayList<Activity>();
	private static List<Service> serviceList = new ArrayList<Service>();
	/**
	 * Holds SoftReferences, so a key that containKey reports present may map to a reference whose
	 * Drawable the collector has already cleared.
	 */
	private HashMap<String,SoftReference<Drawable>> imageCache = new HashMap<String,SoftReference<Drawable>>();
	private boolean binMain;
	
	private Thread exitThread;//退出线程
	private Thread clearThread;//清理线程
	
	private AppControl(){
		
	}
	
	/**
	 * Creates the instance on the first call without locking; later calls return the same object.
	 */
	public static AppControl getInstance(){
		if(instance==null){
			instance=new AppControl();
		}
		return instance;
	}

	public boolean containKey(String key) {
		return imageCache.containsKey(key);
	}
	
	public void putImage(String key,SoftReference<Drawable> img) {
		imageCache.put(key, img);
	}
	
	public SoftReference<Drawable> getImage(String key) {
		return imageCache.get(key);
	}
	
	public void setActivity(Activity activity) {
		activityList.add(activity);
	}
	
	/**
	 * Any call leaves binMain true whatever inMain holds, and nothing in this class sets it back
	 * to false.
	 */
	public void setInMain(boolean inMain){
		if(!binMain)
     	{
			this.binMain=true;
     	}
	}
	
	public boolean isInMain(){
		return binMain;
	}
	
	public void setService(Service service) {
		serviceList.add(service);
	}
	
	/**
	 * Skips an activity that is already present by equals, so registering the same activity twice
	 * adds one entry.
	 */
	public void setMainAct(Activity activity){
		if(!mainActList.contains(activity)){
			mainActList.add(activity);
		}
	}
	
	/**
	 * Only asks services to stop and activities to finish; the lists keep their entries until the
	 * clear thread prunes them.
	 */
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
	
	public void clear(){
		 if (clearThread==null){
			 
			 clearThread = new Thread(new Runnable() {
		            
		            public void run() {
		            
		            	while(true){
		        			
		        			Log.i(TAG, "======clearThread==running===isEnd="+isEnd());
		        			Log.i(TAG, "====clearThread=====running=====activityList.size()="+activityList.size()+"=mainActList.size()="+mainActList.size());
		        			
		        			if(!isEnd()){
		        				
		        				if(!bActFshed){
		        		    		quitClient();
		        		    	}
		        				
		        				// Drops entries that are already finishing, so each pass shrinks
		        				// the list toward the empty state that ends the loop.
		        				for (int i = 0; i < activityList.size(); i++) {
			        	            if (activityList.get(i) != null && activityList.get(i).isFinishing() ) {
			        	            	activityList.remove(i);
			        	            }
			        	        }
		        				
		        				if(!bMainFshed){
		        					quitMain();
		        		    	}
		        				
		        				for (int i = 0; i < mainActList.size(); i++) {
			        	            if (mainActList.get(i) != null && mainActList.get(i).isFinishing() ) {
			        	            	mainActList.remove(i);
			        	            }
			        	        }
		        				
		        				if(activityList.size()<1 && mainActList.size()<1){
		        					setbEnd(true);
		        					break;
		        				}else{
		        					try {
			        					Log.i(TAG, "====clearThread=====sleeping=====activityList.size()="+activityList.size()+"=mainActList.size()="+mainActList.size());
			        					Thread.sleep(1000);
			        				} catch (InterruptedException ex) {
			        					
			        				}
		        				}
		        			}
		        		}
		            	
		            } 
		        });  
		        clearThread.start();
		 }else{
			 Log.i(TAG, "=====clearThread.isAlive()===="+clearThread.isAlive());
		 }
	}
	
	public boolean isEnd(){
		return bEnd;
	}
	
	private void setbEnd(boolean end){
		bEnd=end;
	}
	
	public synchronized  void stop() {
		
		// Stores the current nickname under the config key lastuid before shutdown, but only when
		// the nickname is non-empty.
		String lastuid=CacheFacade.getNickNameFromCache();
		if(lastuid!=null && lastuid.length()>0){
			ConfigData.getInstance().setConfig("lastuid", lastuid);
		}
		
		if(exitThread==null){
			
			exitThread = new Thread(new Runnable() {
	            public void run() {
	            	int count=0;
	            	while(true){
	        			
	            		// count rises by one after each one-second sleep, so if bEnd is never set
	            		// the process is forced to exit on the eleventh pass, about ten seconds
	            		// after stop.
	            		if(count==10){
	            			Log.i(TAG, "======exit application force======");
	            			System.exit(0);
	            		}
	            		
	            		Log.i(TAG, "======exitThread==running===="+AppControl.getInstance().isEnd());
	            		if(bEnd){
	            			
	            			Log.i(TAG, "======exit application ======");
	        				System.exit(0);
	        				continue;
	            		}
	            		
	        			count++;
	            		try {
	            			Log.i(TAG, "====exitThread=====sleeping====");
		        				Thread.sleep(1000);
		        			} catch (InterruptedException ex) {
		        				Log.i(TAG, "===exitThread sleep error.");
		        			}
	            	  }
	            		
	            
	        	}});
			
			exitThread.start();
			
		}else{
			Log.i(TAG, "=====exitThread.isAlive()===="+exitThread.isAlive());
		}
		
	}
	
}
