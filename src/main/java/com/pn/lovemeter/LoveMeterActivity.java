/*
 * Runs a name-based love calculator screen: the two trimmed names go through getCount and
 * getLovePer to give a percentage, and a chain of heart flip animations driven by onAnimationEnd
 * delays showing it. onCalculate starts the chain and disables the button until the last animation
 * end writes the result and enables it again. Lifecycle methods tie together a banner ad, an
 * interstitial gated by a timer flag, and a Handler loop that redraws the balloon overlay every
 * 100 ms between onResume and onPause.
 */
package com.pn.lovemeter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Vector;

public class LoveMeterActivity extends AppCompatActivity implements Animation.AnimationListener
{
	private InterstitialAd mInterstitialAd;
	private CountDownTimer mCountDownTimer;
	private boolean isLoaded;
	
	private AdView mAdView;
	private EditText edtYourName, edtPartnerName;
	private TextView txtShowPercent;
	private Button btnCalculate;
	private Animation animToMiddle;
	private Animation animFromMiddle;
	private ImageView imgHeart;
	private BalloonOverlayView balloonOverlay;
	private AlertDialog exitDialog;
	
	private Handler handler = new Handler();
	/**
	 * Re-posts itself after each redraw, so the overlay's onDraw, which moves every balloon, runs
	 * about ten times a second; onPause removes it to stop the loop.
	 */
	private Runnable redrawBalloons = new Runnable() {
		@Override
		public void run() {
			balloonOverlay.invalidate();
			handler.postDelayed(redrawBalloons, 100);
		}
	};

	
	private boolean isBackOfCardShowing = true;
	/**
	 * countAnim counts the animation ends left before the result shows, and durationCount times
	 * 100 gives each flip's length in milliseconds. The first run uses 10 ends; later runs start
	 * from 8 after the reset in onAnimationEnd.
	 */
	int countAnim = 10;
	int durationCount = 1;
	private String yourName, partnerName;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_love_meter);
		
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
		
		mAdView = new AdView(this);
		// Large and extra-large screen layouts get a 90-high banner, others 50.
		if(isTablet())
			mAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 90));
		else 
			mAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 50));
		mAdView.setAdUnitId(getString(R.string.bottom_ad_unit_id));
		
		FrameLayout adContainer = findViewById(R.id.adContainer);
		adContainer.addView(mAdView);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		animToMiddle = AnimationUtils.loadAnimation(this, R.anim.to_middle);
		animToMiddle.setAnimationListener(this);
		
		animFromMiddle = AnimationUtils.loadAnimation(this, R.anim.from_middle);
		animFromMiddle.setAnimationListener(this);
		
		edtYourName = findViewById(R.id.edtYourName);
		edtPartnerName = findViewById(R.id.edtYourPartnerName);
		txtShowPercent = findViewById(R.id.txtShowPercent);
		txtShowPercent.setVisibility(View.GONE);
		imgHeart = findViewById(R.id.imgHeart);

		balloonOverlay = findViewById(R.id.balloonOverlay);
		
		edtPartnerName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        boolean handled = false;
		        // Pressing Done on the partner field runs the same calculation as the button;
		        // other actions return false so default handling continues.
		        if (actionId == EditorInfo.IME_ACTION_DONE) {
		        	onCalculate();
		            handled = true;
		        }
		        return handled;
		    }
		});
		
		btnCalculate = findViewById(R.id.btnCalculate);
		btnCalculate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCalculate();
			}
		});
		
		
		// isLoaded turns true 3 s after requestNewInterstitial, so the interstitial is never shown
		// before that delay.
		mCountDownTimer = new CountDownTimer(3000, 50) {

		     public void onTick(long millisUntilFinished) {
		     }

		     public void onFinish() {
		    	isLoaded = true;
		     }
		};
	}

	@Override
	protected void onResume() {
		// Each resume loads a fresh interstitial and restarts the 3 s timer, which onPause cancels
		// while clearing isLoaded.
		requestNewInterstitial();
		super.onResume();
		if(mAdView != null) mAdView.resume();
		
		handler.post(redrawBalloons);
	}

	@Override
	protected void onPause() {
		if(mAdView != null) mAdView.pause();
		
		handler.removeCallbacks(redrawBalloons);
		isLoaded = false;
		mCountDownTimer.cancel();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if(mAdView != null) mAdView.destroy();
		
		super.onDestroy();
	}

	/**
	 * Back never finishes directly: it opens the exit dialog, and only that dialog's exit button
	 * calls finish.
	 */
	public void onBackPressed() {
		onExit();
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_lovemeter, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
        switch (item.getItemId()) {
        case R.id.action_share:
        	// Shares a fixed subject and text as plain text through any app that handles
        	// ACTION_SEND.
        	Intent intent = new Intent(Intent.ACTION_SEND);
        	intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
        	intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
        	intent.setType("text/plain");
			startActivity(intent);
		
			break;
        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }
	
	private void onExit()
	{
		// The dialog and its listener are built on first use and reused on later back presses.
		if (exitDialog == null)
		{
			View view = getLayoutInflater().inflate(R.layout.exit_layout, null);
			ClickListener clickListener = new ClickListener();
			view.findViewById(R.id.btnExit).setOnClickListener(clickListener);
			view.findViewById(R.id.btnMoreApp).setOnClickListener(clickListener);
			exitDialog = new AlertDialog.Builder(this).setView(view).create();
		}
		exitDialog.show();
	}
	
	protected void onCalculate() {
		yourName = edtYourName.getText().toString().trim();
		partnerName = edtPartnerName.getText().toString().trim();
		
		// If a name is empty after trimming, the first empty field gets focus and an error, and no
		// animation starts.
		if(yourName.isEmpty()){
			edtYourName.requestFocus();
			edtYourName.setError(getString(R.string.please_enter_your_name));
		}else if(partnerName.isEmpty()){
			edtPartnerName.requestFocus();
			edtPartnerName.setError(getString(R.string.please_enter_your_partner_name));
		}else {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(btnCalculate.getApplicationWindowToken(), 0);
			// The button stays disabled until onAnimationEnd brings countAnim to 0, so a second
			// tap cannot restart the chain mid-run.
			btnCalculate.setEnabled(false);
			txtShowPercent.setVisibility(View.INVISIBLE);
			imgHeart.clearAnimation();
			imgHeart.setAnimation(animToMiddle);
			imgHeart.startAnimation(animToMiddle);
			
			animToMiddle.setDuration(durationCount * 100);
			animFromMiddle.setDuration(durationCount * 100);
		}
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		// While more than two ends remain, each end restarts the to-middle half; when the ending
		// animation was itself the to-middle half, the branch below replaces it with the
		// from-middle half, so the two alternate. Trace from 10: ends go to, from, to and so on;
		// the ninth end (to, count 2) starts the last from-middle half, and the tenth (from, count
		// 1) starts nothing and brings countAnim to 0.
		if(countAnim>2)
		{
			imgHeart.clearAnimation();
			imgHeart.setAnimation(animToMiddle);
			imgHeart.startAnimation(animToMiddle);
			animToMiddle.setDuration(durationCount * 100);
			
		}
		
		if(animation == animToMiddle)
		{
			if(isBackOfCardShowing)
			{
				imgHeart.setImageResource(R.drawable.heart_img);
			}
			else
			{
				imgHeart.setImageResource(R.drawable.heart_img);
			}
			imgHeart.clearAnimation();
			imgHeart.setAnimation(animFromMiddle);
			imgHeart.startAnimation(animFromMiddle);
			animFromMiddle.setDuration(durationCount * 100);
			
		}
		else
			isBackOfCardShowing = !isBackOfCardShowing;

		// countAnim is even on every to-middle end, so each round trip is 100 ms longer than the
		// one before: 100, 200, 300 ms and so on.
		if (countAnim % 2 == 0)
		{
			durationCount++;
		}
		countAnim--;

		// The reset to 8 and to durationCount 1 prepares the next tap; the interstitial is offered
		// only once the 3 s timer has finished since the last request.
		if (countAnim == 0)
		{
			if(isLoaded) showInterstitial();
			txtShowPercent.setText(getLovePer(yourName, partnerName) + "%");
			txtShowPercent.setVisibility(View.VISIBLE);
			
			countAnim = 8;
			durationCount = 1;
			btnCalculate.setEnabled(true);
		}
	}
	
	/**
	 * list alternates a single character and its count, both as strings, so a character's count
	 * sits one slot after it. Characters from both names and then L, O, V and E are tallied
	 * case-sensitively, inner spaces included. The returned vector keeps only the odd slots, the
	 * counts in first-seen order: for names A and B it holds six ones, for A, B, L, O, V and E.
	 */
	private Vector getCount(String name1,String name2)
	{
		Vector list=new Vector<String>();
		String love="LOVE";
		String temp="";
		int indexOfElement;
 
		for(int i=0;i<name1.length();i++)
		{
			temp=""+name1.charAt(i);
			if(list.contains(temp))
			{
				indexOfElement=list.indexOf(temp)+1;
				String newCount=""+(Integer.parseInt(list.get(indexOfElement).toString())+1);
				list.set(indexOfElement, newCount);
			}
			else
			{
				list.add(temp);
				list.add("1");
			}
		}
		for(int i=0;i<name2.length();i++)
		{
			temp=""+name2.charAt(i);
			if(list.contains(temp))
			{
				indexOfElement=list.indexOf(temp)+1;
				String newCount=""+(Integer.parseInt(list.get(indexOfElement).toString())+1);
				list.set(indexOfElement, newCount);
			}
			else
			{
				list.add(temp);
				list.add("1");
			}
		}
		for(int i=0;i<love.length();i++)
		{
			temp=""+love.charAt(i);
			if(list.contains(temp))
			{
				indexOfElement=list.indexOf(temp)+1;
				String newCount=""+(Integer.parseInt(list.get(indexOfElement).toString())+1);
				list.set(indexOfElement, newCount);
			}
			else
			{
				list.add(temp);
				list.add("1");
			}
		}
 
		Vector result=new Vector<String>();
		for(int i=1;i<list.size();i=i+2)
		{
			result.add(list.get(i));
		}
 
		return result;
	}
	
	/**
	 * Folds the counts by adding first and last, second and second-last, and so on, splitting a
	 * two-digit sum into its digits and carrying an odd middle count over unchanged, until two
	 * entries remain; those are then joined as digits. Example with counts 1,1,1,1,1,1: the first
	 * pass gives 2,2,2; the next adds 2+2 into 4 and carries the middle 2, giving 4,2, which reads
	 * as 42.
	 */
	public int getLovePer(String name1,String name2)
	{
		Vector count=getCount(name1, name2);
		String newC="";
		if(count.size()==1)
		{
			return Integer.parseInt(count.get(0).toString());
		}
		else if(count.size()==2)
		{
			return Integer.parseInt(count.get(0).toString()+count.get(1).toString());
		}
		else
		{
			do
			{
				Vector sub=new Vector<String>();
				int size=count.size()/2;
				for(int i=0;i<size;i++)
				{
					newC=""+(Integer.parseInt(count.get(i).toString())+Integer.parseInt(count.get(count.size()-1-i).toString()));
					// A sum of 12 becomes two entries, 1 and 2; a one-digit sum stays one entry.
					if(newC.length()==2)
					{
						sub.add(""+newC.charAt(0));
						sub.add(""+newC.charAt(1));
					}
					else
						sub.add(newC);
				}
				if(size*2!=count.size())
						{
							sub.add(count.get(size));
						}
				count=sub;
			}
			while(count.size()!=2);
			return Integer.parseInt(count.get(0).toString()+count.get(1).toString());
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}
	
	/**
	 * If the ad has not finished loading, a new request is made instead, which also restarts the
	 * timer.
	 */
	private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            requestNewInterstitial();
        }
    }
	
	private void requestNewInterstitial() {
		// Request a new interstitial ad and restart the load timer.
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
		mCountDownTimer.start();
	}
	
	/**
	 * Masks the screen size bucket out of screenLayout and accepts large or bigger.
	 */
	private boolean isTablet() {
		return (getResources().getConfiguration().screenLayout
		& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	private class ClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			// More apps dismisses the dialog and opens the link string with ACTION_VIEW; exit
			// dismisses it before finishing so the dialog window closes first.
			switch (v.getId())
			{
			case R.id.btnMoreApp:
				exitDialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(getString(R.string.more_app_link)));
				startActivity(intent);
				break;
			case R.id.btnExit:
				exitDialog.dismiss();
				finish();
				break;
			}
		}
	}
}
