// Stand-in for the aggregator that loads this channel plug-in (its maker's code, served nowhere):
// only the members the plug-in and the example call.
package com.mirorix.sj.bean;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SJSDKParams {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		params.put(key, value);
	}

	public String getString(String key) {
		return params.get(key);
	}

	public Set<String> keys() {
		return params.keySet();
	}
}
