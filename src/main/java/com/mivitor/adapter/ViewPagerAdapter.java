/*
 * Pages through GSStatus items in a ViewPager. Each page shows the status text or, when the text
 * is empty, an image loaded by Picasso with a spinner until the load ends. The list is a static
 * field, so every instance and getStatusView share the list from the latest constructor call.
 * instantiateItem records each page's RRu layout on its GSStatus, and getStatusView later returns
 * that layout by position.
 */
package com.mivitor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivitor.R;
import com.mivitor.gettersetter.GSStatus;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

@SuppressLint("InflateParams") public class ViewPagerAdapter  extends PagerAdapter {
	private static ArrayList<GSStatus>  arrayList;
	private Context   context;

	public ViewPagerAdapter(Context context, ArrayList<GSStatus>  arraylist, ViewPager vp) {
		ViewPagerAdapter.arrayList = arraylist;
		this.context = context;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Keys are the page views themselves, because instantiateItem returns the inflated view.
		return view == object;
	}

	@SuppressLint("NewApi") 
	@Override
	@SuppressWarnings("deprecation")
	public Object instantiateItem(ViewGroup container, int position) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.row_viewpager, null);

		TextView tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
		RelativeLayout RRu = (RelativeLayout) itemView.findViewById(R.id.RRu);
		ImageView imgDP=(ImageView)itemView.findViewById(R.id.imgDP);

		final ProgressBar progressbar=(ProgressBar)  itemView.findViewById(R.id.progressbar);

		GSStatus gsStatus = arrayList.get(position);
		tvStatus.setText(gsStatus.getSt_del());
		// Recording the layout lets getStatusView reach this page by position. The set call writes
		// the same object back into the list.
		gsStatus.setRelativeLayout(RRu);
		arrayList.set(position, gsStatus);

		// getSt_del must not be null. An empty string switches the page to image mode; any other
		// text shows only the text.
		if(gsStatus.getSt_del().length() == 0){
			tvStatus.setVisibility(View.GONE);
			imgDP.setVisibility(View.VISIBLE);
			progressbar.setVisibility(View.VISIBLE);
			// Both callbacks hide the spinner, so it goes away whether the image loads or fails.
			Picasso.with(context).load(gsStatus.getS_image()).into(imgDP, new Callback() {
				@Override
				public void onSuccess() {
					progressbar.setVisibility(View.GONE);
				}
				@Override
				public void onError() {
					progressbar.setVisibility(View.GONE);
				}
			});

		}else{
			tvStatus.setVisibility(View.VISIBLE);
		}
		// The pager expects the page to be added here; destroyItem removes this same view later.
		container.addView(itemView);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	/**
	 * Returns the layout recorded when that page was instantiated; pos indexes the shared static
	 * list.
	 */
	public static RelativeLayout getStatusView(int pos){
		return arrayList.get(pos).getRelativeLayout();
	}
}
