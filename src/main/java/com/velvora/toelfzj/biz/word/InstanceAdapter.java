/*
 * List adapter that shows example sentences from a list of Instance objects. Each row pairs the
 * origin text, with the keyword highlighted, and its translation. Callers set the instances and
 * keyword, then the list calls getCount and getView. Rows are recycled through a ViewHolder stored
 * as the view tag.
 */
package com.velvora.toelfzj.biz.word;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.toelfzj.Models.Instance;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.KeywordHighlighter;

import java.util.List;

public class InstanceAdapter extends BaseAdapter {

    private Context context ;
    private LayoutInflater inflater;
    private List<Instance> instances ;
    private String keyword ;

    public InstanceAdapter(Context _context){
        this.context = _context ;
        this.inflater = LayoutInflater.from(context);
    }

    public void setInstances(List<Instance> instances) {
        this.instances = instances;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        // A null list yields an empty view instead of a crash.
        return instances == null ? 0 : instances.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the Instance, so callers read data from their
        // own list by index.
        return position ;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null ;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_word_first_study_detail_item, null);
            holder = new ViewHolder() ;
            holder.origin = (TextView)convertView.findViewById(R.id.tv_origin);
            holder.translation = (TextView)convertView.findViewById(R.id.tv_translation);
            holder.speak = (ImageView)convertView.findViewById(R.id.iv_speak);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag() ;
        }

        Instance instance = instances.get(position);
        // The speaker icon's tag is set to its row position on every bind, because recycled rows
        // would otherwise keep an old position.
        holder.speak.setTag(position) ;
        if(instance != null){
            String origin = instance.getOrigin() ;
            holder.origin.setText(KeywordHighlighter.highlightKeywordHtml(context, keyword, origin));
            // Appending an empty string turns a null translation into the text "null" instead of
            // throwing.
            holder.translation.setText(instance.getTranslation()+"");
        }
        return convertView;
    }

    class ViewHolder {
        TextView origin ;
        TextView translation ;
        ImageView speak ;
    }
}
