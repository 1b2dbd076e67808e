/*
 * Shows a grid of device photos from which the user picks up to nine images, or takes a new one
 * with the camera. On the first creation in the process, init builds the static contentList of
 * buckets and puts in front a bucket whose first item is a camera tile followed by every image.
 * Taps toggle items into addList or delList, which hold pending changes against the shared
 * Bimp.tempSelectBitmap; that list changes only on OK, on a camera result or through
 * removeOneData. On OK the selected image paths go to CallbackHolder.callback and the screen
 * closes.
 */
package com.velvora.toelfzj.views.photoviews.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.callback.CallbackHolder;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.toelfzj.utils.ClickThrottle;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.TitleTextView;
import com.velvora.toelfzj.views.photoviews.adapter.AlbumGridViewAdapter;
import com.velvora.toelfzj.views.photoviews.utils.AlbumHelper;
import com.velvora.toelfzj.views.photoviews.utils.Bimp;
import com.velvora.toelfzj.views.photoviews.utils.ImageBucket;
import com.velvora.toelfzj.views.photoviews.utils.ImageItem;
import com.velvora.toelfzj.views.photoviews.zoom.PhotoView;
import com.velvora.toelfzj.views.photoviews.zoom.PhotoViewAttacher;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 这个是用于进行图片浏览时的界面
 */
public class AlbumActivity extends Activity implements View.OnClickListener
{

    /**
     * Request code that onActivityResult checks to recognise the capture started by doTakePhoto.
     */
    private static final int CAMERA_WITH_DATA = 3023;
    /**
     * Static, so the bucket scan in init runs once per process; index 0 holds the combined bucket
     * that init inserts.
     */
    public static  List<ImageBucket> contentList;
    private AlbumHelper helper;
    /**
     * Grid contents, static and given to the adapter; init clears it and refills it from bucket 0
     * each time.
     */
    public static ArrayList<ImageItem> dataList = new ArrayList<ImageItem>();
    /**
     * Bucket title; when it equals the all-pictures or film string, grid position 0 is treated as
     * the camera tile.
     */
    public static String folderName;
    private GridView gridView;
    private AlbumGridViewAdapter gridImageAdapter;

    private TitleTextView mTitle ;

    Context mContext;
    /**
     * Items ticked on this screen that were not yet in Bimp.tempSelectBitmap; merged into it on
     * OK.
     */
    ArrayList<ImageItem> addList = new ArrayList<ImageItem>();
    /**
     * Items already in Bimp.tempSelectBitmap that were unticked here; removed from it on OK.
     */
    ArrayList<ImageItem> delList = new ArrayList<ImageItem>();
    private TextView tv_album;
    TextView tv_num;
    private TextView tv_nopictrue;
    private TextView tv_ok;
    private ImageView cancel;

    private static final File PHOTO_DIR = new File(
            Environment.getExternalStorageDirectory() + "/DCIM/Camera");// 照片目录
    /**
     * Static so onActivityResult can read the file the camera was told to write to; null until a
     * capture is started.
     */
    private static File mCurrentPhotoFile;// 照相机拍照得到的图片
    PhotoView mShowimg;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The theme is set before setContentView so the inflated layout uses it.
        boolean isNightStyle = PrefsUtil.getBoolean(this, "night_style", false);
        if (isNightStyle) 
        {
            setTheme(R.style.NightTheme);
        } else 
        {
            setTheme(R.style.DayTheme);
        }
        
        setContentView(R.layout.plugin_camera_album);
        mContext = this;
        init();
        initListener();

    }

    
    
    // 初始化，给一些对象赋值
    private void init()
    {
        folderName = getResources().getString(R.string.ablum_film) ;
        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());

        // First run only: a camera tile item built from the take_pictrue drawable, with no path,
        // goes first, then every image of every bucket. The whole list becomes a new bucket at
        // index 0, so two buckets of 3 and 5 images give a count of 9.
        if (contentList == null) {
            contentList = helper.getImagesBucketList(false);

            ImageItem item = new ImageItem();
            item.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.take_pictrue));
            dataList.add(item) ;

            for (int i = 0; i < contentList.size(); i++)
            {
                dataList.addAll(contentList.get(i).imageList);
            }
            ImageBucket imageBucket = new ImageBucket() ;
            imageBucket.bucketName = getString(R.string.ablum_film) ;
            imageBucket.imageList.addAll(dataList) ;
            imageBucket.count = dataList.size() ;
            contentList.add(0,imageBucket) ;
        }

        // The static list still holds what an earlier instance showed, so it is reset to bucket 0
        // here.
        dataList.clear();
        dataList.addAll(contentList.get(0).imageList);


        mTitle = (TitleTextView) findViewById(R.id.navi_title_text);
        tv_num = (TextView) findViewById(R.id.tv_num);
        cancel = (ImageView) findViewById(R.id.navi_back_btn);
        cancel.setOnClickListener(this);
        tv_album = (TextView) findViewById(R.id.tv_album);
        tv_album.setOnClickListener(this);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.myGrid);

        gridImageAdapter = new AlbumGridViewAdapter(mContext, dataList,Bimp.tempSelectBitmap);
        gridView.setAdapter(gridImageAdapter);

        tv_nopictrue = (TextView) findViewById(R.id.myText);
        gridView.setEmptyView(tv_nopictrue);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//去除GridView边框
        // Shows the committed selection against the nine-image limit, for example 3/9.
        tv_num.setText(Bimp.tempSelectBitmap.size() +"/9");

        mShowimg = (PhotoView) findViewById(R.id.phtoview_showimg);
        // Tapping the enlarged preview hides it again.
        mShowimg.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener()
        {

            @Override
            public void onViewTap(View view, float x, float y)
            {
                mShowimg.setVisibility(View.GONE);
            }
        });
    }

    private void initListener()
    {
        gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position, ImageView imageView)
            {
                // 如果9张图片已经选满，不能再选图片
                if (addList.size() + Bimp.tempSelectBitmap.size() - delList.size() >= 9 && !dataList.get(position).isSelected) {
                    // Pending total is committed plus added minus removed; at nine or more, a tap
                    // on an unticked item only tries removeOneData, and the limit toast appears
                    // when the item was not in the committed selection. For example 9 committed, 1
                    // added and 1 removed still gives 9.
                    boolean onRemoveDataSuccess = removeOneData(dataList.get(position));
                    if (!onRemoveDataSuccess) {
                        ToastUtils.showToast(mContext,
                                R.string.nine_num_tip);
                    }
                } else if (dataList.get(position).isSelected) {
                    // Unticking: a committed item is queued for removal, otherwise it is dropped
                    // from the pending additions.
                    imageView.setImageResource(R.drawable.btn_grid_choose_normal);

                    if (Bimp.tempSelectBitmap.contains(dataList.get(position))) {
                        delList.add(dataList.get(position));
                    } else {
                        addList.remove(dataList.get(position));
                    }
                    // For example 4 committed, 2 added and 1 removed shows 5/9.
                    tv_num.setText(Bimp.tempSelectBitmap.size() + addList.size() - delList.size() + "/9");
                    dataList.get(position).setSelected(false);
                }else
                {
                    // Ticking cancels an earlier pending removal if the item was committed,
                    // otherwise queues it for addition.
                    imageView.setImageResource(R.drawable.btn_grid_choose_press);


                    if (Bimp.tempSelectBitmap.contains(dataList.get(position))) {
                        delList.remove(dataList.get(position));
                    } else {
                        addList.add(dataList.get(position));
                    }

                    tv_num.setText(Bimp.tempSelectBitmap.size() + addList.size() - delList.size() + "/9");
                    dataList.get(position).setSelected(true);
                }
            }

            @Override
            public void onImageClick(int position)
            {
                // Position 0 is the camera tile only in the all-pictures and film buckets; in any
                // other bucket it opens the preview like every other item.
                if (position == 0 && (folderName.equals(getString(R.string.all_pictrue)) || folderName.equals(getString(R.string.ablum_film))))//跳转到相机，拍照
                {
                    // Only the committed selection is counted here, not pending additions.
                    if (Bimp.tempSelectBitmap.size() >= 9) {
                        ToastUtils.showToast(mContext,
                                R.string.nine_num_tip);
                    } else {
                        doTakePhoto();
                    }
                } else //查看大图
                {
                    // The overlay PhotoView shows the item's bitmap; back or a tap hides it.
                    mShowimg.setVisibility(View.VISIBLE);
                    mShowimg.setImageBitmap(dataList.get(position).getBitmap());
                }
            }
        });
    }



    /**
     * 启动相机拍照，照片保存到PHOTO_DIR
     */
    final void doTakePhoto()
    {
        try
        {
            PHOTO_DIR.mkdirs();// 创建照片的存储目录
            // The name takes the form IMG_yyyyMMdd_HHmmss.jpg from the current time.
            mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());// 给新照的照片文件命名
            final Intent intent = getTakePickIntent(mCurrentPhotoFile);
            // If no activity can handle the capture intent this throws ActivityNotFoundException,
            // caught below to show a toast.
            startActivityForResult(intent, CAMERA_WITH_DATA);

        } catch (ActivityNotFoundException e)
        {
            if (mContext != null)
            {
                ToastUtils.showToast(mContext, R.string.no_camera);
            }
        }
    }

    /**
     * Asks the camera app to write the full-size picture to the given file, passed as a file Uri.
     */
    public static Intent getTakePickIntent(File f)
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("album_page");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("album_page");
        MobclickAgent.onResume(this);

        // folderName is read again each time the screen comes to the front, so the title and the
        // camera-tile mode follow whatever value it holds now.
        if (folderName != null) {
            mTitle.setText(folderName);
            if (folderName.equals(mContext.getResources().getString(R.string.all_pictrue)) || folderName.equals(mContext.getResources().getString(R.string.ablum_film)))//列出全部照片
            {
                gridImageAdapter.initIsAll(true);
            } else {
                gridImageAdapter.initIsAll(false);
            }
        } else
        {
            mTitle.setText(R.string.ablum_film);
        }

        // Gives the adapter dataList as it stands now.
        gridImageAdapter.initDataList(dataList);
    }

    /**
     * 用当前时间给取得的图片命名
     */

    public static String getPhotoFileName()
    {
        Date date = new Date(System.currentTimeMillis());
        // IMG in single quotes is literal text; two calls within the same second return the same
        // name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 回调处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;
        // Other request codes and cancelled captures are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_WITH_DATA)
        {
            if (mCurrentPhotoFile != null) {
                bitmap = BitmapUtils2.decodeFile(mCurrentPhotoFile.getPath()) ;

                // The decoded bitmap is saved under a second, newly timestamped name, and that
                // path, not the camera's file, is stored in the new item.
                String filePath = new File(PHOTO_DIR, getPhotoFileName()).getPath();
                BitmapUtils2.saveBitmap(filePath,bitmap) ;

                ImageItem item = new ImageItem();
                item.setBitmap(bitmap);
                item.imagePath = filePath;
                // A captured photo goes straight into the committed selection and the screen then
                // closes without the OK step, so addList, delList and the callback are not used
                // here.
                Bimp.tempSelectBitmap.add(item);

                tv_num.setText(Bimp.tempSelectBitmap.size() +"/9");

                finish();
            }
        }
    }


    /**
     * Removes the item from the committed selection at once and returns whether it was there; the
     * grid click handler shows the limit toast on false.
     */
    final boolean removeOneData(ImageItem item)
    {
        boolean isOk=false;
        if (Bimp.tempSelectBitmap.contains(item))
        {
            Bimp.tempSelectBitmap.remove(item);
            tv_num.setText(Bimp.tempSelectBitmap.size() +"/9");
            isOk = true;
        }
        return isOk;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back first closes an open preview, otherwise finishes; the method returns false for
        // every key.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
             if (mShowimg.getVisibility() == View.VISIBLE)
             {
                 mShowimg.setVisibility(View.GONE);
             }else{
                 finish();
             }
        }
        return false;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.navi_back_btn:
            finish();
            break;
        case R.id.tv_album:
            startActivity(new Intent(this, ImageFile.class));
            break;
        // Commits pending changes, additions before removals, then reports each selected item's
        // path to the registered callback.
        case R.id.tv_ok: 
            if (addList.size() > 0)
            {
                Bimp.tempSelectBitmap.addAll(addList);
            }

            if(delList.size() > 0)
            {
                Bimp.tempSelectBitmap.removeAll(delList);
            }

            EventTracker.onEvent(mContext, "social_topic_postCard_picChoice_down");

            // 将paths 传回主界面
            ArrayList<String> paths = new ArrayList<>();
            for (ImageItem item : Bimp.tempSelectBitmap)
            {
                paths.add(item.getImagePath());
            }

            // With no callback set, the selection is still committed to Bimp.tempSelectBitmap.
            if (CallbackHolder.callback !=null)
            {
                CallbackHolder.callback.onDataLoaded(paths);
            }

            finish();
            break;
        default:
            break;
        }

    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        System.out.println("按下");
        // A touch-down for which ClickThrottle.isFastClick returns true is consumed here and
        // reaches no view, so rapid repeated taps are dropped.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (ClickThrottle.isFastClick())
            {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
