/*
 * Shows images full screen in a pager, in one of two modes chosen by the is_load_network extra. In
 * network mode it makes one placeholder page per URL in the photo_list extra and loads each URL
 * through Universal Image Loader when that page is created. In local mode it builds one page per
 * bitmap in Bimp.tempSelectBitmap. A row of dots in tips follows the current page through
 * pageChangeListener, and the position extra picks the first page. A tap on any page or the back
 * key closes the screen without animation, and onDestroy detaches the page backgrounds.
 */
package com.velvora.toelfzj.views.photoviews.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.toelfzj.utils.ClickThrottle;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ScreenUtils;
import com.velvora.toelfzj.views.photoviews.utils.Bimp;
import com.velvora.toelfzj.views.photoviews.zoom.PhotoView;
import com.velvora.toelfzj.views.photoviews.zoom.PhotoViewAttacher;
import com.velvora.toelfzj.views.photoviews.zoom.ViewPagerFixed;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个是显示一个ViewPage作为浏览图片的类 
 */
public class GalleryActivity extends Activity
{
    private ViewPagerFixed pager;
    private MyPageAdapter adapter;
    private Intent intent;
    
    /**
     * URLs used only in network mode; an empty list when the extra is absent.
     */
    private List<String> photoList;
    
    /**
     * True shows photo_list from the network; false shows the bitmaps in Bimp.tempSelectBitmap.
     */
    private boolean isLoadNetwork;//是否是本地还是网络
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        boolean isNightStyle = PrefsUtil.getBoolean(this, "night_style", false);
        if (isNightStyle) 
        {
            setTheme(R.style.NightTheme);
        } else 
        {
            setTheme(R.style.DayTheme);
        }

        setContentView(R.layout.plugin_camera_gallery);

        intent = getIntent();
        
        isLoadNetwork = intent.getBooleanExtra("is_load_network", false);
        
        photoList = intent.getStringArrayListExtra("photo_list");
        
        if(null == photoList)
        {
            photoList = new ArrayList<String>();
        }
        
        pager = (ViewPagerFixed)findViewById(R.id.vp_gallery_view);
        pager.setOnPageChangeListener(pageChangeListener);

        initPage();
    }
    
    
    /**
     * Index of the highlighted dot; starts at 0 when the dots are built and is updated by
     * pageChangeListener.
     */
    int location = 0;
    ImageView[] tips;
    private LinearLayout llpoint;
    
    
    private void initPage()
    {        
        llpoint = (LinearLayout)findViewById(R.id.ll_gallery_point);
        
        // Network mode: one placeholder page per URL, whose image instantiateItem loads later.
        if(isLoadNetwork)
        {
            for (int i = 0; i < photoList.size(); i++)
            {
                initListViews();
            }
            
            tips = new ImageView[photoList.size()];
            for (int i = 0; i < tips.length; i++)
            {
                ImageView imageView = new ImageView(GalleryActivity.this);
                // These 10x10 params are replaced by the wrap-content params with 5 px side
                // margins passed to addView below.
                imageView.setLayoutParams(new LayoutParams(10, 10));

                if (i == location)
                {
                    imageView.setBackgroundResource(R.drawable.page_point_now);
                } else
                {
                    imageView.setBackgroundResource(R.drawable.page_point);
                }

                tips[i] = imageView;

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                layoutParams.leftMargin = 5;
                layoutParams.rightMargin = 5;
                llpoint.addView(imageView, layoutParams);
            }

            adapter = new MyPageAdapter(listViews);
            pager.setAdapter(adapter);
            int position = intent.getIntExtra("position", 0);
            // The position extra picks the first page shown and defaults to 0.
            pager.setCurrentItem(position);
        }else
        {
            // Local mode: one page per selected bitmap, read from the shared selection.
            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++)
            {
                initListViews(Bimp.tempSelectBitmap.get(i).getBitmap());
            }

            tips = new ImageView[Bimp.tempSelectBitmap.size()];
            for (int i = 0; i < tips.length; i++)
            {
                ImageView imageView = new ImageView(GalleryActivity.this);
                imageView.setLayoutParams(new LayoutParams(10, 10));

                if (i == location)
                {
                    imageView.setBackgroundResource(R.drawable.page_point_now);
                } else
                {
                    imageView.setBackgroundResource(R.drawable.page_point);
                }

                tips[i] = imageView;

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                layoutParams.leftMargin = 5;
                layoutParams.rightMargin = 5;
                llpoint.addView(imageView, layoutParams);
            }

            adapter = new MyPageAdapter(listViews);
            pager.setAdapter(adapter);
            // Only local mode puts a 10 px gap between pages.
            pager.setPageMargin(10);
            int position = intent.getIntExtra("position", 0);
            pager.setCurrentItem(position);
        }
        
        
        
    }
    
    
    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("gallery_page");
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();

        MobclickAgent.onPageEnd("gallery_page");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        LogUtil.logDebug("galleryActivity onDestroy");

        unbindDrawables();
        System.gc();
    }
    
    private void unbindDrawables()
    {
        // Clears each page's background drawable callback so the drawables stop referring to the
        // views, then drops the list; the null check makes a second call do nothing.
        if (listViews!=null)
        {
            
            for (int i = 0; i < listViews.size(); i++) 
            {
                listViews.get(i).getBackground().setCallback(null);
            }
            listViews = null;
        }
    }

    private ArrayList<PhotoView> listViews = null;
   
    /**
     * Moves the highlight from the old dot to the new one; tips needs an entry for every page
     * index.
     */
    private ViewPager.OnPageChangeListener  pageChangeListener = new ViewPager.OnPageChangeListener()
    {
        public void onPageSelected(int position)
        {
            tips[location].setBackgroundResource(R.drawable.page_point);
            location = position;
            tips[position].setBackgroundResource(R.drawable.page_point_now);
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        public void onPageScrollStateChanged(int state) {

        }
    };

    class MyPageAdapter extends PagerAdapter
    {

        private ArrayList<PhotoView> listViews;

        private int size;
        
        /**
         * Default suffix; the constructor replaces it with one that carries the screen size.
         */
        private String urlSuffix = "@70q.jpg";
        
        private DisplayImageOptions displayOptions;
        
        public MyPageAdapter(ArrayList<PhotoView> listViews)
        {// 构造函数
            // 初始化viewpager的时候给的一个页面
            this.listViews = listViews;
            
            int screenWidth = ScreenUtils.getScreenWidth(GalleryActivity.this);
            int screenHeight = ScreenUtils.getScreenHeight(GalleryActivity.this);
            displayOptions = BitmapUtils2.getStubOptions(R.drawable.course_list_small_default);
            
            // Appended to each URL; for example a 1080x1920 screen gives @1080w_1920h_70q.jpg.
            urlSuffix = "@"+screenWidth+"w_"+screenHeight+"h_70q.jpg";
            
            // size is captured here and in setListViews, so getCount stays fixed until
            // setListViews is called again; a null list gives zero pages.
            size = listViews == null ? 0 : listViews.size();
        }

        public void setListViews(ArrayList<PhotoView> listViews)
        {// 用来设置数据
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        @Override
        public int getCount()
        {// 返回数量
            return size;
        }

        @Override
        public int getItemPosition(Object object)
        {
            // POSITION_NONE makes the pager treat every page as changed when notifyDataSetChanged
            // is called.
            return POSITION_NONE;
        }

        /**
         * The modulo keeps the index inside the list; position 5 with size 5 maps to 0.
         */
        @Override
        public void destroyItem(View container, int position, Object object)
        {// 销毁view对象
            ((ViewPagerFixed)container).removeView(listViews.get(position % size));
        }

        @Override
        public void finishUpdate(View container)
        {

        }

        @Override
        public Object instantiateItem(View container, int position)
        {// 返回view对象
            // Each position reuses its prebuilt view from the list; in network mode the URL at the
            // same index plus urlSuffix is loaded into it, with the default course image as stub.
            // Any exception is caught and the view is still returned.
            try
            {
                PhotoView photoView = listViews.get(position);
                ((ViewPagerFixed)container).addView(photoView);
                if(isLoadNetwork)
                {
                    ImageLoader.getInstance().displayImage(photoList.get(position)+urlSuffix,
                            photoView, displayOptions);
                }
            } catch (Exception e)
            {

            }
            // The same view that was added is returned, so isViewFromObject can match it by
            // identity.
            return listViews.get(position % size);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

    }

    /**
     * Closes with no exit animation; used by the back key and by taps on every page.
     */
    final void finishThis()
    {
        this.finish();
        overridePendingTransition(0, 0);
    }
    
    /**
     * Local-mode page: black background, the given bitmap, full size, closes on tap; creates the
     * shared list on first use.
     */
    private void initListViews(Bitmap bm) 
    {
        if (listViews == null)
            listViews = new ArrayList<PhotoView>();
        PhotoView img = new PhotoView(this);// 构造PhotoView对象
        img.setBackgroundColor(Color.BLACK);
        img.setImageBitmap(bm);
        img.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        img.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finishThis();

            }
        });
        listViews.add(img);
    }
    
    
    /**
     * Network-mode page showing the default course image until the loader replaces it.
     */
    private void initListViews() 
    {
        if (listViews == null)
            listViews = new ArrayList<PhotoView>();
        PhotoView img = new PhotoView(this);// 构造PhotoView对象
        img.setBackgroundColor(Color.BLACK);
        img.setImageResource(R.drawable.course_list_small_default);
        img.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        img.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finishThis();

            }
        });
        listViews.add(img);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finishThis();
        }

        // Returns true for every key, so keys other than back are consumed here and do nothing.
        return true;
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        System.out.println("按下");
        // A touch-down for which ClickThrottle.isFastClick returns true is consumed before any
        // view sees it.
        if(ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (ClickThrottle.isFastClick()) 
            {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
