/*
 * Lists guide articles from search results, each row showing a tag name and a title. Tapping a row
 * opens MaterialWebViewActivity with the article's title and url. When a user token is saved and
 * the url's host equals the host of ConstantValue.BASE_URL, the token is appended to the url. So
 * the token is only added for urls on the app's own server host. updata replaces the list and
 * redraws.
 */
package com.belmelor.axy.ui.activity.searchfunction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.webview.MaterialWebViewActivity;

import java.util.List;

/**
 * 搜索 工具指南放的攻略adapter
 */

public class SearchGuideItemAdapter extends BaseAdapter{


    private List<LazyCardEntityResponse.SearchGuideDoc> listReward;
    private Context context;

    public void updata(List<LazyCardEntityResponse.SearchGuideDoc> listReward) {
        this.listReward=listReward;
        notifyDataSetChanged();
    }

    public SearchGuideItemAdapter(Context context, List<LazyCardEntityResponse.SearchGuideDoc> listReward){
        this.context=context;
        this.listReward=listReward;

    }
    @Override
    public int getCount() {
        // The list from the constructor or updata must be non-null, since no check is made here.
        return listReward.size();
    }

    @Override
    public Object getItem(int position) {
        return listReward.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // The holder is created only for a newly inflated row and recovered from the tag
        // afterwards.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_search_sift, null);
            viewHolder.siftTagTV=(TextView) convertView.findViewById(R.id.siftTagTV);
            viewHolder.siftTitleTV=(TextView) convertView.findViewById(R.id.siftTitleTV);
            viewHolder.searchSiftRL=(RelativeLayout) convertView.findViewById(R.id.searchSiftRL);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.siftTagTV.setText(listReward.get(position).gtname);
        viewHolder.siftTitleTV.setText(listReward.get(position).title);

        // The bound item is stored on the row, but the click handler below reads the item from the
        // list by the captured position instead.
        viewHolder.searchSiftRL.setTag(listReward.get(position));
        viewHolder.searchSiftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //攻略详情页
                Intent mIntent=new Intent(context, MaterialWebViewActivity.class);
                mIntent.putExtra("title",listReward.get(position).title);
                // A missing token or a foreign host both send the url unchanged. With a saved
                // token and a matching host, the url becomes url + "&token=" + token; a url on any
                // other host opens as given.
                if(StringUtils.isEmpty(UIUtils.getUserToken(context))
                        || !isServerHost(listReward.get(position).url)){
                    //未登录
                    mIntent.putExtra("url",listReward.get(position).url);
                }else{
                    //已登录了
                    mIntent.putExtra("url",
                            listReward.get(position).url+"&token="+UIUtils.getUserToken(context));
                }

                context.startActivity(mIntent);

            }
        });

        return convertView;
    }
    /**
     * Hosts are compared ignoring case, and the scheme, port and path are not compared. A null
     * url, or one where Uri finds no host (such as a relative path), returns false and never gets
     * the token.
     */
    private static boolean isServerHost(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String serverHost = Uri.parse(ConstantValue.BASE_URL).getHost();
        return host != null && host.equalsIgnoreCase(serverHost);
    }

    /**
     * Holds the two text views and the clickable row layout of one guide row.
     */
    class ViewHolder{
        TextView siftTagTV,siftTitleTV;
        RelativeLayout searchSiftRL;
    }
}
