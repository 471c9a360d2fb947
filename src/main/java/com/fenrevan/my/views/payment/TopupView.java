/*
 * Builds a top-up form, for a mobile-number prepay balance, inside the shared base view's layout,
 * then submits it on a background thread. The constructor shows the base progress dialog and
 * starts a worker thread that runs run(). run() calls initData() to fetch the prepay balance, the
 * unpaid amount, the bank list and user defaults, then signals the UI-thread handler. That handler
 * closes the dialog and calls initBody() to build the bank/ATM tabs, the input rows and the Submit
 * button. Submit validates the fields with a chain of checks, calls bf.topUp off the UI thread and
 * returns the outcome through handler_submit, which shows a confirmation dialog or a failure
 * toast.
 */
package com.fenrevan.my.views.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Util;
import com.common.wheelview.NumericWheelAdapter;
import com.common.wheelview.OnWheelChangedListener;
import com.common.wheelview.WheelView;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.payment.PaymentActivity;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.data.BankInfo;
import com.fenrevan.my.data.UserDefaultVal;
import com.fenrevan.my.views.BizBaseView;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

@SuppressLint({"ViewConstructor","HandlerLeak"})
public class TopupView extends BizBaseView implements Runnable {

    // Bounds of the year wheel. A wheel index maps to a year as index + START_YEAR, so 2024 is
    // index 34.
    private static int START_YEAR = 1990, END_YEAR = 2100;

    EditText etMobileNum1, etMobileNum2, etMobileNum3, etAmount, etTransNo;
    ImageButton ibArr1, ibArr2;
    TextView tvatm,tvbank, tvTimeVal,tvBankVal;
    private LinearLayout llBankBtns;
    LinearLayout llEdit;
    // Parallel arrays filled from the same bank list in initData. Index i in bankAcount, which is
    // shown in the picker, matches index i in bankNames, which is written to the field.
    String[] bankNames,bankAcount;
    // Either "bank" or "atm". It drives the tab highlight in changeBtns and is sent to bf.topUp as
    // the channel argument.
    String btnSel;
    // dunpaid is the amount owed, taken from the launching intent. dprepay is the current prepay
    // balance. Both default to 0.0 when absent, and together they give the suggested and minimum
    // top-up.
    double dprepay,dunpaid;
    List<BankInfo> lsBi;
    UserDefaultVal udv;
    // When this equals "Y", the amount field is prefilled and the amount must at least cover the
    // unpaid amount minus the prepay balance.
    String unpaidflag;
    boolean checkedall=false;
    // Stays "" unless the intent carries a "pids" extra. It is passed unchanged as the last
    // argument to bf.topUp.
    String pids="";

    // The constructor only starts initialisation. The form widgets do not exist until the handler
    // runs initBody, so no field such as etAmount may be used before then.
    public TopupView(Activity activity) {
        super(activity);
        act = activity;
        initController();
    }

    // Runs on the worker thread started in initController, so the calls through bf here stay off
    // the UI thread. Every value it sets is read later by initBody's builders, which is why
    // initBody is only posted after this returns.
    private void initData() {
        bf.getPrepay();
        Intent it=act.getIntent();
        // Passing the current dunpaid as the default keeps it at 0.0 when the intent has no
        // "unpaidamnt" extra.
        dunpaid=it.getDoubleExtra("unpaidamnt", dunpaid);
        unpaidflag=it.getStringExtra("unpaidflag");
        if (it.getStringExtra("pids")!=null) {
            pids=it.getStringExtra("pids");
        }
        // The balance is kept in the application's memory map as a String and is read only after
        // bf.getPrepay() returns. Double.parseDouble throws NumberFormatException if that text is
        // not numeric.
        if (DgApplication.getInstance().getMemMapByKey("PrepayBalance")!=null) {
            dprepay=Double.parseDouble((String)
                    DgApplication.getInstance().getMemMapByKey("PrepayBalance"));
        }
        lsBi=bf.getAllBanks();
        // When the bank list is null, bankNames and bankAcount stay null and the bank picker has
        // no arrays to show.
        if (lsBi!=null) {
            int i=lsBi.size();
            bankNames = new String[i];
            bankAcount = new String[i];
            int j=0;
            // Copies each BankInfo in list order, so position j in both arrays refers to the same
            // bank.
            for (Iterator<BankInfo> ite = lsBi.iterator();ite.hasNext();) {
                BankInfo b=ite.next();
                bankNames[j]=b.getBankName();
                bankAcount[j]=b.getAccountInfo();
                j++;
            }
        }

        // The UserDefaultVal entry is read from the memory map after this call. When the entry is
        // absent, udv stays null and showMobile leaves the phone fields unfilled from defaults.
        bf.getDefaultValues();
        if (DgApplication.getInstance().getMemMapByKey("UserDefaultVal")!=null) {
            udv = (UserDefaultVal)
                    DgApplication.getInstance().getMemMapByKey("UserDefaultVal");
        }
    }

    // The progress dialog opened here is closed by the handler once run() has finished loading
    // data.
    private void initController() {
        initLeftRight();
        showSuperDialog();
        // Loading runs on a plain thread. Its only way back to the UI is handler.sendEmptyMessage
        // in run().
        Thread thread = new Thread(this);
        thread.start();
    }

    private void initLeftRight() {
        // 头部添加文字
        tvTitle.setText("Top Up");
        // 返回
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.finish();
            }
        });
    }

    // The order of calls sets the order of children in llMain: the tabs, then the input rows, then
    // the Submit button.
    private void initBody() {
        // 按钮
        initBankBtns();

        initEdit();
        initBtns();
    }

    /**
     * 两个按钮
     */
    private void initBankBtns() {
        llBankBtns = new LinearLayout(act);
        llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                Util.getPxSizeFromStandDp(40, 1));
        llMain.addView(llBankBtns, llp);

        LinearLayout ll01 = new LinearLayout(act);
        ll01.setBackgroundResource(R.layout.bgbtnsel);
        llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER_VERTICAL;
        llBankBtns.addView(ll01, llp);

        tvbank = new TextView(act);
        tvbank.setBackgroundResource(R.drawable.bgsel);
        // Internet Banking is the default selection until the user taps the ATM tab.
        btnSel="bank";
        tvbank.setText("Internet Banking");
        tvbank.setTextColor(Color.BLACK);
        tvbank.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Util.getPxSizeFromStandDp(16, 0));
        tvbank.setGravity(android.view.Gravity.CENTER);
        llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(160, 0),
                Util.getPxSizeFromStandDp(40, 1));
        ll01.addView(tvbank, llp);

        tvbank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSel="bank";
                changeBtns();
            }
        });

        LinearLayout ll02 = new LinearLayout(act);
        ll02.setBackgroundResource(R.layout.bgbtnsel);
        llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER_VERTICAL;
        llBankBtns.addView(ll02, llp);

        tvatm = new TextView(act);
        tvatm.setBackgroundResource(R.drawable.bgsel);
        tvatm.setText("ATM Transfer");
        tvatm.setTextColor(Color.BLACK);
        tvatm.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Util.getPxSizeFromStandDp(16, 0));
        tvatm.setGravity(android.view.Gravity.CENTER);
        llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(160, 0),
                Util.getPxSizeFromStandDp(40, 1));
        ll02.addView(tvatm, llp);

        tvatm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSel="atm";
                changeBtns();
            }
        });
        // Applies the initial highlight so it matches btnSel before any tap.
        changeBtns();
    }

    /**
     * Input rows
     */
    private void initEdit() {
        llEdit = new LinearLayout(act);
        llp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
        llp.gravity = Gravity.CENTER_HORIZONTAL;
        llEdit.setOrientation(LinearLayout.VERTICAL);
        llMain.addView(llEdit, llp);
        // Each show* method appends one row to llEdit, so this order is the on-screen row order.
        // showAmount must run after initData because it prefills from the unpaid data.
        showMobile();
        showAmount();
        showBank();
        showTrans();
        showTime();
    }
    /**
     * bottom 1 btns
     */
    private void initBtns() {
        // 按钮1
        LinearLayout ll03 = new LinearLayout(act);
        ll03.setOrientation(LinearLayout.HORIZONTAL);
        ll03.setBackgroundResource(R.drawable.bgbluebtn2);
        llp = new LinearLayout.LayoutParams(
                Util.getPxSizeFromStandDp(300, 0),
                Util.getPxSizeFromStandDp(40, 1));
        llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
        llp.gravity = Gravity.CENTER;
        llMain.addView(ll03, llp);

        TextView tvviewpay = new TextView(act);
        tvviewpay.setText("Submit");
        tvviewpay.setTextColor(Color.WHITE);
        tvviewpay.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Util.getPxSizeFromStandDp(16, 0));
        tvviewpay.setGravity(android.view.Gravity.CENTER);
        llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300,0),
                Util.getPxSizeFromStandDp(60, 1));
        llp.gravity = Gravity.CENTER;
        ll03.addView(tvviewpay, llp);
        tvviewpay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The top-up is sent only when every check passes. Each failing check has already
                // shown its own message.
                if (checkInput()) {
                    doSubmitTopup();
                }

            }

        });
    }

    // Builds the label row and three phone-number fields separated by "-" labels. The fields are
    // prefilled from the user's saved telephone number.
    private void showMobile() {
        LinearLayout llmobile = new LinearLayout(act);
        llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
                LayoutParams.WRAP_CONTENT);

        llmobile.setOrientation(LinearLayout.VERTICAL);
        llEdit.addView(llmobile, llp);

        LinearLayout llrow1 = new LinearLayout(act);
        llp = new LinearLayout.LayoutParams(
                Util.getPxSizeFromStandDp(300, 0),
                Util.getPxSizeFromStandDp(40, 1));
        llrow1.setOrientation(LinearLayout.HORIZONTAL);
        llmobile.addView(llrow1, llp);


        TextView tvMobileNum = new TextView(act);
        tvMobileNum.setText("Mobile Phone");
        tvMobileNum.setTextColor(getResources().getColor(R.color.txtgray));
        tvMobileNum.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Util.getPxSizeFromStandDp(16, 0));
        llp = new LinearLayout.LayoutParams(
                Util.getPxSizeFromStandDp(130, 0), LayoutParams.WRAP_CONTENT);
        llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
        llp.gravity = Gravity.CENTER_VERTICAL;
        llrow1.addView(tvMobileNum, llp);

        LinearLayout llrow2 = new LinearLayout(act);
        llp = new LinearLayout.LayoutParams(
                Util.getPxSizeFromStandDp(300, 0),
                Util.getPxSizeFromStandDp(40, 1));
        llrow2.setOrientation(LinearLayout.HORIZONTAL);
        llmobile.addView(llrow2, llp);

        String telePhone = "";
        // Starts as a three-slot array of nulls, so without a saved number each length check below
        // passes and each field is given null text.
        String[] telePhone1 = new String[3];
        if (udv != null) {
            telePhone = udv.getFrequentTelephone();
            if (telePhone != null && !"".equals(telePhone)) {
                // Splits on "-". For example, "012-345-6789" gives {"012", "345", "6789"}. Fewer
                // parts fill only the first fields, and parts beyond the third are ignored.
                telePhone1 = telePhone.split("-");
            }

        }
        if (telePhone1.length >= 3) {
            Log.i("TopupView", "telePhone1 = "+telePhone1[0]+",  "+telePhone1[1]+", "+telePhone1[2]);
        }

        etMobileNum1 = new EditText(act);
        etMobileNum1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Util.getPxSizeFromStandDp(14, 0));
        etMobileNum1.setTextColor(getResources().getColor(R.color.txtblack));
        etMobileNum1.setBackgroundResource(R.drawable.grayunderline);
        // Each of the three fields takes the matching part only if the split produced that many
        // parts.
        if (telePhone1 != null && telePhone1.length >= 1) {
            etMobileNum1.setText(telePhone1[0]);
        }
        etMobileNum1.setGravity(Gravity.CENTER_VERTICAL|3);
        etMobileNum1.setInputType(InputType.TYPE_CLASS_PHONE);
        etMobileNum1.setSelectAllOnFocus(true);
        llp = new LinearLayout.LayoutParams(
                Util.getPxSizeFromStandDp(60, 0),
                Util.getPxSizeFromStandDp(30, 1));
        llp.gravity = Gravity.LEFT;
        llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
        llrow2.addView(etMobileNum1, llp);

        TextView tvPhoneCross1 = new TextView(act);
        tvPhoneCross1.setText("-");
        tvPhoneCross1.setTextColor(getResources().getColor(R.color.txtgray));
        tvPhoneCross1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Util.getPxSizeFromStandDp(12, 0));

        llp = new LinearLayout.LayoutParams(
                Util.getPxSizeFromStandDp(5, 0),
                Util.getPxSizeFromStandDp(30, 0));
        llp.gravity = Gravity.CENTER_VERTICAL;
        llrow2.addView(tvPhoneCross1, llp);

        etMobileNum2 = new EditText(act);
        etMobileNum2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Util.getPxSizeFromStandDp(14, 0));
        etMobileNum2.setTextColor(getResources().getColor(R.color.txtblack));
        etMobileNum2.setBackgroundResource(R.drawable.grayunderline);
        if (telePhone1 != null && telePhone1.length >= 2) {
            etMobileNum2.setText(telePhone1[1]);
        }

        etMobileNum2.setGravity(Gravity.CENTER_VERTICAL|3);;
        etMobileNum2.setInputType(InputType.TYPE_CLASS_PHONE);
        etMobileNum2.setSelectAllOnFocus(true);
        llp = new LinearLayout.LayoutParams(
                Util.getPxSizeFromStandDp(60, 0),
                Util.getPxSizeFromStandDp(30, 1));
        llp.gravity = Gravity.LEFT;
        llrow2.addView(etMobileNum2, llp);

        TextView tvPhoneCross2 = new TextView(act);
        tvPhoneCross2.setText("-");
        tvPhoneCross2.setTextColor(getResources().getColor(R.color.txtgray));
        tvPhoneCross2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Util.getPxSizeFromStandDp(12, 0));
        llp = new LinearLayout.LayoutParams(
                Util.getPxSizeFromStandDp(5, 0),
                Util.getPxSizeFromStandDp(30, 0));
        llp.gravity = Gravity.CENTER_VERTICAL;
        llrow2.addView(tvPhoneCross2, llp);

        etMobileNum3 = new EditText(act);
        etMobileNum3.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Util.getPxSizeFromStandDp(14, 0));
        etMobileNum3.setTextColor(getResources().getColor(R.color.txtblack));
        etMobileNum3.setBackgroundResource(R.drawable.grayunderline);
        if (telePhone1 != null && telePhone1.length >= 3) {
            etMobileNum3.setText(telePhone1[2]);
        }

        etMobileNum3.setGravity(Gravity.CENTER_VERTICAL|3);;
        etMobileNum3.setInputType(InputType.TYPE_CLASS_PHONE);
        etMobileNum3.setSelectAllOnFocus(true);
        llp = new LinearLayout.LayoutParams(
                Util.getPxSizeFromStandDp(150, 0),
                Util.getPxSizeFromStandDp(30, 1));
        llp.gravity = Gravity.LEFT;
        llrow2.addView(etMobileNum3, llp);


    }
    private void showAmount() {
        LinearLayout llrow2 = new LinearLayout(act);
        llp = new LinearLayout.LayoutParams(
                Util.getPxSizeFromStandDp(300, 0),
                Util.getPxSizeFromStandDp(40, 1));
        llrow2.setOrientation(LinearLayout.HORIZONTAL);
        llEdit.addView(llrow2, llp);

        TextView tvAmount = new TextView(act);
        tvAmount.setText("Amount");
        tvAmount.setTextColor(getResources().getColor(R.color.txtgray));
        tvAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Util.getPxSizeFromStandDp(16, 0));
        llp = new LinearLayout.LayoutParams(
                Util.getPxSizeFromStandDp(130, 0), LayoutParams.WRAP_CONTENT);
        llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
        llp.gravity = Gravity.CENTER_VERTICAL;
        llrow2.addView(tvAmount, llp);

        etAmount = new EditText(act);
        etAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Util.getPxSizeFromStandDp(14, 0));
        etAmount.setTextColor(getResources().getColor(R.color.txtblack));
        etAmount.setBackgroundResource(R.drawable.grayunderline);
        etAmount.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etAmount.setSelectAllOnFocus(true);
        etAmount.setGravity(Gravity.CENTER_VERTICAL|3);;
        llp = new LinearLayout.LayoutParams(
                Util.getPxSizeFromStandDp(150, 0),
                Util.getPxSizeFromStandDp(30, 1));
        llp.gravity = Gravity.CENTER_VERTICAL;
        llrow2.addView(etAmount, llp);
        // Must run after etAmount is created, because setAmount writes into it.
        setAmount();
    }
    private void showBank() {
        LinearLayout llrow3 = new LinearLayout(act);
        llp = new LinearLayout.LayoutParams(
                Util.getPxSizeFromStandDp(300, 0),
                Util.getPxSizeFromStandDp(40, 1));
        llrow3.setOrientation(LinearLayout.HORIZONTAL);
        llEdit.addView(llrow3, llp);

        TextView tvBank = new TextView(act);
        tvBank.setText("Bank");
        tvBank.setTextColor(getResources().getColor(R.color.txtgray));
        tvBank.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Util.getPxSizeFromStandDp(16, 0));
        llp = new LinearLayout.LayoutParams(
                Util.getPxSizeFromStandDp(130, 0),
                LayoutParams.WRAP_CONTENT);
        llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
        llp.gravity = Gravity.CENTER_VERTICAL;
        llrow3.addView(tvBank, llp);
        // bank here
        tvBankVal = new TextView(act);
        tvBankVal.setTextColor(getResources().getColor(R.color.txtblack));
        tvBankVal.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Util.getPxSizeFromStandDp(14, 0));
        tvBankVal.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        tvBankVal.setBackgroundResource(R.drawable.grayunderline);
        llp = new LinearLayout.LayoutParams(
                Util.getPxSizeFromStandDp(150, 0),
                Util.getPxSizeFromStandDp(30, 1));
        llp.gravity = Gravity.CENTER_VERTICAL;
        llrow3.addView(tvBankVal, llp);

        tvBankVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog lists account texts, but the chosen index is used to look up the bank
                // name. This relies on the parallel arrays built in initData.
                String[] ss=bankAcount;
                new AlertDialog.Builder(act).setItems(ss,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichcountry) {
                                // The field holds the bank name. doSubmitTopup sends this same
                                // text for two of the topUp arguments.
                                tvBankVal.setText(bankNames[whichcountry]);
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                    }
                }).show();
            }
        });

    }

    private void showTrans() {
        LinearLayout llrow4 = new LinearLayout(act);
        llp = new LinearLayout.LayoutParams(
                Util.getPxSizeFromStandDp(300, 0),
                Util.getPxSizeFromStandDp(40, 1));
        llrow4.setOrientation(LinearLayout.HORIZONTAL);
        llEdit.addView(llrow4, llp);


        TextView tvTransNo = new TextView(act);
        tvTransNo.setText("TransactionNo.");
        tvTransNo.setTextColor(getResources().getColor(R.color.txtgray));
        tvTransNo.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Util.getPxSizeFromStandDp(16, 0));
        llp = new LinearLayout.LayoutParams(
                Util.getPxSizeFromStandDp(130, 0), LayoutParams.WRAP_CONTENT);
        llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
        llp.gravity = Gravity.CENTER_VERTICAL;
        llrow4.addView(tvTransNo, llp);

        // The transaction number is free text and is not required by checkAllInputed, so it may be
        // submitted empty.
        etTransNo = new EditText(act);
        etTransNo.setTextColor(getResources().getColor(R.color.txtgray));
        etTransNo.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Util.getPxSizeFromStandDp(14, 0));
        etTransNo.setGravity(Gravity.LEFT);
        etTransNo.setBackgroundResource(R.drawable.grayunderline);
        etTransNo.setSelectAllOnFocus(true);
        llp = new LinearLayout.LayoutParams(
                Util.getPxSizeFromStandDp(150, 0),
                Util.getPxSizeFromStandDp(30, 1));
        llp.gravity = Gravity.CENTER_VERTICAL;
        llrow4.addView(etTransNo, llp);
    }
    private void showTime() {
        LinearLayout llrow5 = new LinearLayout(act);
        llp = new LinearLayout.LayoutParams(
                Util.getPxSizeFromStandDp(300, 0),
                Util.getPxSizeFromStandDp(40, 1));
        llrow5.setOrientation(LinearLayout.HORIZONTAL);
        llEdit.addView(llrow5, llp);


        TextView tvTime = new TextView(act);
        tvTime.setText("Time");
        tvTime.setTextColor(getResources().getColor(R.color.txtgray));
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Util.getPxSizeFromStandDp(16, 0));
        llp = new LinearLayout.LayoutParams(
                Util.getPxSizeFromStandDp(130, 0), LayoutParams.WRAP_CONTENT);
        llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
        llp.gravity = Gravity.CENTER_VERTICAL;
        llrow5.addView(tvTime, llp);

        tvTimeVal = new TextView(act);
        tvTimeVal.setTextColor(getResources().getColor(R.color.txtgray));
        tvTimeVal.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        tvTimeVal.setBackgroundResource(R.drawable.grayunderline);
        tvTimeVal.setTextColor(Color.BLACK);
        // Starts with the current time from Util.getNowString. A tap opens the wheel picker, which
        // replaces this text in "yyyy-MM-dd HH:mm" form.
        tvTimeVal.setText(Util.getNowString());
        llp = new LinearLayout.LayoutParams(
                Util.getPxSizeFromStandDp(150, 0),
                Util.getPxSizeFromStandDp(30, 1));
        llp.gravity = Gravity.CENTER_VERTICAL;
        llrow5.addView(tvTimeVal, llp);

        tvTimeVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateTimePicker();
            }

        });

    }

    // Highlights the tab named by btnSel and unhighlights the other. Any value other than "atm"
    // highlights Internet Banking.
    private void changeBtns() {
        if ("atm".equals(btnSel)) {
            tvatm.setBackgroundResource(R.drawable.bgsel);
            tvbank.setBackgroundResource(R.drawable.bgunsel);
        } else {
            tvatm.setBackgroundResource(R.drawable.bgunsel);
            tvbank.setBackgroundResource(R.drawable.bgsel);
        }
    }

    // Joins the phone parts, calls bf.topUp on a new thread and hands the boolean result to
    // handler_submit, which shows the outcome on the UI thread.
    private void doSubmitTopup() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // For example, "012", "345" and "6789" become "012-345-6789", each part trimmed
                // first.
                String sMobileNum=etMobileNum1.getText().toString().trim()
                        +"-"+etMobileNum2.getText().toString().trim()
                        +"-"+etMobileNum3.getText().toString().trim();
                boolean b= bf.topUp(
                        sMobileNum,
                        btnSel,
                        etAmount.getText().toString().trim(),
                        tvBankVal.getText().toString().trim(),
                        etTransNo.getText().toString().trim(),
                        tvTimeVal.getText().toString().trim(),
                        tvBankVal.getText().toString().trim(),
                        pids
                    );
                // what = 0 with the result under "rsl" is the only shape handler_submit acts on.
                Message msg = new Message();
                msg.what = 0;
                Bundle bdl = new Bundle();
                bdl.putBoolean("rsl", b);
                msg.setData(bdl);
                handler_submit.sendMessage(msg);
            }
        }).start();
    }

    // On true it shows a dialog whose Continue button leads to PaymentActivity. On false it shows
    // the failure toast through showResult.
    private Handler handler_submit = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                boolean b=msg.getData().getBoolean("rsl");

                if (b) {
                    String msg1="Top-up has been submitted successfully, it will be " +
                            "verified within one working day. " +
                            "A SMS notification will be sent to you immediately" +
                            " after the verification. Then you can use the prepay " +
                            "balance to make payment accordingly. ";
                new AlertDialog.Builder(act).setMessage(msg1)
                        .setPositiveButton("Continue",new ContinueListener()).show();
                } else {
                    showResult(b);
                }


            }
        }
    };
    // Opens PaymentActivity and finishes the hosting activity, so Back does not return to the
    // submitted form.
    private class ContinueListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialog, int i) {
            Intent intent=new Intent();
            intent.setClass(act, PaymentActivity.class);
            act.startActivity(intent);
            act.finish();
        }
    }



    // Kept as a field so the confirm and cancel button listeners can dismiss the dialog built in
    // showDateTimePicker.
    private Dialog dialog ;

    // Builds a dialog with year, month, day, hour and minute wheels set to the current time.
    // Listeners on the year and month wheels resize the day range. Confirm writes the formatted
    // choice into tvTimeVal.
    private void showDateTimePicker() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Month numbers are 1-based here. Any month in neither list is February, whose length
        // depends on the leap-year rule.
        String months_big[] = { "1", "3", "5", "7", "8", "10", "12" };
        String months_little[] = { "4", "6", "9", "11" };

        final List<String> list_big = Arrays.asList(months_big);
        final List<String> list_little = Arrays.asList(months_little);

        // 加载布局
        dialog = new Dialog(act);
        dialog.setTitle("Please select a date and time");

        LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 添加视图
        View view = inflater.inflate(R.layout.time_layout, null);

        final WheelView wv_year = (WheelView) view.findViewById(R.id.year);
        wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
        wv_year.setCyclic(true);// 需要设置
        wv_year.setLabel("Y");// 添加文字
        // Converts the year to a wheel index. For example, 2024 - 1990 = 34.
        wv_year.setCurrentItem(year - START_YEAR);// 需要传入

        final WheelView wv_month = (WheelView) view.findViewById(R.id.month);
        wv_month.setAdapter(new NumericWheelAdapter(1, 12));
        wv_month.setCyclic(true);// 需要设置
        wv_month.setLabel("M");// 添加文字
        // Calendar.MONTH is 0-based, so it is already the index into the 1..12 wheel. March is 2,
        // which shows "3".
        wv_month.setCurrentItem(month);// 需要传入

        final WheelView wv_day = (WheelView) view.findViewById(R.id.day);
        wv_day.setCyclic(true);// 需要设置

        // 判断大小月及是否闰年,用来确定"日"的数据
        if (list_big.contains(String.valueOf(month + 1))) {
            wv_day.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (list_little.contains(String.valueOf(month + 1))) {
            wv_day.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            // 闰年
            if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
                wv_day.setAdapter(new NumericWheelAdapter(1, 29));
            else
                wv_day.setAdapter(new NumericWheelAdapter(1, 28));
        }
        wv_day.setLabel("D");
        // Day items start at 1, so day 5 is index 4.
        wv_day.setCurrentItem(day - 1);

        final WheelView wv_hours = (WheelView) view.findViewById(R.id.hour);
        wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
        wv_hours.setCyclic(true);
        wv_hours.setCurrentItem(hour);

        final WheelView wv_mins = (WheelView) view.findViewById(R.id.mins);
        wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        wv_mins.setCyclic(true);
        wv_mins.setCurrentItem(minute);

        // 添加"年"监听
        OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int year_num = newValue + START_YEAR;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0)
                        wv_day.setAdapter(new NumericWheelAdapter(1, 29));
                    else
                        wv_day.setAdapter(new NumericWheelAdapter(1, 28));
                }
            }
        };

        // 添加"月"监听
        OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int month_num = newValue + 1;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String.valueOf(month_num))) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(month_num))) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0
                            && (wv_year.getCurrentItem() + START_YEAR) % 100 != 0)
                            || (wv_year.getCurrentItem() + START_YEAR) % 400 == 0)
                        wv_day.setAdapter(new NumericWheelAdapter(1, 29));
                    else
                        wv_day.setAdapter(new NumericWheelAdapter(1, 28));
                }
            }
        };

        wv_year.addChangingListener(wheelListener_year);
        wv_month.addChangingListener(wheelListener_month);

        // 根据屏幕密度来指定选择器字体的大小(不同屏幕可能不同)
        int textSize = Util.getPxSizeFromStandDp(14, 0);

        // Sets one pixel size, from Util.getPxSizeFromStandDp, on every wheel so all five render
        // alike.
        wv_day.TEXT_SIZE = textSize;
        wv_hours.TEXT_SIZE = textSize;
        wv_mins.TEXT_SIZE = textSize;
        wv_month.TEXT_SIZE = textSize;
        wv_year.TEXT_SIZE = textSize;

        Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_datetime_cancel);

        // 确定
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String parten = "00";
                DecimalFormat decimal = new DecimalFormat(parten);

                // Turns the wheel indexes back into values and pads them with "00". Year index 34,
                // month 2, day 4, hour 9 and minute 5 become "2024-03-05 09:05".
                tvTimeVal.setText((wv_year
                        .getCurrentItem() + START_YEAR)
                        + "-"
                        + decimal
                        .format((wv_month
                                .getCurrentItem() + 1))
                        + "-"
                        + decimal
                        .format((wv_day
                                .getCurrentItem() + 1))
                        + " "
                        + decimal
                        .format(wv_hours
                                .getCurrentItem())
                        + ":"
                        + decimal
                        .format(wv_mins
                                .getCurrentItem()));
                dialog.dismiss();
            }
        });

        // 取消
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    // Receives run()'s signal after initData. It closes the loading dialog and builds the form on
    // the UI thread.
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            closeSuperDialog();
            initBody();
        }
    };
    // Shows the optsuccess or optfail string as a long toast. In this class it is only reached
    // with false.
    private void showResult(boolean b) {

        String s;
        if (b) {
            s=act.getResources().getString(R.string.optsuccess);
        } else {
            s=act.getResources().getString(R.string.optfail);
        }
        Toast.makeText(act,s,Toast.LENGTH_LONG).show();

    }
    /**
     * Check all the input data.
     */
    private boolean checkInput() {
        boolean b = false;
        // && short-circuits, so only the first failing check shows its message. checkAmount runs
        // before checkAmountPrepay, so the amount is parsed only after it passes Util.checkAmount.
        if (checkAllInputed() && checkPhone() && checkAmount() && checkAmountPrepay()) {
            b = true;
        }
        return b;
    }
    /**
     * Checks that all required fields are filled in.
     */
    private boolean checkAllInputed() {
        boolean b = false;

        // Requires the three phone parts, the amount, the bank and the time. The transaction
        // number is not checked.
        if (etMobileNum1.getText().toString().trim().length() > 0 &&
                etMobileNum2.getText().toString().trim().length() > 0 &&
                etMobileNum3.getText().toString().trim().length() > 0 &&
                etAmount.getText().toString().trim().length() > 0 &&
                tvBankVal.getText().toString().trim().length() > 0 &&
                tvTimeVal.getText().toString().trim().length() > 0
                ) {
            b = true;
        } else {
            Util.showMessageByDialog(act,
                    act.getResources().getString(R.string.checkregall));
        }
        return b;
    }

    /**
     * Checks the three parts of the mobile number.
     */
    private boolean checkPhone() {
        boolean b = false;
        // Each of the three parts is validated on its own by Util.checkPhoneNo, and all must pass.
        if (Util.checkPhoneNo(etMobileNum1.getText().toString().trim()) &&
                Util.checkPhoneNo(etMobileNum2.getText().toString().trim()) &&
                Util.checkPhoneNo(etMobileNum3.getText().toString().trim())
                ) {
            b = true;
        }
        if (!b) {
            Util.showMessageByDialog(act,
                    act.getResources().getString(R.string.checkphone));
        }
        return b;
    }
    private boolean checkAmount() {
        boolean b;
        // parseDouble runs only after Util.checkAmount accepts the text. Zero and negative amounts
        // are rejected, so "0.00" fails.
        if (Util.checkAmount(etAmount.getText().toString().trim())) {
            if (Double.parseDouble(etAmount.getText().toString().trim())>0) {
                b = true;
            } else {
                b=false;
            }

        } else {
            b=false;
        }
        if (!b) {
            Util.showMessageByDialog(act,
                    act.getResources().getString(R.string.checkprice));
        }
        return b;
    }
    // Applies only when unpaidflag is "Y". The amount must be at least the unpaid amount minus the
    // prepay balance, rounded to cents.
    private boolean checkAmountPrepay() {
        boolean b;
        if ("Y".equals(unpaidflag)) {
            // Locale.US keeps a "." decimal separator, so parseDouble can read the formatted text
            // back. With unpaid 120.456 and prepay 20, the minimum is 100.46: 100.45 fails and
            // 100.46 passes. If prepay exceeds unpaid, the minimum is negative and any positive
            // amount passes.
            if (Double.parseDouble(etAmount.getText().toString().trim())-
                Double.parseDouble(String.format(Locale.US, "%.2f", dunpaid-dprepay))>=0) {
                b = true;
            } else {
                b=false;
            }

        } else {
            b=true;
        }
        if (!b) {
            Util.showMessageByDialog(act,
                    act.getResources().getString(R.string.checkamntpay));
        }
        return b;
    }
    // Prefills the amount only when unpaidflag is "Y". Otherwise the field is left empty for the
    // user.
    private void setAmount(){
        if ("Y".equals(unpaidflag)) {
            // Suggests the shortfall, for example unpaid 120 and prepay 20 give "100.00". If
            // prepay already covers the debt, for example unpaid 50 and prepay 80, it suggests the
            // full "50.00" instead. When unpaid is 0, nothing is filled.
            double dd=dunpaid-dprepay;
            if ((dunpaid-dprepay)>0) {
                etAmount.setText(String.format(Locale.US, "%.2f", dd));
            } else {
                if (dunpaid>0) {
                    etAmount.setText(String.format(Locale.US, "%.2f", dunpaid));
                }
            }
        }
    }

    // The worker body started in initController. initData must complete before the empty message
    // tells the handler to build the form.
    @Override
    public void run() {
        initData();
        handler.sendEmptyMessage(0);
    }

}
