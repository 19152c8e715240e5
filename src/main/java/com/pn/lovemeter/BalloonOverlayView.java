/*
 * Draws three heart bitmaps rising over a transparent view, scaled by a factor chosen from the
 * screen width. The constructor sets the scale and initialises each balloon. Every onDraw moves
 * each balloon up by its speed, re-initialises any that reached the top, and draws them all on a
 * canvas scaled by that factor, so balloon coordinates are in units of scale pixels. Balloons move
 * only when something invalidates the view, such as the activity's 100 ms redraw loop.
 */
package com.pn.lovemeter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class BalloonOverlayView extends View  {
       
       private List<Balloon> bList = new ArrayList<Balloon>();
       private int scale = 1;
       private int width, height;
       private Paint paint;
 
       public BalloonOverlayView(Context context, AttributeSet attrs) {
             super(context,attrs);
             //Get device resolution.
             DisplayMetrics dm = getResources().getDisplayMetrics();
             width = dm.widthPixels;
             height = dm.heightPixels;
             paint   = new Paint();
             
             //Set scale for resolution of devices.
             if(width > 2000)
             {
            	 // Widths above 2000 give 5, stepping down to widths of 500 or less, which keep
            	 // the default 1; for example, a 1080-wide screen gets 3.
            	 scale = 5;
             }
             else if(width > 1500)
             {
            	 scale = 4;
             }
             else if(width > 1000)
             {
            	 scale = 3;
             }
            else if(width > 500)
             {
            	 scale = 2;
             }
            
             //Add 3 heart balloon to list bList.
             for(int i = 0; i<3; i++)
             {
            	 Balloon b = new Balloon();
            	 b.init(width, height, scale);
            
            	 // resize heart image
            	 Drawable heart = getResources().getDrawable(R.drawable.heart_img);
            	 if(heart != null){
	            	 b.bitmap = Utility.drawableToBitmap(heart);
	            	 // Each heart is resized to 80 wide with its aspect kept: a 200 by 160 source
	            	 // gives ratio 0.8 and an 80 by 64 bitmap.
	            	 float ratio = (float)b.bitmap.getHeight()/b.bitmap.getWidth();
	            	 int heightImg = (int)(80 * ratio);
	            	 b.bitmap = Bitmap.createScaledBitmap(b.bitmap, 80, heightImg, true);
	            	 bList.add(b);
            	 }
            	 else {
            		 Log.e("gif", "balloon is null");
            	 }
             }
       }
 
       @Override
       protected void onDraw(Canvas canvas) {
             super.onDraw(canvas);
             canvas.drawColor(Color.TRANSPARENT);
             canvas.save();
             // Because init divides width and height by scale, the scaled drawing puts new
             // balloons at or below the bottom edge and within the left half of the screen.
             canvas.scale(scale,scale);
             //Draw Heart balloon
             for(Balloon b : bList)
             {
                   b.up();
                  
                   if(b.y <= 0)
                   {
                        b.init(width, height, scale);//If Heart ballon was finish,set iniy value for it again
                   }         
                  
                   canvas.drawBitmap(b.bitmap, b.x, b.y, paint);
             }
             canvas.restore();
       }      
}
