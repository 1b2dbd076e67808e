/*
 * Image adapter that acts as an endless ViewPager by reporting Integer.MAX_VALUE pages and mapping
 * each page to the image at position modulo the image count. The same ImageView objects are reused
 * for many pages, so each one is detached from any former parent before being added. A click
 * listener built with the raw page position is attached when an OnImageClickListener was given.
 */
package com.velvora.toelfzj.biz.main;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvora.toelfzj.Models.AdInfo;

import java.util.List;

/**
 * 无限循环的ViewPager：getCount返回Integer.MAX_VALUE，
 * 在instantiateItem中按position对图片数量取模来取数据
 */
public class MyViewPagerAdapter extends PagerAdapter {
    private List<ImageView> imageViews;
    OnImageClickListener imageClickListener;
    List<AdInfo> adInfos;

    public MyViewPagerAdapter(List<ImageView> datas, OnImageClickListener imageClickListener, List<AdInfo> adInfos) {
        imageViews = datas;
        this.imageClickListener = imageClickListener;
        this.adInfos = adInfos;
    }

    public interface OnImageClickListener {
        public void onImageClick(AdInfo info, int position, View imageView);
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    // 划出可视区域
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        int newposition = 0;
        if (imageViews != null) {
            // The list must be non-empty, or the modulo divides by zero. For example, 3 images and
            // page 7 give index 1.
            newposition = position % imageViews.size();
            View v = imageViews.get(newposition);
            // A reused view may still sit in a container from another page, and addView throws
            // IllegalStateException on a child that already has a parent.
            if (v.getParent() != null) {
                ViewGroup vp = (ViewGroup) v.getParent();
                vp.removeView(v);
            }
            container.addView(v, 0);
            if (imageClickListener != null) {
                // AdClickListener gets the unreduced page position, not newposition.
                v.setOnClickListener(new AdClickListener(this, position));
            }
        }
        return imageViews.get(newposition);
    }
}
