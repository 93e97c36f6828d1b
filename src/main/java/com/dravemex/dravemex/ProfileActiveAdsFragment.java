/*
 * Shows the signed-in user's product ads, or those of a user passed in the arguments, in a
 * vertical RecyclerView with paged loading, and handles repost, edit, delete and share actions for
 * each ad. Lifecycle callbacks call handleData, which picks either a first load (loadMyProducts
 * then requestDataFromWeb) or a full reload (refreshGrid then requestDataFromWebForRefresh). Both
 * server callbacks fill the shared products list, rebuild a User from the response, and switch
 * between the list, the empty view and the progress bar. A scroll listener shares the loading,
 * stopLoadingData, refreshFlag and page fields with those callbacks to decide when to fetch the
 * next page. Delete and edit go through confirmation or edit activities, and their results come
 * back in onActivityResult.
 */
package com.dravemex.dravemex;

import com.dravemex.dravemex.fragments.BaseFragment;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetro.pro.uikit.ActionSheetDialog;
import com.dravemex.models.MyProductListItemEnum;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.applozic.mobicomkit.uiwidgets.people.User;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.adapters.ProfileActiveProductListAdapter;
import com.dravemex.custom.CustomIconifiedButton;
import com.dravemex.models.DeleteEditAdvListener;
import com.dravemex.models.Product;
import com.dravemex.models.ServerResultNotification;
import com.dravemex.models.ServerResultProduct;
import com.dravemex.models.SharedData;
import com.dravemex.models.StatusMsgFromServer;
import com.dravemex.dravemex.notification.UserNotificationManager;
import com.dravemex.utils.AppRestClient;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 
 *         User Products list page
 * 
 */

public class ProfileActiveAdsFragment extends BaseFragment implements View.OnClickListener,
		DeleteEditAdvListener, UserNotificationManager.NotifcationManagerNotifier {

	private ProfileActiveProductListAdapter productListAdapter;
	private ProgressBar progressBar_of_view;
	private LinearLayout lin_active_ads_not_found;
	private RecyclerView recyclerActive;
	/**
	 * Request codes compared in onActivityResult; the delete confirmation dialog is started with
	 * 51 and the edit screen with 112.
	 */
	private final int REQUEST_CONFIRMATION_OF_ACTION = 51;
	private final int REQUEST_LOCATION_CONFIRMATION_OF_ACTION = 81;
	private final int REQUEST_REGISTER_ACTION = 101;
	private final int REQUEST_REGISTER = 102;
	private final int REQUEST_EDIT_ADS = 112;
	private ProgressDialog progressDialog;
	private CustomIconifiedButton add_first_advert;
	/**
	 * Backing list handed to the adapter in setUpGrid, so changing it and then calling a notify
	 * method updates the view; it is created in initialize and is null until onCreateView has run.
	 */
	private ArrayList<Product> products;
	/**
	 * Id of the product waiting for delete confirmation; set in onDeleteAdvPressed and read when
	 * REQUEST_CONFIRMATION_OF_ACTION returns RESULT_OK.
	 */
	private int product_id;
	/**
	 * Argument keys; when IS_FROM_USER_PRODUCT is present, the user is also read from the "USER"
	 * parcelable.
	 */
	public static final String IS_FROM_USER_PRODUCT = "isFromUserProduct";
	public static final String IS_MY_PRODUCT = "isMyProduct";
	/**
	 * When true, notifications are not set up, onResume does not reload, handleData always does a
	 * first load, and requestDataFromWeb does not save the response profile as the stored user.
	 */
	private boolean isFromUserProduct = false;
	private boolean isMyProduct = true;
	private User user;
	/**
	 * Set by deleteProduct before posting; a success response refreshes the grid only while this
	 * is still set.
	 */
	private boolean isProductDelete = false;
	/**
	 * Server timestamp from the last product response; 0 makes handleData do a first load rather
	 * than a refresh, and the refresh request resets it to 0 before sending.
	 */
	private long lastUpdateTime = 0;
	/**
	 * One-based page number sent to the server; the scroll listener increments it and the refresh
	 * path steps it back by one.
	 */
	private int page = 1;
	/**
	 * Static, so it is shared by every instance; it is recomputed for the column count in onCreate
	 * and onActivityCreated and serves as both the request page size and the base of the scroll
	 * threshold.
	 */
	private static int numberPerPage = 50;
	private UserNotificationManager notificationManager;
	/**
	 * Set after a load has just been requested so the next onResume skips its own handleData call;
	 * onResume clears it again.
	 */
	private boolean stopLoadingProductOnScroll = false;
	private View view;
	/**
	 * Coordinates and place name used to build the geo: URI when the location confirmation returns
	 * RESULT_OK.
	 */
	private String latitude = "25.3";
	private String longitude = "51.6";
	private String locationName = "";
  /**
   * Shared with the scroll listener, which reads its child count, item count and first visible
   * position.
   */
  LinearLayoutManager mLayoutManager;
	/**
	 * Dismisses the progress dialog on the looper of the thread that creates the fragment;
	 * dismissProgressDialog posts an empty message here, so dismissal waits behind messages
	 * already queued.
	 */
	@SuppressLint("HandlerLeak")
	private Handler dismissDialgohandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// The isAdded check skips dismissal once the fragment is detached; nulling the field
			// makes showProgressDialog build a new dialog next time.
			if (progressDialog != null && progressDialog.isShowing() && isAdded()) {
				progressDialog.dismiss();
				progressDialog = null;
			}

		}
	};


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view must be stored before initialize, which looks up every child widget through it.
		view = inflater.inflate(R.layout.fragment_profile_active_ads, container, false);
		initialize();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Retaining the instance keeps fields such as page and lastUpdateTime across activity
		// re-creation; products is still replaced in initialize, so a re-created view takes the
		// refresh path in handleData because lastUpdateTime is non-zero.
		setRetainInstance(true);
		super.onCreate(savedInstanceState);

		Bundle b = getArguments();
		// Without IS_FROM_USER_PRODUCT, the stored user is used only if registered, so user stays
		// null for an unregistered session.
		if (b != null && b.containsKey(IS_FROM_USER_PRODUCT)) {
			isFromUserProduct = b.getBoolean(IS_FROM_USER_PRODUCT);
			user = (User) b.getParcelable("USER");
			isMyProduct = b.getBoolean(IS_MY_PRODUCT);
		} else {
			if(UserHelper.isRegistered()){
				user = UserHelper.getStoredUser();
			}
			isMyProduct = true;
		}

     // Page size is adjusted to SharedData.number_columns before any request is made.
     numberPerPage = SharedData.initProductListCountBasedOnColCount(numberPerPage,
         SharedData.number_columns);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Reads the arguments again with the same rules as onCreate, so the flags are set before
		// handleData runs below.
		Bundle b = getArguments();
		if (b != null && b.containsKey(IS_FROM_USER_PRODUCT)) {
			isFromUserProduct = b.getBoolean(IS_FROM_USER_PRODUCT);
			user = (User) b.getParcelable("USER");
			isMyProduct =b.getBoolean(IS_MY_PRODUCT);
		} else {
			if (UserHelper.isRegistered() ) {
				user = UserHelper.getStoredUser();
			}
			isMyProduct = true;
		}

    numberPerPage = SharedData.initProductListCountBasedOnColCount(numberPerPage,
        SharedData.number_columns);
		// Set before handleData so the onResume that follows this callback does not issue a second
		// request; onResume clears the flag afterwards.
		stopLoadingProductOnScroll = true;
		handleData();
		super.onActivityCreated(savedInstanceState);
	}




	@Override
	public void onResume() {
		super.onResume();
		// No reload while a user product list is shown or a delete is pending. isProductDelete is
		// cleared when the delete returns status "0", fails, or is dropped on pause.
		if (!isFromUserProduct && !isProductDelete) {
			App.activityResumed();
			// Pending notification count from preferences, defaulting to "0", shown on the host
			// activity's badge.
			String notification = SharedPreferencesHelper.getInstance().getString(
					"PREFERENCE_NOTIFCATION_COUNT", "0");
			setNotificationIcon(notification);
			// The reload below only happens inside the home tab activity, and not while its
			// selectFirstTabTag is set.
			if (!(mActivity instanceof QatarAuctionHomeTabActivityNew))
				return;

			if (((QatarAuctionHomeTabActivityNew) mActivity).selectFirstTabTag) {
				return;
			} else {
				if (!stopLoadingProductOnScroll) {
					handleData();
				}
				// Cleared so that later resumes reload the list.
				stopLoadingProductOnScroll = false;

			}
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// A successful registration loads the new stored user's ads; a cancel sets the home
		// activity's selectFirstTabTag, which also stops onResume from reloading here.
		if (requestCode == REQUEST_REGISTER_ACTION) {
			if (resultCode == Activity.RESULT_OK) {
				user = UserHelper.getStoredUser();
				loadMyProducts();
			} else if (resultCode == Activity.RESULT_CANCELED) {
				if (mActivity instanceof QatarAuctionHomeTabActivityNew) {
					((QatarAuctionHomeTabActivityNew) mActivity).selectFirstTabTag = true;
				}
			}
		}

		if (requestCode == REQUEST_REGISTER) {
			if (resultCode == Activity.RESULT_OK) {
				user = UserHelper.getStoredUser();
				loadMyProducts();
			}
		}

		// Deletion uses the product_id saved in onDeleteAdvPressed before the dialog was shown.
		if (requestCode == REQUEST_CONFIRMATION_OF_ACTION) {
			if (resultCode == Activity.RESULT_OK) {
				deleteProduct(product_id);

			}
		}
		if (requestCode == REQUEST_LOCATION_CONFIRMATION_OF_ACTION) {
			if (resultCode == Activity.RESULT_OK) {
				// With the default fields this opens "geo:25.3,51.6?q=", since locationName is
				// empty.
				startActivity(new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse("geo:" + latitude + "," + longitude + "?q=" + locationName)));
			}
		}

		// The edited product comes back as "PRODUCT_DATA" and replaces the first entry with the
		// same id; if no id matches, the list is left unchanged.
		if (requestCode == REQUEST_EDIT_ADS) {
			if (resultCode == Activity.RESULT_OK) {
				Product newList = (Product) data.getParcelableExtra("PRODUCT_DATA");
        if (newList != null) {
          for (int i = 0; i < products.size(); i++) {
            if (newList.getId() == products.get(i).getId()) {
              products.set(i, newList);
              // The adapter row notified is the list index plus one, so products index 0 refreshes
              // adapter position 1.
              productListAdapter.notifyItemChanged(i + 1);
              break;
            }
          }
        }
			}
		}

		// 111 is the request code viewProductDetails passes to the details screen; a product
		// returned from there is swapped in the same way as after an edit.
		if (requestCode == 111) {
			if (resultCode == Activity.RESULT_OK) {

				Product newList = (Product) data.getParcelableExtra("PRODUCT_DATA");

				if (newList != null) {

					for (int i = 0; i < products.size(); i++) {
						if (newList.getId() == products.get(i).getId()) {

							products.set(i, newList);
							productListAdapter.notifyItemChanged(i + 1);
							break;
						}

					}
				}
			}

		}

	}

	/**
	 * Re-arms paging and marks the next onResume to skip reloading, then requests the current
	 * page; page and products are kept, so results are appended.
	 */
	private void loadMyProducts() {
		initiateServerParameters();
		stopLoadingProductOnScroll = true;
		requestDataFromWeb();
	}

	/**
	 * Without a connection, no request is sent and only a toast is shown.
	 */
	private void refreshGrid() {
		if (AppUtility.isInternetConnected()) {
			requestDataFromWebForRefresh();
		} else {
			Toast.makeText(mActivity, R.string.internet_connection_error_text, Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * For a registered user, a non-zero lastUpdateTime means data was loaded before, so the list
	 * is fully reloaded; otherwise a first load starts. An unregistered user with no passed-in
	 * list gets no request, and the progress bar set in initialize stays visible.
	 */
	private void handleData() {
		if (isFromUserProduct) {
			loadMyProducts();

		} else {
			if (UserHelper.isRegistered()) {
				if (lastUpdateTime != 0) {
					initiateServerParameters();
					refreshGrid();
				} else {
					loadMyProducts();
				}

			}

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onSelectAdv(int productId, String productIsAd) {

	}

	/**
	 * Resets lastUpdateTime to 0 and steps page back by one unless it is already 1 (page 3 becomes
	 * 2), then requests with the refresh argument true; on success the list is replaced by that
	 * single response.
	 */
	private void requestDataFromWebForRefresh() {
		lastUpdateTime = 0;
		if (page != 1) {
			page = page - 1;
		}

		ServerManager.requestUserProductData(mActivity, numberPerPage, lastUpdateTime, page,
				UserHelper.getStoredUser(), true, new JsonHttpResponseHandler() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						Log.e("jsonresponseFrgmntRef::", ":" + response);
						loading = false;
						// Cleared before adding so the list holds only this response's products.
						products.clear();
						ServerResultProduct result = ResponseParser.parseProductListResponse(response,
								true);
						if (result.getLastUpdateTime() != null) {
							// A non-numeric value here throws NumberFormatException out of the
							// callback.
							lastUpdateTime = Long.parseLong(result.getLastUpdateTime());
						}

						List<Product> productIds = result.getProducts();
						// Local User built from the profile fields in the response; it hides the
						// field of the same name and is saved as the stored user on every
						// successful refresh.
						User user = new User();
						user.setUserName(result.getUserName());
						user.setUserCountryCode(result.getUserCountry());
						user.setUserPhoto(result.getUserPhoto());
						user.setUserNumber(result.getUserNumber());
						user.setEmail(result.getUserEmail());
						user.setUserNumberOfAds(result.getUserNumberofAds());
						user.setUserShortDescription(result.getUserShortDescription());
                    user.setIsCompnany(result.getIsCompany());
						user.setLatitude(result.getLatitude());
						user.setLongitude(result.getLongitide());
						user.setLocationName(result.getLocationName());
						user.setUserProfileUrl(result.getUserProfileUrl());
						user.setIsFollowed(result.getIsFollowed());
						user.setFollowers(result.getFollowers());
						user.setFollowing(result.getFollowing());
						UserHelper.saveUser(user);
						UserHelper.setUserLoad(true);

						if (productIds.size() != 0) {
							// Lets the scroll listener clear loading even when the refreshed item
							// count is not larger than the previous total.
							refreshFlag = true;
							products.addAll(productIds);
							productListAdapter.notifyDataSetChanged();
							recyclerActive.setVisibility(View.VISIBLE);
							lin_active_ads_not_found.setVisibility(View.GONE);
							progressBar_of_view.setVisibility(View.GONE);
						} else {
							// An empty result shows the empty view and stops further paging until
							// initiateServerParameters runs.
							productListAdapter.notifyDataSetChanged();
							recyclerActive.setVisibility(View.GONE);
							lin_active_ads_not_found.setVisibility(View.VISIBLE);
							progressBar_of_view.setVisibility(View.GONE);
							// Prevent fetching more data from server
							stopLoadingData = true;
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						progressBar_of_view.setVisibility(View.GONE);
						// Clearing loading lets a later scroll try the next request again.
						loading = false;
						if (mActivity != null)
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(mActivity, R.string.internet_connection_error_text,
											Toast.LENGTH_LONG).show();
								}
							});
					}
				});

	}

	/**
	 * Reuses an existing dialog and only changes its message; a new one has no title and cannot be
	 * cancelled by the user.
	 */
	public void showProgressDialog(final String message) {

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(mActivity);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(message);
		progressDialog.show();

	}

	private void dismissProgressDialog() {
		dismissDialgohandler.sendEmptyMessage(0);
	}

	/**
	 * Notifications are set up first, then the views; the list and the empty view start hidden
	 * behind the progress bar until the first response arrives. products must exist before
	 * setUpGrid, which passes it to the adapter.
	 */
	private void initialize() {
		if (!isFromUserProduct) {
			initNotifications();
		}

		add_first_advert = (CustomIconifiedButton) view.findViewById(R.id.add_first_advert);
		add_first_advert.setOnClickListener(this);
		lin_active_ads_not_found = (LinearLayout) view.findViewById(R.id.lin_active_ads_not_found);

		recyclerActive = (RecyclerView) view.findViewById(R.id.recyclerActive);
  mLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
		recyclerActive.setLayoutManager(mLayoutManager);
		progressBar_of_view = (ProgressBar) view.findViewById(R.id.progressBar_of_view);
		recyclerActive.setVisibility(View.GONE);
		lin_active_ads_not_found.setVisibility(View.GONE);
		progressBar_of_view.setVisibility(View.VISIBLE);
		products = new ArrayList<Product>();
		setUpGrid();
		recyclerActive.addOnScrollListener(mScrollListener);
	}

	/**
	 * Starts true so the scroll listener does not page before the first response; the server
	 * callbacks and the listener clear it.
	 */
	private boolean loading = true;
	/**
	 * Set when the server returns no products, which blocks paging until initiateServerParameters
	 * resets it.
	 */
	private boolean stopLoadingData = false;
	private boolean refreshFlag = false;

  private RecyclerView.OnScrollListener mScrollListener =
      new RecyclerView.OnScrollListener() {
        // Item count seen when loading was last cleared; the listener uses it to spot that a new
        // page has arrived.
        private int previousTotal = 0;

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);
          // Only downward scrolls can trigger paging.
          if (dy > 0) {

            int visibleItemCount = mLayoutManager.getChildCount();
            int totalItemCount = mLayoutManager.getItemCount();
            int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

            if (loading) {
              // While loading, the flag is cleared once the adapter holds more items than
              // previousTotal, or after a refresh has set refreshFlag.
              if ((totalItemCount > previousTotal) || refreshFlag) {
                loading = false;
                refreshFlag = false;
                previousTotal = totalItemCount;
              }
            }

            if (!stopLoadingData && !loading) {
              // With numberPerPage at 50 and page 1, the threshold is 15, so a first visible
              // position of 16 requests page 2; the threshold then rises to 30.
              if (pastVisiblesItems > numberPerPage * page * 0.3) {

                // An empty list never triggers paging, so the empty view cannot start page
                // requests.
                if (products.size() != 0) {
                  page = page + 1;
                  loading = true;
                  requestDataFromWeb();
                }
              }
            }
          }

        }
      };

	/**
	 * Marks a request as in flight and allows paging again; it is called before every first load,
	 * refresh and post-delete reload.
	 */
	private void initiateServerParameters() {
		loading = true;
		stopLoadingData = false;
	}

	/**
	 * Registers this fragment with the notification manager so count results come back through
	 * notificationLoaded.
	 */
	private void initNotifications() {
		notificationManager = UserNotificationManager.getInstance(mActivity);
		notificationManager.setListner(this);
	}

	/**
	 * The click callbacks receive positions into products; onItemButtonClick checks the bounds
	 * before reading, and onItemClick does so inside viewProductDetails.
	 */
	private void setUpGrid() {

		productListAdapter =
				new ProfileActiveProductListAdapter(mActivity, 0, products, 1, false,
            null, 0,
            new ProfileActiveProductListAdapter.ItemClickListner() {
              @Override
              public void onItemClick(int position) {
                viewProductDetails(position);
              }

              @Override
              public void onItemClickMoreOption(int position) {
                showProdectMoreOptionDialog(position);
              }

              @Override
              public void onInnerBannerClick(int position) {

              }

              @Override
              public void onItemButtonClick(int position, int btnPosition) {
                if (products.size() > position) {
                  Product product = products.get(position);
                  // Button 0 reposts, 1 edits, 2 deletes and 3 shares; any other value does
                  // nothing.
                  switch (btnPosition) {
                    case 0:
                      onRefreshAdvPressed(position, product, product.getProductLanguageParam(), AppUtility.isExpired(product.getExpiredAt()));
                      break;
                    case 1:
                      onEditAdvPressed(position, product, product.getProductLanguageParam(),
                          product.getIsAd());
                      break;
                    case 2:
                      onDeleteAdvPressed(position, product, product.getProductName());
                      break;
                    case 3:
                      if (AppUtility.isInternetConnected()) {
                        // Sharing is handed to the parent MyProductsFragment or, failing that, to
                        // a host MyProductsActivity; if neither matches, the tap is ignored.
                        if (getParentFragment() instanceof MyProductsFragment) {
                          ((MyProductsFragment) getParentFragment()).performImageDownloadTask(
                              product);
                        } else if (getActivity() instanceof MyProductsActivity) {

                          ((MyProductsActivity) getActivity()).performImageDownloadTask(
                              product);
                        }
                      } else {
                        Toast.makeText(mActivity, R.string.internet_connection_error_text,
                            Toast.LENGTH_LONG).show();
                      }
                  }
                }
              }
            });
		recyclerActive.setAdapter(productListAdapter);
	}

	/**
	 * Only ADS items open the details screen, using request code 111; other item types are
	 * ignored, and an out-of-range position shows a generic error toast.
	 */
	private void viewProductDetails(int position){
		if (products.size() > position) {

			if (products.get(position).getItemType() == MyProductListItemEnum.ADS) {

				Product product = products.get(position);

				if (AppUtility.isInternetConnected()) {
					AppUtility.openProductDetailsScreen(mActivity.getApplicationContext(),
							this, product, product.getId(), position, 111);
				} else {
					Toast.makeText(App.getContext(), R.string.internet_connection_error_text,
							Toast.LENGTH_LONG).show();
				}
			}
		} else {
			Toast.makeText(App.getContext(), R.string.txt_something_went_wrong,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The repost, edit and delete sheet items act only on ADS items; view delegates to
	 * viewProductDetails; share reads the item at tap time without a type check.
	 */
	private void showProdectMoreOptionDialog(int position){
		if (products.size() > position) {
			new ActionSheetDialog(mActivity).setCancelable(true)
					.setCanceledOnTouchOutside(true)
					.addSheetItem(mActivity.getString(R.string.txt_view_ad_details), which -> viewProductDetails(position))
					.addSheetItem(mActivity.getString(R.string.txt_repost_same_ad_again), which -> {
						if (products.get(position).getItemType() == MyProductListItemEnum.ADS) {
							Product product = products.get(position);
							onRefreshAdvPressed(position, product, product.getProductLanguageParam(), AppUtility.isExpired(product.getExpiredAt()));
						}
					})
					.addSheetItem(mActivity.getString(R.string.edit_product), which -> {
						if (products.get(position).getItemType() == MyProductListItemEnum.ADS) {

							Product product = products.get(position);
							onEditAdvPressed(position, product, product.getProductLanguageParam(),
									product.getIsAd());
						}

					})
					.addSheetItem(mActivity.getString(R.string.delete_advertisement), which -> {
						if (products.get(position).getItemType() == MyProductListItemEnum.ADS) {

							Product product = products.get(position);
							onDeleteAdvPressed(position, product, product.getProductName());
						}
					})
					.addSheetItem(mActivity.getString(R.string.title_btn_share), which -> {
						Product product = products.get(position);
						if (AppUtility.isInternetConnected()) {
							if (getParentFragment() instanceof MyProductsFragment) {
								((MyProductsFragment) getParentFragment()).performImageDownloadTask(product);
							} else if (getActivity() instanceof MyProductsActivity) {

								((MyProductsActivity) getActivity()).performImageDownloadTask(product);
							}
						} else {
							Toast.makeText(mActivity, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
						}
					})
					.updateCancelButton(mActivity.getString(R.string.cancel)).show();
		}
	}

	/**
	 * Requests the current page with the stored lastUpdateTime and the refresh argument false,
	 * then appends results. onStart shows the progress bar only while the list is empty, so later
	 * pages load without it.
	 */
	private void requestDataFromWeb() {
		ServerManager.requestUserProductData(mActivity, numberPerPage, lastUpdateTime, page,
				UserHelper.getStoredUser(), false, new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						if (products.size() == 0) {
							progressBar_of_view.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            Log.e("jsonresponseFrgmnt:", ":" + response);
						loading = false;
						ServerResultProduct result =
                ResponseParser.parseProductListResponse(response, true);
            if (result.getLastUpdateTime() != null) {
              lastUpdateTime = Long.parseLong(result.getLastUpdateTime());
            }

						User user = new User();
						user.setUserName(result.getUserName());
						user.setUserCountryCode(result.getUserCountry());
						user.setUserPhoto(result.getUserPhoto());
						user.setUserNumber(result.getUserNumber());
						user.setEmail(result.getUserEmail());
						user.setUserNumberOfAds(result.getUserNumberofAds());
						user.setUserShortDescription(result.getUserShortDescription());
              user.setIsCompnany(result.getIsCompany());
						user.setLatitude(result.getLatitude());
						user.setLongitude(result.getLongitide());
						user.setLocationName(result.getLocationName());
						user.setUserProfileUrl(result.getUserProfileUrl());
						user.setIsFollowed(result.getIsFollowed());
						user.setFollowers(result.getFollowers());
						user.setFollowing(result.getFollowing());
						// The profile is saved only for the user's own list, so a passed-in user's
						// data never replaces the stored user.
						if (!isFromUserProduct) {
							UserHelper.saveUser(user);
							UserHelper.setUserLoad(true);
						}

						List<Product> productIds = result.getProducts();
						// A non-empty page is appended; an empty page stops paging, and it also
						// shows the empty view if nothing was loaded before.
						if (productIds.size() != 0) {
							products.addAll(productIds);
							productListAdapter.notifyDataSetChanged();
							recyclerActive.setVisibility(View.VISIBLE);
							lin_active_ads_not_found.setVisibility(View.GONE);
							progressBar_of_view.setVisibility(View.GONE);
						} else {
							if (products.size() == 0) {
								productListAdapter.notifyDataSetChanged();
								recyclerActive.setVisibility(View.GONE);
								lin_active_ads_not_found.setVisibility(View.VISIBLE);
								progressBar_of_view.setVisibility(View.GONE);
								// Prevent fetching more data from server
								stopLoadingData = true;
							} else {
								// Prevent fetching more data from server
								stopLoadingData = true;
							}
						}

						// After the first page of the user's own list, the notification count is
						// refreshed; the result arrives in notificationLoaded.
						if (page == 1) {
							if (!isFromUserProduct) {
								notificationManager
										.requestNotificationsFromWeb(
												UserNotificationManager.REQUEST_REFRESH_NOTIFICIATION_COUNT, 0, 1, 1);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						// Hides the progress bar and posts the error toast to the UI thread.
						progressBar_of_view.setVisibility(View.GONE);
						if (mActivity != null)
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(mActivity, R.string.internet_connection_error_text,
											Toast.LENGTH_LONG).show();
								}
							});
					}
				});
	}

	/**
	 * Posts {"productId": id} to /delete-product with a progress dialog. Status "0" while the
	 * delete flag is still set reloads the grid and clears the flag; any other status shows the
	 * server message in a ConfirmationDialog.
	 */
	private void deleteProduct(int productId) {
		isProductDelete = true;
		JSONObject jObj = new JSONObject();
		try {
			jObj.put("productId", productId);
		} catch (Exception e) {

		}
		AppRestClient.postOkHttp(mActivity, "/delete-product", jObj, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				showProgressDialog(getString(R.string.delete_button_title) + "...");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dismissProgressDialog();
				try {
					String status = response.getString("status");
					if (status.equals("0") && isProductDelete) {
						initiateServerParameters();
						refreshGrid();
						isProductDelete = false;
					} else {
						String message =
								response.optString("message", getString(R.string.txt_something_went_wrong));

						Intent intent = new Intent(mActivity, ConfirmationDialog.class);
						intent.putExtra("title_dialog", mActivity.getString(R.string.show_alert));
						intent.putExtra("msg_dialog", message);
						intent.putExtra("BUTTON_TEXT", mActivity.getString(R.string.dismiss_btn));
						intent.putExtra("isContactAction", true);
						mActivity.startActivity(intent);
					}
				} catch (Exception e) {

				}
			}


			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				System.out.println("jsonresponseDelete::+" + responseString);
				dismissProgressDialog();
				// Clears the delete flag so onResume can reload again.
				isProductDelete = false;
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mActivity, R.string.server_error_common, Toast.LENGTH_SHORT).show();
					}
				});

			}
		});
	}

	/**
	 * Posts the id, the device language, and the given country and number to /repost-product.
	 * Statuses 0 and 1 show the server message and reload the grid, 2 shows only the message, and
	 * any other status shows a generic error; the dialog is dismissed in every success case.
	 */
	private void refreshProduct(int productId, String product_lang, String userCountry,
			String userNumber) {
		JSONObject jObj = new JSONObject();
		try {
			jObj.put("productId", productId);
			jObj.put("language", Locale.getDefault().getLanguage());
			jObj.put("userCountry", userCountry);
			jObj.put("userNumber", userNumber);
		} catch (Exception e) {

		}
		AppRestClient.postOkHttp(mActivity, "/repost-product", jObj, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				showProgressDialog(getString(R.string.refresh_text) + "...");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				StatusMsgFromServer jsonData = new StatusMsgFromServer();
				jsonData = ResponseParser.parseRefreshAdvResponse(response);
				if (jsonData.getStatus() == 0) {
					Toast.makeText(mActivity, "" + jsonData.getMessage(), Toast.LENGTH_LONG).show();
					refreshGrid();
				} else if (jsonData.getStatus() == 1) {
					Toast.makeText(mActivity, "" + jsonData.getMessage(), Toast.LENGTH_LONG).show();
					refreshGrid();
				} else if (jsonData.getStatus() == 2) {
					Toast.makeText(mActivity, "" + jsonData.getMessage(), Toast.LENGTH_LONG).show();

				} else {
					Toast.makeText(mActivity, R.string.server_error_common, Toast.LENGTH_LONG).show();
				}
				dismissProgressDialog();

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				dismissProgressDialog();
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mActivity, R.string.server_error_common, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_first_advert: {
				Intent addIntent = new Intent(getActivity(), AddEditAdvertiseActivityNew.class);
				addIntent.putExtra("IS_EDIT_ADVERTISE", false);
				addIntent.putExtra("PRODUCT_ISAD", "1");
				startActivity(addIntent);
			}
			break;

			default:
		}

	}

	/**
	 * Sends text/plain whose body is the product URL, preceded by the user name and a newline when
	 * user is set; the file at path is attached as a stream only when isAppLink is false.
	 */
	public void share(String path, Context context, boolean isAppLink, String productUrl) {

		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");

		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share");
		if (user == null) {
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, productUrl);
		} else {
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					user.getUserName() + "\n" + productUrl);
		}

		if (!isAppLink) {
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		}

		context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.select_app_share)));

	}

	/**
	 * Needs a connection; an isMainVideo of "2" (any case) shows the not-allowed dialog instead.
	 * Otherwise the id is saved and a confirmation is started whose text is the prompt, the
	 * product name and a question mark.
	 */
	@Override
	public void onDeleteAdvPressed(int position, Product product, String product_name) {
		if (AppUtility.isInternetConnected()) {
			if (product.getIsMainVideo().equalsIgnoreCase("2")) {
				showEditErrorMessage(product);
			} else {
				product_id = product.getId();
				Intent intent = new Intent(mActivity, ConfirmationDialog.class);
				intent.putExtra("title_dialog", getString(R.string.confirmation_title));
				intent.putExtra("msg_dialog", getString(R.string.confirmation_of_delete_adv) + " "
						+ product_name + " " + getString(R.string.que_mark));
				startActivityForResult(intent, REQUEST_CONFIRMATION_OF_ACTION);
			}

		} else {
			Toast.makeText(mActivity, R.string.internet_connection_error_text, Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * Only registered users can edit; the same isMainVideo "2" rule blocks editing. The edit
	 * screen is started for REQUEST_EDIT_ADS, and the edited product is merged in
	 * onActivityResult.
	 */
	@Override
	public void onEditAdvPressed(int position, Product product, String product_lang, String productIsAd) {
		if (UserHelper.isRegistered()) {
			if (product.getIsMainVideo().equalsIgnoreCase("2")) {
				showEditErrorMessage(product);
			} else {
				Intent addIntent = new Intent(mActivity, AddEditAdvertiseActivity.class);
				addIntent.putExtra("PRODUCT_ID", product.getId());
				addIntent.putExtra("PRODUCT_LANG", product_lang);
				addIntent.putExtra("PRODUCT_ISAD", productIsAd);
				addIntent.putExtra("IS_EDIT_ADVERTISE", true);
				addIntent.putExtra("FROM_MYAD", true);
				startActivityForResult(addIntent, REQUEST_EDIT_ADS);
			}
		}
	}

	private void showEditErrorMessage(Product product) {

		// Returns without doing anything once the fragment is detached or has no activity.
		if (!isAdded() || mActivity == null)
			return;

		Intent intent = new Intent(mActivity, ConfirmationDialog.class);
		intent.putExtra("title_dialog", mActivity.getString(R.string.show_alert));
		intent.putExtra("msg_dialog", mActivity.getString(R.string.txt_action_not_allow_error));
		intent.putExtra("BUTTON_TEXT", mActivity.getString(R.string.dismiss_btn));
		intent.putExtra("isContactAction", true);
		mActivity.startActivity(intent);

	}

	/**
	 * The repost sends the country code and number of the user field, not values taken from the
	 * product.
	 */
	@Override
	public void onRefreshAdvPressed(int position, Product product, String product_lang, Boolean isAdmin) {
		if (AppUtility.isInternetConnected()) {
			refreshProduct(product.getId(), product_lang, user.getUserCountryCode(), user.getUserNumber());
		} else {
			Toast.makeText(mActivity, R.string.internet_connection_error_text, Toast.LENGTH_LONG)
					.show();
		}
	}


	/**
	 * Only a HomeBaseActivity host receives the count; any other host ignores it.
	 */
	public void setNotificationIcon(String text) {
		if (mActivity != null) {
			if (mActivity instanceof HomeBaseActivity){
				((HomeBaseActivity) mActivity).updateNotificationCount(text);
			}

		}
	}


	@Override
	public void notificationLoaded(String notificationType, ServerResultNotification result) {
		// A null result leaves the badge unchanged.
		if (result != null) {
			setNotificationIcon(result.getNotificationCount());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels every pending request for the activity and clears the delete flag, so the next
		// onResume can reload.
		AppRestClient.cancelAllRequests(mActivity);
		isProductDelete = false;
	}

}
