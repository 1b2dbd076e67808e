/*
 * Binds TopicItemData history entries to rows that show a rounded image, title, date and
 * participant count, using a TopicViewHolder kept in each row's tag. Rows with an empty image
 * address get the bundled finish_logo, drawn with rounded corners by toRoundedBitmap. Other rows
 * load their image through the shared ImageLoader, using stub options built in the constructor.
 * setItems replaces the list and appendItems adds to it, and both call notifyDataSetChanged.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvora.toelfzj.Models.TopicItemData;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.toelfzj.views.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TopicHistoryAdapter extends BaseAdapter{
	
	private Context context;
	private List<TopicItemData>items;
	/**
	 * Static, so all instances share these options; each constructor call rebuilds them with the
	 * same stub drawable.
	 */
	private static DisplayImageOptions imageOptions;
	
	public TopicHistoryAdapter(Context context,List<TopicItemData>items){
		this.context=context;
		// The list must be non-null, because getCount and appendItems use it without a check.
		this.items=items;
		imageOptions=BitmapUtils2.getStubOptions(R.drawable.huamian_item_bg);
	}
	
	public void setItems(List<TopicItemData>anItems) {
	    items = anItems;
	    notifyDataSetChanged();
	}
	
	public void appendItems(List<TopicItemData>moreItems) {
	    // Adds into the list object the adapter was given, so any other holder of that same list
	    // sees the new items too.
	    items.addAll(moreItems);
	    notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TopicViewHolder holder; 
		if(convertView==null){
		    holder=new TopicViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_speak_history_list_item, null);
            holder.image=(SelectableRoundedImageView)convertView.findViewById(R.id.speak_history_item_img);
            holder.title=(TextView)convertView.findViewById(R.id.speak_history_item_title);
            holder.time=(TextView)convertView.findViewById(R.id.speak_history_item_time);
            holder.num=(TextView)convertView.findViewById(R.id.speak_history_item_num);
            convertView.setTag(holder);
		}else{
		    holder = (TopicViewHolder)convertView.getTag();
		}
		
		holder.title.setText(items.get(position).getTitle());
		holder.time.setText(items.get(position).getDate());
		// The count is followed by a fixed Chinese suffix meaning people who joined the practice;
		// for example, a follow value of 12 gives "12人参加练习".
		holder.num.setText(items.get(position).getFollow()+"人参加练习");
		holder.image.setCornerRadiiDP(9, 9, 9, 9);
		// For an empty address, any load still bound to this recycled image view is cancelled so a
		// late result cannot replace the fallback. The drawable is then cleared and the rounded
		// logo is set as the background.
		if(items.get(position).getAndroid_img().length() <= 0) {
		    ImageLoader.getInstance().cancelDisplayTask(holder.image);
		    holder.image.setImageDrawable(null);
		    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.finish_logo);
		    BitmapDrawable drawable = new BitmapDrawable(toRoundedBitmap(bitmap));
		    holder.image.setBackgroundDrawable(drawable);
		} else {
		    // 加载远程图片
		    ImageLoader.getInstance().displayImage(items.get(position).getAndroid_img(), holder.image, imageOptions, new HistoryImageLoadingListener(this, holder));
		    
		}
		return convertView;
	}
	
	 /**
	  * Draws an opaque rounded rectangle with 20-pixel corners on a transparent canvas the size of
	  * the bitmap, then paints the bitmap with SRC_IN so only pixels inside that rectangle remain.
	  * A 100x100 source gives a 100x100 result with each corner cut on a 20-pixel radius. Any
	  * exception returns the source bitmap unchanged.
	  */
	 public static Bitmap toRoundedBitmap(Bitmap bitmap) {
	        Bitmap output;
	        Rect rect;
	        try {
	            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	            Canvas canvas = new Canvas(output);
	            final Paint paint = new Paint();
	            rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	            final RectF roundRect = new RectF(rect);
	            final float roundPx = 20;
	            paint.setAntiAlias(true);
	            canvas.drawARGB(0, 0, 0, 0);
	            paint.setColor(Color.BLACK);
	            canvas.drawRoundRect(roundRect, roundPx, roundPx, paint);
	            paint.setXfermode(new PorterDuffXfermode(
	                    android.graphics.PorterDuff.Mode.SRC_IN));
	            canvas.drawBitmap(bitmap, rect, rect, paint);
	        } catch (Exception e2) {
	            return bitmap;
	        }
	        return output;
	    }

	
	class TopicViewHolder{
		SelectableRoundedImageView image;
		TextView title;
		TextView time;
		TextView num;
	}

}
