/*
 * Collects shared constants for the app. Values that begin with "/" are endpoint paths; the rest
 * are string keys, screen labels and identifiers, plus int request codes and one nested enum of
 * numbered flags. Almost every member is a static final String or int set from a literal, which
 * Java treats as a compile-time constant and copies into each class that reads it. Editing one
 * therefore takes effect only in callers that are recompiled, and reading one never initializes
 * this class. The few non-constant public fields are filled from SharedPreferencesHelper when the
 * class first initializes, in textual order, and initConstants recomputes them from the same
 * sources when called.
 */
package com.beldetro.pro.uikit;

/**
 * Declares only static members and keeps no instance state, so nothing here needs an object. The
 * implicit public constructor is the only way an instance could be made, and no member would use
 * one.
 */
public class AppConstants {

    /**
     * APP_SHARED_PREFS and APP_PRIVATE_PREF are different strings. If both are used as storage
     * names, data written under one is never found when reading through the other, so a reader and
     * its writer must name the same constant.
     */
    public static final String APP_SHARED_PREFS = "qatar_auction_prefs";
    public static final String APP_PRIVATE_PREF = "com.dravemex.dravemex";
    /**
     * Holds only a path prefix, with no scheme or host. Most endpoint values below begin with "/"
     * but not with this text, while a handful already start with "/api". Joining this prefix to
     * one of those would repeat it, for example "/api" + "/api/lannotix" gives
     * "/api/api/lannotix".
     */
    public static final String BASE_WEB_SERVICE_URL = "/api";
    public static final String GET_AUTH_TOKEN = "/oauth/token";
    public static final String LOGOUT_API = "/logout";
    public static final String GET_CATEGORY_DATA = "/get-categories-all-projects";
    public static final String DELETE_ADD_URL = "/delete-product";
    /**
     * Starts with "?" rather than "/", and no other value in the class does. Appending it to a
     * path adds a query parameter named action instead of another path segment, for example "/x"
     * becomes "/x?action=addVideoToProduct".
     */
    public static final String ADD_VIDEO_PRODUCT = "?action=addVideoToProduct";
    public static final String MODIFY_ADS_ACTION = "/modify-ads-action";
    public static final String GET_PRODUCT_DETAILS_URL = "/get-product-details";
    public static final String GET_RELATED_ADS_URL = "/get-similar-products";
    public static final String GET_ADS_OF_USER_URL = "/related-user-ads";
    public static final String GET_CATEGORY_PRODUCTS_URL = "/get-category-data";
    public static final String GET_USER_PRODUCTS_URL = "/get-user";
    public static final String GET_COMMENTS_URL = "/get-product-comments";
    public static final String ADD_COMMENT_URL = "/add-comment";
    public static final String Report_comment = "/report-comment";
    public static final String Report_adv = "/report-product";
    public static final String Delete_comment = "/delete-comment";
    public static final String USER_USER_LANGUAGE = "USER_LANGUAGE";
    public static final String GET_TRANSLATION = "/get-translations";
    public static final String GET_TRANSLATE_TEXT = "/translate-text";
    public static final String USER_USER_NUMBER = "USER_NUMBER";
    public static final String USER_USER_TOKEN = "USER_TOKEN";
    /**
     * Holds "USER_ID", the same text as USER_ID_TAG. In any one key-value map, the two identifiers
     * therefore address the same entry, and a write through either one replaces what the other
     * reads.
     */
    public static final String USER_USER_ID = "USER_ID";
    public static final String ADD_PRODUCT_NEW_URL = "/add-advertisement";
    public static final String ADD_DEVICE_TOKEN = "/add-device-token";
    public static final String API_SEND_INQUIRY = "/make-inquiry";
    public static final String UPDATE_PROFILE_URL = "/update-user-profile";
    public static final String TEXT_SEARCH = "/get-search-results";
    public static final String GET_GUEST_TOKEN = "/get-guest-token";
    public static final String GET_CURRENCIES = "/get-currencies";
    public static final String GET_MOTORS_MODELS = "/get-motors-models";
    public static final String GET_PROJECTS_ADS = "/get-project-ads";
    public static final String GET_SEARCH_SETTINGS = "/search-settings";
    public static final String GET_FULL_SCREEN_BANNER = "/get-category-full-screen-banner";
    public static final String GET_CATEGORY_GENERAL_LIMITS = "/get-category-general-limits";
    public static final String GET_USER_PACKAGES = "/user-packages";
    public static final String GET_ACCOUNT_TIPS = "/get-account-tips";
    public static final String FOLLOW_USER = "/follow-user";
    public static final String SET_NOTIFICATION_DELETE = "/delete-user-notifications";
    public static final String SET_NOTIFICATION_READ = "/mark-notifications-read";
    /**
     * Unlike its neighbours, this path already begins with "/api", the text of
     * BASE_WEB_SERVICE_URL. It must not be handled the same way as the prefix-free paths around
     * it.
     */
    public static final String USER_BLOCKED_STATUS = "/api/user-blocked-status";
    public static final String GET_BANK_ACCOUNT_FOR_USER = "/get-bank-accounts-for-users";
    public static final String GET_BANK_DETAILS = "/get-bank-accounts";
    /**
     * Both lannotix paths already include "/api", unlike most paths in this class.
     */
    public static final String POST_LANNOTIX_STATUS_STEP1 = "/api/lannotix";
    public static final String POST_LANNOTIX_STATUS_STEP2 = "/api/lannotix-status";
    public static final String APPLY_CORNER_RADIUS = "applyCornerRadius";
    public static final String CATEGORY_BANNER_PLANS = "/category-banner-plans";
    public static final String USER_BANNER_PLANS = "/user-banner-plans";
    public static final String PURCHASE_BANNER_PLANS = "/purchase-banner-plan";
    public static final String PLAN_BANNER_DETAILS = "/plan-banner-details";
    public static final String UPLOAD_BANNER = "/upload-banner";
    public static final String ADD_SWITCH_AUTO_RENEW = "/switch-auto-renew";
    public static final String BUY_REPOST_PACKAGES = "/buy-repost-packages";
    public static final String BUY_CATEGORY_PACKAGES = "/buy-category-packages";
    public static final String GET_REPOST_PACKAGE = "/get-repost-packages-history";
    public static final String GET_CATEGORY_USER_PACKAGES = "/get-category-user-packages";
    public static final String GET_BANNER_DATA = "/get-category-banner";
    public static final String ADD_NEW_VIEW_COUNT_URL = "/increase-product-view-count";
    public static final String GET_CATEGORY_PROJECTS = "/get-projects";
    public static final String GET_REPORT_REASON = "/get-reasons";
    public static final String GET_POLICY = "/get-policy";
    public static final String GET_FAQ = "/get-faq";
    public static final String GET_APP_SETTINGS_URL = "/get-settings";
    public static final String GET_CHECK_USER_PACKAGES = "/check-user-packages";
    public static final String GET_USER_FOLLOWINGS = "/get-user-followings";
    public static final String GET_USER_FOLLOWERS = "/get-user-followers";
    public static final String GET_USER_LIKED = "/user-liked-ads";
    public static final String GET_ALL_CATEGORIES_URL = "/get-sub-categories";
    public static final String GET_USER_NOTIFICATION_URL = "/get-user-notifications";
    public static final String CHOOSED_CATEGORY_ADVERTISE_TYPE_NAME = "choosed_category_advertise_type_name";
    public static final String CHOOSED_CATEGORY_ADVERTISE_TYPE_ID = "choosed_category_advertise_type_id";
    /**
     * The seven REQUEST_ ints (111, 125, 135, 145, 156, 158 and 159) are all different, so code
     * that compares a returned code against them can tell each one apart. A new code should take a
     * number not already in this run.
     */
    public static final int REQUEST_PRODUCT_DETAIL = 111;
    public static final int REQUEST_CHOOSE_LANGUAGE = 125;
    public static final int REQUEST_CHOOSE_THEME = 135;
    public static final int REQUEST_ON_BOARDING = 145;
    public static final int REQUEST_MY_PAID_PACKAGES = 156;
    public static final int REQUEST_ADS_PACKAGES = 158;
    public static final int REQUEST_BANNER_PLAN_PURCHASE = 159;
    public static final int MIN_FAQ_DISPLAY_COUNT = 4;
    /**
     * This is a key, not an endpoint: it has no leading "/" and is a different string from the
     * GET_GUEST_TOKEN path. The two cannot stand in for each other.
     */
    public static final String GUEST_TOKEN = "GUEST_TOKEN";
    public static final String CATEGORIES = "Categories";
    public static final String CHOOSED_ID = "Id";
    /**
     * Only the string value acts as the key, and its spelling differs from the identifier.
     * Renaming the identifier changes nothing at run time, but editing the value would stop it
     * matching any data already written under the old text.
     */
    public static final String BiddingCategoryData = "BiddinCategoryData";
    public static final String CityRegionCurrentLanguage = "CityRegionCurrentLanguage";
    public static final String MotorsAndModelCurrentLanguage = "MotorsAndModelCurrentLanguage";
    public static final String MotorsAndModelData = "MotorsAndModelData";
    public static final String SortByFilterData = "SortByFilterData";
    public static final String SortByFilterLanguage = "SortByFilterLanguage";
    public static final String CityRegionsData = "CityRegionsData";
    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    public static final String REFRESH_TOKEN = "REFRESH_TOKEN";
    public static final String TOKEN_EXPIRE_TIME = "TOKEN_EXPIRE_TIME";
    public static final String USER_EMAIL = "USER_EMAIL";
    public static final String LAST_UPDATE_TIME_FOR_COUNTRY_CODE = "LAST_UPDATE_TIME_FOR_COUNTRY_CODE";
    public static final String LAST_UPDATE_TIME_For_CITIES_VALUE = "LAST_UPDATE_TIME_For_CITIES";
    public static final String LAST_UPDATE_TIME_For_MODEL_LIST_VALUE = "LAST_UPDATE_TIME_For_MODEL_LIST";
    public static final String SEARCH_LIST = "search_list";
    public static final String POPULAR_SEARCH_LIST = "popular_search_list";
    public static final String COUNTRY_DATA = "COUNTRY_DATA";
    public static final String CAT_ID = "CAT_ID";
    /**
     * Three product-id keys live here with different strings: PRODUCT_ID_TAG is "PRODUCT_ID",
     * ATTR_PRODUCT_ID is "productId" and ATTR_PRODUCT_ID_ANALYTICS is "product_id". A reader using
     * a different one from its writer gets a separate entry, not the same value.
     */
    public static final String PRODUCT_ID_TAG = "PRODUCT_ID";
    public static final String PRODUCT_DATA_ALL_FETCHED_TAG = "PRODUCT_DATA_ALL_FETCHED";
    public static final String PRODUCT_FILTER_TYPE_TAG = "product_filter_type";
    public static final String SEARCHSTR_TAG = "searchStr";
    /**
     * The stored key is the value "search_titel", not the identifier's wording. Code on both sides
     * matches it by this exact text, so the literal has to stay as written for anything already
     * saved or passed under it.
     */
    public static final String SEARCH_TITLE = "search_titel";
    public static final String SEARCH_TYPE = "search_type";
    public static final String TYPED_TEXT_TAG = "typed_text";
    public static final String FAQ_LIST = "faq_list";
    public static final String INDEX_POSITION = "index_position";
    /**
     * Holds "position", the same text as ATTR_POSITION_ANALYTICS. Both identifiers therefore
     * address one entry when used in the same map.
     */
    public static final String LIST_POSITION = "position";
    public static final String LOADED_BANNER_LIST = "LOADED_BANNER_LIST";
    public static final String ADD_PRODUCTS_LANGUAGE = "ADD_PRODUCTS_LANGUAGE";
    public static final String FROM_SEARCH = "FROM";
    /**
     * Both renew and refresh point at product actions, but REFRESH_ADD_URL's value is the repost
     * path. Callers get whatever endpoint the value names, so the choice should be made by the
     * string, not by the identifier.
     */
    public static final String RENEW_ADD_URL = "/renew-product";
    public static final String REFRESH_ADD_URL = "/repost-product";
    /**
     * SUCCESS_MESSAGE and FAILURE_MESSAGE are 0 and 1. A check comparing against one of them can
     * tell the two outcomes apart only while these numbers stay different.
     */
    public static final int SUCCESS_MESSAGE = 0;
    public static final int FAILURE_MESSAGE = 1;
    public static final String folderName = "DraveMex";
    public static final String Filters_Of_Category_Done = "filter_of_category_choosed_done";
    public static final String CHOOSED_CITY_ID_TAG = "choosed_city_id";
    public static final String CHOOSED_CITY_NAME_TAG = "choosed_city_name";
    public static final String CATEGORY_TYPE_ID_TAG = "category_type_id";
    public static final String CATEGORY_TYPE_TAG = "category_type";
    public static final String CHOOSED_FURNISHED_ID_TAG = "choosed_furnished_id";
    public static final String CHOOSED_FURNISHED_NAME_TAG = "choosed_furnished_name";
    public static final String CHOOSED_MOTOR_ID_TAG = "choosed_motor_id";
    public static final String CHOOSED_MOTOR_NAME_TAG = "choosed_motor_name";
    public static final String CHOOSED_MODEL_ID_TAG = "choosed_furnished_id";
    public static final String CHOOSED_MODEL_NAME_TAG = "choosed_model_name";
    public static final String CHOOSED_REGION_ID_TAG = "choosed_region_id";
    public static final String CHOOSED_REGION_NAME_TAG = "choosed_region_name";
    public static final String CHOOSED_PROPERTY_SUBCATEGORY_ID_TAG = "choosed_property_subcategory_id";
    public static final String CHOOSED_PROPERTY_SUBCATEGORY_NAME_TAG = "choosed_property_subcategory_name";
    public static final String SUB_CATEGORY_ID_TAG = "sub_category_id";
    public static final String SUB_CATEGORY_NAME_TAG = "sub_category_name";
    /**
     * "category_id" is shared with ATTR_CATEGORY_ID_ANALYTICS, while ATTR_CATEGORY_ID is
     * "categoryId" and CAT_ID is "CAT_ID". Only the identifiers with equal strings address the
     * same map entry.
     */
    public static final String CATEGORY_ID_TAG = "category_id";
    public static final String CATEGORY_NAME = "category_name";
    public static final String SUB_SUB_CATEGORY_ID_TAG = "sub_sub_category_id";
    public static final String SUB_SUB_CATEGORY_NAME_TAG = "sub_sub_category_name";
    public static final String SUB_SUB_SUB_CATEGORY_ID_TAG = "sub_sub_sub_category_id";
    public static final String SUB_SUB_SUB_CATEGORY_NAME_TAG = "sub_sub_sub_category_name";
    public static final String SUB_CATEGORY_TAB_ID_TAG = "sub_category_tab_id";
    public static final String IS_MAP_TOOLTIP = "IS_MAP_TOOLTIP";
    public static final String IS_REPORT_COMMENT_TAG = "IS_REPORT_COMMENT";
    public static final String IS_DO_DELETE = "is_do_delete";
    public static final String IS_DO_BLOCK = "is_do_block";
    public static final String IS_DO_CALL = "is_do_call";
    public static final String IS_DO_DELETE_ALL = "is_do_delete_all";
    public static final String VIEW_COUNT = "view_count";
    public static final String LIKE_COUNT = "like_count";
    public static final String FOLLOW_COUNT = "FollowCount";
    public static final String COUNT_OF_PRODUCT = "countOfProducts";
    public static final String COMMENT_COUNT = "comment_count";
    public static final String DATA_MSG = "DATA_MSG";
    public static final String GET_COMPANIES_CATEGORIES = "/get-company-categories";
    public static final String PRODUCT_ISAD_TAG = "PRODUCT_ISAD";
    public static final String PRODUCT_IS_SHOW_LIKE_COMMENT = "PRODUCT_IS_SHOW_LIKE_COMMENT";
    public static final String ADD_FAV_URL = "/add-favorite";
    public static final String ADD_LIKE_URL = "/add-like";
    public static final String ADD_DISLIKE_URL = "/dislike";
    public static final String COMMENT_TAG = "COMMENT";
    public static final String IS_OPEN_LANG_DIALOG = "IS_OPEN_LANG_DIALOG";
    public static final String BANNER = "banner";
    public static final String GET_USER_FAVORITES_URL = "/get-user-favorites";
    public static final String DELETE_FAV_URL = "/delete-favorite";
    public static final String POST_ADD_DEPOSIT_IMAGE = "/bidding/add-deposit-image";
    public static final String REPORT_TYPE = "REPORT_TYPE";
    /**
     * All four chat paths already begin with "/api", like the lannotix pair. Prepending
     * BASE_WEB_SERVICE_URL would double that prefix.
     */
    public static final String CHATBOT_SUGGESTIONS = "/api/product-chat/suggestions";
    public static final String CHATBOT_WELCOME = "/api/product-chat/welcome";
    public static final String CHATBOT_HISTORY = "/api/product-chat/history";
    public static final String CHATBOT_SEND_MESSAGE = "/api/product-chat/message";
    public static final String CHOOSED_FILTER_NAME = "filter_name";
    public static final String CHOOSED_FILTER_ID = "filter_id";
    public static final String CHOOSED_FILTER_IS_OPTIONAL = "is_optional";
    public static final String CHOOSED_FILTER_MULTIPLE = "filter_multiple";
    public static final String CHOOSED_FILTER_HINT = "filter_hint";
    public static final String CHOOSED_FILTER_ERROR = "filter_error";
    public static final String CHOOSED_FILTER_SECOND_NAME = "second_name";
    public static final String CHOOSED_FILTER_SECOND_ID = "second_id";
    public static final String CHOOSED_FILTER_SECOND_HINT = "second_hint";
    public static final String CHOOSED_FILTER_SECOND_ERROR = "second_error";
    public static final String IS_THIRD_LEVEL_FILTER_AVAILABLE = "is_third_level_filter_available";
    public static final String CHOOSED_FILTER_THIRD_NAME = "third_name";
    public static final String CHOOSED_FILTER_THIRD_ID = "third_id";
    public static final String CHOOSED_FILTER_THIRD_HINT = "third_hint";
    public static final String CHOOSED_FILTER_THIRD_ERROR = "third_error";
    /**
     * These keys are literals that happen to extend CHOOSED_FILTER_ID's "filter_id" with a suffix,
     * such as "_latitude" or "_value". They are not built from it, so changing CHOOSED_FILTER_ID
     * would leave them unchanged.
     */
    public static final String CHOOSED_FILTER_LATITUDE = "filter_id_latitude";
    public static final String CHOOSED_FILTER_LONGITUDE = "filter_id_longitude";
    public static final String CHOOSED_FILTER_ID_VALUE = "filter_id_value";
    public static final String CHOOSED_FILTER_LATITUDE_VALUE = "filter_id_latitude_value";
    public static final String CHOOSED_FILTER_LONGITUDE_VALUE = "filter_id_longitude_value";
    public static final String INDEX_OF_CHOOSED_SUBCATEGORY_IN_ARRAY = "index_of_choosed_subcategory_in_array";
    public static final String INDEX_OF_CHOOSED_CITY_IN_ARRAY = "index_of_choosed_city_in_array";
    public static final String SELECTED_ID_OF_FILTER_LEVEL_1 = "selected_index_filter_level1";
    public static final String SELECTED_ID_OF_FILTER_LEVEL_2 = "selected_index_filter_level2";
    public static final String IS_SUBCATEGORY = "isFromSubCategory";
    public static final String IS_FROM_BIDDING = "is_from_bidding";
    public static final String ACTION = "ACTION";
    public static final String IS_OPEN_TOOLTIP = "IS_OPEN_TOOLTIP";
    public static final String IS_OPEN_THEMES = "IS_OPEN_THEMES";
    public static final String IS_FROM_PUSH_TAG = "IS_FROM_PUSH";
    public static final String IS_WEBENGAGE_LOGIN = "webEngageUpdate30Apr2025";
    public static final String IS_OPEN_BOARDING = "IS_OPEN_BOARDING";
    public static final String ACTION_IS_CONTACT = "isContactAction";
    public static final String GET_USER_COMMENTS = "/get-user-comments";
    public static final String IS_REGISTER_TAG = "IS_REGISTERED";
    public static final String IS_FROM_TAB = "isFromTab";
    public static final String IS_FROM_MORE = "IS_FROM_MORE";
    public static final String NOTIFICATION_LATEST_TIME = "notification_last_time";
    public static final String NOTIFICATION_STATUS_APPEAR = "status_appear";
    public static final String SORT_BY_VALUE = "LAST_SORT_BY_VALUE";
    public static final String STOP_USER_NOTIFICATION_URL = "/stop-notification";
    public static final String PLAN_BANNER_INFO = "/get-plan-banner-info";
    public static final String POST_PLAN_ADVERTISEMENT = "/plan-advertisements";
    public static final String ATTR_CATELOG_HAS_CHILDREN = "catelogHasChildren";
    public static final String UPDATE_BANNER_COUNT = "/update-banner";
    public static final String BANNER_SELECTED_AD = "banner_selected_ad";
    public static final String ADD_VIDEO_MULTIPART = "/add-video-to-product";
    public static final String DELETE_FILE = "/delete-file-from-product";
    public static final String ADD_IMAGE_URL = "/add-image-to-product";
    public static final String UPLOAD_VIDEO = "/upload-video";
    public static final String GET_WRITE_ON_IMAGES = "/get-default-images";
    public static final String GET_DYNAMIC_FILTERS_FOR_ADD = "/add-adv-filters";
    public static final String GET_DYNAMIC_FILTERS_FOR_VIEW = "/adv-filters";
    public static final String REPOST_PACKAGE_DATA = "repostPackageData";
    /**
     * Both values use "filte_json" as written, and that text is the key. Matching relies on this
     * exact spelling, including the "_name" variant.
     */
    public static final String FILTER_JSON = "filte_json";
    public static final String FILTER_JSON_NAME = "filte_json_name";
    public static final String ATTR_HAS_CHILDREN = "attr_has_children";
    /**
     * Unlike its neighbours, this field is neither final nor a compile-time constant. It is one
     * shared static value: any class may overwrite it, and the new number is what every later
     * reader sees. Reading it also triggers class initialization, which runs the preference reads
     * further down.
     */
    public static int AD_LOAD_RETRY_COUNTER = 2;
    public static final String USER_LOCATION_NAME = "LOCATION_NAME";
    public static final String ATTRIB_LATITUDE = "latitude";
    public static final String ATTRIB_LONGITUDE = "longitude";
    public static final String USER_LOCATION_LATITUDE = "LATITUDE";
    public static final String USER_LOCATION_LONGITUDE = "LONGITUDE";
    public static final String ATTRIB_LOCATION = "location";
    /**
     * Holds the bare "/bidding" segment. Most bidding endpoints below already include "/bidding/"
     * in their own values, so adding this in front of them would repeat it.
     */
    public static final String MIDDLE_POINT = "/bidding";
    public static final String UNBLOCKED_USER = "/unblock-user";
    public static final String BLOCK_USER = "/block-user";
    public static final String GET_USER_BLOCKED = "/get-blocked-users";
    /**
     * Both font values are relative paths with no leading slash, made of a folder and a file name.
     * Whatever code opens them supplies the base location.
     */
    public static final String FONTS_ENGLISH = "fonts/Muli-Regular.ttf";
    public static final String FONTS_ARABIC = "fonts/fsAlbertArabicRegular.ttf";
    public static final String GET_SORT_BY_FILTER_NEW_DESIGN = "/get-sorting-filters-new-design";
    public static final String PROJECT_ID = "project_id";
    public static final String PROJECT_NAME = "project_name";
    public static final String GROUP_NAME = "group_name";
    public static final String GROUP_ID = "group_id";
    public static final String IS_VIDEO_DELETE = "is_video_delete";
    public static final String IS_FROM_SEARCH_SCREEN = "isFromSearchScreen";
    /**
     * The camelCase values "filterSecondId" and "filterThirdId" are separate strings from the
     * snake_case "second_id" and "third_id" used by CHOOSED_FILTER_SECOND_ID and
     * CHOOSED_FILTER_THIRD_ID. The two sets address different entries even though their
     * identifiers look alike.
     */
    public static final String CHOOSED_FILTER_SECOND_LEVEL_ID = "filterSecondId";
    public static final String CHOOSED_FILTER_THIRD_LEVEL_ID = "filterThirdId";
    public static final String FILTER_SECOND_LEVEL_LIST_TYPE = "filterSecondLevelListType";
    public static final String FILTER_THIRD_LEVEL_LIST_TYPE = "filterThirdLevelListType";
    public static final String FILTER_PROPERTY_LIST_JSON = "propertyListJson";
    public static final String FILTER_PROPERTY_LIST = "propertyList";
    public static final String USER_NAME_TAG = "USER_NAME";
    public static final String IS_LIKED = "isLiked";
    public static final String IS_FAVOURITE = "isFavourite";
    public static final String USER_PHOTO_TAG = "USER_PHOTO";
    public static final String COMMENT_ID_TAG = "COMMENT_ID";
    public static final String IS_AGENT = "isAgent";
    public static final String IS_FINISH = "isFinishFlag";
    public static final String IS_MAP = "is_map";
    public static final String USER_LOADED_TAG = "USER_LOAD";
    public static final String WALLET = "WALLET";
    public static final String GET_PACKAGE_ADVERTISEMENT = "/package-advertisements";
    public static final String GET_COMPANY_REGISTER = "/create-company";
    public static final String GET_COMANIES_DIRECTORY = "/get-companies-users";
    public static final String GET_CITIES_AND_REGIONS = "/get-cities";
    public static final String GET_COUNTRIES_LIST = "/get-countries";
    public static final String BIDDING_ADD_REFUND_REQUESTS = "/bidding/request-refund";
    public static final String BIDDING_GET_REFUND_REQUESTS = "/bidding/get-refund-requests";
    public static final String BIDDING_ASK_QUESTION = "/bidding/ask-question";
    public static final String BIDDING_GET_QUESTION = "/bidding/get-questions";
    public static final String BIDDING_GET_CAT_RELATED_LOTS = "/bidding/get-categories-related-lots";
    public static final String GET_ACTIVE_LOT = "/bidding/get-categories-active-lots";
    public static final String GET_ADD_BID = "/bidding/add-bid";
    public static final String GET_ADD_LOT_WATCHLIST = "/bidding/add-lot-watchList";
    public static final String GET_BIDDING_LOT = "/bidding/get-lots";
    public static final String GET_BIDDINING_CATEGORIES = "/bidding/get-bidding-categories";
    public static final String GET_BIDDINING_PRODUCT_DETAILS = "/bidding/get-bidding-product-details";
    public static final String GET_CREDIT_DETAILS = "/bidding/get-credit-detail";
    public static final String GET_ENDED_LOT = "/bidding/get-categories-end-lots";
    public static final String GET_END_LOT = "/bidding/lot-start-finish";
    public static final String GET_HOME_PAGE_LIST_DATA = "/bidding/home-page-lots";
    public static final String GET_LOT_HISTORY = "/bidding/lot-bids-history";
    public static final String GET_MY_BIDDED_PRODUCTS = "/bidding/get-my-bidded-products";
    public static final String GET_REMOVE_LOT_WATCHLIST = "/bidding/remove-lot-watchlist";
    public static final String GET_SIMILAR_BIDS = "/bidding/get-similar-lots";
    public static final String GET_WATCH_LIST_DATA = "/bidding/get-watch-list-data";
    public static final String AUTO_BID_EDIT = "/bidding/auto-bid-add-edit";
    public static final String POST_BANK_DETAILS = "/bidding/get-bank-details";
    public static final String POST_EDIT_BANK_DETAILS = "/bidding/edit-bank-details";
    public static final String POST_SEND_OTP_BANK_DETAILS = "/bidding/send-otp-bank-details";
    public static final String GET_COMANIES_USERS_SEARCH = "/get-companies-users-search";
    public static final String GET_BIDDING_BANNERS = "/get-banners-by-types";
    public static final String SHOWROOM_CAT_ID = "showroomCatId";
    public static final String REQUIRED_AMOUNT = "required_amount";
    public static final String PRODUCT_ALL_IMAGES_ADDED_TAG = "PRODUCT_ALL_IMAGES_ADDED_TAG";

    public static final String GET_OFFLINE_ADD_BID = "/bidding/add-offline-bid";
    public static final String POST_MAKE_FEATURED_AD = "/make-featured-ad";

    public static final String CHAT_LOGIN = "CHAT_LOGIN";
    public static final String BANK_DETAIL = "BANK_DETAIL";
    public static final String FILE_POSITION = "filePosition";
    public static final String FOLLOWERS = "followers";
    public static final String FOLLOWING = "following";
    public static final String USER_ID_TAG = "USER_ID";
    /**
     * Holds "COUNTRY_CODE", the same text that the static block and initConstants pass to
     * getString. A value saved under this key is therefore what CountryCode picks up on class
     * initialization or on the next initConstants call.
     */
    public static final String USER_COUNTRY_CODE_TAG = "COUNTRY_CODE";
    public static final String USER_ISCOMPANY = "USER_ISCOMPANY";

    public static final String ATTR_SHOP_TAB_ID = "shopTabId";
    public static final String USER_PROFILE_URL = "USER_PROFILE_URL";
    public static final String USER_SHORT_DESCRIPTION = "USER_SHORT_DES";
    public static final String USER_NUMBER_OF_ADS = "USER_NUMBER_OF_ADS";
    public static final String ATTR_APP_ADS_SETTINGS = "appAdsSettings";
    public static final String ATTR_APP_SETTINGS_DATA = "mzadAppSettingsData";
    public static final String ATTR_LOCAL_FILTER_DATA = "localFiltersData";
    public static final String ATTR_MZAD_REMOTE_CONFIG = "mzadConfigValues";
    public static final String ATTR_REMOTE_MZAD_PLAN_CATEGORY = "mzad_plan_category";
    public static final String ATTR_BANNER_DEL_DIALOG = "bannerDelDialog";
    public static final String ATTR_SHOW_EDIT_AD_INFO_DIALOG = "editAdInfoDialog";
    public static final String ATTR_REMOTE_MZAD_PROMOTED_AD_INTRO = "mzad_promoted_ad_intro";
    public static final String ATTR_HOME_BIDDING_GROUPS = "home_bidding_groups";
    public static final String ATTR_MZAD_APP_SETTINGS = "mzad_app_settings";
    public static final String ATTR_CALL_PUSH_REGISTER = "call_push_register";
    public static final String LAST_LANGUAGE_COUNT = "LAST_LANGUAGE_COUNT";
    public static final String USER_LANGUAGE_PRODUCTS = "LANGUAGE_PRODUCTS_NEW";
    public static final String BUTTON_TEXT = "BUTTON_TEXT";
    public static final String BTN1_TEXT_DIALOG = "btn1_text_dialog";
    public static final String BTN2_TEXT_DIALOG = "btn2_text_dialog";
    public static final String ATTR_DISPLAY_FLAG = "displayFlag";
    public static final String ATTR_USER_EMAIL = "userEmail";
    public static final String ATTR_USER_MOBILE_CODE = "userMobileCode";
    public static final String ATTR_USER_MOBILE_NUMBER = "userMobileNumber";
    public static final String ATTR_GMS_AVAILABLE = "isGMSAvailable";
    public static final String ACCOUNT_TIPS_MODEL = "account_tip_model";
    public static final String ACCOUNT_TIPS_DESC = "tips_desc";
    public static final String ACCOUNT_TIPS_NAME = "tips_name";
    public static final String ACCOUNT_SUMMARY = "/user-account-summary";
    public static final String REGISTRATION_URL = "/register-user";
    public static final String ATTR_RECENTLY_ADDED = "recentlyAdded";
    public static final String PRODUCT_DETAILS = "PRODUCT_DETAILS";
    public static final String IS_ADD_ADVERTISE = "isAddAdvertise";
    public static final String ATTR_QUESTIONS = "question";
    public static final String MSG_DIALOG = "msg_dialog";
    public static final String MSG_DIALOG_1 = "msg_dialog_1";
    public static final String MSG_DIALOG_MSG_GRAVITY = "msg_gravity";
    public static final String MSG_SECOND_DIALOG = "msg_second_dialog";
    public static final String WARNING_ICON_DIALOG = "warning_icon_dialog";
    public static final String TITLE_DIALOG = "title_dialog";
    public static final String REPOST_DAYS_MUST_PASS = "repostDaysMustPass";
    public static final String ATTR_REFRESH_MYADS = "refreshMyAds";
    public static final String ATTR_REFRESH_USER_ADS = "refreshUserAds";
    public static final String ATTR_REFRESH_HOME_PAGE_LOTS = "refreshHomePageLots";
    public static final String ATTR_REFRESH_USER_PROFILE_DATA = "refreshUserProfileData";
    public static final String ATTR_CREDIT_DETAILS_UPDATE = "update_credit_details";
    public static final String ATTR_TRANSACTION_ID = "mzad_transaction_id";
    public static final String ATTR_TRANSACTION_URL = "mzad_transaction_url";
    public static final String ATTR_BID_CATEGORY_NAME = "bid_category_name";
    public static final String ATTR_MZAD_PLAN_TYPE_STR_ANALYTICS = "plan_type_str";
    // Purchase Status
    public static final String ATTR_PAYMENT_STATUS = "paymentStatus";
    // Analytics constants
    public static final String ATTR_SEARCH_ANALYTICS = "search_string";
    public static final String ATTR_MZAD_PLAN_TYPE_ANALYTICS = "plan_type";
    public static final String ATTR_SEARCH_MZAD_AD_TYPE_ANALYTICS = "mzad_ad_type";
    public static final String ATTR_PRODUCT_ID_ANALYTICS = "product_id";
    public static final String ATTR_PRODUCT_NAME_ANALYTICS = "product_name";
    public static final String ATTR_REPORT_TEXT_ANALYTICS = "report_text";
    public static final String ATTR_SHARE_VIA_ANALYTICS = "share_via";
    public static final String ATTR_CONTACT_VIA_ANALYTICS = "contact_via";
    public static final String ATTR_CATEGORY_ID_ANALYTICS = "category_id";
    public static final String ATTR_TARGET_CATEGORY_ID_ANALYTICS = "target_category_id";
    public static final String ATTR_BID_CATEGORY_ID = "bid_category_id";
    public static final String ATTR_BANNER_ID_ANALYTICS = "banner_id";
    public static final String ATTR_AUTO_RENEW_TYPE_ANALYTICS = "auto_renew_type";
    public static final String ATTR_ACTION_COMPLETE_ANALYTICS = "action_complete";
    public static final String ATTR_COMMENT_ANALYTICS = "user_comment";
    public static final String ATTR_USER_NUMBER_ANALYTICS = "user_number";
    public static final String ATTR_OWNER_NUMBER_ANALYTICS = "owner_number";
    public static final String ATTR_OWNER_NAME_ANALYTICS = "owner_name";
    public static final String ATTR_FOLLOWED_USER_ANALYTICS = "followed_user";
    public static final String ATTR_UNFOLLOWED_USER_ANALYTICS = "unfollowed_user";
    public static final String ATTR_BLOCKED_USER_ANALYTICS = "blocked_user";
    public static final String ATTR_UNBLOCKED_USER_ANALYTICS = "unblocked_user";
    public static final String ATTR_COMMENT_ID_ANALYTICS = "comment_id";
    public static final String ATTR_COMMENT_OWNER_NUMBER_ANALYTICS = "comment_owner_number";
    public static final String ATTR_COMMENT_USER_NUMBER_ANALYTICS = "comment_user_number";
    public static final String ATTR_POSITION_ANALYTICS = "position";
    public static final String ATTR_USER_IP_ADD_ANALYTICS = "user_ip";
    public static final String ATTR_PARENT_KEY_ANALYTICS = "parent";
    /**
     * These payment-method values are short lowercase strings. They differ from the
     * ATTR_PAYMENT_MODE_ values lower down, which contain capitals and spaces, so a method value
     * never equals a mode value even where the identifiers look alike.
     */
    public static final String ATTR_PAYMENT_METHOD = "mzad_payment_method";
    public static final String ATTR_PAYMENT_METHOD_CYBERSOURCE_DEBIT_CARD = "cybersource";
    public static final String ATTR_PAYMENT_METHOD_QPAY_DEBIT_CARD = "qpay";
    public static final String ATTR_PAYMENT_METHOD_LANNOTIX = "lannotix";
    public static final String ATTR_PAYMENT_METHOD_OOREDOO = "ooredoo";
    public static final String ATTR_PAYMENT_METHOD_GPAY = "googlePayCybersource";
    public static final String ATTR_AMOUNT = "amount";
    public static final String ATTR_RESPONSE = "attrResponse";
    public static final String ATTR_SHORTCUT_LANGUAGE = "attr_shortcut_language";
    /**
     * The "" initializer runs first and is replaced at once by the static block below, which comes
     * next in textual order. After class initialization, it holds whatever getString returns for
     * the key, with "" passed as the fallback.
     */
    public static String CountryCode = "";

    static {
        CountryCode = SharedPreferencesHelper.getInstance().getString("COUNTRY_CODE", "");
    }

    /**
     * These three private fields are filled from the parsed settings model, not from the
     * COUNTRY_CODE key, so supportContryCode can differ from CountryCode. They must stay above the
     * public fields that concatenate them: moving a reader above its source is rejected by the
     * compiler as an illegal forward reference. If parseAppSettingModel returns null, the getter
     * call throws and class initialization fails.
     */
    private static String supportContryCode = SharedPreferencesHelper.getInstance().parseAppSettingModel().getCountry_code();
    private static String supportNumber = SharedPreferencesHelper.getInstance().parseAppSettingModel().getSupport_number();
    private static String packageSupport = SharedPreferencesHelper.getInstance().parseAppSettingModel().getPackage_support_number();
    /**
     * Joins the code and the number as plain text with no separator. For example, "12" + "5550000"
     * gives "125550000". Java string concatenation turns a null operand into "null", so a null
     * country code gives "null5550000".
     */
    public static String package_support_whatsapp = supportContryCode + packageSupport;
    public static String promotedAdsSupportNumber = supportContryCode + SharedPreferencesHelper.getInstance().parseAppSettingModel().getPromoted_ads_support_number();
    /**
     * Puts the literal "00" ahead of the code and the number. For example, "12" and "3456789" give
     * "00123456789". If either getter returns null, the word "null" appears in the result instead.
     */
    public static String call_us_number = "00" + supportContryCode + supportNumber;
    /**
     * Copies the support email straight from the settings model with no composition. It is reread
     * only by initConstants.
     */
    public static String email_us_number = SharedPreferencesHelper.getInstance().parseAppSettingModel().getSupport_email();
    /**
     * A fixed literal that initConstants never reassigns. It is still a public non-final static,
     * so any code that writes it changes the value seen by every reader.
     */
    public static String our_website_url = "http://classifieds.example/";

    // Reloads the country code and support contact values from the stored settings.
    public static void initConstants() {
        CountryCode = SharedPreferencesHelper.getInstance().getString("COUNTRY_CODE", "");
        supportContryCode = SharedPreferencesHelper.getInstance().parseAppSettingModel().getCountry_code();
        supportNumber = SharedPreferencesHelper.getInstance().parseAppSettingModel().getSupport_number();
        packageSupport = SharedPreferencesHelper.getInstance().parseAppSettingModel().getPackage_support_number();
        // The three raw values are read before these concatenations on purpose. Moving the
        // composed assignments above the reads would join the previous values instead of the ones
        // just loaded.
        package_support_whatsapp = supportContryCode + packageSupport;
        promotedAdsSupportNumber = supportContryCode + SharedPreferencesHelper.getInstance().parseAppSettingModel().getPromoted_ads_support_number();
        call_us_number = "00" + supportContryCode + supportNumber;
        email_us_number = SharedPreferencesHelper.getInstance().parseAppSettingModel().getSupport_email();
    }

    /**
     * The ATTR_SCREEN_ labels through the theme-selection entry are all distinct strings, so each
     * one names a single screen in any map or report keyed by them. Several values differ in
     * wording from their identifiers; the value is what gets matched.
     */
    public static final String ATTR_SCREEN_ADS_LIMIT_PACKAGE_LIST = "MzadAdsLimitPackageList";
    public static final String ATTR_SCREEN_PROMOTED_PACKAGE_LIST = "MzadPromotedPackageList";
    public static final String ATTR_SCREEN_REPOST_PACKAGE_LIST = "MzadRepostPackageList";
    public static final String ATTR_SCREEN_PAID_PACKAGE_LIST = "MzadPaidPackageList";
    public static final String ATTR_SCREEN_ADS_LIMIT_PACKAGE_SUMMARY = "MzadSummaryAdLimitPackage";
    public static final String ATTR_SCREEN_PAID_PACKAGE_AD_LIST = "MzadPaidPackageAdList";
    public static final String ATTR_SCREEN_PROMOTED_ADS_PACKAGE_AD_LIST = "MzadPromotedPackageAdList";
    public static final String ATTR_SCREEN_PROMOTED_ADS_CATEGORY_CHOOSE_LIST = "MzadPromotedPackageCategoryList";
    public static final String ATTR_SCREEN_SUMMARY_REPOST = "MzadSummaryRepost";
    public static final String ATTR_SCREEN_MZAD_TUTORIAL = "MzadTutorialPage";
    public static final String ATTR_SCREEN_MZAD_BLOCK_USER = "MzadBlockUsersPage";
    public static final String ATTR_SCREEN_USER_PROFILE = "UserProfilePage";
    public static final String ATTR_SCREEN_ACCOUNT_OVERVIEW = "MzadAccountOverview";
    public static final String ATTR_SCREEN_ADV_DETAIL = "AdvertiseDetailPage";
    public static final String ATTR_SCREEN_ADV_SEARCH_PAGE = "AdvertiseSearchPage";
    public static final String ATTR_SCREEN_BID_CATEGORY_LOTS = "BiddingCategoryLotsPage";
    public static final String ATTR_SCREEN_BID_CREDIT_PAGE = "BiddingMyCreditPage";
    public static final String ATTR_SCREEN_BID_HOME_PAGE = "BiddingHomePage";
    public static final String ATTR_SCREEN_BID_LANG_SELECTION = "LanguageSelectionPage";
    public static final String ATTR_SCREEN_BID_LOT_AND_BID_DIALOG = "BiddingLotAddBidDialog";
    public static final String ATTR_SCREEN_BID_LOT_BID_HISTORY = "BiddingLotBidHistoryPage";
    public static final String ATTR_SCREEN_BID_LOT_DETAILS = "BiddingLotDetailPage";
    public static final String ATTR_SCREEN_BID_MYBID_ACTIVE = "BiddingMyBidsActivePage";
    public static final String ATTR_SCREEN_BID_MYBID_NOT = "BiddingMyBidsNotWinPage";
    public static final String ATTR_SCREEN_BID_MYBID_PENDING = "BiddingMyBidsPendingAcceptPage";
    public static final String ATTR_SCREEN_BID_MYBID_WINNING = "BiddingMyBidsWinningPage";
    public static final String ATTR_SCREEN_BID_WATCH_LIST = "BiddingWatchlistPage";
    public static final String ATTR_SCREEN_HOME = "HomePage";
    public static final String ATTR_SCREEN_MZAD_ABOUTUS = "MzadAboutUsPage";
    public static final String ATTR_SCREEN_MZAD_CLASSFIED_CAT_LIST = "MzadClassfiedCategoryListing";
    public static final String ATTR_SCREEN_MZAD_MORE_PAGE = "MzadMorePage";
    public static final String ATTR_SCREEN_MZAD_USER_ACTIVATION = "MzadUserNoActivation";
    public static final String ATTR_SCREEN_MZAD_USER_EDIT = "MzadUserEditProfile";
    public static final String ATTR_SCREEN_MZAD_USER_FAVOURITE = "MzadUserFavouritesPage";
    public static final String ATTR_SCREEN_MZAD_USER_FOLLOWERS = "MzadUserFollowersPage";
    public static final String ATTR_SCREEN_MZAD_USER_REGISTER = "MzadUserRegisterPage";
    public static final String ATTR_SCREEN_NOTI_PAGE = "NotificationPage";
    public static final String ATTR_SCREEN_PROMOTED_PACKAGE_INFO_SCREEN = "MzadPromotedPackageInfo";
    public static final String ATTR_SCREEN_REPOST_ADV = "ReportAdvertisePage";
    public static final String ATTR_SCREEN_SUBCAT = "SubCategoryPage";
    public static final String ATTR_SCREEN_TERMS_AND_PRIVACY = "MzadTermsAndPrivacy";
    public static final String ATTR_SCREEN_THEME_SELECTION = "ThemeSelectionPage";
    // Banner Plans Analytics screen ids
    public static final String ATTR_SCREEN_MZAD_BANNER_PLAN_LIST = "PurchaseBannerPlanList";
    public static final String ATTR_SCREEN_MZAD_BANNER_PLAN_EDIT = "PurchaseBannerPlanEditPage";
    public static final String ATTR_SCREEN_MZAD_AUTO_RENEW_NOTIFICATION = "MzadAutoRenewNotification";
    public static final String ATTR_MZAD_AUTO_RENEW_ANALYTICS = "mzad_auto_renew";
    public static final String ATTR_SCREEN_PROMOTED_AD_PURCHASE_PAGE = "MzadPromotedAdPurchasePage";
    public static final String ATTR_ATTRIBUTE_ID = "attributeId";
    public static final String ATTR_ATTRIBUTE_TITLE = "attributeTitle";

    // Search Analytics data attrs
    public static final String ATTR_SEARCH_MZAD_CATEGORY_ID_ANALYTICS = "mzad_category_id";
    public static final String ATTR_SEARCH_MZAD_SUBCATEGORY_ID_ANALYTICS = "mzad_subcategory_id";
    public static final String ATTR_SEARCH_MZAD_SUBSUBCATEGORY_ID_ANALYTICS = "mzad_subsubcategory_id";
    public static final String ATTR_SEARCH_MZAD_AD_TYPE_ID_ANALYTICS = "mzad_ad_type_id";
    public static final String ATTR_SEARCH_MZAD_CATEGORY_NAME_ANALYTICS = "mzad_category_name";
    public static final String ATTR_SEARCH_MZAD_SUBCATEGORY_NAME_ANALYTICS = "mzad_subcategory_name";
    public static final String ATTR_SEARCH_MZAD_SUBSUBCATEGORY_NAME_ANALYTICS = "mzad_subsubcategory_name";
    public static final String ATTR_SEARCH_MZAD_SEARCH_KEYBOARD_ANALYTICS = "mzad_search_keyword";
    public static final String TAB_SETTING = "tab_setting_identifier";
    public static final String DISMISS_MSG_DIALOG = "dismiss_msg_dialog";
    public static final String ATTR_STOP_VIDEO_PLAY = "stopVideoPlay";
    public static final String ATTR_CLASSFIEID = "classified";
    public static final String ATTR_REMOTE_MZAD_AUTOBID_INTRO = "mzad_auto_bid_intro";
    public static final String IS_BLOCK = "isBlock";
    public static final String CHARACTER_LIMIT = "character_limit";
    /**
     * Like the card and wallet paths further down, this value already starts with "/api", unlike
     * most endpoint paths in the class.
     */
    public static final String DELETE_ACCOOUNT = "/api/delete-account";
    public static final String POST_CATEGORY_PLAN = "/category-plans";
    public static final String POST_USER_PLANS = "/user-plans";
    public static final String POST_PURCHASE_PLAN = "/purchase-plan";
    public static final String GET_REPOST_PACKAGES = "/get-repost-packages";
    public static final String GET_CATEGORY_PACKAGES = "/get-category-packages";
    public static final String ATTR_FS_BANNER_LIST = "mzad_fullscreen_banner_list";
    public static final String UPDATE_FS_BANNER_COUNT = "/update-full-screen-banner";
    public static final String ATTR_MZAD_TEXT_SETTINGS = "mzad_text_settings";
    public static final String ATTR_LOGIN_REQUEST_CODE = "attr_login_request_code";
    public static final String ATTR_RESEND_MSG_TEXT = "resend_sms_text";
    public static final String ATTR_SCREEN_MZAD_ADD_ADV_STEP0 = "MzadAddAdvStep0";
    public static final String ATTR_SCREEN_MZAD_ADD_ADV_STEP1 = "MzadAddAdvStep1";
    public static final String ATTR_SCREEN_MZAD_ADD_ADV_STEP3 = "MzadAddAdvStep3";
    public static final String ATTR_SCREEN_MZAD_ADD_ADV_SUCCESS = "MzadAddAdvSuccessPage";
    public static final String ATTR_SCREEN_MZAD_USER_AD = "MzadUserAdsPage";
    public static final String ATTR_SCREEN_MZAD_EDIT_ADV = "MzadEditAdvPage";
    public static final String ATTR_SCREEN_ADV_CLUSTER_LIST = "AdvertiseClusterListPage";
    public static final String ATTR_SCREEN_USER_DELETE_ACCOUNT_PAGE = "AlsahraaDeleteAccountPage";
    public static final String ATTR_SCREEN_ADV_LISTING = "AdvertiseListingPage";
    public static final String ATTR_SCREEN_ADV_MAP_VIEW = "AdvertiseMapViewPage";
    public static final String ATTR_SCREEN_ADV_SORTBY = "MzadAdsSortBySelectionPage";
    public static final String ATTR_SCREEN_MZAD_USER_FOLOWING = "MzadUserFollowingPage";
    public static final String ATTR_SCREEN_CASH_PAYMENT_PAGE = "MzadCashPaymentPage";
    public static final String ATTR_SCREEN_SAVED_CARD_PAGE = "MzadSavedCardListingPage";
    public static final String ATTR_SCREEN_BANK_DEPOSIT_PAGE = "MzadBankDepositPage";
    public static final String ATTR_SCREEN_REFUND_REQUEST_PAGE = "MzadRefundRequestPage";
    public static final String ATTR_SCREEN_BANK_UPLOAD_RECEIPT_PAGE = "MzadBankDepositUploadReceiptPage";
    public static final String ATTR_BID_AMOUNT = "bid_amount";
    public static final String ATTR_BID_LOT_ID = "bid_lot_id";
    public static final String ATTR_BID_LOT_TITLE = "bid_lot_title";
    public static final String ATTR_BID_USER_NAME = "bid_user_name";
    public static final String ATTR_BANNER_PLAN = "bannerPlan";
    public static final String ATTR_BANNER_PURCHASE = "bannerPlanPurchase";
    public static final String ATTR_BANNER_PURCHASE_NEXT_STEP = "bannerPlanPurchaseNextStep";
    /**
     * The banner-type values are capitalised words, so any comparison against them has to match
     * that exact case.
     */
    public static final String ATTR_BANNER_TYPE_BIDDING = "Bidding";
    public static final String ATTR_BANNER_TYPE_PROFILE = "Profile";
    /**
     * The payment-mode values contain capitals and spaces. Code that compares or stores them must
     * keep the exact text, such as "Cash Payment", rather than an underscored form.
     */
    public static final String ATTR_PAYMENT_MODE_CASH_PAYMENT = "Cash Payment";
    public static final String ATTR_PAYMENT_MODE_CREDITCARD = "Credit Card";
    public static final String ATTR_PAYMENT_MODE_BANKDEPOSITE = "Bank Deposit";
    public static final String ATTR_PAYMENT_MODE_GPAY = "Google Pay";
    public static final String ATTR_BID_CREDIT_PAYMENT_MODE = "bid_credit_payment_mode";
    public static final String ATTR_BID_CREDIT_AMOUNT = "bid_credit_amount";
    public static final String ATTR_SCREEN_USER_BANK_ACCOUNT_PAGE = "UserBankAccountPage";
    public static final String ATTR_PRIVACY_POLICY = "policy";
    public static final String ATTR_USER_ID = "userId";
    /**
     * The identifier and the value disagree: the key actually used is "chatAllowed".
     */
    public static final String ATTR_BELDETRO_ALLOWED = "chatAllowed";
    public static final String ATTR_CLICK_TYPE = "click_type";
    public static final String ATTR_BELDETRO_LOGIN_CODE = "beldetro_code";
    public static final String ATTR_BELDETRO_LOGIN_MESSAGE = "beldetro_message";

    public static final String ATTR_BID_DATA_REFRESH = "biddingRefreshRate";

    public static final String FULL_BANNER_DATA = "FULL_BANNER_DATA";
    public static final String ATTR_CATEGORY_ID = "categoryId";
    public static final String ATTR_CATEGORY_NAME = "categoryName";
    public static final String ATTR_PRODUCT_ID = "productId";

    public static final String ATTR_NOTIFICATION_ID = "notificationId";
    public static final String ATTR_NOTIFICATION_TEXT = "notificationText";
    public static final String ATTR_INTERCOMM_NOTIFICATION = "intercommNotification";
    public static final String ATTR_DEVICE_ID = "device_id";
    public static final String ATTR_INSPECTION_REPORT_AS_URL = "isUrl";
    public static final String ATTR_IS_ACCOUNTOVERVIEW = "accountOverview";

    public static final String ATTR_IS_ECOM_NOTIFICATION = "isEcomNotification";

    /**
     * Each flag stores an explicit int from 0 to 3 that currently matches its declaration
     * position. Because getConstantValue returns the stored number and not ordinal(), reordering
     * is safe for that method. For example, moving FLAG_PARTIAL_TOP_UP_FOR_SHOP to the front makes
     * its ordinal 0, but getConstantValue still returns 2.
     */
    public enum LANNOTIX_REASON_FLAGS {
        FLAG_WALLET_TOP_UP(0), FLAG_SHOP_PURCHASE(1), FLAG_PARTIAL_TOP_UP_FOR_SHOP(2), FLAG_ADD_CARD(3);

        /**
         * Package-private and not final, so code in the same package can reassign it. Each enum
         * constant is a single shared instance, so such a write changes the number every user of
         * that constant sees.
         */
        int constantValue;

        /**
         * Enum constructors run once per constant when the enum class initializes, which is
         * separate from initializing AppConstants. Using these flags alone does not trigger the
         * preference reads above.
         */
        LANNOTIX_REASON_FLAGS(int constantValue) {
            this.constantValue = constantValue;
        }

        /**
         * Returns the number passed in the constant's declaration, for example 3 for
         * FLAG_ADD_CARD. It is independent of declaration order.
         */
        public int getConstantValue() {
            return constantValue;
        }

    }

    public static final String UpdateTime = "UPDATE_TIME";
    public static final String IS_FOLLOW = "isFollow";
    public static final String IS_WALLET_SELECTED = "IS_WALLET_SELECTED";

    public static final String All_SHOWROOM_IMAGE = "showroom_image";
    public static final String CHECK_HAS_FILTER = "checkHasFilter";
    public static final String BOOL_PRICE_WITH_COMMA = "BOOL_PRICE_WITH_COMMA";
    public static final String IS_KASHAF = "IS_KASHAF";
    public static final String IS_FROM_POPULAR = "is_from_popular";
    public static final String AUTO_THEME_MODE = "theme_mode_auto";
    /**
     * POST_STORE_USER_CARD, GET_STORE_USER_CARD, GET_CUBERSOURCE_AUTH, POST_WALLET_HISTORY and
     * POST_DELETE_USER_CARD already start with "/api". GET_MASTERCARD_AUTH and
     * GET_CASH_PAYMENT_DETAIL, in contrast, lack that prefix.
     */
    public static final String POST_STORE_USER_CARD = "/api/save-card";
    public static final String GET_STORE_USER_CARD = "/api/get-user-cards";
    public static final String GET_CUBERSOURCE_AUTH = "/api/cybersource-authorization";
    public static final String GET_MASTERCARD_AUTH = "/mastercard-payment-api";
    public static final String GET_CASH_PAYMENT_DETAIL = "/payment/days";
    public static final String POST_WALLET_HISTORY = "/api/all-transactions";
    public static final String POST_DELETE_USER_CARD = "/api/delete-card";
    public static final String GET_SHOWROOM_DATA = "/get-showroom-data";
    public static final String GET_LOCATION_ADS = "/get-location";

    public static final String ATTR_SHOP_GROUPS = "saved_shop_groups";
    public static final String ATTR_VISA_CARD = "VISA";

    // APP SETTINGS
    public static final String ATTR_APP_SETTING_CONFIG = "app_settings_config";


}
