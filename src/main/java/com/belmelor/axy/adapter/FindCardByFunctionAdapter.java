/*
 * Shows a list of function tabs two per row in a RecyclerView, each tab as a tappable background
 * image. getItemCount reports half the list size, rounded up, and onBindViewHolder maps row r to
 * list items 2r (the left cell, iv1) and 2r+1 (the right cell, iv2). Tapping a cell sends a user
 * with no stored token to the login screen. Otherwise it opens the bank list for that tab's id and
 * reports an analytics event that carries a click counter kept in this adapter.
 */
package com.belmelor.axy.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.manager.YHMApplication;
import com.belmelor.axy.ui.activity.BankListActivity;
import com.belmelor.axy.ui.activity.login.JuneLoginActivity;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.PhoneUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class FindCardByFunctionAdapter extends RecyclerView.Adapter<MyViewHolder> {

    private List<LazyCardEntityResponse.TabTitle> myList;
    private Context context;
    /**
     * Scratch slots for the two items of the row being bound. Each bind overwrites them, so the
     * click handlers read ids from the view tag or the list instead of from these fields.
     */
    private LazyCardEntityResponse.TabTitle tabTitle1, tabTitle2;
    public onItemClickListener listener;
    /**
     * Counts successful cell clicks across both cells and all rows for the life of this adapter
     * instance. Its value is sent with each analytics event.
     */
    private int clickFunction = 0;

    public FindCardByFunctionAdapter(Context context, List<LazyCardEntityResponse.TabTitle> datas) {
        this.context = context;
        this.myList = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.findcard_by_function_item, null);

        MyViewHolder viewHolder = new MyViewHolder(inflate);

        return viewHolder;
    }

    /**
     * Swaps in a new list and redraws every row; getItemCount recomputes the row count from the
     * new list.
     */
    public void updateListView(List<LazyCardEntityResponse.TabTitle> listsBean) {
        myList = listsBean;
        notifyDataSetChanged();
    }

    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (myList != null) {
            // The left cell of row p is item p*2. For example, row 2 shows items 4 and 5.
            tabTitle1 = myList.get(position * 2);
            if (tabTitle1 != null) {
                Glide.with(context).load(ConstantValue.BASE_URL + tabTitle1.bgimg)
                        .dontAnimate().into(holder.iv1);
            }
            try {
                // For the last row of an odd-length list this index is past the end. The list's
                // IndexOutOfBoundsException is caught and the right cell is treated as empty. For
                // example, 5 items give 3 rows, and row 2 asks for index 5.
                tabTitle2 = myList.get(position * 2 + 1);
            } catch (Exception e) {

                e.printStackTrace();
                tabTitle2 = null;
            }

            if (tabTitle2 == null) {
                // The right cell becomes INVISIBLE rather than GONE so the left cell keeps its
                // half-width slot. It is set back to VISIBLE when the row has a second item.
                holder.iv2.setVisibility(View.INVISIBLE);
            } else {
                holder.iv2.setVisibility(View.VISIBLE);
                Glide.with(context).load(ConstantValue.BASE_URL + tabTitle2.bgimg)
                        .dontAnimate().into(holder.iv2);
            }
        }

        // The left cell's id is kept in its view tag, so the click handler reads the id of the
        // item bound to this holder.
        holder.iv1.setTag(tabTitle1.id);
        holder.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty stored token means the user is not logged in. In that case the tap
                // opens the login screen and no analytics event is sent.
                if (StringUtils.isEmpty(UIUtils.getUserToken(context))) {
                    Intent intent = new Intent(context, JuneLoginActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent1 = new Intent(context, BankListActivity.class);
                    // The tab id is passed to the bank list as a string extra under the key tlids.
                    intent1.putExtra("tlids", holder.iv1.getTag() + "");
                    System.out.println("1ID是："+holder.iv1.getTag());
                    context.startActivity(intent1);
                    //标签统计功能点击次数
                    clickFunction++;
                    // The event attributes are the running click count, the tapped tab's name, the
                    // user's phone (added only when a token exists) and the device ID. They are
                    // sent to Umeng under a fixed event id.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("点击次数", clickFunction + "");
                    map.put("点击功能", myList.get(position * 2).name);
                    if (!StringUtils.isEmpty(UIUtils.getUserToken(context))) {
                        map.put("点击用户", "" + FileUtil.getUserInfo(context).phone);
                    }
                    map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                    System.out.println("信用卡tab按功能找卡每个功能点击事件");
                    MobclickAgent.onEvent(context, "gongnengzhaoka", map);
                }
            }
        });

        // 奇数个元素时最后一行没有第二项
        if (tabTitle2 != null) {
            holder.iv2.setTag(tabTitle2.id);
            holder.iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (StringUtils.isEmpty(UIUtils.getUserToken(context))) {
                        Intent intent = new Intent(context, JuneLoginActivity.class);
                        context.startActivity(intent);
                    } else {

                        Intent intent = new Intent(context, BankListActivity.class);
                        // The right cell's id is read again from the list at click time, using the
                        // position captured at bind.
                        intent.putExtra("tlids", (myList.get(position * 2 + 1).id) + "");
                        System.out.println("2ID是："+myList.get(position * 2 + 1).id);
                        context.startActivity(intent);
                        //标签统计功能点击次数
                        clickFunction++;

                        HashMap<String, String> map = new HashMap<>();
                        map.put("点击次数", clickFunction + "");
                        map.put("点击功能", myList.get(position * 2 + 1).name);
                        if (!StringUtils.isEmpty(UIUtils.getUserToken(context))) {
                            map.put("点击用户", "" + FileUtil.getUserInfo(context).phone);
                        }
                        map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                        System.out.println("信用卡tab按功能找卡每个功能点击事件");
                        MobclickAgent.onEvent(context, "gongnengzhaoka", map);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        //通过设置元素个数的一半来确定显示几排
        int size = 0;
        if (myList != null) {
            //取出数据的个数
            int size2 = myList.size();

            // The row count is the item count halved and rounded up: 4 items give 2 rows, and 5
            // items give 2 + 1 = 3.
            if (size2 % 2 == 0) {
                size = size2 / 2;
            } else {
                size = size2 / 2 + 1;
            }
            return size;
        }
        return size;
    }
}
