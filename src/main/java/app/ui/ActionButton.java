/*
 * Abstract base for nine-patch buttons: it wires every instance to a listener that gives tap
 * feedback and then calls onClick, and can apply a tint whose size comes from the screen width.
 */
package app.ui;

import android.graphics.Color;

import com.k.coloringpages.animal.R;

import libs.screen.NinePatchWidget;
import libs.screen.Screen;

public abstract class ActionButton extends NinePatchWidget{

	
	static int buttonSize=0;
	
	public ActionButton(Screen host, float w, float h, int drawableId, boolean butDefaultSize) {
		super(host, w, h, drawableId);
		// Every button routes taps through ActionButtonListener, which calls onClick as the
		// tap action.
		setListener(new ActionButtonListener(this));
		if(butDefaultSize){
			// A width of 1200 gives 8; the field is static, so each sized button overwrites it for
			// all buttons, and reposition uses the latest value.
			buttonSize=(int)(this.host.getWidth()/150);
			setTint(Color.argb(255, 60, 0, 0), 160, buttonSize, buttonSize);
			
		}
	}
	
	/**
	 * Without a listener, taps no longer reach onClick or give feedback.
	 */
	public void clearClickListener(){
		setListener(null);
	}
	
	public void reposition(){
		if(!hasBuffer()){
			setBufferBounds(0, 0, buttonSize, buttonSize);
		}else{
			invalidateBuffer();
		}
	}
	public abstract void onClick(); 
	
	public boolean checkable=false;
	
	/**
	 * Switches to the highlight drawable and sets checkable; nothing here reverts either.
	 */
	public void highlight(){
		setAltDrawable(R.drawable.img_round_rect_hilight4);
		checkable=true;
	}
	
	
	
	
	
}
