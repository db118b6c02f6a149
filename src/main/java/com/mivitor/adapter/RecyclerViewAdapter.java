/*
 * Shows a paged feed of statuses in a RecyclerView whose list mixes GSStatus items with other
 * objects such as ad views and loading markers. getItemViewType maps each element to a text row,
 * image row, ad slot or progress row, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder fills status rows and wires a click that opens SingleStatus. On click,
 * convertGSArraylist keeps only the GSStatus items and counts, in the shared field
 * calculateActualPOS, the other elements before the tapped row. The position sent is therefore an
 * index into that filtered list, and the current GSPagination goes along with it.
 */
package com.mivitor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.mivitor.R;
import com.mivitor.SingleStatus;
import com.mivitor.controller.GoogleAds;
import com.mivitor.gettersetter.GSPagination;
import com.mivitor.gettersetter.GSStatus;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MainViewHolder> {

	private Context context;
	private List<Object> list;
	private GSPagination gsPagination;
	GoogleAds googleAds;
	ArrayList<Integer> ads;

	/**
	 * View type codes. 0 is the progress row and also the fallback for any element that is neither
	 * a GSStatus nor a NativeExpressAdView.
	 */
	final private int VIEW_ITEM = 1;
	final private int VIEW_PROG = 0;
	final private int VIEW_IMAGE = 3;

	private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 2;

	public RecyclerViewAdapter(Context context, List<Object> list) {
		this.list = list;
		this.context = context;
		// An empty GSPagination stays in place until setGsPagination supplies one, so a tap before
		// that sends this empty object.
		gsPagination = new GSPagination();
		googleAds = new GoogleAds(context);
	}

	public void setGsPagination(GSPagination gsPagination) {
		this.gsPagination = gsPagination;
	}
	public void setAds(ArrayList<Integer> ads) {
		this.ads = ads;
	}

	@Override
	public void onBindViewHolder(MainViewHolder mholder, final int position) {

		if (mholder.getItemViewType() == VIEW_ITEM) {
			final StatusViewHolder holder = (StatusViewHolder) mholder;
			GSStatus gsStatus = (GSStatus) list.get(position);
			String del = gsStatus.getSt_del();

			holder.tvStatusNumber.setText(gsStatus.getS_count());
			if(del == null || del.equals("")){
				holder.tvStatus.setText("");
			}else{
				// Non-empty text gets a trailing ellipsis; null or empty text clears the view.
				holder.tvStatus.setText(del+"...");
			}
			holder.llClick.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					googleAds.calculateInterstitialAds();
					Intent in  = new Intent(context , SingleStatus.class);
					// This call must come before the next line. It resets and recounts
					// calculateActualPOS for this position, and the putExtra arguments are
					// evaluated in order.
					in.putExtra("arrayList", convertGSArraylist(position));
					// Example: list [status, ad, status, status] with position 2 tapped. One
					// non-status element comes before it, so 2 - 1 = 1, its index in the filtered
					// list.
					in.putExtra("position", position - calculateActualPOS);
					in.putExtra("arrayPagination",gsPagination);
					context.startActivity(in);
				}
			});
		}else if(mholder.getItemViewType() == VIEW_IMAGE){
			final ImageViewHolder holder = (ImageViewHolder) mholder;
			GSStatus gsStatus = (GSStatus) list.get(position);
			// Loads the thumbnail URL and shows ic_thumb_placeholder until it arrives.
			Picasso.with(context).load(gsStatus.getSt_thumb()).placeholder(R.drawable.ic_thumb_placeholder).into(holder.thumbnail);
			holder.thumbnail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					googleAds.calculateInterstitialAds();
					Intent in  = new Intent(context , SingleStatus.class);
					in.putExtra("arrayList", convertGSArraylist(position));
					// Same ordering rule as text rows: the filtered list is built first, then the
					// offset it computed is subtracted.
					in.putExtra("position", position - calculateActualPOS);
					in.putExtra("arrayPagination",gsPagination);
					context.startActivity(in);
				}
			});
		}
	}

	public class MainViewHolder extends RecyclerView.ViewHolder {
		public MainViewHolder(View v) {
			super(v);
		}
	}

	public class StatusViewHolder extends MainViewHolder {

		TextView tvStatusNumber, tvStatus;
		LinearLayout llClick;

		public StatusViewHolder(View view) {
			super(view);
			tvStatusNumber = (TextView) view.findViewById(R.id.tvStatusNumber);
			tvStatus = (TextView) view.findViewById(R.id.tvStatus);
			llClick = (LinearLayout) view.findViewById(R.id.llClick);
		}
	}

	public class ProgressViewHolder extends MainViewHolder {
		public ProgressViewHolder(View v) {
			super(v);
		}
	}

	public class ImageViewHolder extends MainViewHolder {
		ImageView thumbnail;
		public ImageViewHolder(View v) {
			super(v);
			thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
		}
	}

	public class NativeExpressAdViewHolder extends MainViewHolder {

		public NativeExpressAdViewHolder(View v) {
			super(v);
		}
	}

	@Override
	public int getItemViewType(int position) {
		int viewtype;
		Object item = list.get(position);
		if(item instanceof GSStatus){
			GSStatus gsStatus = (GSStatus) item;
			// A status counts as an image row when its image string is longer than one character.
			// An empty or one-character string gives a text row, and a null string would throw
			// here.
			if(gsStatus.getS_image().length() > 1)
				viewtype = VIEW_IMAGE;
			else
				viewtype = VIEW_ITEM;
		}else if(item instanceof NativeExpressAdView) {
			viewtype = NATIVE_EXPRESS_AD_VIEW_TYPE;
		}else{
			viewtype = VIEW_PROG;
		}
		return viewtype;
	}

	/**
	 * Written only by convertGSArraylist and read right after it, so it holds the count from the
	 * latest call.
	 */
	int calculateActualPOS;
	/**
	 * One pass over the whole list copies every GSStatus in order. It counts only non-status
	 * elements whose index is below pos; the tapped element and later ones are never counted.
	 */
	ArrayList<GSStatus> convertGSArraylist(int pos){
		calculateActualPOS = 0;
		ArrayList<GSStatus> arrayList = new ArrayList<GSStatus>();
		for(int i = 0 ;i < list.size() ; i++){
			Object object = list.get(i);
			if(object instanceof GSStatus){
				arrayList.add((GSStatus) list.get(i));
			}else{
				if(i < pos)
					calculateActualPOS ++;
			}
		}
		return arrayList;
	}

	@Override
	public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		MainViewHolder vh = null;
		switch (viewType) {
		case VIEW_PROG:
			View v1 = LayoutInflater.from(context).inflate(R.layout.spical_screen_progress, parent, false);
			vh = new ProgressViewHolder(v1);
			break;

		case VIEW_ITEM:
			View v2 = LayoutInflater.from(context).inflate(R.layout.row_status, parent, false);
			vh = new StatusViewHolder(v2);
			break;
		case NATIVE_EXPRESS_AD_VIEW_TYPE:
			LayoutInflater
			.from(parent.getContext())
			.inflate(R.layout.native_express_ad_container, parent, false);
			// ad slots are shown as a progress row
			View adView = LayoutInflater.from(context).inflate(R.layout.spical_screen_progress, parent, false);
			vh = new ProgressViewHolder(adView);
			break;
		case VIEW_IMAGE:
			View viewImage = LayoutInflater.from(context).inflate(R.layout.item_image_list, parent, false);
			vh = new ImageViewHolder(viewImage);
			break;
		// Any other type yields a null holder; getItemViewType produces only the four codes above.
		default:
			vh = null;
			break;
		}
		return vh;
	}
	void showLog(String title, String msg){
		Log.d("Adapter", title +" : "+msg);
	}

	@Override
	public int getItemCount() {
		return list.size();
	}
}
