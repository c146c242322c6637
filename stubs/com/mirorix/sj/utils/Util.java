// Stand-in for the aggregator that loads this channel plug-in (its maker's code, served nowhere):
// only the members the plug-in and the example call.
package com.mirorix.sj.utils;

public class Util {

	public static boolean contain(String[] items, String item) {
		if (items == null || item == null) {
			return false;
		}
		for (String s : items) {
			if (item.equals(s)) {
				return true;
			}
		}
		return false;
	}
}
