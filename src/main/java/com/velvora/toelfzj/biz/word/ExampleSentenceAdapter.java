/*
 * Binds a list of Instance example sentences to list rows, each showing the translation and the
 * original sentence with the current keyword highlighted through KeywordHighlighter. Data and
 * keyword arrive together through setData. getView inflates example_sentence_item only when no row
 * can be recycled and caches the looked-up views in an ExampleSentenceHolder stored as the row's
 * tag.
 */
package com.velvora.toelfzj.biz.word;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvora.toelfzj.Models.Instance;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.KeywordHighlighter;
import com.velvora.toelfzj.utils.SpeakerAnimations;

import java.util.List;

public class ExampleSentenceAdapter extends BaseAdapter{

	
	private List<Instance> instances;
	private Context context;
	private String keyword;
	private AnimationDrawable playAnimation;
	
	public ExampleSentenceAdapter(Context context){
		this.context = context;
	}
	
	/**
	 * Replaces the list and the keyword as a pair, so highlighting always uses the keyword given
	 * with the current list; a null list makes getCount report zero.
	 */
	public void setData(List<Instance> instances,String keyword){
		this.instances = instances;
		this.keyword = keyword;
	}
	
	@Override
	public int getCount() {
		return instances == null? 0 : instances.size();
	}

	@Override
	public Object getItem(int position) {
		return instances.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ExampleSentenceHolder holder = null;

		playAnimation = SpeakerAnimations
				.createSpeakerFrames(context);

		// Reused rows skip inflation and the view lookups by reading the same holder back from the
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.example_sentence_item, null);
			holder = new ExampleSentenceHolder();

			holder.translate = (TextView) convertView
					.findViewById(R.id.translate);
			
			holder.sentence = (TextView) convertView
					.findViewById(R.id.sentence);
			
			holder.playImage = (ImageView) convertView.findViewById(R.id.play_img);
			
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.list_item_rl);
			convertView.setTag(holder);
		} else {
			holder = (ExampleSentenceHolder) convertView.getTag();
		}
		
		
		if(instances != null && instances.size() != 0)
		{
			String means = instances.get(position).getTranslation();
			String sentence = instances.get(position).getOrigin();

			holder.translate.setText(means);
			CharSequence word = KeywordHighlighter.highlightKeywordHtml(context, keyword, sentence);
			holder.sentence.setText(word);
		}
		
		return convertView;
	}
	
	
	class ExampleSentenceHolder {
		TextView translate;
		TextView sentence;
		ImageView playImage;
		RelativeLayout itemLayout;
	}

}
