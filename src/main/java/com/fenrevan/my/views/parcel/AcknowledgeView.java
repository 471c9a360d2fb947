/*
 * Builds an acknowledgement form inside the base view's header and main area. The header gets a
 * title and a Submit button. The body gets two notice texts, a rating picker and subject and
 * content fields. Submitting checks that the rating, subject and content are non-blank and
 * disables the button. It then runs the save on a worker thread with the ids taken from the
 * launching intent's "pids" extra. The worker posts the boolean result to a Handler, which opens
 * AckPclActivity on success or re-enables the button on failure, showing a toast either way.
 */
package com.fenrevan.my.views.parcel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.parcel.AckPclActivity;
import com.fenrevan.my.views.BizBaseView;

/**
 * 确认页面
 */
@SuppressLint("ViewConstructor")
public class AcknowledgeView extends BizBaseView {
    /**
     * Vertical container that showInfoOne, showChoice, showInfoSec and showEdit append to, in that
     * call order, so it must be created before any of them runs.
     */
    LinearLayout llBody;
    /**
     * Holds the chosen rating text. That text is sent to the save call as shown, without URL
     * encoding.
     */
    TextView tvcval;//评价内容

    EditText etSubj, etCont;//主题，内容

    /**
     * Ids passed in by the launching activity. This is null when the extra is absent, and
     * doAckSubmit turns null into an empty string.
     */
    String pids;

    /**
     * Reads the intent data, then builds the header and body. Both steps use act, which is
     * assigned here before they run.
     */
    public AcknowledgeView(Activity a) {
        super(a);
        act = a;
        initData();
        initController();
    }

    private void initData() {
        // getStringExtra returns null when the intent carries no "pids" entry.
        pids = act.getIntent().getStringExtra("pids");
    }

    private void initController() {
        initLeftRight();
        initBody();
    }

    /**
     * 初始化左右按钮
     */
    private void initLeftRight() {
        tvTitle.setText("Acknowledge");
        // The back icon reopens AckPclActivity and finishes this activity, so the form does not
        // stay on the back stack.
        ivIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setClass(act, AckPclActivity.class);
                act.startActivity(it);
                act.finish();
            }
        });
        //初始化提交按钮：提交
        initBtnRight();
    }

    /**
     * 初始化提交按钮
     */
    private void initBtnRight() {
        ivRightBtn = new TextView(act);
        ivRightBtn.setGravity(Gravity.CENTER);
        ivRightBtn.setTextColor(Color.WHITE);
        ivRightBtn.setText("Submit");
        ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
        // Gives press feedback by swapping the background on down and restoring it on up or move.
        // Returning false leaves the event unconsumed, so the click listener below still fires.
        ivRightBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ivRightBtn.setBackgroundResource(R.drawable.btnpushed);
                        break;
                    case MotionEvent.ACTION_UP:
                        ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        ivRightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button is disabled before the asynchronous save starts, so a second tap
                // cannot launch another save thread. The handler re-enables it only when the save
                // fails.
                if (checkInput()) {
                    ivRightBtn.setEnabled(false);
                    doAckSubmit();
                }
            }
        });
        llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(50, 0),
                Util.getPxSizeFromStandDp(26, 1));
        llp.gravity = Gravity.CENTER_VERTICAL;
        llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
        // Appended to llHead after the header views the base class already placed there.
        llHead.addView(ivRightBtn, llp);
    }

    /**
     * 初始化表单
     */
    private void initBody() {
        llBody = new LinearLayout(act);
        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        llBody.setOrientation(LinearLayout.VERTICAL);
        // The body fills llMain. The blocks below stack vertically in the order they are added.
        llMain.addView(llBody, llp);
        //给表单添加信息：第一个
        showInfoOne();
        //给表单添加信息：添加选择框
        showChoice();
        //给表单添加信息：第二个
        showInfoSec();
        //给表单添加信息：添加编辑框
        showEdit();
    }

    /**
     * 给表单添加信息：第一个
     */
    private void showInfoOne() {
        LinearLayout llInfo = new LinearLayout(act);
        llInfo.setOrientation(LinearLayout.VERTICAL);
        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
        llBody.addView(llInfo, llp);
        TextView tv02 = new TextView(act);
        tv02.setText("Please contact us within 3 days if there's any issue. ");
        tv02.setTextColor(getResources().getColor(R.color.txtblack));
        tv02.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
        tv02.setGravity(Gravity.LEFT);
        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
        llInfo.addView(tv02, llp);
    }

    /**
     * 给表单添加信息：第二个
     */
    private void showInfoSec() {
        LinearLayout llInfo = new LinearLayout(act);
        llInfo.setOrientation(LinearLayout.VERTICAL);
        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
        llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
        llBody.addView(llInfo, llp);
        TextView tv02 = new TextView(act);
        tv02.setText("You may choose not to leave a review,but we value your feedback and credits will be awarded for every review!");
        tv02.setGravity(Gravity.LEFT);
        tv02.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
        tv02.setTextColor(getResources().getColor(R.color.txtblack));
        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llInfo.addView(tv02, llp);
    }

    /**
     * 给表单添加信息：添加选择框
     */
    private void showChoice() {
        LinearLayout llChoice = new LinearLayout(act);

        llChoice.setBackgroundResource(R.layout.shap_bg_list);

        llChoice.setPadding(1, 1, 1, 1);
        llChoice.setOrientation(LinearLayout.HORIZONTAL);
        llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
                Util.getPxSizeFromStandDp(40, 1));
        llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
        llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
        llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);

        llBody.addView(llChoice, llp);
        TextView tvcname = new TextView(act);
        tvcname.setText("Rate our service");
        tvcname.setTextColor(getResources().getColor(R.color.txtblack));
        tvcname.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(140, 0),
                Util.getPxSizeFromStandDp(40, 1));
        llp.gravity = Gravity.CENTER_VERTICAL;
        llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
        llChoice.addView(tvcname, llp);
        tvcval = new TextView(act);
        // If the picker is never used, this initial lowercase text is what gets submitted as the
        // rating.
        tvcval.setText("satisfied");
        tvcval.setTextColor(getResources().getColor(R.color.black));
        tvcval.setBackgroundResource(R.drawable.bgselector);
        tvcval.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0),
                Util.getPxSizeFromStandDp(20, 1));
        llp.gravity = Gravity.CENTER_VERTICAL;
        llChoice.addView(tvcval, llp);
        tvcval.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //评价类型列表：满意，不满意，正常
                String ss[] = new String[]{"Satisfied", "Unsatisfied", "Normal"};
                // The tapped row index selects from ss; for example, tapping the second row sets
                // "Unsatisfied". Cancel only dismisses the dialog, so the previous rating stays.
                new AlertDialog.Builder(act)
                        .setItems(ss, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichcountry) {
                                tvcval.setText(ss[whichcountry]);
                            }
                        })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface d,
                                                        int which) {
                                        d.dismiss();
                                    }
                                }).show();
            }
        });
    }

    /**
     * 给表单添加信息：添加编辑框
     */
    private void showEdit() {
        etSubj = new EditText(act);
        etSubj.setHint("Subject");
        etSubj.setBackgroundResource(R.drawable.grayunderline);
        etSubj.setHintTextColor(getResources().getColor(R.color.txtblack));
        etSubj.setGravity(Gravity.LEFT);
        llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
        llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
        // Selecting all on focus lets typing replace the existing text instead of appending to it.
        etSubj.setSelectAllOnFocus(true);
        llBody.addView(etSubj, llp);
        etCont = new EditText(act);
        etCont.setHint("Content");
        etCont.setGravity(Gravity.LEFT);
        etCont.setBackgroundResource(R.drawable.grayunderline);
        etCont.setHintTextColor(getResources().getColor(R.color.txtblack));
        llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
        llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
        // Same select-all behaviour as the subject field.
        etCont.setSelectAllOnFocus(true);
        // This second setGravity replaces the earlier LEFT, so multi-line content starts at the
        // top of the field.
        etCont.setGravity(Gravity.TOP);
        llBody.addView(etCont, llp);

    }

    /**
     * 点击提交按钮
     */
    private void doAckSubmit() {
        // The save runs on a new thread, and its result goes back through handler so that the UI
        // updates happen on the thread that created this view.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Normalises a missing "pids" extra to an empty string so the save call never
                // receives null.
                if (pids == null)
                    pids = "";
                // Only subject and content pass through Util.getUrlEncoding2. The rating text and
                // pids are passed unchanged.
                boolean b = bf.saveAcknowledge(tvcval.getText().toString(),
                        Util.getUrlEncoding2(etSubj.getText().toString()),
                        Util.getUrlEncoding2(etCont.getText().toString()), pids);
                // what = 0 is the only code handleMessage acts on, and the result travels in the
                // bundle under the key "rsl".
                Message msg = new Message();
                msg.what = 0;
                Bundle bdl = new Bundle();
                bdl.putBoolean("rsl", b);
                msg.setData(bdl);
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 点击提交按钮:回调
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the Looper of the thread that created handler, which is where the views are
            // touched.
            super.handleMessage(msg);
            // Messages with any other what value are ignored.
            if (msg.what == 0) {
                // getBoolean returns false if "rsl" is missing, so a malformed message takes the
                // failure path.
                boolean b = msg.getData().getBoolean("rsl");
                String s;
                // On success it moves to AckPclActivity and closes this screen. On failure the
                // form stays open with its input intact and the button usable again.
                if (b) {
                    s = act.getResources().getString(R.string.optsuccess);
                    Intent it = new Intent();
                    it.setClass(act, AckPclActivity.class);
                    act.startActivity(it);
                    act.finish();
                } else {
                    s = act.getResources().getString(R.string.optfail);
                    ivRightBtn.setEnabled(true);
                }
                // The toast is built from act and shown in both branches, including after finish
                // has been requested on success.
                Toast.makeText(act, s, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * 点击提交按钮：校验输入正确
     */
    private boolean checkInput() {
        // Delegates entirely to checkAllInputed. The result is true only when that check passes.
        boolean b = false;
        if (checkAllInputed()) {
            b = true;
        }
        return b;
    }

    /**
     * 点击提交按钮：校验所有内容输入
     */
    private boolean checkAllInputed() {
        boolean b = false;
        // Each value is trimmed first, so whitespace-only input counts as empty; for example, a
        // subject of "   " has length 0 and fails. If any of the three is empty, a dialog is shown
        // and no save is started.
        if ((tvcval.getText().toString().trim().length() > 0)
                && (etSubj.getText().toString().trim().length() > 0)
                && (etCont.getText().toString().trim().length() > 0)) {
            b = true;
        } else {
            Util.showMessageByDialog(act,
                    act.getResources().getString(R.string.checkregall));
        }
        return b;
    }
}
