/* Stand-in for the ad SDK's AdController, an ad service that is not rebuilt here: it only logs what was asked. */
package com.pad.android.xappad;

import android.content.Context;
import android.util.Log;

public class AdController {
	private final String mAppId;

	public AdController(final Context pContext, final String pAppId) {
		this.mAppId = pAppId;
	}

	public void loadNotification() {
		Log.i("AdController", "loadNotification appId=" + this.mAppId);
	}
}
