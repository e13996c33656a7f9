package com.belmelor.axy.adapter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmelor.axy.R;
import com.belmelor.axy.base.MyBaseAdapter;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.ui.activity.DeclareActivity;
import com.belmelor.axy.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * List adapter for redeem codes, each with an optional account and an expiry date.
 */
@SuppressLint("SimpleDateFormat")
public class CDKeyAdapter extends MyBaseAdapter<LazyCardEntityResponse.CodeItem, ListView> {

    private OnItmClickListener mOnItemClickListener;
    /**
     * Holds the constructor's list; updateList changes only the base list, so this field can fall
     * out of step with it.
     */
    List<LazyCardEntityResponse.CodeItem> datas;
    private SimpleDateFormat formatter;

    public CDKeyAdapter(Context context, List<LazyCardEntityResponse.CodeItem> datas) {
        super(context, datas);
        this.datas = datas;
        // Dates use the device locale's yyyy-MM-dd pattern.
        formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_cdkey_layout, null);
            holder.mCdKeyNameTV = (TextView) convertView.findViewById(R.id.mCdKeyNameTV);
            holder.mAccountTV = (TextView) convertView.findViewById(R.id.mAccountTV);
            holder.mCdKeyCodeTV = (TextView) convertView.findViewById(R.id.mCdKeyCodeTV);
            holder.mUseFullTV = (TextView) convertView.findViewById(R.id.mUseFullTV);
            holder.mUseDeclareTV = (TextView) convertView.findViewById(R.id.mUseDeclareTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (lists != null) {
            holder.mCdKeyNameTV.setText(lists.get(position).codeLib.name);
            // Without an account, the code is labelled as a voucher code; with one, it is labelled
            // as the password for that account.
            if (StringUtils.isEmpty(lists.get(position).account)) {
                holder.mAccountTV.setVisibility(View.GONE);
                holder.mCdKeyCodeTV.setText("券码：" + lists.get(position).cdkey);
            } else {
                holder.mAccountTV.setVisibility(View.VISIBLE);
                holder.mAccountTV.setText("账号：" + lists.get(position).account);
                holder.mCdKeyCodeTV.setText("密码：" + lists.get(position).cdkey);
            }
            // expireTime is parsed as epoch milliseconds; text that is not a number throws
            // NumberFormatException.
            holder.mUseFullTV.setText("失效时间：" + formatter.format(Long.valueOf(lists.get(position).expireTime)));
            holder.mAccountTV.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Copies the account with its label prefix.
                    ClipboardManager clipboarManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
//将文本内容放到系统剪贴板里。
                    if (lists != null && !StringUtils.isEmpty(lists.get(position).account)) {
                        clipboarManager.setText("账号：" + lists.get(position).account);
                    }

                    Toast.makeText(context, "成功复制到粘贴板", Toast.LENGTH_SHORT).show();
                    // Returning false lets the long press also reach other handlers.
                    return false;
                }
            });

            holder.mCdKeyCodeTV.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Copies the code with the same label as shown on screen.
                    ClipboardManager clipboarManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
//将文本内容放到系统剪贴板里。
                    if (lists != null) {
                        if (StringUtils.isEmpty(lists.get(position).account)) {
                            clipboarManager.setText("券码：" + lists.get(position).cdkey);
                        } else {
                            clipboarManager.setText("密码：" + lists.get(position).cdkey);
                        }
                    }

                    Toast.makeText(context, "成功复制到粘贴板", Toast.LENGTH_SHORT).show();
                    return false;
                }
            });
            holder.mUseDeclareTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Passes the code library's description to the declaration screen.
                    Intent intent = new Intent(context, DeclareActivity.class);
                    intent.putExtra("description", lists.get(position).codeLib.description);
                    context.startActivity(intent);

                }
            });
        }
        return convertView;
    }

    /**
     * Not attached to any view here; the declaration click is handled inline in getView.
     */
    class MyOnClickListener implements View.OnClickListener {

        private int position;
        private ViewHolder mViewHolder;

        private MyOnClickListener(int position, ViewHolder mViewHolder) {
            this.position = position;
            this.mViewHolder = mViewHolder;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.mUseDeclareTV:
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.OnItmClickListener(position);
                    }
                    break;
            }
        }
    }

    public void setOnItemClickListener(OnItmClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItmClickListener {
        void OnItmClickListener(int position);
    }

    /**
     * Replaces only the base list and leaves the datas field unchanged.
     */
    public void updateList(List<LazyCardEntityResponse.CodeItem> datas) {
        this.lists = datas;
        this.notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView mCdKeyNameTV;
        TextView mAccountTV;
        TextView mCdKeyCodeTV;
        TextView mUseFullTV;
        TextView mUseDeclareTV;
    }
}
