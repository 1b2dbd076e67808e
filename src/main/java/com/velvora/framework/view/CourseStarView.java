/*
 * Shows a five-star rating row with a score label, inflated from view_course_star into this
 * LinearLayout. Every constructor calls initViews, which stores the active and inactive drawable
 * ids and caches the five star ImageViews and the label. setStarLevel then sets each star to one
 * of the two drawables, and setScoreTextColor recolors the label. Both setters depend on the views
 * that initViews cached, which the constructors guarantee.
 */
package com.velvora.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.framework.R;

public class CourseStarView extends LinearLayout{
	private ImageView star1,star2,star3,star4,star5;
    private TextView scoreText;
	
	// 满星图片 空星图片
	private int activeStarRes,inactiveStarRes;
	
	public CourseStarView(Context context) {
		super(context);
		initViews(context);
	}

	public CourseStarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
		
	}

	public CourseStarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Passing this as the root attaches the inflated children directly to this view, which is why
	 * the plain findViewById calls below can find them.
	 */
	private void initViews(Context context) {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_course_star,this);
		
		activeStarRes = R.drawable.ic_star_active;
		inactiveStarRes = R.drawable.ic_star_inactive;

        star1 = (ImageView) findViewById(R.id.iv_star1);
        star2 = (ImageView) findViewById(R.id.iv_star2);
        star3 = (ImageView) findViewById(R.id.iv_star3);
        star4 = (ImageView) findViewById(R.id.iv_star4);
        star5 = (ImageView) findViewById(R.id.iv_star5);
        scoreText = (TextView) findViewById(R.id.tv_score);
	}

    public void setScoreTextColor(int color){
        scoreText.setTextColor(color);
    }
	
	/**
	 * 设置星评等级，可为1-5
	 */
	public void setStarLevel(int level){
		// Lights the first level stars and empties the rest. Every case writes all five images, so
		// the result never depends on the previous level; for example, level 3 gives stars 1 to 3
		// active and stars 4 and 5 inactive.
		switch (level) {
		case 1:
			star1.setImageResource(activeStarRes);
			star2.setImageResource(inactiveStarRes);
			star3.setImageResource(inactiveStarRes);
			star4.setImageResource(inactiveStarRes);
			star5.setImageResource(inactiveStarRes);
			break;
		case 2:
			star1.setImageResource(activeStarRes);
			star2.setImageResource(activeStarRes);
			star3.setImageResource(inactiveStarRes);
			star4.setImageResource(inactiveStarRes);
			star5.setImageResource(inactiveStarRes);
			break;
		case 3:
			star1.setImageResource(activeStarRes);
			star2.setImageResource(activeStarRes);
			star3.setImageResource(activeStarRes);
			star4.setImageResource(inactiveStarRes);
			star5.setImageResource(inactiveStarRes);
			break;
		case 4:
			star1.setImageResource(activeStarRes);
			star2.setImageResource(activeStarRes);
			star3.setImageResource(activeStarRes);
			star4.setImageResource(activeStarRes);
			star5.setImageResource(inactiveStarRes);
			break;
		case 5:
			star1.setImageResource(activeStarRes);
			star2.setImageResource(activeStarRes);
			star3.setImageResource(activeStarRes);
			star4.setImageResource(activeStarRes);
			star5.setImageResource(activeStarRes);
			break;
		// Zero shares the default branch, so any value outside 1 to 5, such as -1 or 7, shows five
		// empty stars instead of failing.
		case 0:
		default:
			star1.setImageResource(inactiveStarRes);
			star2.setImageResource(inactiveStarRes);
			star3.setImageResource(inactiveStarRes);
			star4.setImageResource(inactiveStarRes);
			star5.setImageResource(inactiveStarRes);
			break;
		}
	}
}
