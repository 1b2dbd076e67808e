/*
 * Supplies image views to a ViewPager and maps each page position onto the image list by taking
 * the position modulo the list size, so page numbers past the end reuse the images in a cycle.
 * instantiateItem adds the chosen view to the container and, when a page click listener is set,
 * gives the view a click handler that carries the raw page position. destroyItem removes the view
 * at that same modulo index. getItemPosition always answers POSITION_NONE, so every
 * notifyDataSetChanged rebuilds all pages.
 */
package com.velvora.toelfzj.biz.course.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.velvora.toelfzj.Models.AdInfo;
import com.velvora.toelfzj.views.SelectableRoundedImageView;

import java.util.List;

/**
 * 图片ViewPager的Adapter
 */
public class CoursePagerAdapter extends PagerAdapter {

    List<SelectableRoundedImageView> images;
	List<AdInfo> adInfos;
	OnPageClickListener listener;
    public interface OnPageClickListener{
    	public void onPageClick();
    }
    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
    
    @Override  
    public void destroyItem(ViewGroup container, int position, Object object) {  
		if(images.size()==0)
			return;
		// With 3 images, page 7 maps to 7 % 3 = 1, the second image, and that view is removed.
		if(images.size()>position%images.size()){
			container.removeView(images.get(position%images.size()));
		}
    }  
    
    @Override  
    public Object instantiateItem(ViewGroup container, int position) { 
    	// 对ViewPager页号求模取出View列表中要显示的项
    	int newPositon = 0;
    	if(images.size()!=0){
    		newPositon = position%images.size();
	        View view = images.get(newPositon);
	        container.addView(view,0);
	        if(listener!=null){
		        ImageClickListener imageClickedListener = new ImageClickListener(this, position);
		        view.setOnClickListener(imageClickedListener);
	        }
    	}
        return images.get(newPositon);
    }
    
	/**
	 * 当页面数加多时，notifyDataSetChanged前需要重新设置此方法，以刷新页
	 */
	@Override  
	public int getItemPosition(Object object) {  
	     return POSITION_NONE;  
	}
}
