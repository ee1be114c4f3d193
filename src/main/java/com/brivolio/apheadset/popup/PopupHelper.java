package com.brivolio.apheadset.popup;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * Shows a content view in a drop-down popup window.
 */
public class PopupHelper {
    
    /** The popup. */
    private PopupWindow popup;
    
    /** The offset x. */
    private int offsetX = 0;
    
    /** The offset y. */
    private int offsetY = 10;
    
    /**
     * dismiss the popup window.
     */
    public void dismiss(){
    	if(popup != null){
	    	popup.dismiss();
    	}
    }
    
    /**
     * Shows the content view as a drop-down below the anchor.
     *
     * @param anchor the anchor
     * @param contentView the content view
     */
    public void show(View anchor, View contentView){
    	if(popup == null){
    		popup = new PopupWindow(contentView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    	}
    	popup.setContentView(contentView);
    	popup.setFocusable(true);
    	popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
    	popup.update();
    	popup.showAsDropDown(anchor,offsetX,offsetY);
    }
}
