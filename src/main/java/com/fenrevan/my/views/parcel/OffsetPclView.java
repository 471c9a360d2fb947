/*
 * Shows one offset record for a parcel and lets the user either reply to it or agree to it after
 * entering a password. The constructor sets up the title bar, then a worker thread reads the "pid"
 * and "oids" extras, looks up the offset details through bf and posts message 0 to the handler.
 * The handler then builds the info card and buttons on its own thread. Agree opens a password
 * dialog whose Confirm button checks the password and agrees on a worker thread, reporting back
 * through handler messages 1 and 2. Fields written by worker threads are read only after the
 * matching message arrives.
 */
package com.fenrevan.my.views.parcel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.parcel.ReplyPclActivity;
import com.fenrevan.my.biz.CacheFacade;
import com.fenrevan.my.data.OffsetDetailInfo;
import com.fenrevan.my.data.OffsetDetailRet;
import com.fenrevan.my.views.BizBaseView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ViewConstructor")
public class OffsetPclView extends BizBaseView {
    
    /**
     * Horizontal row that holds the Reply and Agree buttons, built by initBtns.
     */
    LinearLayout llBtns;
    /**
     * Raw lookup result; may be null when bf returns nothing.
     */
    OffsetDetailRet odr;
    /**
     * First entry of odr's list, or null when the list is null or empty, in which case initBody
     * adds nothing to the screen.
     */
    OffsetDetailInfo odi;
    /**
     * Parcel id from the launching intent, passed to the reply screen, the agree call and the
     * cancel call.
     */
    String pid;
    /**
     * Order ids from the launching intent's "oids" extra, used only by putintoCart.
     */
    ArrayList<String> aloids;
    /**
     * etPwd is replaced by a new EditText on every Agree tap, so ConfirmPayPwdListener always
     * reads the field of the latest dialog.
     */
    EditText etReply,etPwd;
    
    /**
     * Dispatches on msg.what: 0 builds the body after loading, 1 reports a failed password check,
     * 2 carries the agree result under "rsl". The no-argument Handler binds to the looper of the
     * thread that constructs this view, so UI work here runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                initBody();
            } else if(1==msg.what) {
                Toast.makeText(act, act.getResources().getString(R.string.verifypassword), Toast.LENGTH_LONG).show();
            } else if(2==msg.what) {
                boolean b = msg.getData().getBoolean("rsl");
                if(b) {
                    String s = act.getResources().getString(R.string.optsuccess); 
                    Toast.makeText(act, s, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    // An empty intent with RESULT_OK tells the calling activity the offset was
                    // agreed, and finish closes this screen right after the success toast.
                    act.setResult(Activity.RESULT_OK, intent);
                    act.finish();
                } else {
                    String s = act.getResources().getString(R.string.optfail);
                    Toast.makeText(act, s, Toast.LENGTH_LONG).show();
                }
            }

        }

    };
    
    
    public OffsetPclView(Activity activity) {
        super(activity);
        act = activity;
        initController();
        // Data is loaded off the constructing thread. Message 0 is sent even when the lookup
        // fails, and initBody then decides whether there is anything to show.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initData();
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }).start();
    }
    
    private void initData() {
        Intent intent = act.getIntent();
        pid = intent.getStringExtra("pid");
        aloids = intent.getStringArrayListExtra("oids");
        // Requests details for this pid with argument 1; the result may be null, so it is checked
        // below before use.
        odr = bf.getOffsetDetails(pid, 1);
        // Guards a null result, a null list and an empty list; for example, an empty list leaves
        // odi null and the screen shows only the title bar.
        if(odr != null && odr.getOsdiLst() != null && odr.getOsdiLst().size() > 0) {
            odi = odr.getOsdiLst().get(0);
        }
    }
    
    private void initController() {
       initLeftRight();
    }
    
    private void initLeftRight() {
        tvTitle.setText("Offset");
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon just finishes the activity and returns no result.
                act.finish();
            }
        });
    }
    
    /**
     * Runs from handler message 0, after initData has filled odi.
     */
    private void initBody() {
        if(odi != null) {
            initInfo();
            initBtns();
        }
    }
    
    /**
     * Builds a card 300 units wide with 20 units of top margin and 10 at each side. It then adds
     * five label/value rows separated by showLine. In this file the second argument of
     * Util.getPxSizeFromStandDp is 0 for widths and horizontal margins and 1 for heights and
     * vertical margins.
     */
    private void initInfo() {
        LinearLayout llInfo = new LinearLayout(act);
        llInfo.setBackgroundResource(R.layout.shap_bg_list);
        llInfo.setPadding(1, 1, 1, 1);
        llInfo.setOrientation(LinearLayout.VERTICAL);
        llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300,0), LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.topMargin = Util.getPxSizeFromStandDp(20,1);
        llp.leftMargin = Util.getPxSizeFromStandDp(10,0);
        llp.rightMargin = Util.getPxSizeFromStandDp(10,0);
        llMain.addView(llInfo,llp);
        
        showInfos(llInfo, "Type", odi.getOffsetType());
        showLine(llInfo);
        showInfos(llInfo, "Topup Amount", "RM "+odi.getReplenishAmount());
        showLine(llInfo);
        showInfos(llInfo, "Refund Amount", "RM "+odi.getRefundAmount());
        showLine(llInfo);
        showInfos(llInfo, "Offset Remark", odi.getNote());
        showLine(llInfo);
        showInfos(llInfo, "Pay Date", Util.getShowTimeNoSec(odi.getPayDate()));
    }
    
    /**
     * Adds one horizontal row to llBack: a bold gray title 130 units wide on the left and a
     * right-aligned black value in a 150 by 40 box.
     */
    private void showInfos(LinearLayout llBack, String title, String sval) {
        LinearLayout ll01 = new LinearLayout(act);
        ll01.setBackgroundResource(R.layout.bginfo);
        ll01.setOrientation(LinearLayout.HORIZONTAL);
        // The shared llp field gets a fresh LayoutParams before each addView, so reassigning it
        // later does not alter views already added.
        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llBack.addView(ll01, llp);
        TextView tv01 = new TextView(act);
        tv01.setText(title);
        tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(16,0));
        TextPaint tp = tv01.getPaint(); 
        tp.setFakeBoldText(true);
        tv01.setGravity(Gravity.LEFT);
        tv01.setTextColor(act.getResources().getColor(R.drawable.gray));
        llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130,0), LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.leftMargin = Util.getPxSizeFromStandDp(10,0);
        llp.topMargin = Util.getPxSizeFromStandDp(5,1);
        llp.bottomMargin = Util.getPxSizeFromStandDp(5,1);
        llp.gravity = Gravity.CENTER_VERTICAL;
        ll01.addView(tv01,llp);
        
        TextView tvType = new TextView(act);
        tvType.setText(sval);
        tvType.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(14,0));
        tvType.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(12,0));
        tvType.setTextColor(Color.BLACK);
        tvType.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
        llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(150,0), Util.getPxSizeFromStandDp(40,1));
        llp.gravity = Gravity.CENTER_VERTICAL;
        llp.rightMargin = Util.getPxSizeFromStandDp(10,0);
        ll01.addView(tvType,llp);
    }
    
    /**
     * The row is 50 units tall and filled left to right: Reply first, then Agree.
     */
    private void initBtns() {
        llBtns = new LinearLayout(act);
        llBtns.setOrientation(LinearLayout.HORIZONTAL);
        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.getPxSizeFromStandDp(50,1));
        llMain.addView(llBtns,llp);
        initBtnCancel();
        initBtnAgree();
    }
    
    /**
     * Builds the orange "Reply" button, 130 by 30 units with a 20-unit left margin.
     */
    private void initBtnCancel() {
        TextView tvsel = new TextView(act);
        tvsel.setBackgroundResource(R.drawable.bgorgbtn);
        tvsel.setText("Reply");
        tvsel.setTextColor(Color.WHITE);
        tvsel.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(16,0));
        tvsel.setShadowLayer(1,-2,0,Color.BLACK);
        tvsel.setGravity(Gravity.CENTER);
        TextPaint tp = tvsel.getPaint(); 
        tp.setFakeBoldText(true);
        llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130,0), Util.getPxSizeFromStandDp(30,1));
        llp.gravity = Gravity.CENTER;
        llp.leftMargin = Util.getPxSizeFromStandDp(20,0);
        llBtns.addView(tvsel, llp);
        tvsel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toReplyActivity();
            }
        });
    }
    
    /**
     * Only the pid is passed to ReplyPclActivity, and request code 0 is used.
     */
    private void toReplyActivity() {
        Intent intent = new Intent();
        intent.putExtra("pid", pid);
        intent.setClass(act, ReplyPclActivity.class);
        act.startActivityForResult(intent, 0);
    }
    
    /**
     * Builds the blue "Agree" button. Tapping it creates a masked password field, raises the
     * keyboard and shows a confirm dialog.
     */
    private void initBtnAgree() {
        TextView tvsel = new TextView(act);
        tvsel.setBackgroundResource(R.drawable.bgbluebtn);
        tvsel.setText("Agree");
        tvsel.setTextColor(Color.WHITE);
        tvsel.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(16,0));
        tvsel.setShadowLayer(1,-2,0,Color.BLACK);
        tvsel.setGravity(Gravity.CENTER);
        TextPaint tp = tvsel.getPaint(); 
        tp.setFakeBoldText(true);
        llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130,0), Util.getPxSizeFromStandDp(30,1));
        llp.gravity = Gravity.CENTER;
        llp.leftMargin = Util.getPxSizeFromStandDp(20,0);
        llBtns.addView(tvsel, llp);
        tvsel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	etPwd = new EditText(act);
            	etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            	etPwd.setFocusable(true);
            	etPwd.setFocusableInTouchMode(true);
            	etPwd.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) etPwd.getContext()  
                .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etPwd, 0);
                // Force the soft keyboard open shortly after the dialog appears
                Timer timer = new Timer();
                // A new Timer is created on each tap, and its task runs once after 300 ms so the
                // dialog has time to appear and give etPwd focus.
                timer.schedule(new TimerTask()  
                {  
                    @Override
                    public void run()  
                    {  
                        InputMethodManager imm = (InputMethodManager)act.getSystemService(Context.INPUT_METHOD_SERVICE);  
                        imm.showSoftInput(etPwd, InputMethodManager.SHOW_FORCED);  
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);  
                    }  
                }, 300); 

            	// The prompt shows the cached nick name as the ID. Confirm hands off to
            	// ConfirmPayPwdListener, and Cancel only dismisses the dialog.
            	new AlertDialog.Builder(act)
                .setMessage("Parcelhub ID password \n ID:" + CacheFacade.getNickNameFromCache())
                .setView(etPwd)
                .setPositiveButton("Confirm",
                		new ConfirmPayPwdListener())
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
                	@Override
					public void onClick(DialogInterface d,int which){
						d.dismiss();
					}
                })
                .show();
            }

        });
    }
    
    /**
     * Asks whether to move the orders into the cart or cancel the parcel; each choice starts its
     * own background call.
     */
    private void cancelParcel() {
        AlertDialog.Builder build = new AlertDialog.Builder(act);
        build.setMessage(act.getResources().getString(R.string.cancelorderinfo))
        .setPositiveButton("Put Into Cart", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                putintoCart();
            }
        })
        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doOk();
            }
        }).show();
    }
    
    /**
     * Called on ConfirmPayPwdListener's worker thread after a successful password check. The
     * boolean result travels to the handler in a Bundle under "rsl" as message 2.
     */
    private void agreeOffset() {
    	boolean b = bf.agreePclOffset(pid);
    	Message msg = new Message();
    	msg.what = 2;
    	Bundle bdl = new Bundle();
    	bdl.putBoolean("rsl", b);
    	msg.setData(bdl);
        handler.sendMessage(msg);
    }
    
    /**
     * Starts the cancel call for pid on a new thread; its return value is not read and no message
     * is sent back.
     */
    private void doOk() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                bf.cancelParcel(pid);
            }
        }).start();
    }
    /**
     * Adds each id in aloids to the cart one call at a time on a single worker thread; a null or
     * empty list does nothing.
     */
    private void putintoCart() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(aloids != null && aloids.size()>0) {
                    for(int i=0;i<aloids.size();i++) {
                        String oid = aloids.get(i);
                        bf.putOrderToCart(oid);
                    }
                    
                }
            }
        }).start();
    }
    
    /**
     * Checks the entered password off the calling thread. On success it agrees in the same worker
     * thread; on failure it posts message 1 so the handler shows the verify-password toast.
     */
    private class ConfirmPayPwdListener implements android.content.DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int i) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                	// Leading and trailing whitespace is trimmed, so an entry of "  abc " is
                	// checked as "abc".
                	String pwd = etPwd.getText().toString().trim();
                	boolean b = bf.checkPassword(pwd);
                	if (b) {
                        agreeOffset();
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }

            }).start();
        }
    }
    
}
