/*
 * Feeds a list view with news rows mixed with ad views placed at fixed positions. The ad map links
 * a list position to a ready-made view. setAdViews inserts a null placeholder into the news list
 * at each ad position, so getCount and the positions line up. getView returns the ad view as it is
 * for ad positions. For other positions it binds a NewsItemView through a cached ViewHolder and
 * starts loading the image.
 */
package com.bridera.locker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridera.lockersuit.R;
import com.bridera.lockersuit.eventcenter.model.NewsModel;
import com.bridera.lockersuit.eventcenter.views.NewsItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NewsAdapter extends BaseAdapter {
    private List<NewsModel> newsList; // 总的 List
    private Context context;
    /**
     * Maps a list position to the ad view shown there.
     */
    private Map<Integer, View> adViews = new HashMap<>();

    public NewsAdapter(Context context){
        this.context = context;
        this.newsList = new ArrayList<NewsModel>();
    }

    public void setAdViews(Map<Integer, View> views){
        this.adViews = views;
        // Placeholders are inserted only when news is already present, so setNewsList must come
        // first for ads to get their slots.
        if ( newsList.size() > 0){
            try{
                Iterator it = adViews.keySet().iterator();
                while(it.hasNext())
                {
                    Integer pos = (Integer)it.next();
                    newsList.add(pos, null);
                }
            }catch(Exception e){
                AppLog.log("广告插入有误");
            }
        }
    }

    public void setNewsList(List<NewsModel> newsList){
        // Replaces the list reference without calling notifyDataSetChanged.
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep recycled ad views and news rows apart.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With no ad map, or an empty one, every position is a news row.
        if (adViews == null || adViews.size() <= 0 || !adViews.containsKey(position))
            return 0;
        return 1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (getItemViewType(i) == 1) {
            //如果Key中包含当前position，说明此位置有广告，返回广告View。
            view = adViews.get(i);
            return view;
        }
        ViewHolder holder = null;
        // A row is built once and its holder is kept in the view tag, so recycled rows skip the
        // findViewById lookups.
        if (view == null) {
            holder = new ViewHolder();
            view = new NewsItemView(context,1);//获得布局；

            view.setBackgroundColor(Color.TRANSPARENT);
            holder.nameView = (TextView)view.findViewById(R.id.news_item_name);
            holder.providerTimeView = (TextView)view.findViewById(R.id.news_item_provider_time);
            holder.imageView = (ImageView)view.findViewById(R.id.news_item_image);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The background is set on every bind, whether the row is new or recycled.
        view.setBackgroundResource(R.drawable.button_click_effect);
        // Non-ad positions hold real models, because the null placeholders sit only at ad
        // positions.
        holder.nameView.setText(newsList.get(i).getTitle());
        holder.providerTimeView.setText(newsList.get(i).getProvider() + " - "+ NewsTimeFormatter.formatTime(context, newsList.get(i).getPublishTime()));
        holder.imageView.setTag(newsList.get(i).getImageUrl());
        NewsImageLoader.getInstance().displayImage((holder.imageView), newsList.get(i).getImageUrl(), R.drawable.ec_news_list_default_img, R.drawable.ec_news_list_default_img) ;
        return view;
    }

    private class ViewHolder{
        TextView nameView;
        TextView providerTimeView;
        ImageView imageView;
    }
}
