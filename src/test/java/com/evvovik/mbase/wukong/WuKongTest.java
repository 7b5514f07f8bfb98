/*
 * Robolectric tests that launch the game from its manifest and call its static purchase, notice
 * and exit entry points, then check what reaches the billing service, what the game is told and
 * which dialogs appear. ShadowPayFinish records every successPay flag. ShadowGameInterface, added
 * only by the tests that name it, records billing codes and answers with a code the test chooses.
 * Both keep static lists that clear() empties before each test. Tests that call the static entry
 * points drain the main looper with idle() before checking their effects.
 */
package com.evvovik.mbase.wukong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cmgame.billing.api.GameInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WuKongTest.ShadowPayFinish.class)
public class WuKongTest {
	/** Records what the game is told of a purchase. */
	@Implements(PayFinish.class)
	public static class ShadowPayFinish {
		/**
		 * Static, so it outlives a single test; each entry is the flag of one successPay call, in
		 * call order.
		 */
		static final List<Boolean> told = new ArrayList<>();

		@Implementation
		protected static void successPay(boolean success) {
			told.add(success);
		}
	}

	/** A billing service that records each billing code and answers with the test's result code. */
	@Implements(GameInterface.class)
	public static class ShadowGameInterface {
		/**
		 * Not reset by clear(), so every test that uses this shadow sets it before buying; per the
		 * tests below, 0 gives no successPay and 1 gives successPay(true).
		 */
		static int answer;
		static final List<String> codes = new ArrayList<>();

		@Implementation
		protected static void doBilling(Context context, boolean useSms, boolean isRepeated, String billingIndex,
				String cpParam, GameInterface.IPayCallback callback) {
			codes.add(billingIndex);
			// Answers at once, inside doBilling, echoing back the billing code it was given.
			callback.onResult(answer, billingIndex, null);
		}
	}

	@Before
	public void clear() {
		ShadowPayFinish.told.clear();
		ShadowGameInterface.codes.clear();
	}

	/**
	 * Launches whatever activity the manifest names as launcher instead of WuKong directly, so a
	 * wrong launcher entry fails here and the cast fails unless it is a WuKong; setup() takes it
	 * through create, start, resume and visible.
	 */
	private static WuKong start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.evvovik.mbase.wukong");
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return (WuKong) Robolectric.buildActivity(launcher, launch).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Takes the most recently created AlertDialog, checks that it is showing with this title and
	 * message, and returns it for further checks.
	 */
	private static AlertDialog assertAlert(String title, String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle());
		assertEquals(message, shadowOf(dialog).getMessage());
		return dialog;
	}

	@Test
	public void startsFromTheManifest() throws Exception {
		WuKong game = start();
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		Object view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(view instanceof Cocos2dxGLSurfaceView);
		// GLSurfaceView has no getter for its config chooser, so the chooser and its size fields
		// are read by name.
		Object chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
		String[] sizes = { "mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize" };
		int[] config = new int[sizes.length];
		for (int i = 0; i < sizes.length; i++) {
			config[i] = ReflectionHelpers.<Integer>getField(chooser, sizes[i]);
		}
		// Same order as sizes: red 5, green 6 and blue 5, no alpha, 16-bit depth and 8-bit
		// stencil.
		assertArrayEquals(new int[] { 5, 6, 5, 0, 16, 8 }, config);
	}

	@Test
	@Config(shadows = ShadowGameInterface.class)
	public void eachPurchaseAsksForItsBillingCodeAndCancelGivesNothing() throws Exception {
		start();
		// Per this test's name, 0 stands for a cancelled purchase.
		ShadowGameInterface.answer = 0;
		WuKong.pay_one();
		WuKong.pay_two();
		WuKong.pay_three();
		WuKong.pay_four();
		WuKong.pay_five();
		WuKong.pay_six();
		WuKong.pay_sevn();
		WuKong.pay_eigt();
		WuKong.pay_nine();
		WuKong.pay_ten();
		idle();
		// Codes do not follow method order: pay_one to pay_five ask for 002 to 006, and pay_six
		// asks for 001.
		assertEquals(Arrays.asList("002", "003", "004", "005", "006", "001", "007", "008", "009", "010"),
				ShadowGameInterface.codes);
		assertTrue(ShadowPayFinish.told.isEmpty());
	}

	@Test
	@Config(shadows = ShadowGameInterface.class)
	public void paidPurchaseGivesTheItem() throws Exception {
		start();
		ShadowGameInterface.answer = 1;
		WuKong.pay_three();
		idle();
		assertEquals(Arrays.asList(true), ShadowPayFinish.told);
	}

	@Test
	public void unpaidPurchaseGivesNothing() throws Exception {
		start();
		WuKong.pay_three();
		idle();
		assertTrue(ShadowPayFinish.told.isEmpty());
	}

	@Test
	public void noticesShowTheirMessage() throws Exception {
		start();
		WuKong.showMsg();
		idle();
		AlertDialog dialog = assertAlert("提示", "优惠礼包每月仅限一次！");
		// The OK button is expected on the negative slot, not the positive one.
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		ImageView icon = dialog.findViewById(android.R.id.icon);
		assertEquals(R.drawable.icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
		WuKong.showMsg2();
		idle();
		assertAlert("提示", "关卡已全部解锁！");
	}

	@Test
	public void engineDialogWithoutMessageShowsUndefinedError() throws Exception {
		// Called on the activity without idling, so the dialog must already be showing; a null
		// message is expected to appear as Undefined error.
		start().showDialog("错误", null);
		assertAlert("错误", "Undefined error");
	}

	@Test
	public void cancelledExitKeepsTheGameRunning() throws Exception {
		WuKong game = start();
		// GameInterface is not shadowed here, so the stub's exit dialog appears, whose negative
		// button calls onCancelExit.
		WuKong.doubleClicToExit();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(game.isFinishing());
	}

	@Test
	public void dismissProgressDialogClosesTheWaitDialog() throws Exception {
		WuKong game = start();
		// showProgressDialog is not public, so it is called by reflection; the wait dialog is
		// taken as the latest Dialog created.
		ReflectionHelpers.callInstanceMethod(game, "showProgressDialog");
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		game.dismissProgressDialog();
		assertFalse(wait.isShowing());
	}
}
