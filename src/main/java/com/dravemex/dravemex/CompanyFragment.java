/*
 * Fragment form of the company list: it loads companies for one category from the server, can be
 * searched by text, and uses the same request, caching and tap-to-products flow as the directory
 * screen. The category id is stored in the fragment arguments, and onCreateView reads it back
 * before the first request. Each successful response replaces companies and the adapter.
 */
package com.dravemex.dravemex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import com.dravemex.adapters.ChooseAdTypeAdapter;
import com.dravemex.models.Companies;
import com.dravemex.models.User;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.utils.UserHelper;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class CompanyFragment extends Fragment implements OnClickListener{

	private ProgressBar companyPb;
	private Button addCompanyBtn;
	private ListView lv;
	private ArrayList<Companies>companies;
	ChooseAdTypeAdapter adapter;
	View view;
	private EditText searchEdit;
	String lastUpdateTime="0";
	String page="1";
	String numberPerPage="50";
	String userDeviceLanguage="en";
	private int categoryId=-1;
	
	/**
	 * The system makes the fragment again through this constructor; the category id comes back
	 * from the arguments.
	 */
	public CompanyFragment(){
	}

	@SuppressLint("ValidFragment")
	public CompanyFragment(int categoryId){
		// The id is kept in both the field and the arguments; onCreateView overwrites the field
		// from the arguments copy.
		this.categoryId=categoryId;
		Bundle args=new Bundle();
		args.putInt("categoryId", categoryId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(getArguments()!=null){
			// A missing key falls back to -1, the same as the field's default, so no category
			// filter is sent.
			categoryId=getArguments().getInt("categoryId", -1);
		}
		view = inflater.inflate(R.layout.fragment_company, container, false);
		init(view);
		// The first load sends an empty search key.
		getCompanyData("");
		return view;
	}

	private void getCompanyData(String searchKey){
		userDeviceLanguage=Locale.getDefault().getLanguage();
		// getActivity() supplies the context. The callbacks use companyPb, which init has looked
		// up before this call.
		ServerManager.requestCompanyDirectory(getActivity(), lastUpdateTime, page, numberPerPage, userDeviceLanguage,categoryId,searchKey, new JsonHttpResponseHandler(){

			@Override
			public void onStart() {
				super.onStart();
				companyPb.setVisibility(View.VISIBLE);
			}
			
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, e, errorResponse);
				System.out.println("jsonresponsetype "+errorResponse);
				companyPb.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				System.out.println("jsonresponsetype: "+response);
				companyPb.setVisibility(View.GONE);
				// Cached under "companies", the same key the directory screen uses, so the most
				// recent load from either screen replaces it.
				SharedPreferencesHelper.getInstance().setString("companies",
						response.toString());
				companies=ResponseParser.parseCompanyDirectory(response);
				setAdapter(companies);
			}
		});
	}
	
	
	private void setAdapter(ArrayList<Companies>companies){
		adapter=new ChooseAdTypeAdapter(getActivity(), companies);
		lv.setAdapter(adapter);
	}
	
	private void init(View view) {
		
		
		searchEdit=(EditText) view.findViewById(R.id.search_edit);
		searchEdit.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				// The typed text is used only for this request and is not stored. Returning false
				// lets the default handling of the editor action run as well.
				if(actionId==EditorInfo.IME_ACTION_DONE){
					
					getCompanyData(searchEdit.getText().toString());
				}
					return false;
			}
		});
		
		addCompanyBtn=(Button) view.findViewById(R.id.add_company_btn);
		addCompanyBtn.setOnClickListener(this);
		companyPb=(ProgressBar) view.findViewById(R.id.company_pb);
		lv=(ListView) view.findViewById(R.id.company_list);
		lv.setOnItemClickListener(onItemClickListener );
	}
	
	private OnItemClickListener onItemClickListener=new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// Only rows whose clicktype equals "1" open UserProductsActivity; any other row shows
			// its clicktype value in a short toast.
			if(companies.get(position).getClicktype().equals("1")){
				Intent intent = new Intent(
						getActivity(),
						UserProductsActivity.class);
				User temp1=extractUserFromProduct(companies.get(position));
				temp1.setUserCountryCode(companies.get(position).getUserCountry());
				temp1.setUserNumber(companies.get(position).getUserNumber());
				intent.putExtra("USER",temp1);
				// IS_MYPRODUCT=false is added only for registered users.
				if (UserHelper.isRegistered()) {
					intent.putExtra("IS_MYPRODUCT", false);
				}
				startActivity(intent);
			}
			else{
				Toast.makeText(getActivity(), ""+companies.get(position).getClicktype(), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Builds a User with update time and id both 0, carrying only the company's country code and
	 * number.
	 */
	private User extractUserFromProduct(Companies companies){
		User temp=new User();
		temp.setUpdateTime(0);
		temp.setUserId(0);
		temp.setUserCountryCode(companies.getUserCountry());
		temp.setUserNumber(companies.getUserNumber());
		return temp;
	}

	@Override
	public void onClick(View v) {
		// The add button is the only view this fragment registers for clicks; it opens
		// CompanyRegisterActivity.
		if(addCompanyBtn==v){
			Intent intent=new Intent(getActivity(),CompanyRegisterActivity.class);
			startActivity(intent);
		}
	}

}
