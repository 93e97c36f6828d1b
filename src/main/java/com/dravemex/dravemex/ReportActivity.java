/*
 * Lets the user report either a product or a comment, chosen by the IS_REPORT_COMMENT extra, by
 * picking one of six reasons and optionally typing text. onCreate runs Initialize, getIntentData,
 * EventsActions and ifCommentReportTreatment in that order, since the later steps use views found
 * in the first and the report flag read in the second. The six reason views act as a radio group
 * in onClick: the selected one is disabled and report_adv_reason holds its id 1 to 6, while typing
 * in the comment box selects reason 6. Submitting posts a JSON body to /report-comment or
 * /report-product through AppRestClient, and ReportHandler maps the status string to a toast and,
 * for the three known statuses, closes the screen.
 */
package com.dravemex.dravemex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldetro.pro.uikit.LocaleHelper;
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.custom.CustomCardButton;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.custom.CustomTextView;
import com.dravemex.utils.AppRestClient;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class ReportActivity extends BaseActivity implements View.OnClickListener{
	private CustomCardButton btn_submit;
	private ImageView back_btn;
	/**
	 * Selected reason id, 0 until a choice is made; 6 is the free-text reason that needs a
	 * comment.
	 */
	private int report_adv_reason ;
	private CustomTextView radioButton_choice_1,radioButton_choice_2,radioButton_choice_3,radioButton_choice_4,radioButton_choice_5,radioButton_choice_6;
	private CustomCardEditText comment_report_adv;
	private ScrollView scrollview_choices;
	private ProgressBar report_adv_pb;
	private CustomTextView textView_report_adv2;

	/**
	 * Read from the IS_REPORT_COMMENT extra; decides the endpoint, the request fields, the toast
	 * texts and the choice labels.
	 */
	private boolean isReportComment;
	private TextView tv_title_text;

	private int commentId;
	private int productId;
	private int userNumber;
	private int userCountryCode;
	/**
	 * Status strings returned by ResponseParser.parseReportAdvResponse that ReportHandler compares
	 * against.
	 */
	private String SUCCESS_CONSTANT = "0";
	private String FAILURE_CONSTANT = "1";
	private String ALREADY_DONE_CONSTANT = "2";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		AppUtility.setAppThemeColor(this, R.attr.bgColorGray);
		// requestWindowFeature has to come before setContentView to take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.report_activity);
		
		Initialize();
		getIntentData();
		EventsActions();
		ifCommentReportTreatment();
	}
	
	private void Initialize() {
		
		btn_submit = (CustomCardButton)findViewById(R.id.btn_submit);
		// Submit starts dimmed and disabled; onClick enables it once a reason is picked.
		btn_submit.setAlpha(0.5f);
		btn_submit.setEnabled(false);

		comment_report_adv = (CustomCardEditText)findViewById(R.id.comment_report_adv);
		scrollview_choices = (ScrollView)findViewById(R.id.scrollview_choices);

		report_adv_pb = (ProgressBar)findViewById(R.id.report_adv_pb);
		textView_report_adv2 = (CustomTextView) findViewById(R.id.textView_report_adv2);

		radioButton_choice_1 = (CustomTextView)findViewById(R.id.radioButton_choice_1);
		radioButton_choice_1.setOnClickListener(this);
		radioButton_choice_2 = (CustomTextView)findViewById(R.id.radioButton_choice_2);
		radioButton_choice_2.setOnClickListener(this);
		radioButton_choice_3 = (CustomTextView)findViewById(R.id.radioButton_choice_3);
		radioButton_choice_3.setOnClickListener(this);
		radioButton_choice_4 = (CustomTextView)findViewById(R.id.radioButton_choice_4);
		radioButton_choice_4.setOnClickListener(this);
		radioButton_choice_5 = (CustomTextView)findViewById(R.id.radioButton_choice_5);
		radioButton_choice_5.setOnClickListener(this);
		radioButton_choice_6 = (CustomTextView)findViewById(R.id.radioButton_choice_6);
		radioButton_choice_6.setOnClickListener(this);
		back_btn		= (ImageView) findViewById(com.lorlerex.R.id.back_btn);
		tv_title_text	= (TextView) findViewById(com.lorlerex.R.id.tv_title_text);
		tv_title_text.setVisibility(View.VISIBLE);
	}

	private void EventsActions() {
		
		btn_submit.setOnClickListener(new View.OnClickListener () {

		@Override
		public void onClick(View v) {
			if (AppUtility.isInternetConnected()) {
				// Reason 6 needs non-blank text: whitespace-only text counts as empty after trim
				// and shows the error instead of sending.
				if(report_adv_reason==6 &&(TextUtils.isEmpty(comment_report_adv.getText().toString().trim())) ){
					Toast.makeText(ReportActivity.this, getString(R.string.ERROR_EMPTY_INPUT_REASON_REPORT), Toast.LENGTH_SHORT).show();
				}
				else
					ReportAdvInServer();
				}
				else{
					Toast.makeText(getApplication(), R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
				}
				}
			}
		);
		
		back_btn.setOnClickListener(new View.OnClickListener () {

			@Override
			public void onClick(View v) {
				HideSoftKeyboard();
				finish();
			}
		});
		
		comment_report_adv.addTextWatcher(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Any edit sets reason 6; when the text is non-empty it also goes through onClick
				// so choice 6 shows as selected and submit is enabled. onClick skips clearing the
				// text for choice 6, so this does not loop back into the watcher.
				report_adv_reason=6;
				if(!comment_report_adv.getText().isEmpty())
					onClick(radioButton_choice_6);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	
	private void ReportAdvInServer(){
		
		JSONObject requestbodyJSON=new JSONObject();
		String urlEndPoint = "";
		try {
			// Comment reports send commentId and productId; product reports send productId only.
			// Both then add the user fields, the reason id and the comment text.
			if(isReportComment){
				requestbodyJSON.put("commentId",commentId);
				requestbodyJSON.put("productId",productId);
				urlEndPoint = "/report-comment";
			}else {
				requestbodyJSON.put("productId",productId);
				urlEndPoint = "/report-product";
			}

			requestbodyJSON.put("userCountryCode",userCountryCode);
			requestbodyJSON.put("userNumber",userNumber);

			requestbodyJSON.put("reasonId",report_adv_reason);
			requestbodyJSON.put("reasonText",comment_report_adv.getText());
		}catch (Exception exception){}


		// The response is handled by ReportHandler.
		AppRestClient.postOkHttp(ReportActivity.this, urlEndPoint, requestbodyJSON, ReportHandler);
	}
	
	JsonHttpResponseHandler ReportHandler = new JsonHttpResponseHandler() {
		
		@Override
		public void onStart() {
			// The progress bar is shown for the request and hidden in both outcome callbacks.
			report_adv_pb.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			// A failed request only hides the progress bar, leaving the screen and the selection
			// in place so the user can submit again.
			report_adv_pb.setVisibility(View.GONE);
		}

        @Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
			
				String responseStatus = ResponseParser.parseReportAdvResponse(jsonResponse);
				// Three known statuses: "0" shows a success toast and opens SuccessActivity, "1" a
				// failure toast and "2" an already-reported toast; all three then finish. Any
				// other status keeps the screen open.
				if(responseStatus.equals(SUCCESS_CONSTANT)){
					if(isReportComment){
						Toast.makeText(getApplication(),""+getApplication().getString(R.string.succes_report_comment),Toast.LENGTH_LONG).show();
					}else {
						Toast.makeText(getApplication(), "" + getApplication().getString(R.string.succes_report_advertise), Toast.LENGTH_LONG).show();
					}
					//Start success activity
					Intent successIntent = new Intent(ReportActivity.this,SuccessActivity.class);
					startActivity(successIntent);
					finish();
					
				}
				else if(responseStatus.equals(FAILURE_CONSTANT)){
					if(isReportComment){
						Toast.makeText(getApplication(),""+getApplication().getString(R.string.failed_report_comment),Toast.LENGTH_LONG).show();
					}else {
						Toast.makeText(getApplication(), "" + getApplication().getString(R.string.failed_report_advertise), Toast.LENGTH_LONG).show();
					}
					finish();
				}
				else if(responseStatus.equals(ALREADY_DONE_CONSTANT)){
					if(isReportComment){
						Toast.makeText(getApplication(),""+getApplication().getString(R.string.alreadydone_report_comment),Toast.LENGTH_LONG).show();
					}else {
						Toast.makeText(getApplication(), "" + getApplication().getString(R.string.alreadydone_report_advertise), Toast.LENGTH_LONG).show();
					}
					finish();
				}

			// Runs for every status, so the bar is hidden even when the screen stays open.
			report_adv_pb.setVisibility(View.GONE);
		}
	};
	
	
	private void ifCommentReportTreatment(){
		// Product reports keep the labels from the layout; only comment reports replace the six
		// labels and the explanatory text.
		if(isReportComment){
			
			
			radioButton_choice_1.setText(getString(R.string.report_comment_choice1));
			radioButton_choice_2.setText(getString(R.string.report_comment_choice2));
			radioButton_choice_3.setText(getString(R.string.report_comment_choice3));
			radioButton_choice_4.setText(getString(R.string.report_comment_choice4));
			radioButton_choice_5.setText(getString(R.string.report_comment_choice5));
			radioButton_choice_6.setText(getString(R.string.report_comment_choice6));
			textView_report_adv2.setText(getString(R.string.report_comment_text2));
		}
	}

	private void getIntentData() {
		isReportComment = getIntent().getBooleanExtra("IS_REPORT_COMMENT",false);
		try {
			// A missing or non-numeric extra falls back to 0, because Integer.parseInt throws
			// NumberFormatException for null too: an absent COMMENT_ID gives 0, "42" gives 42.
			commentId = Integer.parseInt(getIntent().getStringExtra("COMMENT_ID"));
		} catch (NumberFormatException e) {
			commentId = 0;
			e.printStackTrace();
		}
		try {
			// PRODUCT_ID is read as an int extra with default 0, unlike the other ids, which
			// arrive as strings.
			productId = getIntent().getIntExtra("PRODUCT_ID",0);
		} catch (NumberFormatException e) {
			productId = 0;
			e.printStackTrace();
		}
		try {
			// USER_NUMBER and COUNTRY_CODE are parsed like COMMENT_ID; a value beyond int range
			// also throws and becomes 0.
			userNumber = Integer.parseInt(getIntent().getStringExtra("USER_NUMBER"));
		} catch (NumberFormatException e) {
			userNumber = 0;
			e.printStackTrace();
		}
		try {
			userCountryCode = Integer.parseInt(getIntent().getStringExtra("COUNTRY_CODE"));
		} catch (NumberFormatException e) {
			userCountryCode = 0;
			e.printStackTrace();
		}

		// The title uses tv_title_text found in Initialize, which is why getIntentData runs after
		// it.
		tv_title_text.setText(getString(isReportComment ?R.string.report_coment: R.string.report_advert));
	}

	public void showSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Forces the keyboard open for the comment box and moves focus there.
		imm.toggleSoftInputFromWindow(comment_report_adv.getApplicationWindowToken(),InputMethodManager.SHOW_FORCED, 0);
		comment_report_adv.requestFocus();
	}
	
	public void HideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(comment_report_adv.getWindowToken(),0);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(LocaleHelper.onAttach(newBase));
	}


	@Override
	public void onClick(View v) {
		
		// Every choice is re-enabled, then the clicked one is disabled; the disabled state marks
		// the current selection.
		radioButton_choice_1.setEnabled(true);
		radioButton_choice_2.setEnabled(true);
		radioButton_choice_3.setEnabled(true);
		radioButton_choice_4.setEnabled(true);
		radioButton_choice_5.setEnabled(true);
		radioButton_choice_6.setEnabled(true);
		
		v.setEnabled(false);
		// Picking any choice other than 6 hides the keyboard and clears typed text, since text
		// belongs only to reason 6.
		if(v!=radioButton_choice_6){
			HideSoftKeyboard();
			comment_report_adv.setText("");
		}

		// Assigned after the text is cleared, so any reason the text watcher sets during clearing
		// is overwritten with the clicked choice's id.
		report_adv_reason=getIdOfReason(v);
		
		btn_submit.setAlpha(1f);
		btn_submit.setEnabled(true);
	}

	private int getIdOfReason(View choice) {
		
		// Maps a choice view to its reason id by identity, for example radioButton_choice_3 gives
		// 3; any other view gives 0.
		if(radioButton_choice_1 == choice)
			return 1;
		
		else if(radioButton_choice_2 == choice)
			return 2;
		
		else if(radioButton_choice_3 == choice)
			return 3;
		
		else if(radioButton_choice_4 == choice)
			return 4;
		
		else if(radioButton_choice_5 == choice)
			return 5;
		
		else if(radioButton_choice_6 == choice)
			return 6;
		
		else
			return 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs the screen view each time the activity resumes.
		AnalyticsDataHandle.logEventForScreenViews(ReportActivity.this,"ReportAdvertisePage");
	}
	
}
