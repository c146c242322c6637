/*
 * Pay adapter that keeps the Activity given at construction and hands each pay request, with that
 * Activity, to the YXFSDK singleton.
 */
package com.sj.sdk;

import android.app.Activity;
import android.util.Log;

import com.mirorix.sj.bean.SJPayParams;
import com.mirorix.sj.callinterface.IPay;

public class YXFPay implements IPay {

	private Activity context;
	public YXFPay(Activity context) {
		this.context = context;
		Log.e("YXFPay", "初始化");	
	}
	@Override
	public void pay(SJPayParams data) {
		Log.e("YXFPay", "pay===============================================1");	
		YXFSDK.getInstance().pay(this.context, data);
	}

	/**
	 * Reports every method name as supported, whatever is passed.
	 */
	@Override
	public boolean isSupportMethod(String methodName) {
		return true;
	}

}
