/*
 * Lists coupon instructions as question-and-answer pairs. setItems stores the parsed content list,
 * and getView writes each entry's question and answer into a row that is inflated once and then
 * reused. A view holder kept in the row's tag caches both text views.
 */
package com.velvora.framework.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvora.framework.R;
import com.velvora.framework.model.CouponInstructions;

import java.util.List;

public class CouponInstructionAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CouponInstructions.DataEntity.ContentEntity> items;

    public CouponInstructionAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The list is kept as given; with null, or before this is called, getCount reports zero rows.
     */
    public void setItems(List items) {
        this.items = items;
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();

    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes ListView ask isEnabled per row, and BaseAdapter's isEnabled
        // enables every row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        InstructionViewHolder instructionViewHolder;

        // New rows are inflated without a parent; reused rows read their holder back from the tag
        // set here, so the tag must stay an InstructionViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.coupon_instruction_item, null);
            instructionViewHolder = new InstructionViewHolder();
            instructionViewHolder.question = (TextView) convertView.findViewById(R.id.instruction_question);
            instructionViewHolder.answer = (TextView) convertView.findViewById(R.id.instruction_answer);
            convertView.setTag(instructionViewHolder);
        } else {
            instructionViewHolder = (InstructionViewHolder) convertView.getTag();
        }

        // No null check or catch surrounds these reads, so a null entry at this position throws
        // out of getView.
        instructionViewHolder.question.setText(items.get(position).question);
        instructionViewHolder.answer.setText(items.get(position).answer);


        return convertView;
    }

    /**
     * Inner holder for the question and answer text views, stored as the row view's tag.
     */
    class InstructionViewHolder {
        TextView question;
        TextView answer;
    }
}
