/*
 * An on/off slide switch drawn from a background bitmap and a knob bitmap. A press inside the
 * background starts a drag, and the knob follows the finger. On release, the side of the centre
 * line decides the new state, and the listener hears of it only when the state flips.
 * setPictureProcessing blocks every touch, and setStatus sets the state without notifying anyone
 * or redrawing.
 */
package com.brivolio.apheadset.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.looqsystem.apheadset.R;

public class SlipButton extends View implements View.OnTouchListener{
	private boolean checked= true;
	private Bitmap background;
	private Bitmap backgroundAlt;
	private Bitmap button;
	private float downX, currentX;
	private boolean dragging = false;
	private Rect offRect;
	private Rect onRect;
	/**
	 * While true, touches are consumed with no effect.
	 */
	private boolean processing = false;
	private boolean hasListener = false;
	
	public void setPictureProcessing(boolean isprocessing){
		processing = isprocessing;
	}
	private OnToggleListener listener;
	 
    public SlipButton(Context context) {
        super(context);
        init();
    }
 
    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
	
    private void init(){
    	background = BitmapFactory.decodeResource(getResources(), R.drawable.camera_mode_bg);
    	backgroundAlt = BitmapFactory.decodeResource(getResources(), R.drawable.camera_mode_bg);
    	button = BitmapFactory.decodeResource(getResources(), R.drawable.camera_mode_button);
    	Log.v("SlipButton", "slip_btn size = " + button.getWidth() + " * " + button.getHeight());
    	// Knob rests: off at the left edge, on flush with the background's right edge.
    	offRect = new Rect(0, 0, button.getWidth(), button.getHeight());
    	onRect = new Rect(backgroundAlt.getWidth() - button.getWidth(), 0, backgroundAlt.getWidth(), button.getHeight());
    	this.setOnTouchListener(this);
    }
    
    public void setOnToggleListener(OnToggleListener listener) {
		hasListener = true;
		this.listener = listener;
	}
    
    
    public void setStatus(boolean stat){ 	
		checked = stat;
    }
    
    
	@Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
 
        // Centres both bitmaps vertically; integer division rounds the offset to a whole pixel.
        float can_move_height = (getHeight()-button.getHeight())/2;
      
        canvas.drawBitmap(background, 0, can_move_height, paint);
        
        float BtnLeft;
        if (dragging) { 
			// While dragging, the knob's centre follows the finger, and the clamp below keeps it
			// inside the background.
			if (currentX >= background.getWidth()) {
				BtnLeft = background.getWidth() - button.getWidth()  / 2 ;// slipButton 位于中间位置
			} else{
				BtnLeft = (currentX - button.getWidth() / 2) ;// slipButton 位于中间位置
			}
		} else { 
			if (checked) { 
				BtnLeft = onRect.left;// ON状态图
			} else { 
				BtnLeft = offRect.left ;// OFF状态图
			}
		}
	    
	    if ((BtnLeft<0)){ 
    	    BtnLeft = 0; 
	    }else if (BtnLeft > background.getWidth() - button.getWidth()) {
    	    BtnLeft = background.getWidth() - button.getWidth();
	    } 
	    canvas.drawBitmap(button, BtnLeft, can_move_height, paint);  
        
        super.onDraw(canvas);
    }
	
	@Override 
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
	    // The view always takes the background bitmap's size, whatever the parent allows.
	    setMeasuredDimension(background.getWidth(), background.getHeight()); 
	} 
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if(processing)return true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press outside the background returns false and starts no drag.
			if (event.getX() > background.getWidth()
					|| event.getY() > background.getHeight()) {
				return false;
			}
			dragging = true;
			downX = event.getX();
			currentX = downX;
			break;

		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			break;

		case MotionEvent.ACTION_UP:
			dragging = false;
			boolean beforeChecked = checked;
			// 这里判断如果当前X坐标不小于背景图片宽度的一半就是为ON状态
			if (event.getX() >= (background.getWidth() / 2)) {
				checked = true;
			} else {
				checked = false;
			}
			if(hasListener&&(beforeChecked != checked)) {
				listener.onToggle(checked);
			}
			break;

		// A gesture taken over by a parent ends the drag and leaves the state as it was.
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;

		default:
			break;
		}
		// Each handled event redraws, so the knob tracks the finger.
		invalidate();
		return true;
	}

}
