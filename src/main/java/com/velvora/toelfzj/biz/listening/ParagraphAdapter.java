/*
 * Draws the rows of the listening paragraph list and starts loading each row's background image.
 * getView fills a recycled row through its ViewHolder, chooses the EPO or TPO look, sets the type
 * icon and last score, and shows a placeholder based on row parity. ParagraphImageLoadingListener
 * records finished images in loadedPositions, so the placeholder is not put back over them on
 * later binds. setData replaces the paragraph list and refreshes the view.
 */
package com.velvora.toelfzj.biz.listening;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.toelfzj.Models.ClassifyBean;
import com.velvora.toelfzj.Models.ExerciseLog;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.db.bean.ParagraphBean;
import com.velvora.toelfzj.utils.AppInfoUtils;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.utils.ScreenUtils;
import com.velvora.toelfzj.views.MoveImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章列表adapter
 */
public class ParagraphAdapter extends BaseAdapter {
    /**
     * The dialogue and lecture classify lists come through their setters and are passed to
     * QuestionUtils.getClassifyType in getView.
     */
    private Context context;
    private List<ParagraphBean> paragraphs;
    private String examType;
    private List<ClassifyBean> dialogueClassifies;
    private List<ClassifyBean> lectureClassifies;

    /**
     * These options are static, so every new adapter replaces them for all instances; even rows
     * use item_nol and odd rows item_nol2.
     */
    private static DisplayImageOptions evenDisplayOptions;

    private static DisplayImageOptions oddDisplayOptions;

    /**
     * Holds the most recently bound row, not one fixed row.
     */
    ViewHolder holder = null;
    /**
     * Positions whose image was found in the disk cache or finished loading, so getView does not
     * reset them to a placeholder.
     */
    List<Integer> loadedPositions;

    public ParagraphAdapter(Context context, String examType) {
        this.context = context;
        this.examType = examType;
        // paragraphs is always null at this point, so the list starts empty until setData is
        // called.
        if (paragraphs == null) {
            paragraphs = new ArrayList<ParagraphBean>();
        }
        loadedPositions = new ArrayList<Integer>();
        evenDisplayOptions = BitmapUtils2.getEmptyUriOptions(R.drawable.item_nol);
        oddDisplayOptions = BitmapUtils2.getEmptyUriOptions(R.drawable.item_nol2);
    }

    public void setDialogueClassifies(List<ClassifyBean> dialogueClassifies) {
        this.dialogueClassifies = dialogueClassifies;
    }

    public void setLectureClassifies(List<ClassifyBean> lectureClassifies) {
        this.lectureClassifies = lectureClassifies;
    }

    @Override
    public int getCount() {
        return paragraphs.size();
    }

    @Override
    public Object getItem(int position) {
        return getParagraph(position);
    }

    public ParagraphBean getParagraph(int position) {
        // Returns null past the end; getView reads fields of the result without a check, so
        // positions must stay below getCount.
        return paragraphs.size() > position ? paragraphs.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row gets its views looked up once and kept in a ViewHolder tag; a recycled row
        // reuses that holder.
        if (convertView == null) {
            // 填充视图
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_readandlisten_listview_item, null);
            holder = new ViewHolder();
            holder.image = (MoveImageView) convertView.findViewById(R.id.item_bg_image);

            holder.tpoId = (TextView) convertView.findViewById(R.id.tpo_id);
            holder.title = (TextView) convertView.findViewById(R.id.tpo_title_view);
            holder.zhTitle = (TextView) convertView.findViewById(R.id.passage_zh_title);
            holder.enTitle = (TextView) convertView.findViewById(R.id.passage_en_title);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.passage_type);
            holder.scoreText = (TextView) convertView.findViewById(R.id.tv_score);
            holder.typeLabel = (TextView) convertView.findViewById(R.id.tpo_title_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 设置视图上显示的内容
        ParagraphBean para = getParagraph(position);
        Drawable drawable = context.getResources().getDrawable(R.drawable.epo_type);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its natural size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        // The build with the English package name hides the Chinese title, TPO id and title views;
        // other builds show them again, because recycled rows may come back hidden.
        if ("com.velvora.toelfzj.en".equals(AppInfoUtils.getAppPackageName(context))) {
            holder.zhTitle.setVisibility(View.GONE);
            holder.tpoId.setVisibility(View.GONE);
            holder.title.setVisibility(View.GONE);
        } else {
            holder.zhTitle.setVisibility(View.VISIBLE);
            holder.tpoId.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
        }
        // EPO rows show the Listening label, the text EPO with the icon on its right and the
        // passage number; other rows clear all of these so recycled rows do not keep them.
        if ("1".equals(para.is_epo)) {
            holder.typeLabel.setText("Listening");
            holder.typeLabel.setVisibility(View.VISIBLE);
            holder.title.setText("EPO");
            holder.title.setPadding(0, 0, DensityUtil.dpToPx(context, 5.0F), 0);
            holder.title.setCompoundDrawables(null, null, drawable, null);
            holder.tpoId.setText(para.passageNum);
        } else {
            holder.typeLabel.setVisibility(View.GONE);
            holder.title.setText("");
            holder.title.setPadding(0, 0, 0, 0);
            holder.title.setCompoundDrawables(null, null, null, null);
            holder.tpoId.setText(para.tpoTitle);
        }
        holder.zhTitle.setText(para.paragraphTitleCn);
        // A null English title is stored back on the bean as an empty string before it is passed
        // to Html.fromHtml.
        if (para.paragraphTitle == null) {
            para.paragraphTitle = "";
        }
        holder.enTitle.setText(Html.fromHtml(para.paragraphTitle));
        QuestionUtils.getClassifyType(para.paragraphClassifyId, dialogueClassifies, lectureClassifies);
        // Only the passage type "conversation" gets the conversation icon; any other value, null
        // included, gets the lecture icon.
        if ("conversation".equals(para.passageType)) {
            holder.typeIcon.setBackgroundResource(R.drawable.type_conversation);
        } else {
            holder.typeIcon.setBackgroundResource(R.drawable.type_lecture);
        }
        // The image view is told the screen height as its visible region.
        holder.image.setVisibleRegionHeight(ScreenUtils.getScreenHeight(context));
        // The position string set here is what ParagraphImageLoadingListener compares before
        // binding a bitmap, so a recycled view does not take another row's image.
        holder.image.setTag(position + "");
        String imageUrl = para.paragraphImageUrl;

        if (!TextUtils.isEmpty(imageUrl)) {
            // Rows not yet in loadedPositions get a placeholder by parity, e.g. position 4 gets
            // item_nol and position 5 gets item_nol2; rows already loaded keep their current image
            // while the loader runs again.
            if (!loadedPositions.contains(position)) {
                if (position % 2 == 0) {
                    holder.image.setImageResource(R.drawable.item_nol);
                } else {
                    holder.image.setImageResource(R.drawable.item_nol2);
                }
            }
            // The loader is called on every bind, with options matching the row's parity and a
            // listener bound to this position and URL.
            ImageLoader.getInstance().displayImage(imageUrl, holder.image, position % 2 == 0 ? evenDisplayOptions : oddDisplayOptions,
                    new ParagraphImageLoadingListener(this, imageUrl, position));
        }
        // An empty stored score clears the text, so a recycled row does not show another
        // paragraph's score.
        String score = ExerciseLog.getScoreById(context, para.paragraphId);
        if (TextUtils.isEmpty(score)) {
            holder.scoreText.setText("");
        } else {
            holder.scoreText.setText(context.getResources().getString(R.string.last_score) + score);
        }
        return convertView;
    }

    class ViewHolder {
        MoveImageView image;
        TextView title, tpoId, zhTitle, enTitle;
        ImageView typeIcon;
        TextView scoreText;
        TextView typeLabel;
    }

    /**
     * A null list becomes empty; if the show_tpo preference is anything but "1", which is also its
     * default, the list is emptied whatever was passed.
     */
    public void setData(List<ParagraphBean> paragraphs, String examType) {
        this.paragraphs = paragraphs;
        if (this.paragraphs == null) {
            this.paragraphs = new ArrayList<ParagraphBean>();
        }
        boolean isBenefit = "1".equals(PrefsUtil.getString(context, "show_tpo", "1"));
        if (!isBenefit) {
            this.paragraphs = new ArrayList<ParagraphBean>();
        }
        this.examType = examType;
        notifyDataSetChanged();
    }
}
