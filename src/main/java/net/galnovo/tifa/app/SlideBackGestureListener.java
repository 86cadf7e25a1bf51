/*
 * Detects a rightward fling and finishes the activity as a swipe-back gesture.
 */
package net.galnovo.tifa.app;

import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import net.galnovo.tifa.util.DensityUtil;
import net.galnovo.tifa.util.Logger;

/**
 * 支持向右滑动返回
 */
class SlideBackGestureListener extends SimpleOnGestureListener {
	final TIFASlidingBackActivity activity;
	/**
	 * The 1000 default is replaced in the constructor by the platform's scaled minimum fling
	 * velocity.
	 */
	private int minFlingVelocity = 1000;
	private int slideThreshold;
	
	SlideBackGestureListener(TIFASlidingBackActivity activity) {
		this.activity = activity;
		slideThreshold = DensityUtil.dpToPx(activity, 90F);
		minFlingVelocity = ViewConfiguration.get(activity).getScaledMinimumFlingVelocity();
	}
	
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    		if ((e1 != null) && (e2 != null)) { 
    			float x = e2.getX() - e1.getX();
    			Logger.debug(TIFAActionBarActivity.TAG, "onFling:"+ x +", "+ velocityX +", "+ slideThreshold +", "+ minFlingVelocity);
    			// Needs a rightward move beyond the 90 dp threshold in pixels and a horizontal
    			// speed above the minimum in either direction. Example: with a 180 px threshold, a
    			// move from x=50 to x=300 (250 px) passes the distance test.
    			if ((x > slideThreshold) && (Math.abs(velocityX) > minFlingVelocity)) {
    				Logger.debug(TIFAActionBarActivity.TAG, "finish......");
    				activity.finish();
    				return true;
    			}
    		}
    		return false;
    }
}
