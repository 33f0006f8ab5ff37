/*
 * Lets an EditText inside a ScrollView scroll its own text. While a finger is down on the field,
 * the ScrollView is asked not to intercept touches, and when the finger lifts it may intercept
 * again.
 */
package com.beldador.nothing.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.beldador.nothing.R;

public class ScrollTouchHelper {
	
	
	public static void bindEditTextScroll(EditText editText){
		// Throws ClassCastException here, outside the try, when the EditText's context is not an
		// Activity.
		Activity activity = (Activity)editText.getContext();
		
		bindEditTextScrollView(activity,editText,R.id.sv_scroll);
	}
	
	public static void bindEditTextScrollView(final Activity activity,final EditText editText,final int svId){
		
		try{
			
			// A view of another type under this id throws ClassCastException, which the catch
			// drops, leaving the EditText unbound.
			final ScrollView scrollView = (ScrollView) activity.getWindow().getDecorView().findViewById(svId);
			
			editText.setOnTouchListener(new View.OnTouchListener() {
    	        @Override
    	        public boolean onTouch(View v, MotionEvent event) {
    	        	// Disallow ScrollView to intercept touch events.
    	            scrollView.requestDisallowInterceptTouchEvent(true);

       	            // Masking with ACTION_MASK removes the pointer index bits, so an ACTION_UP is
       	            // matched whatever its pointer.
       	            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
    	            // Allow ScrollView to intercept touch events once again.
    	                scrollView.requestDisallowInterceptTouchEvent(false);
    	            }
    	            // Returning false leaves the touch to the EditText's normal handling, such as
    	            // cursor placement and text scrolling.
    	            return false;
    	        }
    	    });
		
		}catch(Exception e){}
		
	}
}
