/*
 * Holds the fixed values that other classes share by name: string keys for passing and storing
 * data, int request and result codes, relative web-service paths, analytics parameter names and
 * page names. The class has no methods, and no field reads another, so there is no call order or
 * shared runtime state to manage. Every member is a public static field read through the class
 * itself, so no instance is needed. The values fall into loose groups: camelCase or snake_case
 * keys, int codes told apart only by value, paths that begin with a slash, and page names written
 * in PascalCase.
 */
package com.eltavik.ecomm.other;

/**
 * Java treats each static final field with a literal value as a constant and copies that value
 * into each class that reads it when that class is built, so a value edited here reaches those
 * classes only once they are rebuilt too; the two int fields declared without final are read at
 * run time instead. Only the string or number is ever stored or sent, never the field name, so a
 * field can be renamed freely while changing a value changes what is matched.
 */
public class AppConstants {

    /**
     * Both attribute type values are lower-case words; String.equals is case-sensitive, so a value
     * such as "Variant" would not match "variant".
     */
    public static final String ATTR_ATTRIBUTE_TYPE_VARIANT = "variant";
    public static final String ATTR_ATTRIBUTE_TYPE_HIDDEN = "hidden";

    public static final String ATTR_APP_SETTING_CONFIG = "app_settings_config";

    public static final String ATTR_ATTRIBUTES_IDS = "attrIds";


    public static final String ATTR_IS_SELECTION_PRODUCT = "select";

    public static final String ATTR_FROM_LINK = "isFromLink";

    public static final String KEY_CATEGORY_LIST = "categoryList";
    /**
     * The long and short description keys are the bare words "long" and "short"; swapping the two
     * literals would swap which description each lookup returns.
     */
    public static final String ATTR_LONG_DESC = "long";
    public static final String ATTR_SHORT_DESC = "short";

    public static final String ATTR_IS_ECOM_NOTIFICATION = "isEcomNotification";
    public static final String ATTR_ERRORS = "errors";
    /**
     * 591 sits one above the 590 held by the address request fields, so a new code added near this
     * range has to be checked against both values to keep callers distinguishable.
     */
    public static final int REQUEST_SINGLE_SELECTION_CODE = 591;
    public static int REQUEST_CODE_ADD_NEW_ADDRESS = 590;
    public static final String REQUEST_IS_EDIT_ADDRESS = "requestIsEditAddress";
    public static final String ATTR_STOP_VIDEO_PLAY = "stopVideoPlay";
    /**
     * Cancel and success are the adjacent ints 52 and 53, and a result is told apart only by its
     * value, so neither number can be given to another outcome without the two becoming ambiguous.
     */
    public static final int PAYMENT_CANCEL = 52;
    public static final int PAYMENT_SUCCESS = 53;
    public static final String PRODUCT_FILTER_DATA_INTENT = "productFilterDataIntent";
    public static int REQUEST_CODE_EDIT_EXISTED_ADDRESS = 590;
    /**
     * The literal is written exactly as "Selection_TYPE", with mixed case; a lookup spelled
     * "selection_type" would not find it.
     */
    public static final String SELECTION_TYPE = "Selection_TYPE";
    public static final String OPEN_FROM = "openFrom";
    public static final String EDIT_ADDRESS_WITH = "editAddressWith";
    public static final String OPEN_FROM_MORE_FRAGMENT = "openFromMoreFragment";
    public static final String ATTR_CATALOGS = "catalogs";
    public static final String ATTR_CATELOG_HAS_CHILDREN = "catelogHasChildren";
    public static final String ATTR_PRICE = "price";
    public static final String ATTR_PRODUCT = "product";
    /**
     * The two result codes, 100 and 101, are consecutive and appear nowhere else among the int
     * fields of this class, so a handler can branch on them without overlap.
     */
    public static final int ATTR_RESULT_CHECK_STOCK = 100;
    public static final int ATTR_RESULT_ORDER_FAILED = 101;
    public static final String ATTR_SELECTED_FILTER_ID_LIST = "selectedFilterIdList";
    public static final String ATTR_STOCK_DATA = "stockData";
    public static final String ATTR_MEDIA = "media";
    public static final String ATTR_CATALOG = "catalog";
    /**
     * "productId" and "productid" differ only in the case of one letter; string keys are matched
     * case-sensitively, so these are two separate keys, and data stored under one is not found
     * under the other.
     */
    public static final String ATTR_PRODUCT_ID = "productId";
    public static final String ATTR_PRODUCT_ID1 = "productid";
    public static final String ATTR_UPDATE_COUNT = "update_count";
    public static final String ATTR_ATTRIBUTES = "attributes";
    /**
     * Unlike the ATTR_ string keys around it, this field is an int, so it fits only where a number
     * is expected.
     */
    public static final int ATTR_IMAGE_LOAD = 300;
    public static final String ATTR_TYPE = "type";
    public static final String ATTR_TITLE = "title";
    public static final String ATTR_VIDEO = "video";
    /**
     * The value carries its leading dot, so it is the whole suffix ".mp4" and not just the
     * extension letters.
     */
    public static final String ATTR_VIDEO_EXTENSION_MP4 = ".mp4";
    /**
     * The stored key is "passed_url", not "url", so code that writes or reads the bare word "url"
     * would miss this entry.
     */
    public static final String ATTR_URL = "passed_url";
    public static final String ATTR_VOUCHER = "voucher";
    public static final String ATTR_CUSTOM = "custom";
    public static final String ATTR_REBATE_PRICE = "rebate";
    public static final String ATTR_ID = "id";
    public static final String ATTR_NAME = "name";
    /**
     * A spaced, capitalised label rather than a camelCase key, so any comparison against it must
     * use exactly this text, space included.
     */
    public static final String ATTR_ONLINE_PAYMENT = "Online Payment";
    public static final String ATTR_ORDERID = "orderId";
    public static final String ATTR_ORDER_PLACE_RESPONSE = "orderPlaceResponse";
    public static final String ATTR_PAYMENT_STATUS = "paymentStatus";
    /**
     * The key starts with a capital letter, as "Sold_by", so the lower-case "sold_by" is a
     * separate key.
     */
    public static final String ATTR_SOLD_BY = "Sold_by";
    public static final String ATTR_PRICE_CURRENCY = "currency";
    public static final String ATTR_TOTAL_ITEMS = "total_items";
    public static final String ATTR_DATA = "data";
    /**
     * 1015 falls between the 1010 and 1020 order codes and 1005 follows the 1000 to 1004 screen
     * codes further down, so every request code in the 1000 range stays distinct.
     */
    public static final int REQUEST_CODE_QPAY_PAYMENT = 1015;
    public static final int REQUEST_CODE_OPEN_USER_SCREEN_CART = 1005;
    // Filter fragment params
    public static final String ATTR_VENDOR_NAME_FILTER = "vendorNameFilter";
    /**
     * Both vendor filter keys end in "Filter", which keeps them apart from the plain "vendorName"
     * key further down.
     */
    public static final String ATTR_VENDOR_CAT_ID_FILTER = "vendorCatIdFilter";
    public static final String ATTR_PRODUCT_ASK_QUESTION_ANALYTICS = "question";
    public static final String ATTR_POSITION_ANALYTICS = "position";
    public static final String OPEN_FROM_CART_ACTIVITY = "openFromCartActivity";
    public static final String OPEN_FROM_CHECKOUT = "openFromCheckout";
    public static final String AUTO_THEME_MODE = "theme_mode_auto";
    public static final String ATTR_AMOUNT = "basket_amount";
    public static final String ATTR_LOGIN_USER_ID = "loginUserId";
    public static final String ATTR_ECOMM_USER_ID_ANALYTICS = "ecomm_user_id";
    public static final String ATTR_VENDOR_NAME = "vendorName";
    public static final String ATTR_ACTION_COMPLETE_ANALYTICS = "action_complete";
    /**
     * The card label is the upper-case word "VISA"; case-sensitive matching treats "Visa" as a
     * different value.
     */
    public static final String ATTR_VISA_CARD = "VISA";
    /**
     * 156 and 157 continue the 154 and 155 codes declared lower down, so the four form one run
     * with no value repeated.
     */
    public static final int REQUEST_MY_PAID_PACKAGES = 156;
    public static final int REQUEST_PHONE_STATE_ACCESS = 157;
    public static final String ATTR_PAYMENT_METHOD = "payment_method";
    /**
     * The payment method values are single camelCase or lower-case words, unlike the spaced
     * payment labels near the end of the class, so the two groups cannot stand in for each other
     * in a string match.
     */
    public static final String ATTR_PAYMENT_METHOD_GPAY = "googlePay";
    public static final String ATTR_PAYMENT_METHOD_LANNOTIX = "lannotix";
    public static final String ATTR_TYPE_PAYMENT = "payment";
    public static final String ATTR_TRANSACTION_ID = "transaction_id";
    public static final String ATTR_CHILD_RATIO = "child_ratio";
    /**
     * Another human-readable label with a space and capitals; only the exact text "Any Area"
     * matches it.
     */
    public static final String ATTR_ANY_AREA_DELIVERY = "Any Area";
    /**
     * The parent ratio key is the bare word "ratio", while the child key is "child_ratio", so the
     * two never collide.
     */
    public static final String ATTR_PARENT_RATIO = "ratio";
    public static final String ATTR_SEEMORE = "seemore";
    public static final String ATTR_SHOP_TAB_ID = "shopTabId";
    public static final String ATTR_USER_NAME = "userName";
    public static final String ATTR_USER_EMAIL = "userEmail";
    public static final String ATTR_SECRET_KEY = "YOUR_SECRET_KEY";
    // API endpoint paths
    public static final String BASE_WEB_SERVICE_URL = "/api";
    public static final String GET_PRODUCT = "/product";
    /**
     * This path already carries a query string, so any further parameter has to be appended with
     * "&" rather than "?", giving for example "/basket?id=default&related=product&x=1".
     */
    public static final String ADD_PRODUCT_IN_CART = "/basket?id=default&related=product";
    public static final String GET_CART_PRODUCT = "/basket";
    /**
     * Both customer constants hold the same path, "/customer", yet each is a separate field, so
     * changing one value leaves the other untouched.
     */
    public static final String GET_CUSTOMER_ADDRESS = "/customer";
    public static final String ECOMM_USER_CUSTOMER_DETAILS_BYID = "/customer";
    public static final String CHECK_USER_SESSION = "/check-user-session";
    public static final String GET_ALL_CATEGORY = "/catalog";
    public static final String GET_SESSION_TOKEN = "/session";
    public static final String CHECK_BASKET_PRODUCTS_STOCKS = "/products/stock";
    public static final String GET_SERVICE_PAYMENT = "/service";
    public static final String ECOMM_LOGIN = "/login";
    public static final String ECOMM_REGISTER = "/register";
    public static final String ECOMM_LOGOUT = "/logout";
    /**
     * Unlike the paths above, this one and several below already begin with "/api", so prefixing
     * BASE_WEB_SERVICE_URL as well would give "/api/api/banners".
     */
    public static final String GET_BANNER = "/api/banners";
    public static final String GET_STORE_USER_CARD = "/api/get-user-cards";
    public static final String POST_CHECK_PAYTHEM_CODE = "/api/get-paythem-transaction-voucher-pin";
    public static final String GET_PRODUCT_FAQ = "/get-faq";
    public static final String GET_PRODUCT_QUESTIONS = "/get-questions";
    /**
     * The rating path extends "/product" by one segment, and the check-rating path further down
     * extends it by two, as "/product/check/rating".
     */
    public static final String GET_PRODUCT_RATING = "/product/rating";
    public static final String GET_PRODUCT_RELATED_ITEM = "/mshop-products-related";
    /**
     * The order, card and status paths here also begin with "/api", so they follow the same
     * joining rule as the banner path above.
     */
    public static final String POST_UPDATE_TRANSACTION_WITH_ORDER = "/api/ecommerce-order";
    public static final String POST_STORE_USER_CARD = "/api/save-card";
    public static final String POST_DELETE_USER_CARD = "/api/delete-card";
    public static final String GET_MY_ORDER = "/order";
    public static final String POST_LANNOTIX_STATUS_STEP1 = "/api/lannotix";
    public static final String POST_LANNOTIX_STATUS_STEP2 = "/api/lannotix-status";
    public static final String GET_ADDRESS_FROM_URL_GOOGLE = "/api/map-api";
    // tag used for card payment success
    public static final String ATTR_CARD_PAYMENT = "card_payment_response";
    /**
     * The card payment response and its id use two different snake_case keys, so each value has to
     * be read back under its own key.
     */
    public static final String ATTR_CARD_PAYMENT_ID = "payment_response_id";
    public static final String POST_PRODUCT_QUESTIONS = "/send/question";
    public static final String GET_FILTER_ATTR = "/attribute";
    // app shared prefs
    public static final String APP_SHARED_PREFS = "app_ecommerce_share_prefs";
    public static final String GET_MASTERCARD_AUTH = "/mastercard-payment-api";
    public static final String GET_PRODUCT_CHECK_RATING = "/product/check/rating";
    public static final String GET_STOCK = "/stock";
    public static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 154;
    public static final int REQUEST_OPEN_LOCATION_SETTING = 155;
    /**
     * The language preferences use a store name separate from the general one above, so clearing
     * one store leaves the other in place.
     */
    public static final String APP_LANGUAGE_PREFS = "app_language_prefs";
    /**
     * Despite its name, this is a String key, "requestCode", not an int code like the
     * REQUEST_CODE_ fields.
     */
    public static final String REQUEST_CODE = "requestCode";
    public static final String ATTR_USER_ID = "userId";
    public static final String ATTR_USER_TOKEN = "userToken";
    public static final String ATTR_USER_MOBILE_CODE = "userMobileCode";
    public static final String ATTR_USER_MOBILE_NUMBER = "userMobileNumber";
    public static final String ATTR_POSTION = "postion";
    /**
     * The analytics keys below use snake_case, so "product_id" here is distinct from the camelCase
     * "productId" used for passing data.
     */
    public static final String ATTR_PRODUCT_ID_ANALYTICS = "product_id";
    public static final String ATTR_SHOP_PRODUCT_ID_ANALYTICS = "shop_product_id";
    public static final String ATTR_SHOP_PRODUCT_NAME_ANALYTICS = "shop_product_name";
    public static final String ATTR_SHOP_CATEGORY_ID_ANALYTICS = "shop_category_id";
    public static final String ATTR_SHOP_CATEGORY_NAME_ANALYTICS = "shop_category_name";
    public static final String ATTR_SEARCH_ANALYTICS = "search_string";
    public static final String ATTR_SEARCH_MZAD_CATEGORY_ID_ANALYTICS = "mzad_category_id";
    public static final String ATTR_SEARCH_MZAD_SUBCATEGORY_ID_ANALYTICS = "mzad_subcategory_id";
    public static final String ATTR_SEARCH_MZAD_CATEGORY_NAME_ANALYTICS = "mzad_category_name";
    public static final String ATTR_SEARCH_MZAD_SUBCATEGORY_NAME_ANALYTICS = "mzad_subcategory_name";
    public static final String ATTR_PRODUCT_NAME_ANALYTICS = "product_name";
    public static final String ATTR_USER_ID_ANALYTICS = "user_id";
    public static final String ATTR_USER_NUMBER_ANALYTICS = "user_number";
    public static final String ATTR_DEVICE = "device";
    public static final String ATTR_ADDRESS = "addressData";
    public static final String ATTR_CALL_SESSION_API = "callSessionAPI";
    public static final String ATTR_SESSION_API_TIME = "sessionApiCallTime";
    /**
     * The session token key is snake_case, while the session call flag and time keys just above
     * are camelCase; each has to be read back with its exact spelling.
     */
    public static final String SESSION_TOKEN_TAG = "session_token";
    public static final String ATTR_LARAVEL_SESSION = "laravel_session";
    public static final String ATTR_LOCALE = "locale";
    public static final String ATTR_CATEGORY_NAME = "categoryName";
    public static final String ATTRIBUTE_FROM_SHOP_ACTIVITY = "from_shop_activity";
    public static final String ATTRIBUTE_SHOP_PAGE_CATEGORY_VIEW = "shop_page_category_view";
    /**
     * The coordinate keys spell out "latitude" and "longitude" in full, even though the field
     * names shorten them.
     */
    public static final String ATTRIBUTE_KEY_LAT = "latitude";
    public static final String ATTRIBUTE_KEY_LNG = "longitude";
    public static final String ATTR_IS_CONNECTED = "isConnected";
    public static final String ATTR_INTERCOMM_NOTIFICATION = "intercommNotification";
    /**
     * Codes 1000 to 1004 are consecutive, and the order outcome codes jump to 1010 and 1020; no
     * two int fields in this range share a value.
     */
    public static final int REQUEST_CODE_OPEN_PAYMENT_SCREEN = 1000;
    public static final int REQUEST_CODE_OPEN_SELECT_DELIVERY_ADDRESS_SCREEN = 1001;
    public static final int REQUEST_CODE_OPEN_CHECKOUT_SCREEN = 1002;
    public static final int REQUEST_CODE_OPEN_USER_SCREEN = 1003;
    public static final int REQUEST_CODE_OPEN_CART_SCREEN = 1004;
    public static final int REQUEST_CODE_OPEN_ORDER_SUCCESS = 1010;
    public static final int REQUEST_CODE_OPEN_ORDER_FAILED = 1020;
    public static final String ATTR_INTERNET_CONNECTION = "internetConnectionReceiver";
    /**
     * This key and the remote config, interval and last-shown keys that follow mix camelCase and
     * snake_case, so each string must be used exactly as written here.
     */
    public static final String REFRESH_COUNTER_ECOMMERCE = "refreshCartCount";
    public static final String ATTR_REMOTE_CONFIG = "remotConfigData";
    public static final String ATTR_INTERVAL_TIME = "interval_time";
    public static final String ATTR_LAST_SHOW_TIME = "lastTimeDialogShow";
    public static final String ATTR_GRID_COUNT = "grid_count";
    public static final String ATTR_ORDER_ID_ANALYTICS = "order_id";
    public static final String ATTR_TCLICK_TYPE_ANALYTICS = "click_type ";
    public static final String ATTR_BANNER_ID_ANALYTICS = "banner_id";
    public static final String ATTR_OFFER_ID_ANALYTICS = "offer_id";
    public static final String ATTR_ECOMMERCE_PURCHASE = "ecommerce_purchase";
    /**
     * "Product" is capitalised, unlike the lower-case "product" key declared earlier, so the two
     * never match each other.
     */
    public static final String ATTR_CONTENT_TYPE_PRODUCT = "Product";
    public static final String EVENT_PARAM_CONTENT = "content";
    /**
     * The light catalog images use "image" and "ar_image", and the dark variants further down
     * append "_dark" to those same words.
     */
    public static final String ATTR_CATALOG_IMAGE = "image";
    public static final String ATTR_CATALOG_AR_IMAGE = "ar_image";
    public static final String ATTR_COLOR = "color";
    public static final String ATTR_DEFAULT = "default";
    /**
     * The key is "Label", with a capital L, so "label" would miss it.
     */
    public static final String ATTR_LABEL = "Label";
    public static final String ATTR_QUANTITY = "quantity";
    // Categories
    public static final String ATTR_CATEGORY_ID = "categoryId";
    public static final String ATTR_ORDER_PLACED_SUCCESS = "attr_order_placed_success";
    public static final String ATTR_BASKET_URL = "basket_url";
    public static final String ATTR_CLICK_TYPE = "click_type";
    public static final String ATTR_TARGET_CATEGORY_ID_ANALYTICS = "target_category_id";
    public static final String ATTR_HOME_BIDDING_GROUPS = "home_bidding_groups";
    public static final String ATTR_HOME_PAGE_ECOMMERCE = "home_page";
    public static final String ATTR_USER_DEVICE_LANGUAGE = "userDeviceLanguage";
    public static final String ATTR_SHOP_GROUPS = "saved_shop_groups";
    public static final String ATTR_SUBCATEGORY_FRAG = "sub_category_frag";
    public static final String KEY_PLACE = "place_key";
    public static final String ATTR_GROUP_TYPE = "group_type";
    /**
     * A three-letter upper-case currency code, held as plain text.
     */
    public static final String ATTR_CURRENCY_QAR = "QAR";
    /**
     * The payment labels here contain spaces and capitals, unlike the camelCase payment method
     * values earlier in the class.
     */
    public static final String ATTR_APPLE_PAY = "Apple Pay";
    public static final String ATTR_APPLE_STORE_APP_BUNDLE = "YOUR_APPLE_STORE_APP_BUNDLE";
    public static final String ATTR_APPLE_STORE_CLIENT_ID = "YOUR_APPLE_STORE_CLIENT_ID";
    public static final String ATTR_GOOGLE_PAY = "Google Pay";
    // Category
    public static final String ATTR_CAT_ID = "catId";
    /**
     * "catId" and "catIds" differ by a single trailing letter; a lookup that drops or adds the "s"
     * finds the other key.
     */
    public static final String ATTR_CAT_IDS = "catIds";
    public static final String ATTR_INCLUDE = "include";
    public static final String ATTR_GOOGLE_PAY_TOKEN = "gPayToken";
    public static final String ATTR_DARK_COLOR = "dark_color";
    public static final String ATTR_CATALOGS_IMAHE_DARK = "image_dark";
    public static final String ATTR_CATALOG_AR_IMAGE_DARK = "ar_image_dark";
    public static final String ATTR_CONFIG_ATTRIBUTE = "attribute";
    public static final String ATTR_VARIANT_BASKET_DATA = "attrVariantBasketData";
    public static final String ATTR_USER_PHONE_ANALYTICS = "phone";
    public static final String ATTR_USER_EMAIL_ANALYTICS = "email";
    /**
     * Every bid key starts with "bid_", which keeps the bid values apart from the plain user,
     * category and amount keys elsewhere in the class.
     */
    public static final String ATTR_BID_AMOUNT = "bid_amount";
    public static final String ATTR_BID_CREDIT_AMOUNT = "bid_credit_amount";
    public static final String ATTR_BID_USER_ID = "bid_user_id";
    public static final String ATTR_BID_USER_NAME = "bid_user_name";

    public static final String ATTR_BID_LOT_ID = "bid_lot_id";
    public static final String ATTR_BID_CATEGORY_ID = "bid_category_id";
    public static final String ATTR_BID_CATEGORY_NAME = "bid_category_name";
    public static final String ATTR_SUB_CATEGORY_ID_ANALYTICS = "sub_category_id";
    public static final String ATTR_CATEGORY_ID_ANALYTICS = "category_id";
    /**
     * The page names below are PascalCase words ending mostly in "Page"; each one is sent as
     * written, so editing a value changes the page name that gets recorded.
     */
    public static final String ATTR_SCREEN_HOME = "HomePage";
    public static final String ATTR_SCREEN_SUBCAT = "SubCategoryPage";
    public static final String ATTR_SCREEN_USER_PROFILE = "UserProfilePage";
    public static final String ATTR_SCREEN_NOTI_PAGE = "NotificationPage";
    public static final String ATTR_SCREEN_ADV_FILTER = "AdvertiseFiltersPage";
    public static final String ATTR_SCREEN_ADV_SORTBY = "MzadAdsSortBySelectionPage";
    public static final String ATTR_SCREEN_ADV_MAP_VIEW = "AdvertiseMapViewPage";
    public static final String ATTR_SCREEN_ADV_LISTING = "AdvertiseListingPage";
    public static final String ATTR_SCREEN_ADV_CLUSTER_LIST = "AdvertiseClusterListPage";
    public static final String ATTR_SCREEN_ADV_SEARCH_PAGE = "AdvertiseSearchPage";
    public static final String ATTR_SCREEN_ADV_DETAIL = "AdvertiseDetailPage";
    public static final String ATTR_SCREEN_MZAD_ADD_ADV_STEP0 = "MzadAddAdvStep0";
    public static final String ATTR_SCREEN_MZAD_ADD_ADV_STEP1 = "MzadAddAdvStep1";
    public static final String ATTR_SCREEN_MZAD_ADD_ADV_STEP2 = "MzadAddAdvStep2";
    public static final String ATTR_SCREEN_MZAD_ADD_ADV_STEP3 = "MzadAddAdvStep3";
    public static final String ATTR_SCREEN_MZAD_USER_EDIT = "MzadUserEditProfile";
    public static final String ATTR_SCREEN_MZAD_MORE_PAGE = "MzadMorePage";
    public static final String ATTR_SCREEN_MZAD_CHAT_DETAIL = "MzadChatScreenPage";
    public static final String ATTR_SCREEN_ECOM_PRODUCT_DETAIL = "EcommProductDetailsPage";
    public static final String ATTR_SCREEN_ECOM_CART_PAGE = "EcommCartPage";
    public static final String ATTR_SCREEN_ECOM_CHECKOUT = "EcommCheckoutPage";
    public static final String ATTR_SCREEN_ECOM_POPUP = "EcommPopupPage";
    public static final String ATTR_SCREEN_ECOM_CATEGORIES = "EcommCategoriesPage";
    public static final String ATTR_SCREEN_ECOM_CAT_PRODUCT = "EcommCategoryProductPage";
    public static final String ATTR_SCREEN_MZAD_USER_REGISTER = "MzadUserRegisterPage";
    public static final String ATTR_SCREEN_REPOST_ADV = "ReportAdvertisePage";
    public static final String ATTR_SCREEN_BID_CATEGORY_LOTS = "BiddingCategoryLotsPage";
    public static final String ATTR_SCREEN_BID_LOT_DETAILS = "BiddingLotDetailPage";
    public static final String ATTR_SCREEN_BID_HOME_PAGE = "BiddingHomePage";
    public static final String ATTR_SCREEN_BID_CREDIT_PAGE = "BiddingMyCreditPage";
    public static final String ATTR_SCREEN_BID_LOT_BID_HISTORY = "BiddingLotBidHistoryPage";
    public static final String ATTR_SCREEN_BID_MYBID_ACTIVE = "BiddingMyBidsActivePage";
    public static final String ATTR_SCREEN_BID_MYBID_WINNING = "BiddingMyBidsWinningPage";
    public static final String ATTR_SCREEN_BID_MYBID_NOT = "BiddingMyBidsNotWinPage";
    public static final String ATTR_SCREEN_BID_MYBID_PENDING = "BiddingMyBidsPendingAcceptPage";
    public static final String ATTR_SCREEN_BID_WATCH_LIST = "BiddingWatchlistPage";
    public static final String ATTR_SCREEN_MZAD_ADD_ADV_SUCCESS = "MzadAddAdvSuccessPage";
    public static final String ATTR_SCREEN_MZAD_EDIT_ADV = "MzadEditAdvPage";
    public static final String ATTR_SCREEN_MZAD_BLOCK_USER = "MzadBlockUsersPage";
    public static final String ATTR_SCREEN_MZAD_MYCHAT = "MzadMyChatPage";
    public static final String ATTR_SCREEN_MZAD_CLASSFIED_CAT_LIST = "MzadClassfiedCategoryListing";
    // My Addresses
    public static final String ATTR_SCREEN_ECOM_ADDRESS_LIST = "EcommAddressListPage";
    public static final String ATTR_SCREEN_ECOM_ADDRESS_SELECTION = "EcommAddressSelectionPage";
    public static final String ATTR_SCREEN_ECOM_ADDRESS_AREA_SELECTION = "EcommAddressAreaSelection";
    public static final String ATTR_SCREEN_ECOM_ADDRESS_TYPE_SELECTION = "EcommAddressTypeSelection";
    public static final String ATTR_SCREEN_ECOM_ADDRESS_MAP = "EcommAddressMapSelection";
    /**
     * The main and sub category values are snake_case; the topic value between them uses a hyphen,
     * as "mzad-ecommerce", and must be subscribed to with exactly that text.
     */
    public static final String SYAANH_MAIN_CATEGORY = "main_category";
    public static final String ATTR_FCM_TOPIC_SUBSCRIBE = "mzad-ecommerce";
    public static final String SYAANH_SUB_CATEGORY = "sub_category";
    public static final String ATTR_SYAANH_CATEGORIES = "syaanh_categories";
    public static final String ATTR_SCREEN_BID_LOT_AND_BID_DIALOG = "BiddingLotAddBidDialog";
    /**
     * All three payment type values share one lower-case prefix and differ only in the words after
     * it.
     */
    public static final String ATTR_SYAANH_CREDIT_CARD = "mzad_credit_card";
    public static final String ATTR_SYAANH_DEBIT_CARD = "mzad_debit_card";
    public static final String ATTR_SYAANH_COD = "mzad_cash_on_delivery";
    public static final String ATTR_SCREEN_ECOM_ADD_NEW_ADDRESS = "EcommAddNewAddressPage";
    public static final String ATTR_SCREEN_ECOM_EDIT_ADDRESS = "EcommEditAddressPage";
    public static final String ATTR_SCREEN_ECOM_PAYMENT_SELECTION = "EcommPaymentSelectionPage";
    public static final String ATTR_SCREEN_ECOM_ORDER_REVIEW = "EcommOrderReviewPage";
    public static final String ATTR_SCREEN_ECOM_ORDER_PLACED = "EcommOrderPlacedSuccessPage";
    public static final String ATTR_SCREEN_ECOM_ORDER_LIST = "EcommOrderListPage";
    public static final String ATTR_SCREEN_ECOM_ORDER_DETAIL = "EcommOrderDetailsPage";
    public static final String ATTR_SCREEN_ECOM_SHOPPAGE = "EcommShopPage";
    public static final String ATTR_SCREEN_ECOM_SEARCH_PRODUCT = "EcommSearchProductPage";
    public static final String ATTR_SCREEN_ECOM_PRODUCT_FILTER = "EcommProductFilterPage";
    public static final String ATTR_SCREEN_ECOM_PRODUCT_REVIEW = "EcommProductReviewPage";
    public static final String ATTR_SCREEN_ECOM_PRODUCT_ADD_RATING = "EcommProductAddRatingPage";
    public static final String ATTR_SCREEN_ECOM_PRODUCT_RATING_IMAGE = "EcommProductRatingImagesPage";
    public static final String ATTR_SCREEN_ECOM_PRODUCT_RATE_SUCEESS = "EcommProductRateSuccess";
    public static final String ATTR_SCREEN_ECOM_PRODUCT_QA = "EcommProductQAPage";
    public static final String ATTR_SCREEN_MZAD_ABOUTUS = "MzadAboutUsPage";
    public static final String ATTR_SCREEN_MZAD_USER_FAVOURITE = "MzadUserFavouritesPage";
    public static final String ATTR_SCREEN_MZAD_USER_FOLOWING = "MzadUserFollowingPage";
    public static final String ATTR_SCREEN_MZAD_USER_FOLLOWERS = "MzadUserFollowersPage";
    public static final String ATTR_SCREEN_MZAD_USER_AD = "MzadUserAdsPage";
    public static final String ATTR_SCREEN_MZAD_USER_ACTIVATION = "MzadUserNoActivation";
    public static final String ATTR_SCREEN_MZAD_TUTORIAL = "MzadTutorialPage";
    /**
     * This page name has no "Bidding" prefix, unlike the other BID screen values, so only the text
     * "LanguageSelectionPage" matches it.
     */
    public static final String ATTR_SCREEN_BID_LANG_SELECTION = "LanguageSelectionPage";
    public static final String ATTR_SCREEN_THEME_SELECTION = "ThemeSelectionPage";
}
