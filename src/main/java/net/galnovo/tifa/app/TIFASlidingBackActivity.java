/*
 * Feeds touch events to a GestureDetector driven by a SlideBackGestureListener while slide-back is
 * enabled, and consumes any event the detector reports as handled.
 */
package net.galnovo.tifa.app;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class TIFASlidingBackActivity extends TIFAActionBarActivity {

	private GestureDetector gestureDetector;
	
	private boolean slideBackEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gestureDetector = new GestureDetector(this, new SlideBackGestureListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (slideBackEnabled && gestureDetector.onTouchEvent(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// dispatchTouchEvent sees events before child views do, so the gesture is caught even over
		// children that would consume it. The null check covers touches that arrive before
		// onCreate creates the detector.
		if (slideBackEnabled && gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	public void enableSlideBack() {
		this.slideBackEnabled = true;
	}
	
	/**
	 * Turns off detection in both dispatchTouchEvent and onTouchEvent until enableSlideBack is
	 * called.
	 */
	public void unableSlideBack() {
		this.slideBackEnabled = false;
	}
}
