/*
 * Supplies BlogDay cards to a StackViewAdapter, inflating and shadowing a card layout only when no
 * recycled view is given, then filling it with the day's date, title, source and cover image.
 * Tapping the image opens DetailActivity with the BlogDay as the "data" extra.
 */
package org.bridalor.cityscape.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.bean.BlogDay;
import org.bridalor.cityscape.ui.activities.DetailActivity;
import org.bridalor.cityscape.utils.DateUtil;
import org.bridalor.cityscape.utils.DeviceUtils;
import org.bridalor.cityscape.utils.FastClickUtil;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.widgets.shadowviewhelper.ShadowProperty;
import org.bridalor.cityscape.widgets.shadowviewhelper.ShadowViewHelper;

public class MyCardViewAdapter extends StackViewAdapter<BlogDay> {
    private List<BlogDay> blogDays;

    public MyCardViewAdapter(Context context, List<BlogDay> blogDays) {
        super(context);
        this.blogDays = blogDays;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cards.
        return blogDays == null ? 0 : blogDays.size();
    }

    @Override
    protected View getCardView(int position, View convertView, ViewGroup parent) {
        // Only fresh views are inflated and given a shadow; a recycled convertView already has
        // both and is just rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_stack, parent, false);
            int padding = (int) getContext().getResources().getDimension(R.dimen.sp_24);
            ShadowViewHelper.bindShadowHelper(
                    new ShadowProperty()
                            .setShadowColor(0x77000000)
                            .setShadowRadius(12),
                    convertView);
        }
        bindCardView(convertView, blogDays.get(position));
        return convertView;
    }

    private void bindCardView(View view, final BlogDay blogDay) {
        ImageView ivPic = (ImageView) view.findViewById(R.id.stack_view_item_iv_pic);
        TextView tvDay = (TextView) view.findViewById(R.id.stack_view_item_tv_day);
        TextView tvYearsMonth = (TextView) view.findViewById(R.id.stack_view_item_tv_years_month);
        TextView tvTitle = (TextView) view.findViewById(R.id.stack_view_item_tv_title);
        TextView tvChannel = (TextView) view.findViewById(R.id.stack_view_item_tv_channel);
        // The day string is turned into millis once, then formatted as the day number and a
        // "month.year" label.
        long date = DateUtil.str2long(blogDay.getDay());
        tvDay.setText(DateUtil.date2dd(date));
        tvYearsMonth.setText(DateUtil.getMMM(date) + "." + DateUtil.date2yyyy(date));
        tvTitle.setText(blogDay.getTitle());
        tvChannel.setText("专题：" + blogDay.getSource());
        String cover = "";
        // Images is a comma-separated list whose first entry is the cover, e.g. "a.jpg,b.jpg"
        // gives "a.jpg".
        if (!TextUtils.isEmpty(blogDay.getImages())) {
            cover = blogDay.getImages().split(",")[0];
        }
        // A missing images field or an empty first entry such as ",b.jpg" falls back to the fixed
        // value "1".
        if (TextUtils.isEmpty(cover)) cover = "1";
        LogUtil.d(ivPic.getWidth() + "----->" + ivPic.getHeight());
        // Decodes at device size and skips the memory cache, so full-screen cover bitmaps are not
        // kept in memory between binds.
        Glide.with(getContext())
                .load(cover)
                .override(DeviceUtils.getDeviceWidth(getContext()), DeviceUtils.getDeviceHeight(getContext()))
                .centerCrop()
                .skipMemoryCache(true)
                .placeholder(R.drawable.top_five_loading)
                .error(R.drawable.top_five_error)
                .into(ivPic);
        // Replaced on every bind, so a recycled view opens the BlogDay it currently shows; blogDay
        // is final so the listener can capture it.
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) return;
                Intent intent = new Intent(getContext(), DetailActivity.class);
                // The extra only accepts BlogDay if it is Serializable or Parcelable, which
                // DetailActivity reads back under "data".
                intent.putExtra("data",blogDay);
                getContext().startActivity(intent);
            }
        });
    }
}
