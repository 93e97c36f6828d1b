/*
 * Shows the extra properties of one product in a list. onCreate binds the views, reads the product
 * id and language extras, wires the back button and adapter, then posts a
 * getMorePropertiesForAdvertise request. MorePropertiesHandler hides the list behind a progress
 * bar during the request, then hands the response to onSuccessAction, which replaces the contents
 * of the list the adapter holds. An empty result shows the no-details text.
 */
package com.dravemex.dravemex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.JsonHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import com.dravemex.adapters.MorePropertiesAdvAdapter;
import com.dravemex.models.MorePropertiesAdv;
import com.dravemex.models.Property;
import com.dravemex.utils.AppRestClient;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.UserHelper;

import java.util.ArrayList;

import org.json.JSONObject;

public class ProductMoreDetails extends Activity
{

	MorePropertiesAdvAdapter adpt;
	private ArrayList<Property> more_properties_adv;
	Button btn_back;
	RecyclerView listview_more_properties_adv;
	private int productId;
	private String userProductLanguage;
	private String AdvertiseLanguage;
	private TextView no_details;
	private ProgressBar progressBar_of_view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_properties_adv);
		// Order matters: Initialize creates the list and views the adapter and handler use, so it
		// must run before actionsEvents, and loadData needs the adapter already attached.
		Initialize();
		getIntentExtraData();
		actionsEvents();
		loadData();
	}

	private void getIntentExtraData()
	{
		// A missing extra leaves productId at -1, and that value is still sent in the request.
		productId = getIntent().getIntExtra("productId", -1);
		userProductLanguage = getIntent().getStringExtra("productsLang");
		AdvertiseLanguage = getIntent().getStringExtra("SetAdvertiseLanguage");
	}


	public void Initialize()
	{
		listview_more_properties_adv = (RecyclerView) findViewById(R.id.listView_more_properties_adv);
		btn_back = (Button) findViewById(R.id.back_btn);
		more_properties_adv = new ArrayList<Property>();
		progressBar_of_view = (ProgressBar) findViewById(R.id.progressBar_of_view);
		no_details = (TextView) findViewById(R.id.no_details);

	}

	public void actionsEvents()
	{
		btn_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ProductMoreDetails.this.finish();
			}
		});
		// The adapter holds more_properties_adv itself, so later changes to that list appear after
		// notifyDataSetChanged.
		adpt = new MorePropertiesAdvAdapter(this, more_properties_adv, 0);
		listview_more_properties_adv.setLayoutManager(new LinearLayoutManager(this));
		listview_more_properties_adv.setAdapter(adpt);
	}

	private void loadData()
	{
		if (AppUtility.isInternetConnected())
		{
			requestDataFromWeb();
		} else
		{
			Toast.makeText(this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Sends the stored user's country code and number with the product id and both language
	 * extras.
	 */
	private void requestDataFromWeb()
	{
		JSONObject jdata = new JSONObject();
		try
		{
			jdata.put("userCountryCode", UserHelper.getStoredUser().getUserCountryCode());
			jdata.put("userNumber", UserHelper.getStoredUser().getUserNumber());
			jdata.put("productId", productId);
			jdata.put("productsLang", userProductLanguage);
			jdata.put("SetAdvertiseLanguage", AdvertiseLanguage);
		} catch (Exception e)
		{
		}
		AppRestClient.postOkHttp(this, "?action=getMorePropertiesForAdvertise", jdata,
				MorePropertiesHandler);
	}

	JsonHttpResponseHandler MorePropertiesHandler = new JsonHttpResponseHandler()
	{
		// The list stays hidden behind the progress bar until a response arrives.
		@Override
		public void onStart()
		{
			listview_more_properties_adv.setVisibility(View.GONE);
			progressBar_of_view.setVisibility(View.VISIBLE);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, final JSONObject jsonResponse)
		{
			progressBar_of_view.setVisibility(View.GONE);
			listview_more_properties_adv.setVisibility(View.VISIBLE);
			System.out.println("JsonResponseMore:"+jsonResponse);
			onSuccessAction(jsonResponse);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse)
		{
			// The toast is posted to the UI thread before the progress bar is hidden.
			ProductMoreDetails.this.runOnUiThread(new Runnable()
			{
				public void run()
				{
					Toast.makeText(ProductMoreDetails.this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
				}
			});
			progressBar_of_view.setVisibility(View.GONE);
		}
	};

	private void onSuccessAction(JSONObject jsonResponse)
	{
		// Clearing and refilling the same list object keeps the adapter's reference valid, so one
		// notify redraws it.
		more_properties_adv.clear();
		new MorePropertiesAdv();
		more_properties_adv.addAll(ResponseParser.parseMorePropertiesAdv(jsonResponse));
		// The no-details text is shown only when parsing yields no properties.
		if (more_properties_adv.size() <= 0)
		{
			no_details.setVisibility(View.VISIBLE);
		}
		adpt.notifyDataSetChanged();
	}

}
