// Stand-in for the ads SDK's AdSize, which no registry serves here: a banner's width and height in dp.
package com.google.android.gms.ads;

public class AdSize {
	/** As a width: as wide as the screen. */
	public static final int FULL_WIDTH = -1;

	/**
	 * Read directly by the AdView stub; the SDK's AdSize exposes these through getWidth() and
	 * getHeight().
	 */
	final int width;
	final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
