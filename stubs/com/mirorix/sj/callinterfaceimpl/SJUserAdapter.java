// Stand-in for the aggregator that loads this channel plug-in (its maker's code, served nowhere):
// only the members the plug-in and the example call.
package com.mirorix.sj.callinterfaceimpl;

import com.mirorix.sj.bean.SJUserExtraData;

public abstract class SJUserAdapter {

	public void login() {
	}

	public void logout() {
	}

	public void submitExtraData(SJUserExtraData data) {
	}

	public void exit() {
	}

	public void switchLogin() {
	}

	public boolean isSupportMethod(String methodName) {
		return false;
	}
}
