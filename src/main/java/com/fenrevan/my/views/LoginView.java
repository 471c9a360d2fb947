/*
 * Builds a sign-in screen in code and drives two login paths: user id with password, and Facebook
 * authorization. The constructor creates the widgets and adds them to llMain in a fixed order. The
 * user id field pre-fills the password from the "passwordFile" preferences, where each user id is
 * a key for its last password. Network calls run on worker threads, which report back through
 * handler with message codes 0 (password login), 2 (password reset), and 3 and 4 (Facebook login
 * outcomes). A successful login writes session data to the "loginstatus" preferences and moves to
 * MainActivity.
 */
package com.fenrevan.my.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.ConfigData;
import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.BindFacebookActivity;
import com.fenrevan.my.activity.MainActivity;
import com.fenrevan.my.activity.RegisterActivity;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.data.FacebookAccountInfo;
import com.fenrevan.my.data.LoginRet;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns the widgets and listeners of the sign-in screen; act, llMain, llp, tvTitle, ivIcon and bf
 * are used here but not declared here, so they come from BizBaseView.
 */
@SuppressLint({ "ViewConstructor", "NewApi" })
public class LoginView extends BizBaseView 
{
	// Built anew on every tap of the forgot-password link and read again by the reset thread, so
	// it always holds the text of the latest dialog.
	EditText etUser;
	// Refilled from the saved password whenever the user id text changes, so it must exist before
	// any such change fires; see showUserId.
	EditText etPassword;
	TextView tvReg;
	TextView tvUserTip;
	TextView tvsel;
	// Holds the user id; its drop-down suggestions are the keys of sp.
	AutoCompleteTextView cardNumAuto;
	// Progress dialog of the Facebook path; the field keeps its value after dismissal, so each
	// dismiss site only checks for null.
	ProgressDialog pd;
	
	
	//facebook start
	public Facebook facebook=new Facebook("YOUR_FACEBOOK_APP_ID");
	
	private LinearLayout llBtn,llEdit,llf,llfb;
	
	// The "passwordFile" preferences, assigned in showUserId; keys are user ids and values their
	// passwords, written only after a successful password login.
	SharedPreferences sp;
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	
	// act is set to a before initController, because every widget built there takes it as its
	// context.
	public LoginView(Activity a) 
	{
		super(a);
		act = a;
		initController();
		
		
	}
	
	// The header is set up first, then the body; the body builders append their views to llMain in
	// call order.
	private void initController()
	{
		initLeftRight();
		initBody();
	}
	
	// Sets the title and makes the header icon open MainActivity, finishing this activity so that
	// Back does not return here.
	private void initLeftRight()
	{
		tvTitle.setText("Sign In");
		ivIcon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent();
				intent.setClass(act,MainActivity.class);
				act.startActivity(intent);
				act.finish();
			}
		});
	}
	
	
	// Each builder appends its own row to llMain, so this order is the on-screen order; initBtn
	// must run before the Facebook click can fire, because that click and the handler enable and
	// disable tvsel and tvReg.
	private void initBody()
	{
		//新建LinearLayout 放用户名和密码输入框
		initEdit();
		
		//登录，注册按钮
		initBtn();
		
		//忘记密码
		initForgotBtn();
		
		//facebook登录按钮
		initLoginWithFacebookBtn();
		
	
	}

	//存放　UserID  和 Password的LinearLayout
	private void initEdit()
	{
		llEdit = new LinearLayout(act);
		llEdit.setFocusable(true);
		llEdit.setFocusableInTouchMode(true);
		
		// The second argument of Util.getPxSizeFromStandDp is 0 throughout this file for widths,
		// side margins and text sizes, and 1 for heights and top margins; keep that pairing when
		// adding sizes.
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		
		llEdit.setOrientation(LinearLayout.VERTICAL);
		llEdit.setPadding(1, 1, 1,1);
		llMain.addView(llEdit, llp);
		
		// showUserId must run before showPassword, because showPassword reads cardNumAuto and sp,
		// both created in showUserId.
		showUserId(llEdit);
		showBottomLine(llEdit);
		showPassword(llEdit);
		showBottomLine(llEdit);
		
		
	}
	
	// Builds the user id row. The initial text prefers the "regname" entry of DgApplication's
	// memory map, then the "lastuid" config entry; an empty string counts as absent, so regname ""
	// with lastuid "bob" shows "bob".
	@SuppressLint("NewApi") private void showUserId(LinearLayout llBack)
	{
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llBack.addView(ll01, llp);
		
		// sp must be assigned here, before showPassword and the text listener read it.
		sp = act.getSharedPreferences("passwordFile", Activity.MODE_PRIVATE);
	    cardNumAuto=new AutoCompleteTextView(act);
	    cardNumAuto.setHint(R.string.strUsername);
	    cardNumAuto.setHintTextColor(R.drawable.darkgray);
	    // Suggestions appear after a single typed character.
	    cardNumAuto.setThreshold(1);
	    cardNumAuto.setBackgroundDrawable(null); 
	
	
		String regname = (String)DgApplication.getInstance().getMemMapByKey("regname");
		String lastuid = ConfigData.getInstance().getConfig("lastuid");
		if(regname!=null&&regname.length()>0)
		{
			cardNumAuto.setText(regname);
		}
		else if(lastuid!=null&&lastuid.length()>0)
		{
			cardNumAuto.setText(lastuid);
		}
		
		llp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity=Gravity.BOTTOM;
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		ll01.addView(cardNumAuto,llp);
		cardNumAuto.setSelectAllOnFocus(true);
		
	   	// The watcher is attached only after the initial setText, because etPassword is still null
	   	// at that point and afterTextChanged would dereference it.
	   	cardNumAuto.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				// Rebuilds the adapter on every change from all keys in sp, so names saved by a
				// login in this session also appear; an empty file gives an empty list.
				String[] ss=new String[sp.getAll().size()];
				String[] allUserName=sp.getAll().keySet().toArray(ss);
				ArrayAdapter<String> adapter=new ArrayAdapter<String>(act,android.R.layout.simple_dropdown_item_1line,allUserName);
				cardNumAuto.setAdapter(adapter);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int arg1,
					int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Looks up the exact current text as a key: typing "ann" where "ann" was saved
				// with "pw1" fills "pw1", while the prefix "an" finds nothing and clears the field
				// to "".
				etPassword.setText(sp.getString(cardNumAuto.getText().toString(), ""));
			}});
	   	
	}
 
	
	// Builds the masked password row, 50 standard dp tall, and pre-fills it from sp for the user
	// id chosen in showUserId.
	private void showPassword(LinearLayout llBack)
	{
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
				Util.getPxSizeFromStandDp(50, 1));
		llBack.addView(ll01, llp);
		
		etPassword = new EditText(act);
		etPassword.setHint(R.string.strPassword);
		etPassword.setHintTextColor(R.drawable.darkgray);
		etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		etPassword.setBackgroundDrawable(null);
		
		llp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity=Gravity.BOTTOM;
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		etPassword.setSelectAllOnFocus(true);
		ll01.addView(etPassword,llp);
		
		etPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// The watcher never saw the initial user id, so the matching password is looked up here
		// once; no match gives "".
		etPassword.setText(sp.getString(cardNumAuto.getText().toString(), ""));

	}
	
	// Adds a row holding a full-width txtbline image; initEdit places one under each field as a
	// divider.
	private void showBottomLine(LinearLayout llBack)
	{
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity=Gravity.TOP;
		llBack.addView(ll01, llp);
		
		ImageView ivLine = new ImageView(act);
		ivLine.setBackgroundResource(R.drawable.txtbline);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll01.addView(ivLine, llp);
	}

	//LOGIN 按钮 和 REGISTER 按钮　的LinearLayout
	private void initBtn()
	{
		// Horizontal row for Log In and Register; initLoginBtn runs first, so Log In sits on the
		// left.
		llBtn = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(20, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llBtn.setOrientation(LinearLayout.HORIZONTAL);
		llMain.addView(llBtn, llp);
		
		initLoginBtn();
		initRegisterBtn();
	}
	
	// Login BUTTON
	private void initLoginBtn()
	{
		// tvsel is kept in a field because the Facebook path and the handler enable and disable
		// it; the forgot-password link declares its own local tvsel.
		tvsel = new TextView(act);
		tvsel.setBackgroundResource(R.drawable.bgbluebtn2);
		tvsel.setText("Log In");
		tvsel.setTextColor(Color.WHITE);
		tvsel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvsel.setGravity(Gravity.CENTER);
		tvsel.getPaint().setFakeBoldText(true);
		
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(160, 0), 
				Util.getPxSizeFromStandDp(32, 1));
		llp.gravity = Gravity.CENTER;
		llBtn.addView(tvsel, llp);
		// Validates the input, then checks the network, then runs the login off the UI thread; no
		// thread starts when either check fails.
		tvsel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String uid = cardNumAuto.getText().toString().trim();				
				String pwd = etPassword.getText().toString().trim();
				
				if(checkInput())
				{
					if (checkNetwork())
					{
						new Thread(new Runnable() {
							@Override
							public void run() {
								// Re-reads and trims both fields inside the thread, so a password
								// typed as " pw " is sent and saved as "pw".
								String uid = cardNumAuto.getText().toString().trim();				
								String pwd = etPassword.getText().toString().trim();
								// The device id comes from the "UDID" entry of DgApplication's
								// memory map.
								String udid = (String)DgApplication.getInstance().
										getMemMapByKey("UDID");
								boolean b = bf.login(uid,pwd,udid);
								// On success the session fields, the id-to-password pair and the
								// "logined" flag are all committed before toMainAfterLogin
								// finishes the activity.
								if(b)
								{
									// saveLoginRetToLocal writes nothing if no LoginRet is stored
									// under keyloginret.
									saveLoginRetToLocal();//保存此次登陆返回信息到本地
									sp.edit().putString(uid, pwd).commit();//保存用户名和密码
									//标记当前已登录
									act.getSharedPreferences("loginstatus",Activity.MODE_PRIVATE).edit().putString("login_status", "logined").commit();
									
									toMainAfterLogin();
								}
								
								// The result is posted for both outcomes; the handler acts only on
								// false, because on success this screen has already been left.
								if(act!=null)
								{
					                Message msg = new Message();
					                msg.what = 0;
					                Bundle bdl = new Bundle();
					                bdl.putBoolean("rsl", b);
					                msg.setData(bdl);
				                	handler.sendMessage(msg);
								}
								
							}
						}).start();
					}
					else
					{
						Toast.makeText(act, act.getResources().getString
								(
										R.string.networkinfo
										),Toast.LENGTH_LONG).show();
					}
				}

			}
		});
		// Turns the label yellow while pressed and back to white on release or move; returning
		// false lets the click listener still fire.
		tvsel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					tvsel.setTextColor(Color.YELLOW);
					break;
				case MotionEvent.ACTION_UP:
					tvsel.setTextColor(Color.WHITE);
					break;
				case MotionEvent.ACTION_MOVE:
					tvsel.setTextColor(Color.WHITE);
					break;
				}
				return false;
			}
		});
	}


	
	// REGISTER BUTTON
	private void initRegisterBtn()
	{
		tvReg = new TextView(act);
		tvReg.setBackgroundResource(R.drawable.bggreenbtn2);
		tvReg.setText("Register");
		tvReg.setTextColor(Color.WHITE);
		tvReg.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvReg.setGravity(Gravity.CENTER);
		tvReg.getPaint().setFakeBoldText(true);
		
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(135, 0), 
				Util.getPxSizeFromStandDp(32, 1));
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		llBtn.addView(tvReg,llp);
		
		// Register passes from="normal", while the Facebook path passes "facebook"; this button
		// also finishes the current activity.
		tvReg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(act,RegisterActivity.class);
				intent.putExtra("from", "normal");
				act.startActivity(intent);
				act.finish();
			}});
		
		// Same press highlight as the Log In button.
		tvReg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					tvReg.setTextColor(Color.YELLOW);
					break;
				case MotionEvent.ACTION_UP:
					tvReg.setTextColor(Color.WHITE);
					break;
				case MotionEvent.ACTION_MOVE:
					tvReg.setTextColor(Color.WHITE);
					break;
				}
				return false;
			}
		});

	}
	
	// FORGOT THE PASSWD BUTTON
	private void initForgotBtn()
	{
		// Adds an underlined gray link in its own row; tapping it opens a dialog whose field is
		// pre-filled with the current user id.
		llf = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llf.setOrientation(LinearLayout.HORIZONTAL);
		llMain.addView(llf, llp);
		
		TextView tvsel = new TextView(act);
		tvsel.setText(Html.fromHtml("<u>Forgot your password? </u>"));
		tvsel.setTextColor(Color.GRAY);
		tvsel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvsel.setGravity(Gravity.CENTER);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
				Util.getPxSizeFromStandDp(30, 1));
		llp.gravity = Gravity.CENTER;
		llf.addView(tvsel, llp);
		
		tvsel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			     // A new field is made on every tap, since a view can have only one parent and the
			     // previous dialog may still own the old one.
			     etUser= new EditText(act);
			     etUser.setHint("Input Email Or UserId           ");
			     etUser.setHintTextColor(Color.GRAY);
			    etUser.setText(cardNumAuto.getText().toString());
				new AlertDialog.Builder(act).setTitle("Forgot Password?")
					.setMessage(
							act.getResources().getString(R.string.login_forgot_tip))
					.setView(etUser)
					.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The network is checked when Confirm is pressed, not when the dialog
							// opens.
							if(!checkNetwork())
							{
								Toast.makeText(act, act.getResources().getString
										(
												R.string.networkinfo
												),Toast.LENGTH_LONG).show();
							}
							else
							{
								new Thread(new Runnable() {
									@Override
									public void run() {
										// Sends the trimmed dialog text; the result returns to
										// handler as code 2, which shows optsuccess or optfail.
										boolean b = bf.getPassword(etUser.getText().toString().trim());

										if(act!=null)
										{
							                Message msg = new Message();
							                msg.what = 2;
							                Bundle bdl = new Bundle();
							                bdl.putBoolean("rsl", b);
							                msg.setData(bdl);
						                	handler.sendMessage(msg);
										}
										
									}
								}).start();
							}
							
						}
						
						})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
				})

				.show();
			}});
	}
	
	// LOGIN WITH FACEBOOK BUTTON
	private void initLoginWithFacebookBtn()
	{
		// Clickable container with the facebookbutton background; its click starts Facebook
		// authorization.
		llfb = new LinearLayout(act);
				llp = new LinearLayout.LayoutParams(
						Util.getPxSizeFromStandDp(196, 0),
						Util.getPxSizeFromStandDp(40, 1));
				llp.gravity = Gravity.CENTER;
				llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
				llfb.setOrientation(LinearLayout.HORIZONTAL);
				llfb.setBackgroundResource(R.drawable.facebookbutton);
				llfb.setClickable(true);//设置可以点击
				llMain.addView(llfb, llp);
		
		
				llfb.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						// All three buttons are disabled when authorization starts; cancel, both
						// error callbacks, onFacebookProfileFail and handler codes 3 and 4 enable
						// them again.
						llfb.setEnabled(false);
						tvsel.setEnabled(false);
						tvReg.setEnabled(false);
							//防止仍然能够接收到菜单时间。
							
							String access_token=act.getSharedPreferences("loginstatus",Activity.MODE_PRIVATE)
							.getString("access_token", null);
							long expires=act.getSharedPreferences("loginstatus",Activity.MODE_PRIVATE)
							.getLong("access_expires", 0);
									
							// When the preferences hold an earlier token or expiry, the Facebook
							// object's token and expiry are reset before authorize is called.
							if (access_token!=null&&!"".equals(access_token)) 
							{
								facebook.setAccessToken(null);	
							}
							if (expires!=0) 
							{
								facebook.setAccessExpires(0);		
							}
					        // No extra permissions are requested; the listener below receives one
					        // of four outcomes.
					        facebook.authorize(act, new String[]{}, new Facebook.DialogListener() {  
					              
					              // Cancel only enables the buttons again and shows no message.
					              public void onCancel() {  
					                  // Function to handle cancel event  
					            	  llfb.setEnabled(true);
					            	  tvsel.setEnabled(true);
					            	  tvReg.setEnabled(true);
					              }  
					              // Runs after authorization. It stores the new token and expiry,
					              // fetches the "me" profile with that token, and stores the
					              // profile id before starting the server login.
					              public void onComplete(Bundle values) {  
					                  // Function to handle complete event.  
					                  // Edit Preferences and update views  
					            	  pd = ProgressDialog.show(act, "", "Loading...");
					            	  final SharedPreferences.Editor prefsEditor=act.getSharedPreferences("loginstatus",Activity.MODE_PRIVATE).edit();
					            	  final String access_token_str=facebook.getAccessToken();
					            	  prefsEditor.putString("access_token", access_token_str);
					            	  prefsEditor.putLong("access_expires", facebook.getAccessExpires());
					                  // Committed before the thread below starts, because that
					                  // thread reads the token back from preferences rather than
					                  // from this method.
					                  prefsEditor.commit();  
					                  try {
											Bundle parameters = new Bundle();  
											//发送请求，获得用户JSON数据
											parameters.putString("access_token", URLEncoder.encode(access_token_str,"UTF-8"));  
											// facebook.request is called here, directly in the
											// callback, before any thread is started.
											String response = facebook.request("me", parameters); 
									    	if (response!=null&&response.length()>0) {
										    	JSONObject jsnObject=new JSONObject(response);
										    	// An empty response, a response without an "id"
										    	// field, or a URL, IO or JSON exception all end in
										    	// onFacebookProfileFail.
										    	if (jsnObject!=null&jsnObject.has("id")) 
										    	{
										    		prefsEditor.putString("facebook_id", jsnObject.getString("id"));
											    	prefsEditor.commit();
											    	new Thread(new Runnable()
											    	{
											    		@Override
											    		public void run() 
											    	{
												    	String access_token_str = act.getSharedPreferences("loginstatus",Activity.MODE_PRIVATE).getString("access_token", "");
												    	String facebook_userid = act.getSharedPreferences("loginstatus",Activity.MODE_PRIVATE).getString("facebook_id", "");
												    	if(access_token_str != null && !"".equals(access_token_str)  && facebook_userid != null && !"".equals(facebook_userid))
												    	{
												    		// There are three outcomes. Status "Success" signs
												    		// in like the password path but saves no password,
												    		// any other status posts code 3, and a null result
												    		// posts code 4.
												    		FacebookAccountInfo fbai = bf.getLoginByFacebook(facebook_userid, access_token_str);
												    		if(fbai!=null)
												    		{
												    			if("Success".equals(fbai.getLoginStatus()))
												    			{
												    				saveLoginRetToLocal();//保存此次登陆返回信息到本地	
																	act.getSharedPreferences("loginstatus",Activity.MODE_PRIVATE).edit().putString("login_status", "logined").commit();																
																	toMainAfterLogin();
												    			}
												    			else
												    			{
												    				if(act!=null)
																	{
													                    Message msg = new Message();
													                    msg.what = 3;
												                    	handler.sendMessage(msg);
																	}
												    			}
												    		}
												    		else
												    		{
												    			if(act!=null)
																{
													                Message msg = new Message();
													                msg.what = 4;
												                	handler.sendMessage(msg);
																}
												    		}
												    	}
											    	}
											    	}).start();
										    	} else {
										    		onFacebookProfileFail();
										    	}
									    	} else {
									    		onFacebookProfileFail();
									    	}
					                  } catch (MalformedURLException e) {
					                	  onFacebookProfileFail();
									} catch (IOException e) {
										onFacebookProfileFail();
									} catch (JSONException e) {
										onFacebookProfileFail();
									}
									// The progress dialog is dismissed as soon as the thread has
									// been started, before its result arrives.
									if (pd!=null)
									{
										pd.dismiss();											
									}
					              }  
					              // Both error callbacks enable the buttons again and show a
					              // network toast.
					              public void onError(DialogError e) {  
					                  // Function to handle error  
					            	  llfb.setEnabled(true);
					            	  tvsel.setEnabled(true);
					            	  tvReg.setEnabled(true);
					            	  Toast.makeText(act, "please checkout your network", Toast.LENGTH_LONG).show();
					              }  
					  
					              public void onFacebookError(FacebookError e) {  
					                  // Function to handle Facebook errors  
					            	  llfb.setEnabled(true);
					            	  tvsel.setEnabled(true);
					            	  tvReg.setEnabled(true);
					            	  Toast.makeText(act, "FacebookError,please checkout your network ", Toast.LENGTH_LONG).show();
					              }  
					          });
					}
					
				});
	}
	
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception)
		{
			if (session.isOpened()) {
				
			}
		}
	}
	
	//保存登陆返回信息到本地
	private void saveLoginRetToLocal()
	{
		// Reads the LoginRet from DgApplication's memory map, keyed by the resource id
		// R.string.keyloginret itself, and copies its eight fields into "loginstatus"; nothing is
		// written when the entry is absent.
		LoginRet ret = (LoginRet)DgApplication.getInstance().getMemMapByKey
				(R.string.keyloginret);
		if(ret!=null)
		{
			SharedPreferences.Editor editor = act.getSharedPreferences
					("loginstatus",Activity.MODE_PRIVATE).edit();
			editor.putString("CustomerId", ret.getCustomerId());
			editor.putString("CustomerName", ret.getCustomerName());
			editor.putString("SessionId", ret.getSessionId());
			editor.putString("UDID", ret.getUDID());
			editor.putString("Latitude", ret.getLatitude());
			editor.putString("DeviceToken", ret.getDeviceToken());
			editor.putString("NickName", ret.getNickName());
			editor.putString("Longitude", ret.getLongitude());
			editor.commit();
		}
	}
	
	// Shared failure path of the Facebook profile step: it closes the progress dialog, enables the
	// three buttons again and shows a toast.
	private void onFacebookProfileFail()
	{
		if (pd!=null)
		{
			pd.dismiss();
		}
		llfb.setEnabled(true);
		tvsel.setEnabled(true);
		tvReg.setEnabled(true);
		Toast.makeText(act,"Authorize fail,please checkout your network", Toast.LENGTH_LONG).show();
	}
	
	@SuppressWarnings("deprecation")
	private String getFacebookUserIdByAccessToken(String accessToken) {
		String facebookUserId = "";
		try {
			URL url = new URL("https://graph.facebook.com/me?access_token="
					+ java.net.URLEncoder.encode(accessToken, "UTF-8"));
			InputStream is = url.openStream();

			new JSONObject(is.toString());

			is.close();
		} catch (Throwable t) {

		}

		return facebookUserId;
	}
	//跳转到主界面
	private void toMainAfterLogin()
	{
		// Closes the Facebook progress dialog if one was shown, then opens MainActivity and
		// finishes this activity; both login paths call it from their worker threads.
		if (pd!=null)
		{
			pd.dismiss();							
		}
		Intent intent = new Intent();
		intent.setClass(act, MainActivity.class);
		act.startActivity(intent);
		act.finish();
	}
	
	// Created with the no-argument constructor while the view is being built, so it handles
	// messages on the looper of the building thread, where the dialogs and toasts below are shown.
	// The codes are 0 for password login, 2 for password reset, 3 for a Facebook status other than
	// Success, and 4 for no Facebook result.
	private Handler handler = new Handler()
	{
        public void handleMessage(Message msg) 
        {
        	super.handleMessage(msg);
        	//登录返回结果
        	if(msg.what==0)
        	{
                Bundle bdl = msg.getData();
                boolean b = bdl.getBoolean("rsl");
                if(!b)
                {
                	// Only an exact match of SvrMessage with this text chooses the
                	// unverified-account dialog; any other value, including null, gets the generic
                	// failure dialog.
                	if("Account has NOT been verified.".equals(DgApplication.getInstance().getMemMapByKey("SvrMessage")))
                	{
                		alertAccountUnverifiedNologin();
                	}
                	else
                	{
                		alertNologin();
                	}
                }
        	}
        	//重置密码
        	else if(2==msg.what)
        	{
                Bundle bdl = msg.getData();
                boolean b = bdl.getBoolean("rsl");
                String s;
                if(b)
                {
                	s=act.getResources().getString(R.string.optsuccess);
                }
                else
                {
                	s=act.getResources().getString(R.string.optfail);
                }
                Toast.makeText(act,s,Toast.LENGTH_LONG).show();
        	}
        	else if(3==msg.what)
        	{
        		// Enables the buttons again and asks whether the user already has an account: Yes
        		// opens BindFacebookActivity and No opens RegisterActivity, and neither finishes
        		// this screen.
        		if (pd!=null)
				{
					pd.dismiss();							
				}
        		llfb.setEnabled(true);
        		tvsel.setEnabled(true);
        		tvReg.setEnabled(true);
        		AlertDialog.Builder build = new AlertDialog.Builder(act);
        		build.setCancelable(false)
        		.setMessage("Are you an existing member of ExampleShop?")
        		.setPositiveButton("Yes", new JToInputAccountListener())
        		.setNegativeButton("No", new JToInputAccountRegestListener())
        		.show();
        	}
        	else if(4==msg.what)
        	{
        		if (pd!=null)
				{
					pd.dismiss();							
				}
        		llfb.setEnabled(true);
				tvsel.setEnabled(true);
				tvReg.setEnabled(true);
        		// Only this exact StatusCode value in the memory map gets the blocked-account
        		// dialog; any other value, including null, gets a toast.
        		if("300103".equals(DgApplication.getInstance().getMemMapByKey("StatusCode")))
        		{
        			AlertDialog.Builder build = new AlertDialog.Builder(act);
            		build.setCancelable(false)
            		.setMessage("It is suspected that your account is at risk, to protect your information, we have temporarily blocked your account. Please contact customer service for assistance.")
            		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
            		.show();
        		}
        		else
        		{
        			Toast.makeText(act, "Login failed. Please check your user id or password.", Toast.LENGTH_LONG).show();
        		}
        	}
        }
	};

	// Opened by the No button of the code 3 dialog; unlike the Register button, it leaves this
	// activity running.
	private class JToInputAccountRegestListener implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int i) {
			Intent intent = new Intent();
			intent.setClass(act,RegisterActivity.class);
			intent.putExtra("from", "facebook");
			act.startActivity(intent);			
		}
	}
	// Opened by the Yes button of the code 3 dialog; it passes no extras.
	private class JToInputAccountListener implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int i) {
			Intent intent = new Intent();
    		intent.setClass(act, BindFacebookActivity.class);
    		act.startActivity(intent);
		}
		
	}
	//显示登录失败提示
	private void alertAccountUnverifiedNologin()
	{
		// Non-cancelable dialog with the infologinfail_account_unverified text; both buttons only
		// close it.
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		String strShow = act.getResources().
				getString(R.string.infologinfail_account_unverified);
		builder.setTitle("Login failed. ")
		.setMessage(strShow)
		.setCancelable(false)
		.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	//显示登录失败提示
	private void alertNologin()
	{
		// Same dialog as the unverified-account one, but with the generic infologinfail text.
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		String strShow = act.getResources().
				getString(R.string.infologinfail);
		builder.setTitle("Login failed. ")
		.setMessage(strShow)
		.setCancelable(false)
		.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * 检查输入信息：用户名；登陆密码
	 * @return 若检查通过，返回true；否则返回false，并弹出提示
	 */
	private boolean checkInput()
	{
		// Returns the result of checkAllInputed unchanged; the failure message is shown there.
		boolean b = false;
		
		if(checkAllInputed())
		{
			b = true;
		}
		
		return b;
	}
	
	private boolean checkAllInputed()
	{
		boolean b = false;
		
		// Both fields must be non-empty after trimming, so a password of three spaces fails and
		// shows checkregall.
		if(cardNumAuto.getText().toString().trim().length()>0
			&&etPassword.getText().toString().trim().length()>0)
		{
			b = true;
		}
		else
		{
			Util.showMessageByDialog(act,
					act.getResources().getString(R.string.checkregall));
		}
		
		return b;
	}

}
