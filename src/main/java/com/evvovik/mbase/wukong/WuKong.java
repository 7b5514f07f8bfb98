/*
 * Bridges the Cocos2d-x game to the GameInterface billing library. Static sender methods post a
 * message code to a shared static Handler that onCreate builds, so onCreate must run before any of
 * them is called. On the UI thread the handler turns each code into a doBilling call with a fixed
 * billing code string, a notice dialog, or the exit flow. A successful payment is reported back to
 * native code through PayFinish.successPay(true).
 */
package com.evvovik.mbase.wukong;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class WuKong extends Cocos2dxActivity {
	private long preTime;
	private static final long TWO_SECOND = 2000;
	public static final int ITEM0 = 1;
	public static final int ITEM1 = 2;
	private static final String PAYCODE = "Paycode";
	private static final String PRODUCTNUM = "ProductNUM";
	static {
		// Runs when the class initializes, before onCreate, so the native game library is loaded
		// before the activity creates its view.
		System.loadLibrary("cocos2dcpp");
	}
	private String TradeID;		//当前订单的流水号
	/**
	 * Set to the activity at the end of onCreate, and showDialog builds its AlertDialog with it,
	 * so showDialog must not run before that.
	 */
	private Context context;
	/**
	 * Static so the static senders can reach it; it is replaced each time onCreate runs, and a
	 * sender called before the first onCreate would throw NullPointerException.
	 */
	private static Handler handler;					//处理点击事件
	/**
	 * Configured in onCreate; showProgressDialog recreates it lazily if it is null.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * Initializes billing first, then builds one payment callback and the handler that shares it
	 * across every billing branch; the progress dialog and context are set last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 计费参数初始化
		GameInterface.initializeApp(this);
		/**
		 *计费结果回调
		 */
		GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
			// Only resultCode 1 notifies native code, through PayFinish.successPay(true); code 2
			// and every other code just build a failure or cancel message for billingIndex.
			public void onResult(int resultCode,  //计费结果码
					String billingIndex, Object arg2) {
				String result = "";
				switch (resultCode) {
				case 1:          //计费成功时
					PayFinish.successPay(true);
					result = "购买道具：[" + billingIndex + "] 成功！";
					break;
				case 2:        //计费失败时
					result = "购买道具：[" + billingIndex + "] 失败！";
					break;
				default:        //计费取消时
					result = "购买道具：[" + billingIndex + "] 取消！";
					break;
				}
			}
		};
		/**
		 * 监听点击事件
		 */
		handler = new Handler() {
			// The no-argument Handler is bound to the thread running onCreate, the UI thread, so
			// billing screens and dialogs open there whatever thread called the sender.
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Each what value comes from one static sender, for example pay_one sends 1, which
				// bills code "002", and pay_six sends 7, which bills "001"; 8 and 9 show fixed
				// notices and 0 starts exit.
				switch (msg.what) {
				case 0:
					Log.v("tag", "我来响应双击退出事件");
					exitGame();
					break;
				case 2:
					GameInterface.doBilling(WuKong.this, true, true, "003",
							null, payCallback);
					break;
				case 3:
					GameInterface.doBilling(WuKong.this, true, true, "004",
							null, payCallback);
					break;
				case 4:
					GameInterface.doBilling(WuKong.this, true, true, "005",
							null, payCallback);
					break;
				case 5:
					GameInterface.doBilling(WuKong.this, true, true, "006",
							null, payCallback);
					break;
				case 7:
					GameInterface.doBilling(WuKong.this, true, true, "001",
							null, payCallback);
					break;
				case 8:
					showDialog("提示", "优惠礼包每月仅限一次！");
					break;
				case 9:
					showDialog("提示", "关卡已全部解锁！");
					break;
				case 1:
					Log.v("tag", "1111");
					GameInterface.doBilling(WuKong.this, true, true, "002",
							null, payCallback);
					break;
                case 11:
                    GameInterface.doBilling(WuKong.this, true, true, "007",
                            null, payCallback);
                    break;
                case 12:
                    GameInterface.doBilling(WuKong.this, true, true, "008",
                            null, payCallback);
                    break;
                case 13:
                    GameInterface.doBilling(WuKong.this, true, true, "009",
                            null, payCallback);
                    break;
                case 14:
                    GameInterface.doBilling(WuKong.this, true, true, "010",
                            null, payCallback);
                    break;
				// Unmapped values, including 6 from clickToBack, fall through here and are
				// ignored.
				default:
					
					break;
				}
			}
		};

			/**
			 * 加载进度框
			 */
			mProgressDialog = new ProgressDialog(WuKong.this);
			// Only configured here; showProgressDialog shows it and dismissProgressDialog hides
			// it.
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候...");
			context = this;
		}
		
		@Override
		public Cocos2dxGLSurfaceView onCreateView() {
			// The chooser arguments ask for 5-6-5 red, green and blue bits with no alpha, a 16-bit
			// depth buffer and an 8-bit stencil buffer.
			Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
	        //设置RGBA
	        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);		
	        return glSurfaceView;
	        }
		
		
		//程序退出界面
		private void exitGame() {
			// The billing library shows the exit prompt; only onConfirmExit finishes the activity
			// and then ends the process with System.exit(0), while cancelling leaves the game
			// running.
			GameInterface.exit(WuKong.this, new GameInterface.GameExitCallback() {
				@Override
				public void onConfirmExit() {
					WuKong.this.finish();
					System.exit(0);
				}
				@Override
				public void onCancelExit() {
				}
			});
		}											//结束程序
		
	private void showProgressDialog() {
		// Recreates the dialog only if it is null, and skips show() while it is already showing so
		// repeated calls do not stack dialogs.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}
	public void dismissProgressDialog() {
		// Both checks make this a no-op when no dialog exists or none is displayed.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	@Override
	public void showDialog(String title, String message) {
		// A null message is replaced with a fixed text, and the single negative button only closes
		// the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setIcon(context.getResources().getDrawable(R.drawable.icon));
		builder.setNegativeButton("确定", null);
		builder.setMessage(message == null ? "Undefined error" : message);
		builder.create().show();
	}
	/**
	 * 通知监听器点击事件
	 */
	public static void doubleClicToExit() {
		// obtainMessage takes a pooled Message already targeted at handler; every sender below
		// repeats these three steps with a different what value.
		Message msg = handler.obtainMessage();
		msg.what = 0;
		handler.sendMessage(msg);
	}//结束点击事件

	public static void clickToBack() {
		Message msg = handler.obtainMessage();
		msg.what = 6;
		handler.sendMessage(msg);
	}																		//通知监听器点击事件
	public static void pay_one() {
		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessage(msg);
	}																		//通知监听器点击事件
	public static void pay_two() {
		Message msg = handler.obtainMessage();
		msg.what = 2;
		handler.sendMessage(msg);
	}																		//通知监听器点击事件
	public static void pay_three() {
		Message msg = handler.obtainMessage();
		msg.what = 3;
		handler.sendMessage(msg);
	}																		//通知监听器点击事件
	public static void pay_four() {
		Message msg = handler.obtainMessage();
		msg.what = 4;
		handler.sendMessage(msg);
	}																		//通知监听器点击事件
	public static void pay_five() {
		Message msg = handler.obtainMessage();
		msg.what = 5;
		handler.sendMessage(msg);
	}																		//通知监听器点击事件
	public static void pay_six() {
		Message msg = handler.obtainMessage();
		// Sends 7, not 6, so it reaches the branch that bills "001".
		msg.what = 7;
		handler.sendMessage(msg);
	}																		//通知监听器点击事件
	public static void pay_sevn() {
        Message msg = handler.obtainMessage();
        // pay_sevn to pay_ten send 11 to 14, which bill codes "007" to "010".
        msg.what = 11;
        handler.sendMessage(msg);
    }                                                                       //通知监听器点击事件
    public static void pay_eigt() {
        Message msg = handler.obtainMessage();
        msg.what = 12;
        handler.sendMessage(msg);
    }                                                                       //通知监听器点击事件
    public static void pay_nine() {
        Message msg = handler.obtainMessage();
        msg.what = 13;
        handler.sendMessage(msg);
    }                                                                       //通知监听器点击事件
    public static void pay_ten() {
        Message msg = handler.obtainMessage();
        msg.what = 14;
        handler.sendMessage(msg);
    }                                                                       //通知监听器点击事件
	public static void showMsg() {
		Message msg = handler.obtainMessage();
		// 8 shows the notice that the discount pack is limited to once a month.
		msg.what = 8;
		handler.sendMessage(msg);
	}																		//通知监听器点击事件
	public static void showMsg2() {
		Message msg = handler.obtainMessage();
		// 9 shows the notice that all levels are already unlocked.
		msg.what = 9;
		handler.sendMessage(msg);
	}																		//通知监听器点击事件
}																			//结束整个类
