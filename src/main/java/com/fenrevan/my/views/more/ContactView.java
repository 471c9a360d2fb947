/*
 * Builds a "Contact us" screen: a centred scroll view holding a rounded block of three rows
 * (email, hotline, address) separated by lines, with a map image below it. Contact data comes from
 * a MoreHostParam kept in the application memory map; if that entry is missing, the scroll view
 * stays empty. A pool thread loads the image and stores it in the AppControl cache under the MD5
 * of its URL. handler2 then reads it back into ivTail and makes it tappable. A tap downloads the
 * image to the image base directory under the same MD5 name, and handler then starts a media scan
 * whose result is opened in a viewer.
 */
package com.fenrevan.my.views.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.FileOperate;
import com.common.MD532;
import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.more.MoreCatalogActivity;
import com.fenrevan.my.app.AppControl;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.data.MoreHostParam;
import com.fenrevan.my.views.BizBaseView;

import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ViewConstructor")
public class ContactView extends BizBaseView implements MediaScannerConnection.MediaScannerConnectionClient {

	/**
	 * Stays null when the memory map has no "MoreHostParam" entry; initBody then skips every row
	 * and the image.
	 */
	MoreHostParam apinfo;
	Context context;

	private LinearLayout llMap,llContact,llBody;
	ImageView ivTail;
	SoftReference<Drawable> drawable; // 用于链接的显示图片；
	/**
	 * URL of the map image. The loader thread in initTail writes it, and downPics and both
	 * handlers read it; null means there is no image to show or save.
	 */
	String curadurl;
	ArrayList<HashMap<String, Object>> msgLst = new ArrayList<HashMap<String,Object>>();

	@SuppressLint("HandlerLeak")
	private Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			if (curadurl != null) {
				String key = MD532.getMD5(curadurl);
				drawable = AppControl.getInstance().getImage(key);
			}
			if (drawable != null) {
				ivTail.setBackgroundDrawable(null);
				ivTail.setImageDrawable(drawable.get());
				ivTail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						downPics();						
					}
				});
			}
		};
	};

	ScrollView sc;
	
	/**
	 * initData must run before initController, because initBody decides from apinfo whether to
	 * build any rows.
	 */
	public ContactView(Activity act) {
		super(act);
		this.act = act;
		this.context = act;
		initData();
		initController();
	}
	
	private void initController() {
		initLeftRight();
		initBody();
	}

	private void initData() {
		if(DgApplication.getInstance().getMemMapByKey("MoreHostParam")!=null){
			this.apinfo =(MoreHostParam)DgApplication.getInstance().getMemMapByKey("MoreHostParam");
		}
	}

	/**
	 * tvTitle and ivIcon come from BizBaseView. The icon click starts MoreCatalogActivity and then
	 * finishes this activity, so this screen is not left on the back stack.
	 */
	private void initLeftRight() {
		tvTitle.setText("Contact us");
		ivIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(act, MoreCatalogActivity.class);
				act.startActivity(intent);
				act.finish();
			}
		});
	}
	
	/**
	 * llp is one shared field that is reassigned before each addView, so every params object is
	 * built right before the view that uses it. The scroll view is 300 standard units wide and
	 * centred inside llMain.
	 */
	private void initBody() {
		sc = new ScrollView(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER;
		llMain.addView(sc, llp);
		llBody = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);
		sc.addView(llBody, llp);
		
		//联系信息,包括邮箱，热线号码，地址 offset 10
		if(apinfo!=null){
			initContactInfo();
			initTail();
		}				
	}
	
	/**
	 * 联系信息,包括邮箱，热线号码，地址 
	 */
	private void initContactInfo(){
		llContact = new LinearLayout(act);
		llContact.setBackgroundResource(R.layout.shap_bg_list);
		llContact.setPadding(1, 1, 1, 1);
		llContact.setOrientation(LinearLayout.VERTICAL);		
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_HORIZONTAL;
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		// llContact must be attached and assigned before initMails, initHotline and initAddress
		// run, since each of them adds its row to it.
		llBody.addView(llContact,llp);
		
		//1.邮箱
		initMails();
		//2.边界
		showLine(llContact);		
		//3.热线
		initHotline();
		//4.边界
		showLine(llContact);
		//5.地址
		initAddress();		
	}
	
	/**
	 * Each row is laid out horizontally as an icon, a vertical divider, and then a column with a
	 * black title over a grey value. The same pattern repeats in initHotline and initAddress.
	 */
	private void initMails(){
		LinearLayout llB = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), ViewGroup.LayoutParams.WRAP_CONTENT);
		llB.setOrientation(LinearLayout.HORIZONTAL);
		llContact.addView(llB,llp);
		llB.setClickable(true);
		// Only DOWN and UP swap the background. Returning false leaves the event unconsumed, so
		// the click listener still fires.
		llB.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:v.setBackgroundResource(R.layout.app_list_corner_round_top);break;
				case MotionEvent.ACTION_UP:v.setBackgroundResource(R.layout.round_top_clear);break;
				}
				return false;
			}
		});
		llB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the address at click time, so the value sent is whatever apinfo holds when
				// the row is tapped.
				doSendMail(apinfo.getCustomerServiceEmail());
			}
		});		
		
		ImageView ivIcon = new ImageView(act);
		ivIcon.setBackgroundResource(R.drawable.iconmail);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(30, 0),Util.getPxSizeFromStandDp(30, 0));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER;
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);		
		llB.addView(ivIcon, llp);
		
		showVLine(llB);
		
		LinearLayout ll02 = new LinearLayout(act);
		ll02.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);		
		llp.gravity = Gravity.CENTER;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.bottomMargin = Util.getPxSizeFromStandDp(10, 0);
		llB.addView(ll02, llp);
		
		TextView tvQG = new TextView(act);
		tvQG.setText("Customer Service Email");
		tvQG.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(16, 0));
		tvQG.setGravity(Gravity.LEFT);
		tvQG.setTextColor(Color.BLACK);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(230, 0),ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll02.addView(tvQG, llp);			
		
		TextView tvval = new TextView(act);
		tvval.setText(apinfo.getCustomerServiceEmail());
		tvval.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(14, 0));
		tvval.setGravity(Gravity.LEFT);
		tvval.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(230, 0),ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll02.addView(tvval, llp);			
	}
	
	/**
	 * Same layout as initMails. A tap passes the hotline through getFirstNumber and then to dial.
	 */
	private void initHotline(){
		LinearLayout llB = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), ViewGroup.LayoutParams.WRAP_CONTENT);
		llB.setOrientation(LinearLayout.HORIZONTAL);
		llContact.addView(llB,llp);
		llB.setClickable(true);
		llB.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:v.setBackgroundResource(R.layout.app_list_corner_round_top);break;
				case MotionEvent.ACTION_UP:v.setBackgroundResource(R.layout.round_top_clear);break;
				}
				return false;
			}
		});
		llB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dial(getFirstNumber(apinfo.getHotline()));
			}
		});		
		
		ImageView ivIcon = new ImageView(act);
		ivIcon.setBackgroundResource(R.drawable.iconhotline);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(30, 0),Util.getPxSizeFromStandDp(30, 0));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER;
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);		
		llB.addView(ivIcon, llp);
		
		showVLine(llB);
		
		LinearLayout ll02 = new LinearLayout(act);
		ll02.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);		
		llp.gravity = Gravity.CENTER;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.bottomMargin = Util.getPxSizeFromStandDp(10, 0);
		llB.addView(ll02, llp);
		
		TextView tvQG = new TextView(act);
		tvQG.setText("Hotline");
		tvQG.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(16, 0));
		tvQG.setGravity(Gravity.LEFT);
		tvQG.setTextColor(Color.BLACK);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(230, 0),ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll02.addView(tvQG, llp);			

		TextView tvval = new TextView(act);
		tvval.setText(apinfo.getHotline());
		tvval.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(14, 0));
		tvval.setGravity(Gravity.LEFT);
		tvval.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(230, 0),ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll02.addView(tvval, llp);			
	}
	
	/**
	 * Same layout as the other rows but with no click listener, so a press only changes the
	 * background.
	 */
	private void initAddress(){
		LinearLayout llB = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), ViewGroup.LayoutParams.WRAP_CONTENT);
		llB.setOrientation(LinearLayout.HORIZONTAL);
		llContact.addView(llB,llp);
		llB.setClickable(true);
		llB.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:v.setBackgroundResource(R.layout.app_list_corner_round_top);break;
				case MotionEvent.ACTION_UP:v.setBackgroundResource(R.layout.round_top_clear);break;
				}
				return false;
			}
		});
		
		ImageView ivIcon = new ImageView(act);
		ivIcon.setBackgroundResource(R.drawable.iconaddrcu);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(30, 0),Util.getPxSizeFromStandDp(30, 0));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER;
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);		
		llB.addView(ivIcon, llp);
		
		showVLine(llB);
		
		LinearLayout ll02 = new LinearLayout(act);
		ll02.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);		
		llp.gravity = Gravity.CENTER;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.bottomMargin = Util.getPxSizeFromStandDp(10, 0);
		llB.addView(ll02, llp);
		
		TextView tvQG = new TextView(act);
		tvQG.setText("Address");
		tvQG.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(16, 0));
		tvQG.setGravity(Gravity.LEFT);
		tvQG.setTextColor(Color.BLACK);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(230, 0),ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll02.addView(tvQG, llp);			
		
		
		TextView tvval = new TextView(act);
		tvval.setText(apinfo.getAddress());
		tvval.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(14, 0));
		tvval.setGravity(Gravity.LEFT);
		tvval.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(230, 0),ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll02.addView(tvval, llp);
	}
	
	
	/**
	 * The same llp (300 by 180 standard units, 5 top margin) is used both for ivTail inside llMap
	 * and for llMap inside llBody.
	 */
	private void initTail(){
		llMap = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),Util.getPxSizeFromStandDp(180, 1));
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		ivTail = new ImageView(act);
		llMap.addView(ivTail, llp);		
		llMap.setOrientation(LinearLayout.VERTICAL);
		
		llBody.addView(llMap, llp);
			
		// The Runnable is wrapped in a Thread, but the pool only runs it. The local drawable here
		// shadows the field that handler2 reads.
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				BitmapDrawable drawable = null;
				// Written off the UI thread; handler2 and downPics read it later on the UI side.
				curadurl = apinfo.getMii().getBigMap();
				if (curadurl != null) {
					String key = MD532.getMD5(curadurl);
					Bitmap bm = Util.getBitmapByUrlForHighVer(curadurl);
					// The bitmap is resized to 320 by 180 standard units before it is wrapped. A
					// null bitmap leaves drawable null.
					bm = bm == null ? null: Util.generatorBmByXY(bm,Util.getPxSizeFromStandDp(320, 0),Util.getPxSizeFromStandDp(180, 1));
					drawable = bm != null ? new BitmapDrawable(bm) : null;
					// The entry is stored even when drawable is null, so the cache holds a
					// reference to null for a failed load.
					AppControl.getInstance().putImage(key, new SoftReference<Drawable>(drawable));
				}
				// Sent on every path, including when there is no URL, so handler2 always runs once
				// per load.
				handler2.sendEmptyMessage(0);
			}
		});
		DgApplication.getInstance().pool.execute(th);	
	}
	
	/**
	 * Adds a fixed descriptive paragraph under the body. It sets llMap's orientation, so initTail
	 * must have run first or llMap is null.
	 */
	private void initInfo(){
		LinearLayout ll01 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),ViewGroup.LayoutParams.WRAP_CONTENT);	
		llp.topMargin =  Util.getPxSizeFromStandDp(10, 1);
		llMap.setOrientation(LinearLayout.VERTICAL);
		llBody.addView(ll01, llp);
		
		String info = "We are at 12 Example Road, it's connected to Sample Lane, opposite to the Placeholder building, about 10 mins walk from \"Demo Station\".";
		TextView tvval = new TextView(act);
		tvval.setText(info);
		tvval.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(12, 0));
		tvval.setGravity(Gravity.LEFT);
		tvval.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tvval, llp);		
	}
	
	/**
	 * 处理热线电话字符串
	 * @param text
	 * @return
	 */
	private String getFirstNumber(String text) {
		// Returns "" for null or empty input. Otherwise it keeps everything before the first "(".
		// For example, "12345 (24h)" gives "12345 " with the trailing space kept, and text with no
		// "(" is returned whole.
		String snum = "";
		try {
			if ((text != null) && (text.length() > 0)) {
				int end = text.indexOf("(");
				snum = end >= 0 ? text.substring(0, end) : text;
			}
		} catch (Exception th) {
		}
		return snum;
	}
	
	/**发送邮件
	 * @param toaddr
	 */
	private void doSendMail(String toaddr) {
		// Uses ACTION_SEND with the address in EXTRA_EMAIL, a fixed subject and an empty body,
		// shown through a chooser. Any exception, including no app being able to handle it, is
		// swallowed and nothing happens.
		Intent email = new Intent(android.content.Intent.ACTION_SEND);
		String[] recever = new String[] { toaddr };
		try {
			String emailSubject = "subject";
			String emailBody = "";
			// 设置邮件格式
			email.setType("plain/text");
			// 设置邮件地址
			email.putExtra(android.content.Intent.EXTRA_EMAIL, recever);
			// 设置邮件标题
			email.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
			// 设置发送的内容
			email.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
			// 调用系统的邮件系统
			act.startActivity( Intent.createChooser(email, "Choose programe"));
		} catch (Exception e) {
		}
	}

	/**热线电话直接打电话
	 * @param number
	 */
	private void dial(String number) {
		// Lookup comes first: a null method means the reflective path is unavailable, and the
		// number goes straight to the dialer.
		Class<TelephonyManager> telephonyClass = TelephonyManager.class;
		Method getITelephonyMethod = null;
		try {
			// getITelephony is a non-public TelephonyManager method, reached through reflection.
			// If it cannot be found, the number is handed to the dialer instead.
			getITelephonyMethod = telephonyClass.getDeclaredMethod("getITelephony",(Class[]) null);
			getITelephonyMethod.setAccessible(true);
		} catch (SecurityException e) { } 
		  catch (NoSuchMethodException e) {}
		if (getITelephonyMethod == null) {
			openDialer(number);
			return;
		}
		// Every reflective failure falls back to the dialer with the number.
		try {
			TelephonyManager tManager = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
			Object iTelephony = getITelephonyMethod.invoke(tManager, (Object[]) null);
			if (iTelephony == null) {
				// no hidden telephony service here: the dialer takes the number
				openDialer(number);
				return;
			}
			// dial is looked up on the runtime class of the object returned, then invoked with the
			// number. Only the listed exception types fall back to openDialer; any other runtime
			// exception propagates to the click handler.
			Method dial = iTelephony.getClass().getDeclaredMethod("dial",String.class);
			dial.invoke(iTelephony, number);
		} catch (IllegalArgumentException e) { openDialer(number); } 
		  catch (IllegalAccessException e) { openDialer(number); } 
		  catch (SecurityException e) { openDialer(number); } 
		  catch (NoSuchMethodException e) { openDialer(number); } 
		  catch (InvocationTargetException e) { openDialer(number); }
	}

	private void openDialer(String number) {
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
		// Uri.fromParts encodes the number as the scheme-specific part, so "" from getFirstNumber
		// gives an empty tel URI.
		act.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)));
	}
	
	
	/**
	 * Created in downPics and dismissed in handler. Because it is not cancelable, the user waits
	 * until the download thread posts.
	 */
	ProgressDialog pd;
	/**
	 * 下载图片
	 */
	private void downPics() {
		// Shows the progress dialog and starts a plain thread, not the pool. The message to
		// handler is sent on every path, so the dialog is always dismissed, even when curadurl is
		// null.
		pd = ProgressDialog.show(act, "", "Downloading....");
		pd.setCancelable(false);
		Thread thread = new Thread() {
			public void run() {
				if (curadurl != null) {
					downfiles(curadurl);
				}
				handler.sendEmptyMessage(0);
			}
		};
		thread.start();
	}

	/**下载图片
	 * @param url
	 * @return
	 */
	private boolean downfiles(String url) {
		boolean b = false;
		if (url != null) {
			String path = DgApplication.getInstance().getImageBaseDir();
			String filename = path+"/"+MD532.getMD5(url)+".jpg";
			FileOperate fo = new FileOperate();
			fo.saveUrlImag2File(url, filename);
			b = fo.getRslt();
		}
		return b;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismisses the dialog first. The scan then runs whether or not the download
			// succeeded.
			pd.dismiss();
			if (curadurl != null) {
				SCAN_PATH = makeupScanPath(curadurl);
				startScan();	// 显示扫描分析sd卡中的文件
			}
		}
	};
	private MediaScannerConnection conn;
	/**
	 * Must be set before startScan, because onMediaScannerConnected reads it once the connection
	 * comes up.
	 */
	private String SCAN_PATH;

	/**
	 * 开始扫描文件
	 */
	public void startScan() {
		// Any earlier connection is closed before a new one is made, so repeated taps keep only
		// one live connection. connect() returns at once and the work continues in
		// onMediaScannerConnected.
		if (conn != null) {
			conn.disconnect();
		}
		conn = new MediaScannerConnection(context, this);
		conn.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		// A null MIME type leaves the scanner to infer the type from the .jpg extension.
		conn.scanFile(SCAN_PATH, null);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		// A null uri means the file was not indexed, so nothing is opened. The finally block
		// always disconnects and clears conn, so the next startScan has nothing to close.
		try {
			if (uri != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uri);
				act.startActivity(intent);
			}
		} finally {
			conn.disconnect();
			conn = null;
		}
	}

	/**创建下载图片的保存路径
	 * @param url
	 * @return
	 */
	private String makeupScanPath(String url) {
		// Rebuilds the path that downfiles wrote to, from the same base directory and the MD5 of
		// the same URL.
		String path = DgApplication.getInstance().getImageBaseDir();
		String s =path+"/"+MD532.getMD5(url)+".jpg";
		return s;
	}

}
