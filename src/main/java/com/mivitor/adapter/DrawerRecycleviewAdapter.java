/*
 * Feeds a RecyclerView drawer from one mixed list in which GSCategory and GSAdsList objects sit in
 * display order. getItemViewType picks a row type from each element's runtime class.
 * onCreateViewHolder inflates row_drawer or row_ads_list for that type. onBindViewHolder casts the
 * element back and fills the row, loading icons with Picasso from paths under a fixed server. Both
 * holder types find their views once and hide the count view when they are created.
 */
package com.mivitor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivitor.R;
import com.mivitor.gettersetter.GSAdsList;
import com.mivitor.gettersetter.GSCategory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DrawerRecycleviewAdapter extends  RecyclerView.Adapter<DrawerRecycleviewAdapter.MainViewHolder> {

	Context context;
	ArrayList<Integer> ads;
	DisplayImageOptions options;
	/**
	 * Row type codes returned by getItemViewType and matched in onCreateViewHolder and
	 * onBindViewHolder; they only need to differ from each other.
	 */
	private static final int TYPE_CATEGORY = 1;
	private static final int TYPE_ADS = 2;

	/**
	 * Category and ad objects in on-screen order; getItemCount is its size, so it must not be
	 * null.
	 */
	private List<Object> arrayListOrder;

	public DrawerRecycleviewAdapter(Context context, List<Object> arrayListOrder) {
		this.context = context;
		this.arrayListOrder = arrayListOrder;
		
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.showImageOnFail(R.drawable.ic_cross)
		.showImageForEmptyUri(R.drawable.ic_cross)
		.displayer(new RoundedBitmapDisplayer(20))
		.build();
	}

	public void setAds(ArrayList<Integer> ads) {
		this.ads = ads;
	}

	/**
	 * Common base type so one adapter can hand out either holder; each subclass resolves its views
	 * once in its constructor.
	 */
	public class MainViewHolder extends RecyclerView.ViewHolder {

		public MainViewHolder(View v) {
			super(v);
		}
	}

	public class CategoryViewHolder extends MainViewHolder {
		private TextView tvCategory;
		private CircleImageView imgCategory;
		private TextView tvTotal;
		RelativeLayout rl1;

		public CategoryViewHolder(View v) {
			super(v);

			tvCategory = (TextView)v.findViewById(R.id.tvCategory);
			imgCategory = (CircleImageView)v.findViewById(R.id.imgCategory);
			tvTotal = (TextView)v.findViewById(R.id.tvTotal);
			rl1 = (RelativeLayout)v.findViewById(R.id.rl1);
			// Hidden at creation, so the total written during binding never shows.
			tvTotal.setVisibility(View.GONE);

		}

	}

	public class AdsViewHolder extends MainViewHolder {
		private TextView tvCategory;
		private CircleImageView imgCategory;
		private TextView tvTotal;
		RelativeLayout rl1;

		public AdsViewHolder(View v) {
			super(v);
			tvCategory = (TextView)v.findViewById(R.id.tvCategory);
			imgCategory = (CircleImageView)v.findViewById(R.id.imgCategory);
			tvTotal = (TextView)v.findViewById(R.id.tvTotal);
			rl1 = (RelativeLayout)v.findViewById(R.id.rl1);
			// The click count written during binding stays hidden for the same reason.
			tvTotal.setVisibility(View.GONE);
		}
	}

	@Override
	public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		MainViewHolder vh = null;
		// A type other than the two constants leaves vh null. getItemViewType returns only those
		// two, so this adapter never reaches that case.
		switch (viewType) {
		case TYPE_CATEGORY:
			View v1 = LayoutInflater.from(context).inflate(R.layout.row_drawer, parent, false);
			vh = new CategoryViewHolder(v1);
			break;
		case TYPE_ADS:
			View v2 = LayoutInflater.from(context).inflate(R.layout.row_ads_list, parent, false);
			vh = new AdsViewHolder(v2);
			break;


		}
		return vh;
	}

	@Override
	public void onBindViewHolder(MainViewHolder mainViewHolder, int position) {

		// The holder's type chooses the branch. It came from getItemViewType for this same
		// position, so the cast of the list element below matches it.
		if (mainViewHolder.getItemViewType() == TYPE_CATEGORY) {
			final CategoryViewHolder holder = (CategoryViewHolder) mainViewHolder;
			GSCategory gsCategory = (GSCategory) arrayListOrder.get(position);
			String cname = gsCategory.getCname();
			String img = gsCategory.getImg();
			String total = gsCategory.getTotal();

			if(cname == null || cname.equals("")){
				holder.tvCategory.setText("Category");
			}else{
				holder.tvCategory.setText(cname);
			}
			// Marks the name view selected, which a TextView needs before marquee ellipsizing will
			// scroll long text.
			holder.tvCategory.setSelected(true);
			if(img == null || img.equals("")){
				holder.imgCategory.setImageResource(R.drawable.ic_cross);
			}else{
				if(gsCategory.getImg()=="home")
				{
					holder.imgCategory.setImageDrawable(context.getResources().getDrawable(R.drawable.home_icon));
				}else{
				// The placeholder is set at once, so a recycled row does not keep the previous
				// category's image while loading. ic_cross also stays if the request fails.
				Picasso.with(context).load("http://status-admin.example/panel/Admin/"+img)
				.placeholder(R.drawable.ic_cross) 
				.error(R.drawable.ic_cross)
				.into(holder.imgCategory);}
			}
			if(total == null || total.equals("")){
				holder.tvTotal.setText("");
			}else{
				holder.tvTotal.setText(total);
			}
			holder.rl1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}});
		}

		if (mainViewHolder.getItemViewType() == TYPE_ADS) {
			final AdsViewHolder holder = (AdsViewHolder) mainViewHolder;
			GSAdsList gsAdsList = (GSAdsList) arrayListOrder.get(position);
			String message = gsAdsList.getMessage();
			String image = gsAdsList.getIcon();
			int clickedcount = gsAdsList.getClickedcount();

			holder.tvCategory.setText(message);
			// The count is an int, so it is turned into a String by concatenation. Passing the int
			// to setText directly would be read as a resource id.
			holder.tvTotal.setText(""+clickedcount);
			
			if(image == null || image.equals("")){
				holder.imgCategory.setImageResource(R.drawable.ic_cross);
			}else{
				// Ad icons sit in a folder named after the ad's id. For id 7 and icon a.png, the
				// path ends in 7/a.png.
				Picasso.with(context).load("http://status-admin.example/panel/Admin/newupdate/statusimages//"+gsAdsList.getId()+"/"+image)
				.placeholder(R.drawable.ic_cross) 
				.error(R.drawable.ic_cross)
				.into(holder.imgCategory);
				Log.d("ADSLOG", "http://status-admin.example/panel/Admin/"+image);
			}

			holder.tvCategory.setSelected(true);

	
			holder.rl1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

										}});
	}

	
}

@Override
public int getItemCount() {
	return arrayListOrder.size();
}

/**
 * Any element that is neither GSCategory nor GSAdsList gets the category type. It then reaches the
 * GSCategory cast in onBindViewHolder, so the list should hold only those two classes.
 */
@Override
public int getItemViewType(int position) {
	int viewtype;
	Object object = arrayListOrder.get(position);
	if(object instanceof GSCategory) {
		viewtype = TYPE_CATEGORY;
	}
	else if(object instanceof GSAdsList) {
		viewtype = TYPE_ADS;
	}else viewtype = TYPE_CATEGORY;
	return viewtype;
}
}
