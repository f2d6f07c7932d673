/*
 * Base for one entry in GameView's stack. It holds a root ContainerWidget and forwards size,
 * ticks, drawing and touches to it. The render thread drives the lifecycle: attachTo creates the
 * root once the view has a size, resume and pause track pauseTime so startTime skips the paused
 * time, and draw carries out a requested pop after drawing. pauseTime is -1 before the first
 * resume, a frame time while paused, and 0 while running.
 */
package libs.screen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;

public abstract class Screen extends Widget {

	private boolean started = false;
	/**
	 * 0 makes GameView use its default 50 ms frame delay.
	 */
	public int targetFps = 0;
	public long startTime = 0, elapsedTime = 0, pauseTime = -1;
	protected boolean popRequested = false, popping = false;
	protected AdPosition posMode = AdPosition.UseDefault;
	
	public Screen()
	{
		setActive(true);
		setTouchHandler(new ScreenTouchHandler(this));
	}

	/**
	 * Nothing is painted once popping or exiting. The canvas is shifted by the root's offset, for
	 * example down by the ad height.
	 */
	@Override
	public void draw(Canvas canvas)
	{
		
		if(!popping && !screenView.exiting)
		{
			canvas.translate(root.getX(), root.getY());
			root.draw(canvas);
		}
		//A requested pop removes the top screen from the stack
		if(popRequested)
		{
			// popping stays true, so this screen never draws again before it is released.
			popping = true;
			popRequested = false;
			
			// The pop happens on the render thread, inside this screen's own draw.
			screenView.popTopScreen();
			return;
		}
	}
	
	@Override
	public float getWidth()
	{
		return root.getWidth();
	}
	
	@Override
	public float getHeight()
	{
		return root.getHeight();
	}

	/**
	 * Returns false while the view has no size; the render loop then tries again on a later pass.
	 * Example: for a 480×800 view, a 50 px ad and Top, the root is 480×750 at y = 50; for Bottom
	 * it is 480×750 at y = 0.
	 */
	public boolean attachTo(GameView view)
	{
		screenView = view;
		int width = screenView.getWidth();
		int height = screenView.getHeight();
		if(width > 0 && height > 0)
		{
			elapsedTime = System.currentTimeMillis() - startTime;
			if(isStarted() == false)
			{
				BaseActivity activity = (BaseActivity)getHostActivity();
				//Leave room for the ad view
				if(posMode != AdPosition.Hide)
				{
					if(posMode == AdPosition.Top)
					{
						height -= activity.getAdHeight();
					}
					else if(posMode == AdPosition.Bottom)
					{
						height -= activity.getAdHeight();
					}
					else if(posMode == AdPosition.UseDefault)
					{
						if(activity.adPosition == AdPosition.Top)
						{
							height -= activity.getAdHeight();
						}
						else if(activity.adPosition == AdPosition.Bottom)
						{
							height -= activity.getAdHeight();
						}
					}
				}
				root = new ContainerWidget(this, width, height);
				// The subclass receives the height with the ad space already removed.
				onSizeChanged(width, height);
				started = true;
				if(posMode != AdPosition.Hide)
				{
					if(posMode == AdPosition.Top)
					{
						root.setY(activity.getAdHeight());
					}
					else if(posMode == AdPosition.Bottom)
					{
					}
					else if(posMode == AdPosition.UseDefault)
					{
						if(activity.adPosition == AdPosition.Top)
						{
							root.setY(activity.getAdHeight());
						}
					}
				}
			}
			return true;
		}
		else
		{
			return false;
		}
	}

	public abstract void onPausedAt(int index);
	
	protected abstract void onSizeChanged(int width, int height);

	public abstract void onResumedAt(int index);
	
	public boolean isStarted() {
		return started;
	}


	/**
	 * Tells the activity where this screen wants the ad. Example: paused at 10,000 ms and resumed
	 * with lastFrameTime 13,000 moves startTime forward by 3,000, so elapsedTime leaves out the
	 * pause. The first resume (pauseTime −1) calls onEnter without any shift.
	 */
	public void resume()
	{
		if(isStarted())
		{
			((BaseActivity)getHostActivity()).updateAdPosition(posMode);
			if(pauseTime > 0)
			{
				startTime += (GameView.lastFrameTime - pauseTime);
				elapsedTime = System.currentTimeMillis() - startTime;
				pauseTime = 0;
				onEnter();
			}
			else if(pauseTime < 0)
			{
				elapsedTime = System.currentTimeMillis() - startTime;
				pauseTime = 0;
				onEnter();
			}
			else
			{
				elapsedTime = System.currentTimeMillis() - startTime;
			}
		}
	}
	
	/**
	 * Does nothing before attachTo, so pauseTime stays −1.
	 */
	public void pause()
	{
		if(isStarted())
		{
			pauseTime = GameView.lastFrameTime;
			onLeave();
		}
	}
	
	/**
	 * −1 also counts as paused, so a newly attached screen is resumed once, with onEnter, before
	 * its first update.
	 */
	public boolean isPaused()
	{
		return pauseTime != 0;
	}
	
	/**
	 * root exists only after attachTo.
	 */
	public void addNode(Widget view)
	{
		root.addChild(view);
	}

	ContainerWidget root;
	
	/**
	 * With no root, the screen counts as met, so handleBack will not pop it.
	 */
	@Override
	public boolean isConditionMet()
	{
		if(root == null)
			return true;
		return root.isConditionMet();
	}

	@Override
	public void setWidth(float width)
	{
		root.setWidth(width);
	}
	
	@Override
	public void setHeight(float height)
	{
		root.setHeight(height);
	}
	
	@Override
	public void setSize(float width, float height)
	{
		root.setSize(width, height);
	}

	public Context getAppContext() {
		return screenView.getContext();
	}

	public Activity getHostActivity() {
		return screenView.getHostActivity();
	}

	public Resources getAppResources() {
		return screenView.getContext().getResources();
	}
	
	public void runOnUi(Runnable code)
	{
		screenView.getHostActivity().runOnUiThread(code);
	}
	
	public abstract void onFrameStart();
	public abstract void onDispose();
	public abstract void onUpdate();
	public abstract void onRemoved();
	protected abstract void onEnter();
	protected abstract void onLeave();
	
	@Override
	public void onTick()
	{
		root.onTick();
	}
	
	/**
	 * Only the top screen can request its own pop; otherwise nothing happens.
	 */
	public void removeSelf()
	{
		if(screenView.topScreen == this)
		{
			screenView.requestPop();
		}
	}

	/**
	 * onDispose runs first. After root is cleared, isConditionMet returns true and
	 * ScreenTouchHandler reports touches as not handled.
	 */
	@Override
	public final void onRelease() {
		onDispose();
		if(root != null)
		{
			root.onRelease();
			root = null;
		}
	}
	
	/**
	 * Set by setHost when pushed or inserted, and again by attachTo.
	 */
	private GameView screenView;
	
	public GameView getHostScreen()
	{
		return screenView;
	}
	
	public void setHost(GameView view)
	{
		screenView = view;
	}
}
