package com.belmelor.axy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.base.MyBaseAdapter;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.utils.StringUtils;

import java.util.List;

/**
 * Help center questions: title and, when there is one, the short content under it; a tap is
 * reported by position.
 */
public class HelpCenterAdapter extends MyBaseAdapter<LazyCardEntityResponse.HelpCenterBean, ListView> {

    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public HelpCenterAdapter(Context context, List<LazyCardEntityResponse.HelpCenterBean> lists) {
        super(context, lists);
    }

    /**
     * Binds one question and attaches a click listener that carries this row's position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_help_center, null);
            holder.helpItemLL = (LinearLayout) convertView.findViewById(R.id.helpItemLL);
            holder.helpTitleTV = (TextView) convertView.findViewById(R.id.helpTitleTV);
            holder.helpContentTV = (TextView) convertView.findViewById(R.id.helpContentTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (lists != null) {
            holder.helpTitleTV.setText(lists.get(position).title + "");
            // Empty content hides the second line, so a question can be shown by its title alone.
            if (StringUtils.isEmpty(lists.get(position).content)) {
                holder.helpContentTV.setVisibility(View.GONE);
            } else {
                // Made visible again because a recycled row may have had it hidden by an earlier
                // question.
                holder.helpContentTV.setVisibility(View.VISIBLE);
                holder.helpContentTV.setText(lists.get(position).content);
            }
            // Replaced on every bind so a recycled row reports its current position.
            holder.helpItemLL.setOnClickListener(new MyOnClickListener(position));
        }
        return convertView;
    }

    class MyOnClickListener implements View.OnClickListener {
        private int position;

        private MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Read at tap time, so a listener set after binding still receives taps.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.OnItemTypeClick(position);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemTypeClick(int position);
    }

    static class ViewHolder {
        LinearLayout helpItemLL;
        TextView helpTitleTV;
        TextView helpContentTV;
    }
}
