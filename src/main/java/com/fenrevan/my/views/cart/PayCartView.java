/*
 * Builds a cart payment screen that loads a checkout summary off the main thread, then shows the
 * prepay balance, the total amount, an auto-deduct toggle and the basket items grouped by
 * warehouse and vendor. The constructor starts a worker thread that runs run(): it fetches page 0
 * through initData, then signals handlerMain, which rebuilds the body on the main thread. The Pay
 * button asks for a password, which a worker thread checks and reports to handler as what 3. A
 * confirm dialog then starts justPay or payForCheckOut, which report back as what 2 or 1 and open
 * another activity. Dragging to the bottom of the list fetches the next page, which arrives as
 * what 0 and is appended. Worker threads and the main thread share cos, pageindex and bAutoFee.
 */
package com.fenrevan.my.views.cart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.ComparatorBItem;
import com.common.Util;
import com.common.async.AsyncImageLoader;
import com.common.async.NetUtil;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.cart.CartActivity;
import com.fenrevan.my.activity.hot.HotActivity;
import com.fenrevan.my.activity.payment.UnpaidActivity;
import com.fenrevan.my.biz.CacheFacade;
import com.fenrevan.my.data.BItemInfo;
import com.fenrevan.my.data.CheckOutSummary;
import com.fenrevan.my.views.BizBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * View for paying the cart, and its own Runnable: run() is the body of the loader thread that the
 * constructor starts.
 */
@SuppressLint("ViewConstructor")
public class PayCartView extends BizBaseView implements Runnable
{
	/**
	 * Recreated on every Pay tap; the password-check worker thread reads its text.
	 */
	EditText etPwd;
	private LinearLayout llBody, llAmount, llBtns;
	LinearLayout llProducts;
	/**
	 * Set in initData: false only when the prepay balance exceeds the total amount. It decides
	 * which payment method ConfirmPayListener calls.
	 */
	boolean bTop;//true:top up;false:go to confirm pay card;
	/**
	 * Used as the label of the positive button in the confirm dialog.
	 */
	String sgoto;//Top Up; confirm pay
	/**
	 * Flipped by the ibFee toggle. The payment threads send it as "Y" or "N" when they run.
	 */
	boolean bAutoFee;
	ImageButton ibFee;
	/**
	 * Summary of the first page only. It stays null if that fetch returns null, and then no
	 * products appear and Pay stops after the password dialog.
	 */
	CheckOutSummary cos;
	ArrayList<BItemInfo> bitems;
	/**
	 * Number of the next page to request. It starts at 0, becomes 1 after initData succeeds, and
	 * grows by one for each later page that has items.
	 */
	int pageindex = 0;
	/**
	 * Read from the cache in initData and used by showProduct to convert each subtotal.
	 */
	String exchrate;
	HashMap<String, String> hmbid = new HashMap<String, String>();
	String spno;//payment no
	/** 主线程Handler */
	private Handler handler = new Handler()
	{
		// Runs on the main thread and dispatches on msg.what: 0 page loaded, 1 checkout paid, 2
		// top-up paid, 3 password checked.
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			if (msg.what == 0)
			{
				// next page loaded
				CheckOutSummary cs = (CheckOutSummary) msg.getData().getSerializable("CheckOutSummary");

				// A null summary changes nothing and leaves pageindex as it was, so the next
				// bottom drag asks for the same page again.
				if (cs == null)
				{
				}
				else
				{
					// These labels take the new page's figures, but cos is not replaced, so the
					// confirm dialog in case 3 still uses the first page's amounts.
					tvpbval.setText("RM" + cs.getPrepay());
					tvamtval.setText("RM" + cs.getTotalAmount());
					List<BItemInfo> biiLst = (ArrayList<BItemInfo>) cs.getBasketItems();

					if (biiLst == null || biiLst.size() <= 0)
					{
					}
					else
					{
						// Appends below the items already shown; pageindex advances only when the
						// page had items.
						showData(biiLst);
						pageindex++;
					}
				}
			}
			else if (1 == msg.what)// paid for checkout
			{
				// Shows success or failure, then opens HotActivity and closes this screen in
				// either case.
				boolean b = msg.getData().getBoolean("rsl");
				showResult(b);
				Intent intent = new Intent();
				intent.setClass(act, HotActivity.class);
				act.startActivity(intent);
				act.finish();
			}
			else if (2 == msg.what)// top up from pay card
			{
				Bundle bdl1 = msg.getData();
				boolean b = bdl1.getBoolean("rsl");
				// This local copy of the payment number can be "error" or empty when payment
				// failed, and it is still passed on to UnpaidActivity.
				String spno = bdl1.getString("spno");
				showResult(b);
				Intent intent = new Intent();
				Bundle bdl = new Bundle();//pass the payment no to the next page;
				intent.setClass(act, UnpaidActivity.class);
				bdl.putString("spno", spno);
				intent.putExtras(bdl);
				act.startActivity(intent);
				act.finish();
			}
			else if (3 == msg.what)
			{
				// Result of the password check that ConfirmPayPwdListener sent.
				boolean b = msg.getData().getBoolean("rsl");

				if (b)
				{
					// Example: total "30.00" and prepay "50.00" give two lines, one with RM30.00
					// and one with RM50.00, each after its localized caption.
					String message = act.getResources().getString(R.string.amountinfo) + "    RM" + cos.getTotalAmount() + "\n"
					        + act.getResources().getString(R.string.prepayinfo) + "   RM" + cos.getPrepay();
					// go to pay card
					new AlertDialog.Builder(act).setMessage(message)
					        .setPositiveButton(sgoto, new ConfirmPayListener())
					        .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
					        {
						        @Override
						        public void onClick(DialogInterface dialog, int which)
						        {
							        dialog.dismiss();
						        }
					        }).show();
				}
				else
				{
					// wrong password
					Toast.makeText(act, act.getResources().getString(R.string.verifypassword), Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	/**
	 * Any message rebuilds the whole body. run() sends one after initData, so the views are built
	 * on the main thread once cos is loaded.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handlerMain = new Handler()
	{
		public void handleMessage(Message msg)
		{
			refreshBody();
		}
	};

	/**
	 * The body stays empty until the loader thread started by initController finishes and
	 * handlerMain rebuilds it.
	 */
	public PayCartView(Activity activity)
	{
		super(activity);
		act = activity;
		// 初始化控件
		initController();
	}

	/**
	 * Runs on the loader thread, before handlerMain is signalled.
	 */
	private void initData()
	{
		exchrate = CacheFacade.getExchangeRateFromCache();
		// Always requests page "0"; a null result leaves cos, bitems, bTop and sgoto at their
		// defaults.
		cos = bf.getCheckOutSummary(String.valueOf(pageindex));

		if (cos != null)
		{
			// Now 1, so the first bottom drag requests page "1".
			pageindex++;
			bitems = (ArrayList<BItemInfo>) cos.getBasketItems();

			// Example: prepay "50.00" and total "30.00" give 20 > 0, so bTop is false and the
			// label is "Confirm". Prepay 30 and total 30 give 0, so the label is "Top Up". A
			// non-numeric string makes parseDouble throw on the loader thread.
			if ((Double.parseDouble(cos.getPrepay()) - Double.parseDouble(cos.getTotalAmount())) > 0)
			{
				bTop = false;
				sgoto = "Confirm";
			}
			else
			{
				bTop = true;
				sgoto = "Top Up";
			}
		}
	}

	/**
	 * llp is a shared field: every builder method overwrites it before each addView, so each child
	 * gets the params set just before it is added.
	 */
	private void initController()
	{
		initLeftRight();
		llBody = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL); // 设置垂直布局
		llMain.addView(llBody, llp);
		// Loading happens off the main thread; the view tree is filled later through handlerMain.
		Thread thread = new Thread(this);
		thread.start();
	}

	/**
	 * Sets the title and makes the header icon return to CartActivity, finishing this screen.
	 */
	private void initLeftRight()
	{
		tvTitle.setText("My Cart");
		ivIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(act, CartActivity.class);
				act.startActivity(intent);
				act.finish();
			}
		});
		initBtnRight();
	}

	/**
	 * Adds a text button labelled Pay to the header. Tapping it opens the password dialog.
	 */
	@SuppressWarnings("deprecation")
	private void initBtnRight()
	{
		ivRightBtn = new TextView(act);
		ivRightBtn.setGravity(Gravity.CENTER);
		ivRightBtn.setTextColor(Color.WHITE);
		ivRightBtn.setText("Pay");
		ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
		// Shows the pushed image only while the finger is down. Returning false lets the click
		// listener still receive the tap.
		ivRightBtn.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						ivRightBtn.setBackgroundResource(R.drawable.btnpushed);
						break;
					case MotionEvent.ACTION_UP:
						ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
						break;
					// Restores the normal image as soon as the finger moves.
					case MotionEvent.ACTION_MOVE:
						ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
						break;
					default:
						break;
				}
				return false;
			}
		});
		// Each tap creates a new password field, so etPwd always points at the dialog currently
		// open.
		ivRightBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// checkout
				etPwd = new EditText(act);
				etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());// 设置文本框内容不可见；
				etPwd.setFocusable(true);
				etPwd.setFocusableInTouchMode(true);
				etPwd.requestFocus();
				// 显示软键盘
				InputMethodManager inputManager = (InputMethodManager) etPwd.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(etPwd, 0);
				// 设置延迟器，软键盘自动弹出
				Timer timer = new Timer();
				timer.schedule(new TimerTask()
				{
					@Override
					public void run()
					{
						InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(etPwd, InputMethodManager.SHOW_FORCED);
						imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
					}
				}, 300);
				// The prompt shows the cached nickname as the ID; Confirm starts the password
				// check.
				new AlertDialog.Builder(act).setMessage("65daigou ID password \n ID:" + CacheFacade.getNickNameFromCache())
				        .setView(etPwd).setPositiveButton("Confirm", new ConfirmPayPwdListener())
				        .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
				        {
					        @Override
					        public void onClick(DialogInterface dialog, int which)
					        {
						        dialog.dismiss();
					        }
				        }).show();
			}
		});
		// Button size and left margin come from Util.getPxSizeFromStandDp, using the same second
		// arguments as the rest of this class.
		llp = new LinearLayout.LayoutParams(
		        Util.getPxSizeFromStandDp(50, 0), Util.getPxSizeFromStandDp(26, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llHead.addView(ivRightBtn, llp);
	}

	/**
	 * Checks the typed password on a worker thread and sends the result to handler as what 3. The
	 * confirm dialog opens only when the check passes.
	 */
	private class ConfirmPayPwdListener implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// Without a loaded summary there are no amounts to confirm, so no check runs.
			if (cos == null)
			{
				return;
			}

			// check password
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					// Reads the field from the worker thread; surrounding spaces are trimmed
					// before the check.
					String pwd = etPwd.getText().toString().trim();
					boolean b = bf.checkPassword(pwd);
					Message msg = new Message();
					msg.what = 3;
					Bundle bdl = new Bundle();
					bdl.putBoolean("rsl", b);
					msg.setData(bdl);
					handler.sendMessage(msg);
				}
			}).start();
		}
	}

	/**
	 * Positive button of the confirm dialog. bTop chooses between the top-up path and the direct
	 * checkout path.
	 */
	private class ConfirmPayListener implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			if (bTop)//top up
			{
				justPay();
			}
			else//goto pay card
			{
				payForCheckOut();
			}
		}
	}

	/**
	 * Each step appends to llBody, so this order sets the vertical order: amounts, auto-deduct
	 * row, then product list.
	 */
	private void initBody()
	{
		initAmount();
		initBtns();
		showProducts();
	}

	/**
	 * Clears and rebuilds everything. bAutoFee keeps its value, and setAutoFeeBack restores the
	 * toggle image from it.
	 */
	private void refreshBody()
	{
		llBody.removeAllViews();
		initBody();
	}

	/**
	 * Created by initPrepay and initamt. Paging starts only from the product list, which
	 * refreshBody builds after these labels, so they exist before a what 0 message arrives.
	 */
	TextView tvpbval, tvamtval;

	/**
	 * Fixed-height box holding two rows, prepay and total, followed by a divider.
	 */
	private void initAmount()
	{
		llAmount = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.FILL_PARENT, Util.getPxSizeFromStandDp(60, 1));
		llAmount.setOrientation(LinearLayout.VERTICAL); // 设置垂直布局
		llAmount.setBackgroundResource(R.drawable.bgtext);
		llBody.addView(llAmount, llp);
		initPrepay();
		initamt();
		showLine(llBody);
	}

	private void initPrepay()
	{
		LinearLayout llprep = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.FILL_PARENT, Util.getPxSizeFromStandDp(20, 1));
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llprep.setOrientation(LinearLayout.HORIZONTAL); // 设置水平布局
		llAmount.addView(llprep, llp);
		TextView tvpb = new TextView(act);
		llp = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tvpb.setText("Prepay Balance");
		tvpb.setTextColor(Color.BLACK);
		tvpb.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		llprep.addView(tvpb, llp);
		tvpbval = new TextView(act);
		llp = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// With no summary the value label stays blank, and only the caption shows.
		if (cos != null)
		{
			tvpbval.setText("RM" + cos.getPrepay());
		}

		tvpbval.setTextColor(Color.BLACK);
		tvpbval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvpbval.setGravity(Gravity.RIGHT);
		llprep.addView(tvpbval, llp);
	}

	private void initamt()
	{
		LinearLayout llamt = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.FILL_PARENT, Util.getPxSizeFromStandDp(20, 1));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llamt.setOrientation(LinearLayout.HORIZONTAL); // 设置水平布局
		llAmount.addView(llamt, llp);
		TextView tvamt = new TextView(act);
		llp = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tvamt.setText("Total Amount");
		tvamt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvamt.setTextColor(act.getResources().getColor(R.color.txtblue));
		llamt.addView(tvamt, llp);
		tvamtval = new TextView(act);
		llp = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		if (cos != null)
		{
			tvamtval.setText("RM" + cos.getTotalAmount());
		}

		tvamtval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvamtval.setGravity(Gravity.RIGHT);
		tvamtval.setTextColor(act.getResources().getColor(R.color.txtblue));
		llamt.addView(tvamtval, llp);
	}

	/**
	 * Row with the auto-deduct question text and its yes/no toggle, followed by a divider.
	 */
	private void initBtns()
	{
		llBtns = new LinearLayout(act);
		llBtns.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		llp.bottomMargin = Util.getPxSizeFromStandDp(5, 1);
		llBtns.setOrientation(LinearLayout.HORIZONTAL); // 设置水平布局
		llBody.addView(llBtns, llp);
		TextView tvInfo = new TextView(act);
		tvInfo.setText("Would you like to deduct from your prepay directly if domestic shipping fee need to be topped up for less than 10 RMB. ");
		tvInfo.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(
		        Util.getPxSizeFromStandDp(230, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llBtns.addView(tvInfo, llp);
		ibFee = new ImageButton(act);
		// The toggle image must match bAutoFee from the start, which also matters on a rebuild.
		setAutoFeeBack();
		llp = new LinearLayout.LayoutParams(
		        Util.getPxSizeFromStandDp(60, 0), Util.getPxSizeFromStandDp(20, 0));
		llp.gravity = Gravity.CENTER;
		llBtns.addView(ibFee, llp);
		ibFee.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				clickAutoFee();
			}
		});
		showLine(llBody);
	}

	/**
	 * Only the flag and the image change here; the payment threads read the flag when they run.
	 */
	private void clickAutoFee()
	{
		bAutoFee = !bAutoFee;
		setAutoFeeBack();
	}

	private void setAutoFeeBack()
	{
		if (bAutoFee)
		{
			ibFee.setBackgroundResource(R.drawable.btnyes);
		}
		else
		{
			ibFee.setBackgroundResource(R.drawable.btnno);
		}
	}

	/**
	 * Builds the scrolling product list and its paging. When cos is null none of it is added, so
	 * paging can never start.
	 */
	private void showProducts()
	{
		if (cos != null)
		{
			ScrollView sc = new ScrollView(act);
			llp = new LinearLayout.LayoutParams(
			        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			llBody.addView(sc, llp);
			llProducts = new LinearLayout(act);
			llProducts.setOrientation(LinearLayout.VERTICAL);
			llp = new LinearLayout.LayoutParams(
			        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			sc.addView(llProducts, llp);
			// Returns false in every case, so the ScrollView still handles the scroll itself.
			sc.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					switch (event.getAction())
					{
						case MotionEvent.ACTION_MOVE:
							// Counts drag steps, so a plain tap can be told apart from a scroll.
							index++;
							break;
						default:
							break;
					}

					// after a drag, load the next page once scrolled to the bottom
					if (event.getAction() == MotionEvent.ACTION_UP)
					{
						// No movement since the last lift, so nothing loads.
						if (index <= 0)
						{
							return false;
						}

						index = 0;
						ScrollView scroll = (ScrollView) v;
						View view = scroll.getChildAt(0);

						// Bottom reached when the content height is at most scrollY plus the
						// viewport. Example: content 1200, viewport 800, scrollY 400 gives 1200 <=
						// 1200, so the next page loads.
						if (view.getMeasuredHeight() <= scroll.getScrollY() + scroll.getHeight() && canReload)
						{
							loadShowData();
						}
					}

					return false;
				}
			});

			// An empty first page leaves the list area empty.
			if (bitems == null || bitems.size() <= 0)
			{
			}
			else
			{
				showData(bitems);
			}
		}
	}

	/**
	 * Fetches the page at the current pageindex on a new thread. The main-thread handler advances
	 * pageindex only after the result arrives.
	 */
	private void loadShowData()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				CheckOutSummary cs = bf.getCheckOutSummary(String.valueOf(pageindex));
				Message msg = new Message();
				msg.what = 0;
				Bundle bdl = new Bundle();
				// cs may be null; case 0 in handler checks for it.
				bdl.putSerializable("CheckOutSummary", cs);
				msg.setData(bdl);
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Draws one vendor header per group followed by its items, each item with a divider below; i
	 * counts items across all groups.
	 */
	private void showData(List<BItemInfo> biiLst)
	{
		int i = 0;

		for (List<BItemInfo> biis : SplitGroupByPlatform(biiLst))
		{
			// Every group has at least one item, because a group is created only when its first
			// item arrives.
			BItemInfo tmp = biis.get(0);
			showVendor(llProducts, tmp.getVendorName(), tmp.getWarehouseCode());
			for (BItemInfo bii : biis)
			{
				showProduct(llProducts, bii, i);
				showLine(llProducts);
				i++;
			}
		}
	}


	/**
	 * Sorts the given list in place with ComparatorBItem, then groups it by warehouse code and
	 * vendor name. Items keep their sorted order within a group, but the groups come out in
	 * HashMap order. Example: (W1,A), (W2,B), (W1,A) give two groups, and the W1 group holds two
	 * items.
	 */
	private List<List<BItemInfo>> SplitGroupByPlatform(List<BItemInfo> biiLst){
		List<List<BItemInfo>> result = new ArrayList<List<BItemInfo>>();
		ComparatorBItem comparator = new ComparatorBItem();
        Collections.sort(biiLst,comparator);
        Map<String, List<BItemInfo>> groups = new HashMap<String, List<BItemInfo>>();

		for (BItemInfo bii : biiLst)
		{
            // The separator keeps the two parts apart, so different warehouse and vendor pairs
            // that join to the same text still get different keys.
            String key = bii.getWarehouseCode() + "||" + bii.getVendorName();
            if (!groups.containsKey(key))
            {
                groups.put(key, new ArrayList<BItemInfo>());
            }
            List<BItemInfo> tempList = groups.get(key);//find list of group
            tempList.add(bii);
            groups.put(key, tempList); //put it back to map
        }

        // Iterating the key set gives HashMap order, not the sorted order.
        Iterator iter = groups.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            result.add(groups.get(key));
        }
        return result;
	}

	/**
	 * Header bar with the vendor name on the left and the warehouse code in parentheses on the
	 * right.
	 */
	private void showVendor(LinearLayout llProducts, String vendor, String warehouse)
	{
		LinearLayout llvendor = new LinearLayout(act);
		llvendor.setOrientation(LinearLayout.HORIZONTAL);
		llvendor.setBackgroundResource(R.drawable.bgtitle);
		llp = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llProducts.addView(llvendor, llp);
		TextView tvvendor = new TextView(act);
		tvvendor.setText(vendor);
		tvvendor.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
		tvvendor.setTextColor(Color.WHITE);
		llp = new LinearLayout.LayoutParams(
		        Util.getPxSizeFromStandDp(160, 0), Util.getPxSizeFromStandDp(20, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llvendor.addView(tvvendor, llp);
		TextView tvwh = new TextView(act);
		tvwh.setText("(" + warehouse + ")");
		tvwh.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvwh.setTextColor(Color.WHITE);
		tvwh.setGravity(Gravity.RIGHT);
		llp = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llvendor.addView(tvwh, llp);
	}

	/**
	 * Builds one product card: image beside name and vendor, then rows for unit price with
	 * quantity, domestic shipping, and subtotal.
	 */
	private void showProduct(LinearLayout llProducts, BItemInfo bi, int i)
	{
		LinearLayout llOnePro = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		llOnePro.setOrientation(LinearLayout.VERTICAL); // 设置垂直布局
		llOnePro.setBackgroundResource(R.drawable.bginfo);
		llProducts.addView(llOnePro, llp);
		LinearLayout llOnePro2 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		llOnePro2.setOrientation(LinearLayout.HORIZONTAL); // 设置水平布局
		llOnePro.addView(llOnePro2, llp);
		ImageView ivPro = new ImageView(act);
		llp = new LinearLayout.LayoutParams(
		        Util.getPxSizeFromStandDp(70, 0), Util.getPxSizeFromStandDp(70, 0));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llOnePro2.addView(ivPro, llp);
		// The default image shows until the loader supplies one.
		ivPro.setImageResource(R.drawable.defaultimg);
		Drawable drawable = NetUtil.asyncImageLoader.loadDrawable(bi.getProductImage(),
		        new AsyncImageLoader.ImageCallback()
		        {
			        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView iv)
			        {
				        if (imageDrawable != null)
				        {
					        iv.setImageDrawable(imageDrawable);
				        }
				        else
				        {
					        iv.setImageResource(R.drawable.defaultimg);
				        }
			        }
		        }, ivPro);

		// A non-null result is applied at once. Otherwise the callback later sets the loaded
		// image, or the default when the load gives null.
		if (drawable != null)
		{
			ivPro.setImageDrawable(drawable);
		}

		LinearLayout llOnePro21M = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llOnePro21M.setOrientation(LinearLayout.VERTICAL); // 设置垂直布局
		llOnePro2.addView(llOnePro21M, llp);
		LinearLayout llOnePro21 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
		        Util.getPxSizeFromStandDp(230, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llOnePro21.setOrientation(LinearLayout.HORIZONTAL); // 设置水平布局
		llOnePro21M.addView(llOnePro21, llp);
		TextView tvdes = new TextView(act);
		llp = new LinearLayout.LayoutParams(
		        Util.getPxSizeFromStandDp(210, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		tvdes.setText(bi.getProductName());
		tvdes.setTextColor(Color.BLACK);
		tvdes.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		llOnePro21.addView(tvdes, llp);
		LinearLayout llOnePro22 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llOnePro22.setOrientation(LinearLayout.HORIZONTAL); // 设置水平布局
		llOnePro21M.addView(llOnePro22, llp);
		TextView tvseller = new TextView(act);
		llp = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tvseller.setText(bi.getVendorName());
		tvseller.setTextColor(act.getResources().getColor(R.drawable.gray));
		tvseller.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		llOnePro22.addView(tvseller, llp);
		LinearLayout llPrice = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
		        Util.getPxSizeFromStandDp(300, 0), LinearLayout.LayoutParams.FILL_PARENT);
		llPrice.setOrientation(LinearLayout.HORIZONTAL); // 设置水平布局
		llOnePro.addView(llPrice, llp);
		TextView tv01 = new TextView(act);
		llp = new LinearLayout.LayoutParams(
		        Util.getPxSizeFromStandDp(110, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		tv01.setText("Unit price");
		tv01.setTextColor(Color.GRAY);
		tv01.setGravity(Gravity.LEFT);
		llPrice.addView(tv01, llp);
		TextView tv01val = new TextView(act);
		llp = new LinearLayout.LayoutParams(
		        Util.getPxSizeFromStandDp(120, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		// Unit price and domestic shipping are shown as given with a ￥ prefix; only the subtotal
		// below is converted.
		tv01val.setText("￥" + bi.getUnitPrice());
		tv01val.setGravity(Gravity.RIGHT);
		tv01val.setTextColor(Color.GRAY);
		tv01val.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		llPrice.addView(tv01val, llp);
		TextView tvdesnum = new TextView(act);
		llp = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tvdesnum.setText("X" + bi.getQty());
		tvdesnum.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvdesnum.setGravity(Gravity.RIGHT);
		tvdesnum.setTextColor(Color.rgb(
		        Integer.parseInt("FF", 16), Integer.parseInt("90", 16),
		        Integer.parseInt("00", 16)));
		llPrice.addView(tvdesnum, llp);
		LinearLayout llShip = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
		        Util.getPxSizeFromStandDp(300, 0), LinearLayout.LayoutParams.FILL_PARENT);
		llShip.setOrientation(LinearLayout.HORIZONTAL); // 设置水平布局
		llOnePro.addView(llShip, llp);
		TextView tv02 = new TextView(act);
		llp = new LinearLayout.LayoutParams(
		        Util.getPxSizeFromStandDp(180, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		tv02.setText("Domestic Shipping");
		tv02.setTextColor(Color.GRAY);
		tv02.setGravity(Gravity.LEFT);
		llShip.addView(tv02, llp);
		TextView tv02val = new TextView(act);
		llp = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tv02val.setText("￥" + bi.getInternalShipmentPrice());
		tv02val.setTextColor(Color.GRAY);
		tv02val.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tv02val.setGravity(Gravity.RIGHT);
		llShip.addView(tv02val, llp);
		LinearLayout llSubTotal = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
		        Util.getPxSizeFromStandDp(300, 0), LinearLayout.LayoutParams.FILL_PARENT);
		llSubTotal.setOrientation(LinearLayout.HORIZONTAL); // 设置水平布局
		llOnePro.addView(llSubTotal, llp);
		TextView tv03 = new TextView(act);
		llp = new LinearLayout.LayoutParams(
		        Util.getPxSizeFromStandDp(180, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		tv03.setText("Sub Total");
		tv03.setTextColor(getResources().getColor(R.color.txtblue));
		tv03.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tv03.setGravity(Gravity.LEFT);
		llSubTotal.addView(tv03, llp);
		TextView tv03val = new TextView(act);
		llp = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The subtotal goes through Util.getSGDFromRMB with the cached exchange rate, and the
		// result is shown with an RM prefix.
		tv03val.setText("RM" + Util.getSGDFromRMB(bi.getSubTotal(), exchrate));
		tv03val.setTextColor(getResources().getColor(R.color.txtblue));
		tv03val.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tv03val.setGravity(Gravity.RIGHT);
		llSubTotal.addView(tv03val, llp);
	}

	/**
	 * Direct checkout on a worker thread: creates the payment, confirms it, and sends the result
	 * to handler as what 1.
	 */
	private void payForCheckOut()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				String s;
				if (bAutoFee)
				{
					s = "Y";
				}
				else
				{
					s = "N";
				}
				// "Y" or "N" reflects the auto-deduct toggle at the moment this thread runs.
				String spno = bf.payForCheckingOut(s);
				boolean b = false;

				// "error" or an empty payment number counts as failure: confirmPayment is skipped
				// and b stays false.
				if (spno.equals("error") || spno.equals(""))
				{

				}
				else
				{
					// Confirms the payment, passing the app's version string from resources.
					b = bf.confirmPayment(spno, act.getResources().getString(R.string.version));
				}

				Message msg = new Message();
				msg.what = 1;
				Bundle bdl = new Bundle();
				bdl.putBoolean("rsl", b);
				msg.setData(bdl);
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Top-up path: the same create-then-confirm steps as payForCheckOut, but it reports as what 2
	 * and also passes on the payment number.
	 */
	private void justPay()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				String s;
				if (bAutoFee)
				{
					s = "Y";
				}
				else
				{
					s = "N";
				}
				String spno = bf.payForCheckingOut(s);
				boolean b = false;

				if (spno.equals("error") || spno.equals(""))
				{

				}
				else
				{
					b = bf.confirmPayment(spno, act.getResources().getString(R.string.version));
				}

				Message msg = new Message();
				msg.what = 2;
				Bundle bdl = new Bundle();
				bdl.putBoolean("rsl", b);
				bdl.putString("spno", spno);
				msg.setData(bdl);
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Long toast with the localized success or failure text.
	 */
	private void showResult(boolean b)
	{
		String s;

		if (b)
		{
			s = act.getResources().getString(R.string.optsuccess);
		}
		else
		{
			s = act.getResources().getString(R.string.optfail);
		}

		Toast.makeText(act, s, Toast.LENGTH_LONG).show();
	}

	/**
	 * Body of the loader thread: loads page 0, then asks the main thread to build the body.
	 */
	@Override
	public void run()
	{
		initData();
		handlerMain.sendEmptyMessage(0);
	}
	private int index = 0; // count of move events since the last touch up
	/**
	 * Gates bottom-of-list paging; it starts true.
	 */
	boolean canReload = true;
}
