/*
 * Builds the category tabs of a ViewPager, one MessageListFragment per category. addAll puts a
 * combined "精选推荐" category holding every given category id in front of the given list, then
 * initFragments rebuilds the fragment list from the result. The adapter reads tab count and titles
 * from the category list and pages from the fragment list, which initFragments keeps at the same
 * length.
 */
package org.bridalor.cityscape.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityscape.bean.Category;
import org.bridalor.cityscape.ui.fragments.MessageListFragment;
import org.bridalor.cityscape.utils.LogUtil;

public class PagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<Category> categories;

    private FragmentManager fragmentManager;

    public PagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
        fragments = new ArrayList<>();
        categories = new ArrayList<>();
    }

    @Override
    public long getItemId(int position) {
        // The id is taken from the fragment object, so fragments made by a later addAll get new
        // ids and are not confused with cached pages at the same position.
        return fragments.get(position).hashCode();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }

    public void addAll(List<Category> categories) {
        LogUtil.d("addLL-- start"+ this.categories.size());
        // The combined category is built from the incoming list before the old categories are
        // cleared.
        Category recommend = getRecommend(categories);
        this.categories.clear();
        this.categories.add(0, recommend);
        this.categories.addAll(categories);

        initFragments(this.categories);
        LogUtil.d("addLL--"+ this.categories.size());
        notifyDataSetChanged();
    }

    public void initFragments(List<Category> categories) {
        fragments.clear();
        for (int i = 0; i < categories.size(); ++i) {
            Category category = categories.get(i);
            Integer count = category.getCount();
            if (count == null) {
                // A category without a count uses 6.
                count = 6;
            }
            // Only the first tab, the combined one, gets 0 as its last argument; every other tab
            // gets -1.
            fragments.add(MessageListFragment.newInstance(category.getCid(), count, i == 0 ? 0 : -1));
        }
    }

    public boolean isEmpty() {
        return getCount() == 0;
    }
    public Category getRecommend(List<Category> categories) {
        Category firstCategory = new Category(joinCategoryIds(categories));
        firstCategory.setIsorder(1);
        firstCategory.setName("精选推荐");
        // pos is set to Integer.MAX_VALUE for this combined first category.
        firstCategory.setPos(Integer.MAX_VALUE);
        firstCategory.setIsInitial(1);
        return firstCategory;

    }

    /**
     * Joins category ids with commas, e.g. ids 3 and 7 give "3,7"; an empty list gives "0".
     */
    private String joinCategoryIds(List<Category> categories) {
        StringBuilder builder = new StringBuilder();
        for (Category category : categories) {
            LogUtil.d(category.toString());
            builder.append(category.getCid()).append(",");
        }
        String res = "0";
        if (builder.length() > 0) {
            // Drops the comma left after the last id.
            builder.deleteCharAt(builder.length() - 1);
            res = builder.toString();
        }

        return res;
    }
}
