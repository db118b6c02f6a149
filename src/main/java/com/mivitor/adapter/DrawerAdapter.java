/*
 * Binds a list of GSCategory objects to drawer rows for a ListView. Each row shows the category
 * name, an image loaded by Universal Image Loader from a fixed server path plus the item's image
 * name, and a count view that is always hidden. getView reuses rows through a ViewHolder kept in
 * the row's tag. It uses the DisplayImageOptions built once in the constructor.
 */
package com.mivitor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivitor.R;
import com.mivitor.gettersetter.GSCategory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class DrawerAdapter extends BaseAdapter{

	private Context activity;
	private ArrayList<GSCategory> arrayList;

	DisplayImageOptions options;

	public DrawerAdapter(Context context, ArrayList<GSCategory> arrayList) {
		this.activity = context;
		this.arrayList = arrayList;
		// Shared by every row: images are cached in memory and on disk, drawn with corners rounded
		// by 20 pixels, and replaced by ic_cross when loading fails or the URI is empty.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.showImageOnFail(R.drawable.ic_cross)
		.showImageForEmptyUri(R.drawable.ic_cross)
		.displayer(new RoundedBitmapDisplayer(20))
		.build();
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows read arrayList directly, so this returns null and getItemId returns 0 for every
		// position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null){            
			LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, which is why the InflateParams lint warning is
			// suppressed.
			convertView = vi.inflate(R.layout.row_drawer, null);
			holder = new ViewHolder();

			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		// The lookups run on every bind, new or recycled, so the holder always points at the
		// current convertView's children.
		holder.tvCategory = (TextView)convertView.findViewById(R.id.tvCategory);
		holder.imgCategory = (ImageView)convertView.findViewById(R.id.imgCategory);
		holder.tvTotal = (TextView)convertView.findViewById(R.id.tvTotal);


		GSCategory gsCategory = arrayList.get(position);
		String cname = gsCategory.getCname();
		String img = gsCategory.getImg();
		String total = gsCategory.getTotal();

		// A null or empty name falls back to the literal label Category.
		if(cname == null || cname.equals("")){
			holder.tvCategory.setText("Category");
		}else{
			holder.tvCategory.setText(cname);
		}
		
		Log.d("IMAGES", "http://status-admin.example/panel/Admin/"+img);
		
		if(img == null || img.equals("")){
			holder.imgCategory.setImageResource(R.drawable.ic_cross);
		}else{
			ImageLoader.getInstance().displayImage("http://status-admin.example/panel/Admin/"+img, holder.imgCategory, options);
		}
		
		if(total == null || total.equals("")){
			holder.tvTotal.setText("");
		}else{
			holder.tvTotal.setText(total);
		}
		
		// Hidden for every row, so the total set just above is never visible.
		holder.tvTotal.setVisibility(View.GONE);
		

		return convertView;
	}

	public static class ViewHolder{

		private TextView tvCategory;
		private ImageView imgCategory;
		private TextView tvTotal;

	}
}
