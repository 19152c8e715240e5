// Stand-in for the ads SDK's AdView, which no registry serves here: a plain blank banner, as wide as
// its size says (FULL_WIDTH: as its parent allows) and its size's height in dp, that loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	/**
	 * The id is dropped here, while the SDK keeps it to know which ad unit to request.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Does nothing, unlike the SDK, which requests an ad over the network and shows it in the
	 * banner.
	 */
	public void loadAd(AdRequest request) {
	}

	/**
	 * Empty, where the SDK's pause and resume stop and restart the banner's ad activity.
	 */
	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = adSize.width == AdSize.FULL_WIDTH
				? MeasureSpec.getSize(widthMeasureSpec) : Math.round(adSize.width * density);
		setMeasuredDimension(width, Math.round(adSize.height * density));
	}
}
