// Stand-in for the aggregator that loads this channel plug-in (its maker's code, served nowhere):
// only the members the plug-in and the example call.
package com.mirorix.sj.callinterfaceimpl;

import android.content.Intent;
import android.os.Bundle;

public class ActivityCallbackAdapter {

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onRestart() {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
