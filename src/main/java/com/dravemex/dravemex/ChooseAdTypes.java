/*
 * Shows a server-fetched company list and returns the tapped company to the activity that started
 * this one. onCreate finds the views, wires the back button, then sends one directory request
 * using the device language. A successful response is cached as a string under "companies" in
 * shared preferences, then parsed and shown. The click handler parses that cached string again and
 * indexes it by the tapped position. It returns the company's id and name with RESULT_OK and
 * finishes; the back button finishes without setting a result.
 */
package com.dravemex.dravemex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.loopj.android.http.JsonHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import com.dravemex.adapters.ChooseAdTypeAdapter;
import com.dravemex.models.Companies;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;
import com.beldetro.pro.uikit.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseAdTypes extends Activity {

	EditText inputSearch;
	ChooseAdTypeAdapter adapter;
	private ListView lv;
	private Button backBtn;
	private ProgressBar progressBar_of_view;
	private boolean isAddAdvertise = false;
	/**
	 * Request parameters: only page "1" with up to 50 entries is fetched, starting from update
	 * time "0"; userDeviceLanguage is overwritten before the request is sent.
	 */
	String lastUpdateTime = "0", page = "1", numberPerPage = "50",
			userDeviceLanguage = "en";
	/**
	 * Sent as the category argument of the directory request; nothing in this class changes it.
	 */
	int categoryId = 0;
	private ArrayList<Companies> companies;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_motor_model_chooser);
		// initialize must run first because actionsEvents uses backBtn and setAdapter uses lv,
		// both found there.
		initialize();
		actionsEvents();
		getCompanyType();
	}

	private void getCompanyType() {
		// Takes the language code of the default locale, e.g. "ar" or "en", replacing the "en"
		// default.
		userDeviceLanguage = Locale.getDefault().getLanguage();
		ServerManager.requestCompanyDirectory(
				ChooseAdTypes.this,
				lastUpdateTime,
				page,
				numberPerPage,
				userDeviceLanguage,
				categoryId,
				"",
				new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, e, errorResponse);
						System.out.println("jsonresponsetype " + errorResponse);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println("jsonresponsetype: " + response);
						// Cached so the item click handler can resolve the chosen company
						SharedPreferencesHelper.getInstance().setString(
								"companies", response.toString());
						companies = ResponseParser
								.parseCompanyType(response);
						setAdapter(companies);
					}
				});
	}

	/**
	 * Builds a fresh adapter on each call, replacing whatever the list showed before.
	 */
	private void setAdapter(ArrayList<Companies> companies) {
		adapter = new ChooseAdTypeAdapter(ChooseAdTypes.this,
				companies);
		lv.setAdapter(adapter);
	}

	private void initialize() {
		lv = (ListView) findViewById(R.id.city_motor_model_list);
		lv.setOnItemClickListener(onItemClickListener);
		inputSearch = (EditText) findViewById(R.id.real_time_search);
		progressBar_of_view = (ProgressBar) findViewById(R.id.progressBar_of_view);
		backBtn = (Button) findViewById(R.id.back_btn);
	}

	private void actionsEvents() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Reads the JSON cached by onSuccess and parses it with the same parser used for the
			// list, so position maps to the entry the user tapped.
			String companiesJson = SharedPreferencesHelper.getInstance()
					.getString("companies", null);
			List<Companies> com = new ArrayList<Companies>();
			try {
				com = ResponseParser.parseCompanyType(new JSONObject(
						companiesJson));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Intent returnIntent = new Intent();
			returnIntent.putExtra("company_id", com.get(position).getId());
			returnIntent.putExtra("company_name", com.get(position).getName());
			// The caller reads "company_id" and "company_name" from this intent in its result
			// callback.
			setResult(RESULT_OK, returnIntent);

			finish();
		}
	};

}
