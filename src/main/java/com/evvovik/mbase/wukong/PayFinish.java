/*
 * Declares native entry points that report a payment outcome to native code.
 */
package com.evvovik.mbase.wukong;

public class PayFinish {

	public static native void successPay(boolean success);

	public static native void successPayOther(boolean success);
}
