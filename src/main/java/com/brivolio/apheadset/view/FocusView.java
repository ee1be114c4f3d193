/*
 * Shows a focus indicator as a frame animation set as the view's background. startAnimation loads
 * and starts it, and stopAnimation stops it and clears the background.
 */
package com.brivolio.apheadset.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.looqsystem.apheadset.R;

public class FocusView extends View {
	private AnimationDrawable aniRun;
	public FocusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private void setDrawable(int id){
		Drawable drawable = this.getResources().getDrawable(id);
        setBackgroundDrawable(drawable);
	}
	
	public void startAnimation(){
		setBackgroundResource(R.anim.anim_focus);
		// The cast succeeds only when the anim_focus resource inflates to an AnimationDrawable.
		aniRun = (AnimationDrawable) this.getBackground();
		aniRun.start();
	}
	
	public void stopAnimation(){
		if(null!= aniRun)
			aniRun.stop();
		setBackgroundDrawable(null);
	}
}
