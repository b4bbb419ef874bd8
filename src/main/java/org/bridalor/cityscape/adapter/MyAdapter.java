/*
 * Drives a tabbed pager in which each Topic supplies one tab view, showing its name and logo, and
 * one MessageListFragment page. addAll replaces the whole topic list and notifies the pager.
 * Because getItemPosition reports POSITION_NONE, existing pages are treated as removed and
 * rebuilt. Scroll and fling queries from the surrounding view are forwarded to the fragment that
 * is currently shown.
 */
package org.bridalor.cityscape.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.bean.Topic;
import org.bridalor.cityscape.ui.fragments.MessageListFragment;

public class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private List<Topic> topics = new ArrayList<>();

    public MyAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // Reuses convertView and its TabViewHolder tag when given, so views are looked up only
        // when a tab view is first inflated.
        TabViewHolder holder = null;

        if (convertView == null) {
            holder = new TabViewHolder();
            convertView = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_topic, container, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_order_name);
            holder.logoView = (ImageView) convertView.findViewById(R.id.item_order_circle_img);
            convertView.setTag(holder);
        } else {
            holder = (TabViewHolder) convertView.getTag();
        }

        Topic topic = topics.get(position);
        holder.titleView.setText(topic.getName());

        // A mid of "0" marks a topic whose pic holds a number; it is parsed with Integer.valueOf
        // and loaded as an Integer, which Glide treats as a resource id, and a non-numeric pic
        // throws NumberFormatException. Any other mid loads pic as a string path.
        if ("0".equals(topic.getMid())) {
            Glide.with(container.getContext())
                    .load(Integer.valueOf(topic.getPic()))
                    .placeholder(R.drawable.icon_topic_placeholder)
                    .error(R.drawable.icon_topic_load_error)
                    .centerCrop()
                    .dontAnimate()
                    .into(holder.logoView);
        } else {
            Glide.with(container.getContext())
                    .load(topic.getPic())
                    .placeholder(R.drawable.icon_topic_placeholder)
                    .error(R.drawable.icon_topic_load_error)
                    .centerCrop()
                    .dontAnimate()
                    .into(holder.logoView);
        }

        return convertView;
    }

    @Override
    public MessageListFragment getFragmentForPage(int position) {
        return MessageListFragment.newInstance(topics.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes the pager drop and recreate all pages after
        // notifyDataSetChanged, so a new topic list never shows stale fragments.
        return FragmentStatePagerAdapter.POSITION_NONE;
    }

    public boolean canScrollVertically(int direction) {
        // The cast relies on every page being a MessageListFragment, which getFragmentForPage
        // guarantees.
        return ((MessageListFragment) getCurrentFragment()).canScrollVertically(direction);
    }

    public void onFlingOver(int y, long duration) {
        ((MessageListFragment) getCurrentFragment()).onFlingOver(y, duration);
    }

    public Topic getTopicItem(int position) {
        return topics.get(position);
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not affect it.
     */
    public void addAll(List<Topic> topics) {
        this.topics.clear();
        this.topics.addAll(topics);
        notifyDataSetChanged();
    }

    private static class TabViewHolder {
        TextView titleView;
        ImageView logoView;
    }
}
