/*
 * Intro pager with four pages inflated from one item layout, each showing its own drawable. Only
 * the last page shows a go button, which leads to the main screen. The page list is kept in a
 * package-visible field that the adapter reads for its count and for the views it adds and
 * removes.
 */
package com.velvora.toelfzj.biz.welcome;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.velvora.toelfzj.R;

import java.util.ArrayList;

public class PointActivity extends Activity {
    private ViewPager viewPager;
    /**
     * Holds the page views in display order; read directly by PointPagerAdapter.
     */
    ArrayList<View> pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_point);
        initViews();
    }

    private void initViews() {

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        LayoutInflater minflater = getLayoutInflater();

        // Inflated with a null parent because the adapter adds each page to the pager itself when
        // the page is instantiated.
        View view = minflater.inflate(R.layout.viewpager_item, null);
        View view1 = minflater.inflate(R.layout.viewpager_item, null);
        View view2 = minflater.inflate(R.layout.viewpager_item, null);
        View view3 = minflater.inflate(R.layout.viewpager_item, null);

        ImageView iv_item1 = (ImageView) view.findViewById(R.id.iv_item);
        ImageView iv_item2 = (ImageView) view1.findViewById(R.id.iv_item);
        ImageView iv_item3 = (ImageView) view2.findViewById(R.id.iv_item);
        ImageView iv_item4 = (ImageView) view3.findViewById(R.id.iv_item);

        iv_item1.setImageResource(R.drawable.pager_item1);
        iv_item2.setImageResource(R.drawable.pager_item2);
        iv_item3.setImageResource(R.drawable.pager_item3);
        iv_item4.setImageResource(R.drawable.pager_item4);

        // Only the fourth page's go button is made visible and given a click handler.
        ImageView iv_go = (ImageView) view3.findViewById(R.id.iv_go);
        iv_go.setVisibility(View.VISIBLE);
        iv_go.setOnClickListener(new PointGoListener(this));

        // Filled before setAdapter below, because the adapter reads this list for its count and
        // its pages.
        pages = new ArrayList<View>();
        pages.add(view);
        pages.add(view1);
        pages.add(view2);
        pages.add(view3);
        //设置ViewPager数据适配器
        PointPagerAdapter adapter = new PointPagerAdapter(this);
        viewPager.setAdapter(adapter);
    }


}
