/*
 * Draws progress as a ring of six sectors. Full sectors use the active colour, the current sector
 * is partly filled, and the rest are grey or a dark night colour; a disc drawn over the centre
 * leaves a ring. Progress and max come from XML attributes or setters, are kept within max ≥ 1 and
 * 0 ≤ progress ≤ max, and any change triggers a redraw. The centre and radius are recomputed from
 * the view size when it is measured or resized, and onDraw reads them together with the
 * night_style preference on every pass.
 */
package com.velvora.toelfzj.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.PointCalculator;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.PrefsUtil;

public class ProgressCircle extends View{

    /**
     * This is the fraction of the scaled size that updateDimensions uses as the ring thickness.
     */
    private float mRingBias = 0.15f;
    private float mSectionRatio = 5.0f;

    private RectF mSectionRect = new RectF();

    protected int mMaxProgress = 100;
    protected int mProgress = 0;

    protected float mCenterX;
    protected float mCenterY;
    protected float mRadius;
    protected float mSectionHeight;
    private Paint mPaint = new Paint();

    private int mActiveColor;
    
    private int mInactiveColor;

    public ProgressCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Style.FILL);
        mActiveColor = Color.parseColor("#ffffae00");
        mInactiveColor = Color.parseColor("#ffdddddd");
        mPaint.setColor(mActiveColor);
        initAttributes(context, attrs);
    }

    public ProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Style.FILL);
        mActiveColor = Color.parseColor("#ffffae00");
        mInactiveColor = Color.parseColor("#ffdddddd");
        mPaint.setColor(mActiveColor);
        initAttributes(context, attrs);
    }

    /**
     * This constructor reads no XML attributes, so max stays 100 and progress stays 0.
     */
    public ProgressCircle(Context context) {
        super(context);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Style.FILL);
        mActiveColor = Color.parseColor("#ffffae00");
        mInactiveColor = Color.parseColor("#ffdddddd");
        mPaint.setColor(mActiveColor);
    }
    
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.ProgressCircle, 0, 0);

        try {
            // 索引 1 为最大值，索引 0 为当前进度
            mMaxProgress = Math.max(attributes.getInteger(R.styleable.ProgressCircle_circleProgressMax, 100), 1);
            mProgress = Math.max(Math.min(
                    attributes.getInteger(R.styleable.ProgressCircle_circleProgress, 0), mMaxProgress), 0);
        } finally {
            attributes.recycle();
        }
    }
    
    private void updateDimensions(int w, int h) {
        mCenterX = w / 2.0f;
        mCenterY = h / 2.0f;

        // For a 90×90 px view: minSize = 60, ringThickness = 60·1.5·0.15 = 13.5, sectionWidth =
        // 3·13.5/5 = 8.1, and mRadius = 60 − 16.875 = 43.125.
        float minSize = (float) (Math.min(w, h) / 1.5);
        float ringThickness = (float)(minSize*1.5 * mRingBias);
        float sectionWidth = 3.0f*ringThickness / mSectionRatio;
        mRadius = minSize - 1.25f*ringThickness;

        mSectionRect.set(sectionWidth / -2.0f, ringThickness / -2.0f, sectionWidth / 2.0f, ringThickness / 2.0f);
        mSectionHeight = ringThickness;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int width;

        // EXACTLY takes the parent's size. Otherwise the view asks for 90 dp, capped at the
        // parent's limit under AT_MOST.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = DensityUtil.dpToPx(getContext(), 90.0f);

            if (widthMode == MeasureSpec.AT_MOST) {
                    width = Math.min(width, widthSize);
            }
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int height;

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = DensityUtil.dpToPx(getContext(), 90.0f);

            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }

        setMeasuredDimension(width, height);
        updateDimensions(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateDimensions(w, h);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    	float left = mCenterX - mRadius, top = mCenterY - mRadius;
    	float right = mCenterX + mRadius, bottom = mCenterY + mRadius;
    	RectF oval = new RectF(left, top, right, bottom);
    	
    	Paint discPaint = new Paint();
    	discPaint.setAntiAlias(true);
    	
    	PointCalculator pointCalculator = new PointCalculator();
    	// −90° is the top of the circle, and the sectors are drawn clockwise from there.
    	float fromAngle = -90;
    	float arcAngle = 59; // 分成6份
    	// Each sector advances 60°, so six sectors fill 360°. Each one is drawn with a sweep of
    	// arcAngle − 4 = 55°, which leaves a 5° gap between sectors.
    	float lineAngle = arcAngle + 1;
    	float pointInset = mRadius / 3 / 3;
    	
    	boolean nightStyle = PrefsUtil.getBoolean(getContext(), "night_style", false);
    	
    	mPaint.setColor(Color.TRANSPARENT);
		canvas.drawArc(oval, -90, 360, true, mPaint);
    	pointCalculator.computeEndPoint(mCenterX, mCenterY, mRadius - pointInset, 360);
    	
    	Paint progressPaint = new Paint();
    	progressPaint.setAntiAlias(true);
    	progressPaint.setStyle(Style.FILL);
    	progressPaint.setColor(mActiveColor);
    	
    	for (int i = 0; i < 6; i++) {
    		mPaint.setColor(mInactiveColor);
    		// j is the index of the partly filled sector, and last is the percentage left over
    		// after j full sectors of 16% each. For example, 50/100 gives j = 3 and last = 50 − 48
    		// = 2.
    		int j = 6*mProgress / mMaxProgress;
    		int last = (int) (mProgress * 100L / mMaxProgress) - 100 / 6 * j;
    		if (i == j) {
    			if(nightStyle){
        			mPaint.setColor(Color.parseColor("#2a2b36"));
        		}else{
	    			mPaint.setColor(mInactiveColor);
        		}
    			canvas.drawArc(oval, fromAngle, arcAngle - 4, true, mPaint);
    			// The partial sweep simplifies to last·3 − 1 when last < 10 and to last·3 − 5
    			// otherwise. For example, 30/100 gives j = 1, last = 14 and a 37° fill. At full
    			// progress j = 6, so every sector takes the i < j branch.
    			if (last != 0) {
    				if (last < 10) {
	    				canvas.drawArc(oval, fromAngle, arcAngle - (arcAngle - last * 3 + 1), true, progressPaint);
    				}else {
	    				canvas.drawArc(oval, fromAngle, arcAngle - 4 - (arcAngle - last * 3 + 1), true, progressPaint);
    				}
    			}
			}else if(i < j){
				mPaint.setColor(mActiveColor);
				canvas.drawArc(oval, fromAngle, arcAngle - 4, true, mPaint);
			}else {
				if(nightStyle){
        			mPaint.setColor(Color.parseColor("#2a2b36"));
        		}else{
	    			mPaint.setColor(mInactiveColor);
        		}
				canvas.drawArc(oval, fromAngle, arcAngle - 4, true, mPaint);
			}
			pointCalculator.computeEndPoint(mCenterX, mCenterY, mRadius-pointInset, fromAngle+arcAngle/2);
			fromAngle += lineAngle;
		}
    	
    	if(nightStyle){
			discPaint.setColor(Color.parseColor("#373a44"));
		}else{
			discPaint.setColor(Color.WHITE);
		}
    	// The disc's radius is mRadius/1.1, so about a tenth of the radius stays visible as the
    	// ring.
    	canvas.drawCircle(mCenterX, mCenterY, (int) (mRadius / 1.1), discPaint);

        super.onDraw(canvas); 
    }
    
	public int getMax() {
        return mMaxProgress;
    }
	
	public void setMax(int maxProgress) {
        // After the max is floored at 1, the current progress is clamped again to the new max.
        maxProgress = Math.max(maxProgress, 1);
        if (maxProgress != mMaxProgress) {
            mMaxProgress = maxProgress;
        }

        updateProgress(mProgress);
        invalidate();
    }
	
	public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        updateProgress(progress);
    }
    
    /**
     * This returns true and invalidates only when the clamped value differs from the stored
     * progress.
     */
    protected boolean updateProgress(int progress) {
        boolean returnValue = false;
        progress = Math.max(0, Math.min(mMaxProgress, progress));
        if (progress != mProgress) {
            mProgress = progress;
            invalidate();
            returnValue = true;
        }
        return returnValue;
    }
    
}
