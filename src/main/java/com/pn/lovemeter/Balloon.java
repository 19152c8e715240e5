/*
 * Holds one rising sprite: init picks a start below the scaled screen and a speed of at least 1,
 * and up subtracts that speed from y.
 */
package com.pn.lovemeter;

import android.graphics.Bitmap;

import java.util.Random;

public class Balloon  
{
	public Bitmap bitmap;
	public int x;
	public int y;
	public int speed=1;

	public void up()
	{
		y -= speed;
	}
	
	public void init(int w,int h,int bScale)
	{
		x = (new Random()).nextInt(w / (bScale * 2));
		y = (h / bScale) + (new Random()).nextInt(100);
		speed = (new Random()).nextInt(bScale);
		if(speed == 0)
		{
			speed = 1;
		}
	}
	
}
