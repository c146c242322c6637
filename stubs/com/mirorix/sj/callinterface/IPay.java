// Stand-in for the aggregator that loads this channel plug-in (its maker's code, served nowhere):
// only the members the plug-in and the example call.
package com.mirorix.sj.callinterface;

import com.mirorix.sj.bean.SJPayParams;

public interface IPay {

	void pay(SJPayParams data);

	boolean isSupportMethod(String methodName);
}
