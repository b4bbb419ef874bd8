/*
 * Backs a FragmentStatePagerAdapter with a list of Topic objects. Each topic becomes one
 * MessageListFragment page, titled with the topic's name. addAll swaps the whole list, and
 * POSITION_NONE makes the pager rebuild every page afterwards.
 */
package org.bridalor.cityscape.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityscape.bean.Topic;
import org.bridalor.cityscape.ui.fragments.MessageListFragment;
import org.bridalor.cityscape.utils.LogUtil;

public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

    private List<Topic> topics = new ArrayList<>();

    public SectionsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return MessageListFragment.newInstance(topics.get(position));
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every existing page is reported as gone, so all pages are recreated after addAll rather
        // than only changed ones.
        return FragmentStatePagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is logged each time it is requested.
        LogUtil.d(topics.get(position).getName());
        return topics.get(position).getName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }


    public Topic getTopicItem(int position) {
        return topics.get(position);
    }

    /**
     * Replaces rather than appends, and copies the elements into the adapter's own list.
     */
    public void addAll(List<Topic> topics) {
        this.topics.clear();
        this.topics.addAll(topics);
        notifyDataSetChanged();
    }
}
