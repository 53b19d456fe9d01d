/*
 * Draws a pie-shaped wedge whose look depends on mStatus: a loading arc, a playback wedge that
 * grows with elapsed time, a frozen wedge while paused, or nothing once finished. Callers set the
 * length with setDuration and then call play and pause, which add each played segment into
 * playtime. onDraw reads the clock and calls invalidate on every frame, so the view redraws
 * continuously.
 */
package com.ixsazo.guessong.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class Pview extends View {
	public final static int VIEW_LOADING = 1;
	public final static int VIEW_PLAYING = 2;
	public final static int VIEW_PAUSE = 3;
	public final static int VIEW_FINISH = 4;

	private final static float START_INC = 15;
	private final static float SWEEP_INC = -2;

	private float mStart;
	private float oldPercent = 0;
	private float mLoadStart,mLoadSweep;
	private float mSweep;
	private int mBigIndex;
	int widthSize = 0;
	Paint mFramePaint = new Paint();
	/**
	 * The initial value 5 matches no status, so nothing is drawn until a state method runs.
	 */
	public int mStatus = 5;
	
	long mDurationTime = 0,startTime = 0,playtime = 0;
	
	public Pview(Context context) {
		super(context);
	}
	public Pview(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFramePaint.setAntiAlias(true);
		mFramePaint.setStyle(Paint.Style.FILL);
		mFramePaint.setColor(0x88ff0000);
		mStart = 0;
	}
	
	public void setDuration(long time)
	{
		mDurationTime = time;
		playtime = 0;
		mSweep = 0;
	}
	
	public void play()
	{
		mStatus = VIEW_PLAYING;
		startTime = System.currentTimeMillis();
	}
	
	public void pause()
	{
		mStatus = VIEW_PAUSE;
		// Adds the time since the most recent play into the running total.
		playtime += System.currentTimeMillis() - startTime;
	}
	
	public void load()
	{
		mStatus = VIEW_LOADING;
		mLoadStart = 270f;
		mLoadSweep = 300;
	}
	
	public void finish()
	{
		mStatus = VIEW_FINISH;
		playtime = 0;
		mSweep = 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		setMeasuredDimension(widthSize, heightSize);
	}	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		if(mStatus == VIEW_LOADING)
		{
			mFramePaint.setColor(0xffcbcaca);
			mLoadStart -= 10;
			if(mLoadStart >= 360)
			{
				mLoadStart -= 360;
			}
			// The oval is a square of the measured width, so the arc is a circle sized by width
			// alone.
			RectF oval = new RectF(0,0,widthSize,widthSize);
			canvas.drawArc(oval,mLoadStart,mLoadSweep,true,mFramePaint);	
		}else if(mStatus == VIEW_PLAYING)
		{
			long e = System.currentTimeMillis() - startTime;
			// The percent is negative, so the wedge sweeps counter-clockwise from -90 degrees,
			// which is twelve o'clock. For example, with a 10000 ms duration and 2500 ms played,
			// percent is -0.25 and the sweep is -90 degrees.
			float percent = -1 * ((playtime + e) / (float)mDurationTime);
			mFramePaint.setColor(0xffcbcaca);
			// The running total is compared, so a segment that runs past the duration resets the
			// arc.
			if(playtime + e > mDurationTime)
			{
				 mSweep = 0;
			}else
			{
				mSweep = 360f * percent;
			}
			
			RectF oval = new RectF(0,0,widthSize,widthSize);
			canvas.drawArc(oval,-90,mSweep,true,mFramePaint);	
		}else if(mStatus == VIEW_PAUSE)
		{

			float percent = -1 * (playtime / (float)mDurationTime);
			mFramePaint.setColor(0xffcbcaca);
			if(playtime > mDurationTime)
			{
				 mSweep = 0;
			}else
			{
				mSweep = 360f * percent;
			}
			
			RectF oval = new RectF(0,0,widthSize,widthSize);
			canvas.drawArc(oval,-90,mSweep,true,mFramePaint);	
		}else if(mStatus == VIEW_FINISH)
		{

			mFramePaint.setColor(0xffcbcaca);
			
			RectF oval = new RectF(0,0,widthSize,widthSize);
			canvas.drawArc(oval,-90,0,true,mFramePaint);	
		}
		invalidate();
	}	

}
