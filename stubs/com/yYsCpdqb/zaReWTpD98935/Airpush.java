/* Stand-in for the Airpush ad SDK, an ad service that is not rebuilt here: it only logs what was asked. */
package com.yYsCpdqb.zaReWTpD98935;

import android.content.Context;
import android.util.Log;

public class Airpush {
	private static final String TAG = "Airpush";

	public Airpush(final Context pContext) {
	}

	public void startPushNotification(final boolean pTestMode) {
		Log.i(TAG, "startPushNotification testMode=" + pTestMode);
	}

	public void startIconAd() {
		Log.i(TAG, "startIconAd");
	}
}
