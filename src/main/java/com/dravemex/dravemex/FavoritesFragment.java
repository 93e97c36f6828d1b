/*
 * Shows the registered user's favorite products in a staggered grid, fetched from the
 * "getUserFavorite" action page by page and extended as the user scrolls. handleData picks the
 * path on creation and resume: unregistered users go to registration, a first load appends pages
 * through requestDataFromWeb and myHandler, and once a response has set lastUpdateTime a revisit
 * re-fetches every loaded page through refreshGrid and refreshHandler. The fields loading,
 * stopLoadingData, refreshFlag and page are shared between the scroll listener and the response
 * handlers to decide when another page may be requested. Removing a favorite goes through a
 * confirmation activity, then deleteProduct, then a refresh, and notification counts are forwarded
 * to the host activity's badge.
 */
package com.dravemex.dravemex;
import com.dravemex.dravemex.activities.ProductDetailsActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import com.dravemex.adapters.NewProductGridAdapter;
import com.dravemex.models.DeleteEditAdvListener;
import com.dravemex.models.Product;
import com.dravemex.models.ServerResultNotification;
import com.dravemex.models.ServerResultProduct;
import com.dravemex.models.SharedData;
import com.dravemex.models.User;
import com.dravemex.dravemex.notification.UserNotificationManager;
import com.dravemex.utils.AppRestClient;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.utils.UserHelper;
import com.origamilabs.library.views.StaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView.OnItemClickListener;
import com.origamilabs.library.views.StaggeredGridView.OnScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FavoritesFragment extends Fragment implements OnClickListener, DeleteEditAdvListener,UserNotificationManager.NotifcationManagerNotifier
{

	private StaggeredGridView productGrid;
	private NewProductGridAdapter adapter;
	private ArrayList<Product> products;
	private UserNotificationManager notificationManager;
	/**
	 * Timestamp parsed from the last list response and sent with page requests; zero means no
	 * response has arrived yet, which handleData uses to choose a first load over a refresh.
	 */
	private long lastUpdateTime = 0;
	/**
	 * One-based number of the last page requested; a refresh asks for page times numberPerPage
	 * items in one request.
	 */
	private int page = 1;
	private String userCountry, userNumber;
	/**
	 * True while a page request is outstanding; the scroll listener requests no further page until
	 * it clears this flag.
	 */
	private boolean loading = true;
	/**
	 * Static, so the value adjusted in onCreate carries over to later instances and is fed back
	 * into the same adjustment call.
	 */
	private static int numberPerPage = 50;
	/**
	 * Set when a response brings no products, ending scroll paging until initiateServerParameters
	 * or initializeValuesToLoadFromFirst resets it.
	 */
	private boolean stopLoadingData = false;
	/**
	 * Lets the scroll listener clear loading even when the item count did not grow past its
	 * previous maximum, as after the list was replaced.
	 */
	private boolean refreshFlag = false;
	/**
	 * When true, the next onResume skips handleData because a load was just started elsewhere;
	 * onResume then resets it.
	 */
	private boolean stopLoadingProductOnScroll = false;
	private View view;
	private ProgressBar progressBar_of_view;
	private TextView textView_no_advert;
	private final int REQUEST_CONFIRMATION_OF_ACTION = 51;
	private final int REQUEST_REGISTER_ACTION = 101;
	/**
	 * Id of the product waiting for delete confirmation, read back in onActivityResult.
	 */
	private int product_id;
	 /**
	  * Created lazily in showProgressDialog and set back to null once dismissed.
	  */
	 private ProgressDialog progressDialog;

	@Override
	public void onResume()
	{
		super.onResume();
		App.activityResumed();
		// Shows the stored notification count straight away, defaulting to "0", before any server
		// refresh arrives.
		String notificationCount = SharedPreferencesHelper.getInstance().
                getString(notificationManager.PREFERENCE_NOTIFCATION_COUNT, "0");
		setNotificationIcon(notificationCount);
		// The host sets selectFirstTabTag when registration was cancelled, and then this tab loads
		// nothing.
		if (!((QatarAuctionHomeTabActivityNew) getActivity()).selectFirstTabTag)
		{
			if (!stopLoadingProductOnScroll)
			{
				handleData();
			}
			stopLoadingProductOnScroll = false;
		}
		//get Search Item to hide when it is ActionExpandabe if the user pressed on it 
		HomeBaseActivity.search.onActionViewCollapsed();
		HomeBaseActivity.advertiseNowBtn.setVisibility(View.VISIBLE);
		HomeBaseActivity.drawerBtn.setVisibility(View.VISIBLE);
		HomeBaseActivity.advertise_txt.setText(getString(R.string.advertise_now_tile));
		
	}
	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Registration returning OK starts the first load; cancelling marks the host to skip
		// loading on later resumes.
		if (requestCode == REQUEST_REGISTER_ACTION)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				loadMyProducts();
			} else if (resultCode == Activity.RESULT_CANCELED)
			{
				((QatarAuctionHomeTabActivityNew) getActivity()).selectFirstTabTag = true;
			}
		}
		 // A confirmed delete acts on product_id, which onDeleteAdvPressed stored before opening
		 // the dialog.
		 if (requestCode == REQUEST_CONFIRMATION_OF_ACTION)
	        {
	            if (resultCode == Activity.RESULT_OK)
	            {
	            	deleteProduct(product_id);
	            }
	        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The retained instance keeps products, page and lastUpdateTime across configuration
		// changes, and initialize reuses a non-null products list with the new view.
		setRetainInstance(true);
		super.onCreate(savedInstanceState);
		// Adjusts the page size to the grid's column count before any request is built.
		numberPerPage = SharedData.initProductListCountBasedOnColCount(numberPerPage,SharedData.number_columns);
	}

	/**
	 * Restarts paging from page 1 with lastUpdateTime 0, and blocks the next onResume from
	 * starting a second load.
	 */
	private void initializeValuesToLoadFromFirst()
	{
		loading = true;
		stopLoadingData = false;
		page = 1;
		lastUpdateTime = 0;
		stopLoadingProductOnScroll = true;
	}

	/**
	 * Reloads all pages loaded so far in a single request
	 */
	private void refreshGrid()
	{
		if (AppUtility.isInternetConnected())
		{
			requestDataFromWebForRefresh();
		} else
		{
			Toast.makeText(getActivity(), R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
		}
	}



	@Override
	public void onPause()
	{
		super.onPause();
		App.activityPaused();
	}

	
	
	private void handleData()
	{
		if (UserHelper.isRegistered())
		{
			// A nonzero timestamp means pages are already in the list, so they are re-fetched in
			// place instead of appended again.
			if (lastUpdateTime != 0)
			{
				initiateServerParameters();
				getUserDataFromPreference();
				refreshGrid();
			} else
			{
				loadMyProducts();
			}
		} else
		{
			// The result comes back in onActivityResult under REQUEST_REGISTER_ACTION.
			startActivityForResult(new Intent(getActivity(), RegistrationActivity.class), REQUEST_REGISTER_ACTION);
		}

	}

	/**
	 * Handles the single refresh request and replaces the whole list with its result instead of
	 * appending.
	 */
	JsonHttpResponseHandler refreshHandler= new JsonHttpResponseHandler()
	{
		@Override
		public void onStart()
		{
		}
		

		@Override
		public void onSuccess(int statusCode, Header[] headers, final JSONObject jsonResponse)
		{
			products.clear();

			ServerResultProduct serverResultProduct = ResponseParser.parseProductListResponse(jsonResponse, false);
			lastUpdateTime = Long.parseLong(serverResultProduct.getLastUpdateTime());
			List<Product> temp = serverResultProduct.getProducts();
			if (temp.size() != 0)
			{
				textView_no_advert.setVisibility(View.GONE);
				products.addAll(temp);
				adapter.notifyDataSetChanged();
				   // Lets the scroll listener clear loading although the new count may not exceed
				   // the largest count it has seen.
				   refreshFlag = true;
			} else
			{
				// The list was cleared above, so an empty refresh leaves the grid empty, shows the
				// no-ads text and ends paging.
				if (products.size() == 0)
				{
					textView_no_advert.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
				stopLoadingData = true;
				
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e)
		{
			// Clearing loading lets scrolling request pages again after the failure.
			loading = false;
			Toast.makeText(getActivity(), R.string.server_error_common, Toast.LENGTH_SHORT).show();
		}

	};

	/**
	 * Registers this fragment with the host activity and reports it as loaded before the first
	 * data request.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		((QatarAuctionHomeTabActivityNew) getActivity()).setListenerForRefresh(this);
		((QatarAuctionHomeTabActivityNew) getActivity()).categoryFragmentLoaded(true);
		// Set before handleData so the onResume that follows creation does not start the same load
		// again.
		stopLoadingProductOnScroll = true;
		handleData();
		super.onActivityCreated(savedInstanceState);
		
	}

	/**
	 * First-load path: resets the loading flags, refreshes the user's identity fields, and
	 * requests the current page through myHandler.
	 */
	private void loadMyProducts()
	{
		initiateServerParameters();
		getUserDataFromPreference();
		stopLoadingProductOnScroll = true;
		requestDataFromWeb();
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.product_list_layout, container, false);
		initialize();
		return view;
	}
	
	/**
	 * Marks a load as in progress and allows further pages to be loaded
	 */
	private void initiateServerParameters()
	{
		loading = true;
		stopLoadingData = false;

	}
	

	/**
	 * Fields are only filled for a registered user; otherwise they keep earlier values, null at
	 * first, and are sent as such.
	 */
	private void getUserDataFromPreference()
	{
		if (UserHelper.isRegistered())
		{
			User user = UserHelper.getStoredUser();
			userCountry = user.getUserCountryCode();
			userNumber = user.getUserNumber();
		}
	}
	
	 public void showProgressDialog(String message)
	    {
	        // One dialog is reused while it exists; it is not cancelable, so it stays up until
	        // dismissProgressDialog runs.
	        if (progressDialog == null)
	        {
	            progressDialog = new ProgressDialog(getActivity());
	            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	            progressDialog.setCancelable(false);
	        }
	        progressDialog.setMessage(message);
	        progressDialog.show();
	    }
	 
	    private void dismissProgressDialog()
	    {
	        // Dismissal goes through a Handler built while the fragment was constructed, so it
	        // runs on that thread's looper.
	        dismissDialgohandler.sendEmptyMessage(0);
	    }
	    
	    /**
	     * Runs on every onCreateView: a retained products list is kept, and the grid, adapter and
	     * scroll listener are rebuilt for the new view.
	     */
	    private void initialize()
		{
			initNotifications();
			if (products == null)
			{
				products = new ArrayList<Product>();
			}
			productGrid = (StaggeredGridView) view.findViewById(R.id.product_grid);
			productGrid.setOnScrollListener(mScrollListener);
			setUpGrid();
			textView_no_advert = (TextView) view.findViewById(R.id.textView_no_advert);
			textView_no_advert.setText(getString(R.string.no_ads_available_fav));
			progressBar_of_view = (ProgressBar) view.findViewById(R.id.progressBar_of_view);
		}

	private void initNotifications()
	{
		notificationManager = UserNotificationManager.getInstance(getActivity());
		notificationManager.setListner(this);

	}


	private void setUpGrid()
	{
		productGrid.setColumnCount(SharedData.getCategoryGridColumnCount(getActivity()));
		// The adapter wraps the products list itself, so adding to products and calling
		// notifyDataSetChanged updates the grid.
		adapter = new NewProductGridAdapter(getActivity(), 0, products, SharedData.number_columns,true,this);
		productGrid.setAdapter(adapter);
		productGrid.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(StaggeredGridView parent, View view, int position, long id)
			{
				// Grid positions run one above the products index here: a tap reported as position
				// 1 reads products.get(0).
				position--;
				if (AppUtility.isInternetConnected())
				{
					Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
					intent.putExtra("PRODUCT_ID", products.get(position).getId());
					intent.putExtra("PRODUCT_ISAD", products.get(position).getIsAd());
					intent.putExtra("PRODUCT_IS_SHOW_LIKE_COMMENT", products.get(position).getIsShowAddCommentAndLIkes());
					startActivity(intent);
				} else
				{
					Toast.makeText(App.getContext(), R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
				}

			}

		});
	}

	private OnScrollListener mScrollListener = new OnScrollListener()
	{
		// Largest item count seen so far; loading ends only when the count rises above it.
		private int previousTotal = 0;

		@Override
		public void onScrollStateChanged(ViewGroup view, int scrollState)
		{
		}

		@Override
		public void onScroll(ViewGroup view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{

			
			if (loading)
			{
				// A grown count means the last requested page has arrived; refreshFlag covers a
				// replaced list whose count did not grow.
				if (totalItemCount > previousTotal || refreshFlag)
				{
					loading = false;
					refreshFlag = false;
					previousTotal = totalItemCount;
				}
			}
			// The next page is requested once scrolling passes 30% of the items requested so far:
			// with 50 per page, past item 15 on page 1 and item 30 on page 2; an empty list never
			// pages.
			if (!stopLoadingData && !loading && (firstVisibleItem > (numberPerPage * page) * 0.30) && products.size() != 0)
			{
				page++;
				loading = true;
				requestDataFromWeb();
			}

		}

	};
	/**
	 * Handles page requests: appends each page's products to the list and toggles the spinner
	 * around the first load.
	 */
	JsonHttpResponseHandler myHandler = new JsonHttpResponseHandler()
	{
		@Override
		public void onStart()
		{
			// The full-screen spinner appears only while the list is empty, so later pages load
			// with the grid still visible.
			if (products.size() == 0)
			{
				productGrid.setVisibility(View.GONE);
				progressBar_of_view.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, final JSONObject jsonResponse)
		{
			System.out.println("jsonResponseFavor:"+jsonResponse);

			
			ServerResultProduct serverResultProduct = ResponseParser.parseProductListResponse(jsonResponse, false);
			lastUpdateTime = Long.parseLong(serverResultProduct.getLastUpdateTime());
			List<Product> temp = serverResultProduct.getProducts();
			if (temp.size() != 0)
			{
				textView_no_advert.setVisibility(View.GONE);
				products.addAll(temp);
				adapter.notifyDataSetChanged();
			} else
			{
				if (products.size() == 0)
				{
					textView_no_advert.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					stopLoadingData = true;
				} else
				{
					// Any empty page ends scroll paging, whether or not products are already
					// shown.
					stopLoadingData = true;
				}
			}
			progressBar_of_view.setVisibility(View.GONE);
			productGrid.setVisibility(View.VISIBLE);
			
			// Only a first-page load refreshes the notification count, whose result arrives in
			// notificationLoaded.
			if(page==1)
			{
				notificationManager.requestNotificationsFromWeb(UserNotificationManager.REQUEST_REFRESH_NOTIFICIATION_COUNT,
						0, 1, 1);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e)
		{
			progressBar_of_view.setVisibility(View.GONE);
			productGrid.setVisibility(View.VISIBLE);
			// Undoes the increment made by the scroll listener so the same page is requested
			// again; page 1 is never lowered.
			if (page > 1)
			{
				page--;
			}
			loading = false;
			getActivity().runOnUiThread(new Runnable()
			{
				public void run()
				{
					Toast.makeText(getActivity(), R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
				}
			});
		}
	};


	/**
	 * Builds the page request from the current fields and posts it to the favorites action handled
	 * by myHandler.
	 */
	private void requestDataFromWeb()
	{
		if (AppUtility.isInternetConnected())
		{
			JSONObject jdata = new JSONObject();
			try
			{
				// Large and extra-large screen layouts ask for "large" advertisement images; all
				// other sizes ask for "medium".
				if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
						|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE))
				{
					jdata.put("advertiseResolution", "large");
				} else
				{
					jdata.put("advertiseResolution", "medium");
				}
				jdata.put("countOfRow", SharedData.number_columns);
				jdata.put("isAdsSupported", true);
				jdata.put("numberPerPage", numberPerPage);
				jdata.put("lastUpdateTime", lastUpdateTime);
				jdata.put("page", page);
				jdata.put("userCountry", userCountry);
				jdata.put("userNumber", userNumber);
				// The products language comes from the stored user on every request.
				jdata.put("productsLang", UserHelper.getStoredUser().getCurrentUserProductsLanguage());

			} catch (Exception e)
			{

			}
			AppRestClient.postOkHttp(getActivity(), "?action=getUserFavorite", jdata, myHandler);
		} else
		{
			Toast.makeText(getActivity(), R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
		}

	}
	
	private void requestDataFromWebForRefresh()
	{
		// A refresh re-fetches everything as one page one with a size of page times numberPerPage.
		// With page 3 and numberPerPage 50, this asks for 150 items.
		lastUpdateTime = 0;

		JSONObject jdata = new JSONObject();
		try
		{
			if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
					|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE))
			{
				jdata.put("advertiseResolution", "large");
			} else
			{
				jdata.put("advertiseResolution", "medium");
			}
			jdata.put("countOfRow", SharedData.number_columns);
			jdata.put("isAdsSupported", true);
			jdata.put("numberPerPage", page*numberPerPage);
			jdata.put("lastUpdateTime", lastUpdateTime);
			jdata.put("page", 1);
			jdata.put("userCountry", userCountry);
			jdata.put("userNumber", userNumber);
			jdata.put("productsLang", UserHelper.getStoredUser().getCurrentUserProductsLanguage());

		} catch (Exception e)
		{

		}
		// refreshHandler clears the list before adding the result, so the re-fetched pages replace
		// the grid contents.
		AppRestClient.postOkHttp(getActivity(), "?action=getUserFavorite", jdata, refreshHandler);

	}

	@Override
	public void onClick(android.view.View v)
	{
		switch (v.getId())
		{
			case R.id.refresh_btn:
				if (AppUtility.isInternetConnected())
				{
					// The list is emptied first so the reload starts from page 1 through myHandler
					// with an empty grid.
					products.clear();
					adapter.notifyDataSetChanged();
					initializeValuesToLoadFromFirst();
					// Lets the scroll listener clear loading although the item count shrank.
					refreshFlag = true;
					requestDataFromWeb();
				} else
				{
					Toast.makeText(getActivity(), R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
					
				}
				break;
		}
		
	}
	
	/**
	 * Asks the server to remove one favorite for the stored user; deleteHandler re-fetches the
	 * list afterwards.
	 */
	private void deleteProduct(int productId)
	{
		JSONObject jdata = new JSONObject();
		try
		{
			jdata.put("productId", productId);
			jdata.put("userCountryCode", UserHelper.getStoredUser().getUserCountryCode());
			jdata.put("userNumber", UserHelper.getStoredUser().getUserNumber());
		} catch (Exception e)
		{
		}
		AppRestClient.postOkHttp(getActivity(), "?action=deleteFavorite", jdata, deleteHandler);
	}
	
	JsonHttpResponseHandler deleteHandler = new JsonHttpResponseHandler()
    {
        @Override
        public void onStart()
        {
            // The dialog covers the whole delete request and the refresh call that follows it.
            showProgressDialog(getString(R.string.delete_button_title) + "...");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, final JSONObject jsonResponse)
        {
            // The server's status message is shown to the user as returned.
            String status_msg = ResponseParser.parseDeleteAdvResponse(jsonResponse);
            Toast.makeText(getActivity(), "" + status_msg, Toast.LENGTH_LONG).show();
            // Marks loading and re-enables paging before the loaded pages are fetched again
            // through refreshHandler.
            initiateServerParameters();
            refreshGrid();
            dismissProgressDialog();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse)
        {
            dismissProgressDialog();
            getActivity().runOnUiThread(new Runnable()
            {
                public void run()
                {
                    Toast.makeText(getActivity(), R.string.server_error_common, Toast.LENGTH_SHORT).show();
                }
            });
        }
    };
    
    private Handler dismissDialgohandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Dismisses only a showing dialog; clearing the field makes the next
            // showProgressDialog build a new one.
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    };
    
    @Override
	public void onDeleteAdvPressed(int position, Product product, String productName)
	{
		if (AppUtility.isInternetConnected())
		{
			// Stored in a field because the confirmation result later reaches onActivityResult
			// with only a request code.
			product_id = product.getId();
			// ask for confirmation first; the product is deleted and the list re-fetched on confirmation
	        Intent confirmation_intent = new Intent(getActivity(), ConfirmationDialog.class);
	        confirmation_intent.putExtra("title_dialog", getString(R.string.confirmation_title));
	        confirmation_intent.putExtra("msg_dialog", getString(R.string.confirmation_of_delete_adv)+" "+productName+" "+getString(R.string.que_mark));
	        startActivityForResult(confirmation_intent, REQUEST_CONFIRMATION_OF_ACTION);
		} else
		{
			Toast.makeText(getActivity(), R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onEditAdvPressed(int position, Product product, String product_lang,String productIsAd)
	{
		
	}
	
	/**
	 * Opens product details with only the id, unlike a grid tap, which also passes the ad and
	 * like/comment flags.
	 */
	@Override
	public void onSelectAdv(int productId,String productIsAd)
	{
		if (AppUtility.isInternetConnected())
		{
			Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
			intent.putExtra("PRODUCT_ID", productId);
			startActivity(intent);
		} else
		{
			Toast.makeText(App.getContext(), R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onRefreshAdvPressed(int position, Product product, String product_lang, Boolean isAdmin)
	{
		
	}
	
	public void setNotificationIcon(String size)
	{
		// Network callbacks can arrive when the fragment has no activity, and the badge update is
		// then skipped.
		if (getActivity() != null)
		{
			((HomeBaseActivity) getActivity()).updateNotificationCount(size);
		}
	}
	
	@Override
    public void notificationLoaded(String requestId, ServerResultNotification serverResultProduct)
    {
        // A null result leaves the badge unchanged.
        if (serverResultProduct != null)
        {
        	setNotificationIcon(serverResultProduct.getNotificationCount());
        }
        
    }

    
}
