/*
 * Shows a set of statuses, passed in through the fragment arguments, as swipeable pages and lets
 * the user favourite, like, copy or share the one on screen. onCreateView reads the arguments
 * before initUI, because initUI builds the pager adapter from arrayList and jumps to position. The
 * field position, updated by the page-change listener, picks the current entry; UIUpdate reloads
 * gsStatus from it and redraws the like count, page counter and the favourite and like buttons.
 * Favourites are kept through DatabaseHelper, like flags in SessionManager integer preferences
 * keyed by "LIKED" plus the status id, and sharing sends the entry's st_del text through intents
 * or the clipboard.
 */
package com.mivitor;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mivitor.adapter.ViewPagerAdapter;
import com.mivitor.controller.SessionManager;
import com.mivitor.controller.Utils;
import com.mivitor.dbhalper.DatabaseHelper;
import com.mivitor.gettersetter.GSPagination;
import com.mivitor.gettersetter.GSStatus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class DetailViewFragment extends Fragment implements View.OnClickListener {
	private TextView tvLike, tvCount;
	private View view;
	private ImageView btnFacebook, btnHike, btnWhatsApp, btnCopy, btnShare,
			btnPrevious, btnFavorite, btnLike, btnNext;
	private ViewPager viewPager;
	private ViewPagerAdapter viewPagerAdapter;
	private ArrayList<GSStatus> arrayList;
	/**
	 * The entry at position, refreshed by UIUpdate; every click handler reads or changes this
	 * object.
	 */
	private GSStatus gsStatus;
	private GSPagination gsPagination;
	private DatabaseHelper dbHelper;
	private SessionManager sessionManager;
	private SharedPreferences preferences;
	/**
	 * Index into arrayList of the page on screen; it starts from the "position" argument and is
	 * overwritten on every page selection.
	 */
	private int position = 0;
	/**
	 * Created in onCreateView with its ad unit id, but loaded only when addViewFullScreen is
	 * called.
	 */
	private InterstitialAd mInterstitialAd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("TAG", "DetailStatusFragment");
		view = inflater.inflate(R.layout.detailview_fragment, container, false);
		preferences = getActivity().getSharedPreferences("Status", Context.MODE_PRIVATE);
		// The arguments Bundle must carry "position", "arrayList" and "arrayPagination"; if
		// getArguments returns null, these reads throw a NullPointerException.
		position = getArguments().getInt("position");
		arrayList = (ArrayList<GSStatus>) getArguments().getSerializable("arrayList");
		gsPagination = (GSPagination) getArguments().getSerializable("arrayPagination");
		dbHelper = new DatabaseHelper(getActivity());
		mInterstitialAd = new InterstitialAd(getActivity());
		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
		// Must run after the arguments are read, since initUI needs arrayList for the adapter and
		// position for the starting page.
		initUI();
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int positions) {
				position = positions;
				UIUpdate();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		return view;
	}

	private void initUI() {
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		tvLike = (TextView) view.findViewById(R.id.tvLike);
		tvCount = (TextView) view.findViewById(R.id.tvCount);
		btnFacebook = (ImageView) view.findViewById(R.id.btnFacebook);
		btnHike = (ImageView) view.findViewById(R.id.btnHike);
		btnWhatsApp = (ImageView) view.findViewById(R.id.btnWhatsApp);
		btnCopy = (ImageView) view.findViewById(R.id.btnCopy);
		btnShare = (ImageView) view.findViewById(R.id.btnShare);
		btnPrevious = (ImageView) view.findViewById(R.id.btnPrevious);
		btnFavorite = (ImageView) view.findViewById(R.id.btnFavorite);
		btnLike = (ImageView) view.findViewById(R.id.btnLike);
		btnNext = (ImageView) view.findViewById(R.id.btnNext);
		// Created before UIUpdate below, because setLike reads the like flag through
		// sessionManager.
		sessionManager = new SessionManager(getActivity());

		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		viewPagerAdapter = new ViewPagerAdapter(getActivity(), arrayList, viewPager);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setCurrentItem(position);
		// The page-change listener is attached only after initUI returns, so the starting page is
		// drawn by this direct call rather than by onPageSelected.
		UIUpdate();

		btnFavorite.setOnClickListener(this);
		btnPrevious.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnLike.setOnClickListener(this);
		btnFacebook.setOnClickListener(this);
		btnHike.setOnClickListener(this);
		btnWhatsApp.setOnClickListener(this);
		btnCopy.setOnClickListener(this);
		btnShare.setOnClickListener(this);
	}

	void UIUpdate() {
		// The counter uses the pagination total, not arrayList.size(): position 4 with
		// getTotalStatus() of 120 shows "5/120". A null entry leaves the views as they were.
		gsStatus = arrayList.get(position);
		if (gsStatus != null) {
			setFavourite();
			tvLike.setText(gsStatus.getSt_like() + " Likes");
			tvCount.setText((position + 1) + "/" + gsPagination.getTotalStatus());
			setLike(gsStatus.getSt_id());
		}
	}

	/**
	 * Loads a banner into the layout's adView with a default request.
	 */
	public void addView() {
		AdView mAdView = (AdView) view.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	/**
	 * Chooses the button background by whether the database already holds the current status id.
	 */
	void setFavourite() {
		boolean isStatusAvailable = dbHelper.isStatusAvailable(gsStatus.getSt_id());
		if (isStatusAvailable) {
			btnFavorite.setBackgroundResource(R.drawable.favorite_btn_already);
		} else {
			btnFavorite.setBackgroundResource(R.drawable.favorite_btn);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPrevious:
			// On the first page (position 0) the button does nothing; otherwise the pager moves
			// back and onPageSelected updates position.
			if (position > 0)
			viewPager.setCurrentItem(position - 1);
			break;
		case R.id.btnFavorite:
			 
				// Checks the database at click time, so the toggle follows the stored data rather
				// than the drawable currently shown.
				boolean isStatusAvailable = dbHelper.isStatusAvailable(gsStatus.getSt_id());
				if (isStatusAvailable) {
					Utils.showToast("Un Favorite.", getActivity());
					btnFavorite.setBackgroundResource(R.drawable.favorite_btn);
					dbHelper.unFavorite(gsStatus.getSt_id());
				} else {
					// Copies each field of the entry into a map that favoriteStatus stores for it.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("st_id", gsStatus.getSt_id());
					map.put("st_del", gsStatus.getSt_del());
					map.put("st_date", gsStatus.getSt_date());
					map.put("cid", gsStatus.getCid());
					map.put("mid", gsStatus.getMid());
					map.put("st_like", gsStatus.getSt_like());
					map.put("status", gsStatus.getStatus());
					dbHelper.favoriteStatus(map);
					Utils.showToast("Favourite Successful.", getActivity());
					btnFavorite.setBackgroundResource(R.drawable.favorite_btn_already);
				}
			
			break;
		case R.id.btnLike:
			// Toggle the like flag stored per status id
			if(sessionManager.getIntPreferences("LIKED"+gsStatus.getSt_id(), 0)==0){
				sessionManager.setIntPreferences("LIKED" + gsStatus.getSt_id(), 1);
				// The count is held as a string, so it is parsed, changed by one and written back:
				// "7" becomes "8" on like and returns to "7" on unlike. A non-numeric count makes
				// parseInt throw NumberFormatException.
				tvLike.setText((Integer.parseInt(gsStatus.getSt_like()) + 1) + " likes");
				gsStatus.setSt_like("" + (Integer.parseInt(gsStatus.getSt_like()) + 1));
				// Stores the changed entry back at position, the slot it was read from.
				arrayList.set(position, gsStatus);

				Toast toast = Toast.makeText(getActivity(), "Thanks for Liked this Status", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				sessionManager.setIntPreferences("LIKED" + gsStatus.getSt_id(), 0);
				tvLike.setText((Integer.parseInt(gsStatus.getSt_like()) - 1) + " likes");
				gsStatus.setSt_like("" + (Integer.parseInt(gsStatus.getSt_like()) - 1));
				arrayList.set(position, gsStatus);
			}
			// Redraws the like button from the flag just written.
			setLike(gsStatus.getSt_id());
			break;
		case R.id.btnNext:
			// Moves forward one page; onPageSelected then updates position and redraws.
			if (position < arrayList.size())
			viewPager.setCurrentItem(position + 1);
			break;
		case R.id.btnFacebook:
			// shareFacebook also puts the text on the clipboard, which this toast tells the user
			// to paste.
			Toast.makeText(getActivity(), "Status copied to clipboard, paste it to post", Toast.LENGTH_LONG).show();
			shareFacebook(gsStatus.getSt_del());
			break;
		case R.id.btnHike:
			shareHike(gsStatus.getSt_del());
			break;
		case R.id.btnWhatsApp:
			shareWhatsApp(gsStatus.getSt_del());
			break;
		case R.id.btnCopy:
			Copy(gsStatus.getSt_del());
			break;
		case R.id.btnShare:
			intentShare(gsStatus.getSt_del());
			break;
		}
	}

	/**
	 * Takes the id as a parameter rather than reading gsStatus; a flag that was never stored reads
	 * as 0 and is drawn as not liked.
	 */
	void setLike(String sid) {
		if(sessionManager.getIntPreferences("LIKED" + sid, 0)==0){
			btnLike.setBackgroundResource(R.drawable.like);
		} else {
			btnLike.setBackgroundResource(R.drawable.liked);
		}
	}

	/**
	 * Copies the text to the clipboard and also passes it as EXTRA_TEXT, then limits the send
	 * intent to one package; if no activity there can handle it, startActivity throws
	 * ActivityNotFoundException and a toast is shown instead.
	 */
	public void shareFacebook(String status) {
		ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(
				Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("label", status);
		clipboard.setPrimaryClip(clip);
		Intent facebookIntent = new Intent(Intent.ACTION_SEND);
		facebookIntent.setType("text/plain");
		facebookIntent.setPackage("com.facebook.katana");
		facebookIntent.putExtra(android.content.Intent.EXTRA_TEXT, status);
		try {
			getActivity().startActivity(facebookIntent);
		} catch (ActivityNotFoundException ex) {
			Utils.showToast("Facebook have not been installed.", getActivity());
		}
	}

	/**
	 * Same pattern as shareFacebook without the clipboard copy: the intent targets one package,
	 * and a toast replaces it when nothing handles it.
	 */
	public void shareHike(String status) {
		Intent hikeIntent = new Intent(Intent.ACTION_SEND);
		hikeIntent.setType("text/plain");
		hikeIntent.setPackage("com.bsb.hike");
		hikeIntent.putExtra(Intent.EXTRA_TEXT, status);
		try {
			getActivity().startActivity(hikeIntent);
		} catch (ActivityNotFoundException ex) {
			Utils.showToast("Hike have not been installed.", getActivity());
		}
	}

	/**
	 * Targets one package as shareHike does, with the same toast when no activity handles the
	 * intent.
	 */
	public void shareWhatsApp(String status) {
		Intent whatsAppIntent = new Intent(Intent.ACTION_SEND);
		whatsAppIntent.setType("text/plain");
		whatsAppIntent.setPackage("com.whatsapp");
		whatsAppIntent.putExtra(android.content.Intent.EXTRA_TEXT, status);
		try {
			getActivity().startActivity(whatsAppIntent);
		} catch (ActivityNotFoundException ex) {
			Utils.showToast("WhatsApp have not been installed.", getActivity());
		}
	}

	/**
	 * Puts the text on the clipboard as plain text under the label "label" and confirms with a
	 * toast.
	 */
	public void Copy(String status) {
		ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(
				Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("label", status);
		clipboard.setPrimaryClip(clip);
		Utils.showToast("Status copied!", getActivity());

	}

	/**
	 * No package is set, so the system chooser lists whichever apps accept a plain-text send.
	 */
	public void intentShare(String status) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, status);
		getActivity().startActivity(Intent.createChooser(sharingIntent, "Share using"));
	}

	/**
	 * Expects a JSON object with string fields "success" and "like". Any parse failure, including
	 * a missing key, is caught and printed before the views change, so the like text and button
	 * stay as they were.
	 */
	protected void chkResponse(String response) {
		System.out.println("response:" + response);
		try {
			JSONObject jsonObject = new JSONObject(response);
			String strSuccess = jsonObject.getString("success");
			String strLike = jsonObject.getString("like");
			tvLike.setText(strLike + " Likes");
			Utils.showToast(strSuccess, getActivity());
			btnLike.setBackgroundResource(R.drawable.liked);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The listener shows the ad as soon as it has loaded, and showInterstitial checks isLoaded
	 * again before showing it.
	 */
	public void addViewFullScreen() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				showInterstitial();
			}
		});
	}

	private void showInterstitial() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No menu items are added, and onOptionsItemSelected returns false so item clicks go on to
		// other handlers.
		setHasOptionsMenu(false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
	
	/**
	 * Reads the device's Settings.Secure.ANDROID_ID through the fragment's context.
	 */
	public String uniqueId() {
		return Settings.Secure.getString(getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
	}

}
