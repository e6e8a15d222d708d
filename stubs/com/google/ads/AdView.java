package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad service's banner (the ad service is not rebuilt here): a plain view that
 * serves no ad. Once a listener is set it reports NO_FILL.
 */
public class AdView extends View implements Ad {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
	}
}
