/*
 * Pages through the image addresses from the "data" argument in a ViewPager. Each page is an
 * ImageView created on demand and loaded with Glide, and an "n/total" label follows the current
 * page. Tapping any image calls the activity's onBackPressed, which leaves the page.
 */
package com.valrevio.kdtk.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrevio.kdtk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表(对话框页): 参数"data"是图片地址, 左右翻看, 显示第几张; 点图片关闭。
 */
public class ImageListFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_image_list, container, false);
        List<String> data = getArguments().getStringArrayList("data");
        // A missing argument becomes an empty list, which gives zero pages and a blank label.
        final List<String> urls = data == null ? new ArrayList<String>() : data;
        final TextView tvIndex = (TextView) root.findViewById(R.id.tv_index);
        ViewPager pager = (ViewPager) root.findViewById(R.id.view_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Glide is tied to this fragment, so each load follows the fragment's lifecycle.
                Glide.with(ImageListFragment.this).load(urls.get(position)).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The key is the view added in instantiateItem, so it can be cast and removed
                // directly.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The label is 1-based: position 0 of 3 images shows "1/3".
                tvIndex.setText((position + 1) + "/" + urls.size());
            }
        });
        // Sets the label for the first page directly. An empty list leaves it blank.
        tvIndex.setText(urls.isEmpty() ? "" : "1/" + urls.size());
        return root;
    }
}
