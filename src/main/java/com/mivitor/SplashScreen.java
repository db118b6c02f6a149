/*
 * Shows a splash screen and makes sure the local database holds categories and category ads before
 * MainActivity starts. If the stored date matches today, it waits two seconds and proceeds when
 * both tables have data; otherwise it fetches the category feed with AsyncHttpClient. A successful
 * response is parsed by JSONParse into the database, and today's date is saved only once both
 * tables have data, so later launches that day skip the fetch. Failed or unparseable responses
 * schedule another request on the retry handler, which onDestroy empties.
 */
package com.mivitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.mivitor.controller.JSONParse;
import com.mivitor.controller.SessionManager;
import com.mivitor.dbhalper.DatabaseHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends Activity {
	private String URL_CATEGORY = "";

	private DatabaseHelper databaseHelper;
	private SessionManager sessionManager;
	private static final int SPLASH_DURATION = 1000;
	private Handler startMain;
	private static final int RETRY_DELAY = 5000;
	private final Handler retry = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		databaseHelper = new DatabaseHelper(this);
		sessionManager = new SessionManager(this);

		URL_CATEGORY = "http://api.example/v2api/category_ads_app.php";

		DateFormat dformat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar ca = Calendar.getInstance();
		String date = dformat.format(ca.getTime());

		// The default "50" can never equal a yyyy-MM-dd string, so a first launch always takes the
		// fetch branch.
		String store_date = sessionManager.getStringPreferences("Date", "50");

		if (date.equals(store_date)) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					if (databaseHelper.isExistCategory() && databaseHelper.isExistCategoryAds()) {
						Intent in = new Intent(SplashScreen.this, MainActivity.class);
						startActivity(in);
						finish();
					} else {
						sendHttpRequest(URL_CATEGORY);
					}

				}
			}, 2000);
		} else {
			sendHttpRequest(URL_CATEGORY);
		}

	}

	private void onPreExecute() {

	}

	private void onPostExecute(JSONObject jsonObj) {
		new JSONParse(this).parseCategory(jsonObj);
		new JSONParse(this).parseCategoryAds(jsonObj);

		DateFormat dformat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar ca = Calendar.getInstance();
		String date = dformat.format(ca.getTime());

		// The date is saved only once the data is present. If parsing fails, the old date stays, a
		// toast is shown, the screen does not advance, and the next launch fetches again.
		if (databaseHelper.isExistCategory() && databaseHelper.isExistCategoryAds()) {
			sessionManager.setStringPreferences("Date", date);
			Intent in = new Intent(SplashScreen.this, MainActivity.class);
			startActivity(in);
			finish();
		} else {
			Toast.makeText(this, "Server error Please try again", Toast.LENGTH_SHORT).show();
		}
	}

	private void sendHttpRequest(String URL) {
		try {
			AsyncHttpClient client = new AsyncHttpClient();

			// 30 seconds, in milliseconds.
			final int DEFAULT_TIMEOUT = 30 * 1000;

			client.setTimeout(DEFAULT_TIMEOUT);
			client.get(URL, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					onPreExecute();
					Log.e("REQUESTEDURL", "" + URL);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] response) {

					try {
						String decoded = new String(response, "UTF-8");
						Log.e("Convert ", "decode : " + decoded);
						JSONObject obj = new JSONObject(decoded);

						onPostExecute(obj);

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
						// Malformed JSON is handled like a network failure, so it also triggers
						// the delayed retry.
						onFailure(statusCode, headers, response, e);
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
					Toast.makeText(SplashScreen.this, "Network error Please try again.", Toast.LENGTH_SHORT).show();
					// Retries every 5 seconds, with no limit, until a response parses.
					retry.postDelayed(new Runnable() {
						@Override
						public void run() {
							sendHttpRequest(URL_CATEGORY);
						}
					}, RETRY_DELAY);
				}

				@Override
				public void onRetry(int retryNo) {
					Toast.makeText(SplashScreen.this, "Network error Please try again.", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		// Drops pending retries so no request is sent after the activity is destroyed.
		retry.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
