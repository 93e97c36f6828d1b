package com.dravemex.utils;

import android.app.Activity;

import com.applozic.mobicomkit.uiwidgets.people.User;
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravemex.binding.model.BidDetail;
import com.dravemex.models.Attachments;
import com.dravemex.models.BannerCategory;
import com.dravemex.models.CategoryBanner;
import com.dravemex.models.Banners;
import com.dravemex.models.CategoriesObject;
import com.dravemex.models.Category;
import com.dravemex.models.CategoryAdvertiseType;
import com.dravemex.models.CategoryGroup;
import com.dravemex.models.CategoryProject;
import com.dravemex.models.CityChooserData;
import com.dravemex.models.Comment;
import com.dravemex.models.Companies;
import com.dravemex.models.CompanyCategories;
import com.dravemex.models.CompanyCategory;
import com.dravemex.models.FeatureAd;
import com.dravemex.models.FilterItem;
import com.dravemex.models.Follows;
import com.dravemex.models.LocationAds;
import com.dravemex.models.Notification;
import com.dravemex.models.NotificationResultCommentLike;
import com.dravemex.models.PaidPackagesModel;
import com.dravemex.models.Product;
import com.dravemex.models.RegistrationModel;
import com.dravemex.models.ProfileComment;
import com.dravemex.models.Property;
import com.dravemex.models.RegionsData;
import com.dravemex.models.SearchObject;
import com.dravemex.models.ServerResultComment;
import com.dravemex.models.ServerResultNotification;
import com.dravemex.models.ServerResultProduct;
import com.dravemex.models.SharedData;
import com.dravemex.models.SortByFilter;
import com.dravemex.models.CategorySortByFilter;
import com.dravemex.models.SortByFilterItem;
import com.dravemex.models.SortByNew;
import com.dravemex.models.StatusMsgFromServer;
import com.dravemex.models.SubCategory;
import com.dravemex.models.SubCategoryAdvertiseType;
import com.dravemex.models.Token;
import com.dravemex.models.WriteOnImageCategory;
import com.dravemex.dravemex.App;
import com.dravemex.dravemex.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import net.sharewire.googlemapsclustering.LocationItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so there is nothing to construct or configure before calling a
 * parser. Calls do not depend on one another except through SharedData, which
 * parseCategoryResponseNew writes and the banner and product parsers read for the column count.
 */
public class ResponseParser {

	/**
	 * Each constant is a JSON key that JSONObject.has and get match case-sensitively, so
	 * "clickType" and "clicktype" below are different keys. Several constants share one value, for
	 * example "categoryId", "productId", "description" and "productMainImageNewSize", and
	 * whichever of them a parser uses reads the same field.
	 */
	public static final String ATTRIBUTE_ACCESS_TOKEN = "access_token";
	public static final String ATTRIBUTE_ACTIVE_FROM = "activeFrom";
	public static final String ATTRIBUTE_ACTIVE_TO = "activeTo";
	public static final String ATTRIBUTE_ADS_DATA = "adsData";
	public static final String ATTRIBUTE_ALLOWES_ADS_COUNT = "allowesAdsCount";
	public static final String ATTRIBUTE_ANDROID = "android";
	/**
	 * Read by parseServerStatus only when the "mzad" object has no "android" key.
	 */
	public static final String ATTRIBUTE_ANDROIS = "androis";
	private static final String ATTRIBUTE_BACKGROUND_COLOR = "backgroundColor";
	private static final String ATTRIBUTE_BANNER = "banner";
	private static final String ATTRIBUTE_BANNERS = "banners";
	private static final String ATTRIBUTE_BANNER_CATEGORY_ID = "categoryId";
	private static final String ATTRIBUTE_BANNER_COMMENT_COUNT = "commentCount";
	public static final String ATTRIBUTE_BANNER_FIX = "isBannerFixed";
	private static final String ATTRIBUTE_BANNER_IMAGE = "bannerImage";
	private static final String ATTRIBUTE_BANNER_IMAGE_AR = "bannerImageAr";
	private static final String ATTRIBUTE_BANNER_IMAGE_EN = "bannerImageEn";
	private static final String ATTRIBUTE_BANNER_ISAD = "isAd";
	private static final String ATTRIBUTE_BANNER_ISINTERNAL = "isInternal";
	private static final String ATTRIBUTE_BANNER_LIKE_COUNT = "likeCount";
	private static final String ATTRIBUTE_BANNER_NAME = "bannerName";
	private static final String ATTRIBUTE_BANNER_NAME_AR = "bannerNameAr";
	private static final String ATTRIBUTE_BANNER_NAME_EN = "bannerNameEn";
	private static final String ATTRIBUTE_BANNER_PRODUCT_ID = "productId";
	private static final String ATTRIBUTE_BANNER_TABLET_IMAGE = "tabletImage";
	private static final String ATTRIBUTE_BANNER_TABLET_IMAGE_AR = "tabletImageAr";
	private static final String ATTRIBUTE_BANNER_TABLET_IMAGE_EN = "tabletImageEn";
	private static final String ATTRIBUTE_BANNER_TARGET_CAT_ID = "targetCatId";
	private static final String ATTRIBUTE_BANNER_USER_NUMBER = "userNumber";
	private static final String ATTRIBUTE_BANNER_WEBSITE_URL = "productWebsiteUrl";
	private static final String ATTRIBUTE_BANNNER_CLICK_TYPES = "clickType";
	public static final String ATTRIBUTE_BLOCKED_USERS = "blockedUsers";
	private static final String ATTRIBUTE_CATEGORIES = "categories";
	public static final String ATTRIBUTE_CATEGORIES_DATA = "categoriesData";
	private static final String ATTRIBUTE_CATEGORIES_TYPES = "categoryAdvertiseTypes";
	private static final String ATTRIBUTE_CATEGORY_AD_TYPE_DEFAULT_VIEW = "categoryAdvertiseTypeDefaultView";
	private static final String ATTRIBUTE_CATEGORY_AD_TYPE_DISPLAY_NAME = "adTypeDisplayName";
	private static final String ATTRIBUTE_CATEGORY_AD_TYPE_ICON = "icon";
	private static final String ATTRIBUTE_CATEGORY_AD_TYPE_ID = "categoryAdvertiseTypeId";
	private static final String ATTRIBUTE_CATEGORY_AD_TYPE_NAME = "categoryAdvertiseTypeName";
	private static final String ATTRIBUTE_CATEGORY_COMPANY_IMAGE = "categoryCompanyImage";
	private static final String ATTRIBUTE_CATEGORY_ID = "category_id";
	private static final String ATTRIBUTE_CATEGORY_IMAGES = "category_images";
	private static final String ATTRIBUTE_CATEGORY_NAME = "category_name";
	private static final String ATTRIBUTE_CITIES_AND_REGIONS = "cities";
	/**
	 * Lowercase "clicktype" is the key parseCategoryResponse compares to 0 and
	 * parseCategoryResponseNew stores as the group's clicktype. It is distinct from "clickType",
	 * which goes to the banner click type and the advertise-type click type.
	 */
	private static final String ATTRIBUTE_CLICK_TYPE = "clicktype";
	private static final String ATTRIBUTE_CLICK_TYPES = "clickType";
	private static final String ATTRIBUTE_CLICK_TYPE_URL = "clickTypeUrl";
	public static final String ATTRIBUTE_COMMENTS = "comments";
	private static final String ATTRIBUTE_COMPANIES = "companies";
	private static final String ATTRIBUTE_COMPANIES_ADS = "numberOfAds";
	private static final String ATTRIBUTE_COMPANIES_CATEGORY_IMAGE = "companiesCategoryImage";
	private static final String ATTRIBUTE_COMPANIES_COMPANY_ADS = "companyAds";
	private static final String ATTRIBUTE_COMPANIES_COMPANY_IMAGE = "companyImage";
	private static final String ATTRIBUTE_COMPANIES_DESC = "description";
	private static final String ATTRIBUTE_COMPANIES_FEATURE_ADS = "companiesFeatureAds";
	private static final String ATTRIBUTE_COMPANIES_FEATURE_IMAGE = "companyFeaturedImage";
	private static final String ATTRIBUTE_COMPANIES_ID = "id";
	private static final String ATTRIBUTE_COMPANIES_MAIN_IMAGE = "productMainImage";
	private static final String ATTRIBUTE_COMPANIES_NAME = "name";
	private static final String ATTRIBUTE_COMPANIES_PRODUCTS = "products";
	private static final String ATTRIBUTE_COMPANIES_PRODUCT_ID = "productId";
	private static final String ATTRIBUTE_COMPANIES_PRODUCT_NAME = "productName";
	private static final String ATTRIBUTE_COMPANIES_PROFILE_NUMBER = "companyProfileNumber";
	private static final String ATTRIBUTE_COMPANIES_USER_ADS = "userAds";
	private static final String ATTRIBUTE_COMPANIES_VIEWS = "numberOfViews";
	private static final String ATTRIBUTE_COUNT_OF_PRODUCT = "countOfProducts";
	private static final String ATTRIBUTE_DEFAULT_VIEW = "default_view";
	public static final String ATTRIBUTE_DESCRIPTION = "description";
	public static final String ATTRIBUTE_ERROR = "error";
	public static final String ATTRIBUTE_ERROR_DESC = "error_description";
	public static final String ATTRIBUTE_EXPIRES_IN = "expires_in";
	private static final String ATTRIBUTE_FILTER_AGE = "filterAge";
	/**
	 * The "filters" array read by parseSortByFilterResponse2; each element holds a category and
	 * its "categoryFilters" items.
	 */
	private static final String ATTRIBUTE_FILTER_ARRY = "filters";
	private static final String ATTRIBUTE_FILTER_CAT_FILTER_ARRAY = "categoryFilters";
	private static final String ATTRIBUTE_FILTER_CAT_ID = "categoryId";
	private static final String ATTRIBUTE_FILTER_CAT_NAME_ARABIC = "categoryNameArabic";
	private static final String ATTRIBUTE_FILTER_CAT_NAME_ENGLISH = "categoryNameEnglish";
	private static final String ATTRIBUTE_FILTER_ERROR_MSG = "filterErrorMsg";
	private static final String ATTRIBUTE_FILTER_ERROR_MSG_AR = "filterErrorMsgAr";
	private static final String ATTRIBUTE_FILTER_HAS_SECOND_LIST = "isHasSecondLevel";
	private static final String ATTRIBUTE_FILTER_HINT_ARABIC = "filterHintArabic";
	private static final String ATTRIBUTE_FILTER_HINT_ENGLISH = "filterHintEnglish";
	private static final String ATTRIBUTE_FILTER_ID = "filterId";
	private static final String ATTRIBUTE_FILTER_LATITUDE = "filterLatId";
	private static final String ATTRIBUTE_FILTER_LIST_TYPE = "filterListType";
	private static final String ATTRIBUTE_FILTER_LIST_VALUES = "filterListValues";
	private static final String ATTRIBUTE_FILTER_LIST_VALUES_ID = "filterListValuesId";
	private static final String ATTRIBUTE_FILTER_LIST_VALUES_IMAGE = "filterListValuesImage";
	private static final String ATTRIBUTE_FILTER_LIST_VALUES_NAME_AR = "filterListValuesNameArabic";
	private static final String ATTRIBUTE_FILTER_LIST_VALUES_NAME_EN = "filterListValuesNameEnglish";
	private static final String ATTRIBUTE_FILTER_LONGITUDE = "filterLongId";
	private static final String ATTRIBUTE_FILTER_MULTIPLE = "multiple";
	private static final String ATTRIBUTE_FILTER_NAME = "filterName";
	private static final String ATTRIBUTE_FILTER_OPTIONAL = "optional";
	private static final String ATTRIBUTE_FILTER_SECOND_FIELD_ID = "filterSecondFieldId";
	private static final String ATTRIBUTE_FILTER_SECOND_FIESL_HINT_AR = "filterSecondFieldHintArabic";
	private static final String ATTRIBUTE_FILTER_SECOND_FIESL_HINT_EN = "filterSecondFieldHintEnglish";
	private static final String ATTRIBUTE_FILTER_SECOND_LEVEL_ERROR_MSG = "filterSecondLevelErrorMsg";
	private static final String ATTRIBUTE_FILTER_SECOND_LEVEL_ERROR_MSG_AR = "filterSecondLevelErrorMsgAr";
	private static final String ATTRIBUTE_FILTER_SECOND_LEVEL_HINT_AR = "filterSecondLevelHintArabic";
	private static final String ATTRIBUTE_FILTER_SECOND_LEVEL_HINT_EN = "filterSecondLevelHintEnglish";
	private static final String ATTRIBUTE_FILTER_SECOND_LEVEL_ID = "filterSecondLevelId";
	private static final String ATTRIBUTE_FILTER_SECOND_LEVEL_LIST_TYPE = "filterSecondLevelListTypes";
	private static final String ATTRIBUTE_FILTER_SECOND_LEVEL_LIST_VALUE = "filterSecondLevelListValue";
	private static final String ATTRIBUTE_FILTER_SECOND_LEVEL_LIST_VALUES = "filterSecondLevelListValues";
	private static final String ATTRIBUTE_FILTER_SECOND_LEVEL_NAME = "filterSecondLevelName";
	private static final String ATTRIBUTE_FILTER_SECOND_LEVEL_TITLE_AR = "filterSecondLevelTitleArabic";
	private static final String ATTRIBUTE_FILTER_SECOND_LEVEL_TITLE_EN = "filterSecondLevelTitleEnglish";
	private static final String ATTRIBUTE_FILTER_SECOND_TEXTFIELD_TYPE = "filterSecondTextFieldType";
	private static final String ATTRIBUTE_FILTER_SUBTITLE = "filterSubtitle";
	private static final String ATTRIBUTE_FILTER_SUBTITLE_AR = "filterSubtitleAr";
	private static final String ATTRIBUTE_FILTER_TEXTFIELD_TYPE = "filterTextFieldType";
	private static final String ATTRIBUTE_FILTER_TITLE_ARABIC = "filterTitleArabic";
	private static final String ATTRIBUTE_FILTER_TITLE_ENGLISH = "filterTitleEnglish";
	private static final String ATTRIBUTE_FILTER_TYPE = "filterType";
	public static final String ATTRIBUTE_FOLLOWERS = "followers";
	public static final String ATTRIBUTE_FOLLOWINGS = "followings";
	public static final String ATTRIBUTE_FOLLOW_BLOCK_DATES = "blockedDate";
	public static final String ATTRIBUTE_FOLLOW_COUNT_ADS = "countOfAds";
	public static final String ATTRIBUTE_FOLLOW_COUNT_FOLLOWERS = "countOfFollowers";
	public static final String ATTRIBUTE_FOLLOW_COUNT_FOLLOWINGS = "countOfFollowings";
	public static final String ATTRIBUTE_FOLLOW_IS_USER_FOLLOWED = "isUserFollowed";
	public static final String ATTRIBUTE_FOLLOW_IS_USER_FOLLOWING = "isUserFollowing";
	public static final String ATTRIBUTE_FOLLOW_USER_AVATAR = "userAvatar";
	public static final String ATTRIBUTE_FOLLOW_USER_DESC = "userDescription";
	public static final String ATTRIBUTE_FOLLOW_USER_NAME = "userName";
	public static final String ATTRIBUTE_FOLLOW_USER_PHONE = "userPhone";
	public static final String ATTRIBUTE_FOLLOW_USER_VIEWS = "userViews";
	private static final String ATTRIBUTE_FURNISHED_TYPE_ID = "furnishedTypeId";
	private static final String ATTRIBUTE_FURNISHED_TYPE_NAME = "furnishedTypeName";
	private static final String ATTRIBUTE_GROUPS = "groups";
	private static final String ATTRIBUTE_HAVE_LOCATION = "haveLocation";
	private static final String ATTRIBUTE_ID = "id";
	public static final String ATTRIBUTE_IS_FAVOURITE_AD = "isFavorite";
	public static final String ATTRIBUTE_IS_FOR_BIDDING = "isForBidding";
	public static final String ATTRIBUTE_IS_FOR_BIDDING_NOTIFICATION = "isBiddingNotification";
	public static final String ATTRIBUTE_IS_FOR_NOTIFICATION_TYPE = "notificationType";
	private static final String ATTRIBUTE_IS_HAS_CHILD = "isHasChild";
	public static final String ATTRIBUTE_IS_LIKED_AD = "isLiked";
	public static final String ATTRIBUTE_IS_PACKAGE_OUTDATE = "isPackageOutDate";
	public static final String ATTRIBUTE_IS_SILVER_AD = "isSilverAd";
	private static final String ATTRIBUTE_IS_SIMPLE_VIEW = "isSimpleView";
	public static final String ATTRIBUTE_IS_STAR_AD = "isStarAd";
	private static final String ATTRIBUTE_KEY_ADVERTISE_TIMEFORMAT = "advertiseTimeFormatted";
	private static final String ATTRIBUTE_KEY_AD_STATUS = "status";
	private static final String ATTRIBUTE_KEY_AD_STATUS_NUMBER = "status_number";
	private static final String ATTRIBUTE_KEY_ALL_CATEGORY = "categories";
	private static final String ATTRIBUTE_KEY_ALL_CATEGORY_IMAGE = "categorySmallImage";
	public static final String ATTRIBUTE_KEY_ATTACHMENTS_THUMB = "attachmentThumb";
	public static final String ATTRIBUTE_KEY_ATTACHMENTS_URL = "attachmentUrl";
	public static final String ATTRIBUTE_KEY_ATTACHMENT_TYPE = "attachmentType";
	private static final String ATTRIBUTE_KEY_CATEGORY_BANNERS = "categoryBanners";
	private static final String ATTRIBUTE_KEY_CATEGORY_BANNERS_URL = "bannerUrl";
	private static final String ATTRIBUTE_KEY_CATEGORY_ID = "categoryId";
	private static final String ATTRIBUTE_KEY_CATEGORY_NAME = "categoryName";
	private static final String ATTRIBUTE_KEY_CATEGORY_TABID = "tabId";
	private static final String ATTRIBUTE_KEY_CATEGORY_TYPE = "type";
	private static final String ATTRIBUTE_KEY_CHARACTER_LIMIT = "imageCharacterLimit";
	private static final String ATTRIBUTE_KEY_CITY_ID = "cityId";
	private static final String ATTRIBUTE_KEY_CITY_NAME = "cityName";
	private static final String ATTRIBUTE_KEY_COMMENT = "comment";
	private static final String ATTRIBUTE_KEY_COMMENTID = "commentId";
	private static final String ATTRIBUTE_KEY_COMMENT_COUNT = "commentCount";
	private static final String ATTRIBUTE_KEY_COMMENT_COUNT_CAPS = "commentsCount";
	private static final String ATTRIBUTE_KEY_COMMENT_TIME = "commentTimeFormatted";
	private static final String ATTRIBUTE_KEY_DATE = "date";
	public static final String ATTRIBUTE_KEY_ERROR_MESSAGE = "error_message";
	private static final String ATTRIBUTE_KEY_FILTER_ID = "filterId";
	private static final String ATTRIBUTE_KEY_FILTER_IMAGE = "filterImage";
	private static final String ATTRIBUTE_KEY_FILTER_NAME = "filterName";
	private static final String ATTRIBUTE_KEY_IMAGE_FONT_SIZE = "imageFontSize";
	private static final String ATTRIBUTE_KEY_IMAGE_ID = "ImageId";
	private static final String ATTRIBUTE_KEY_IMAGE_URL = "ImageUrl";
	private static final String ATTRIBUTE_KEY_IMAGE_X_POSITION = "imageXPosition";
	private static final String ATTRIBUTE_KEY_IMAGE_Y_POSITION = "imageYPosition";
	private static final String ATTRIBUTE_KEY_IS_ALLOW_TO_ADD = "isAllowToAdd";
	private static final String ATTRIBUTE_KEY_IS_FOLLOWED = "isFollowed";
	private static final String ATTRIBUTE_KEY_IS_USER_FOLLOWED = "isUserFollowed";
	private static final String ATTRIBUTE_KEY_LANG = "lang";
	private static final String ATTRIBUTE_KEY_LAST_UPDATE_TIME = "lastupdatetime";
	private static final String ATTRIBUTE_KEY_LAST_UPDATE_TIME_CAPS = "lastUpdateTime";
	private static final String ATTRIBUTE_KEY_LIKE_COUNT = "likeCount";
	private static final String ATTRIBUTE_KEY_LOCATION_NAME = "locationName";
	private static final String ATTRIBUTE_KEY_LONG = "long";
	public static final String ATTRIBUTE_KEY_MESSAGE = "statusMsg";
	public static final String ATTRIBUTE_KEY_MESSAGE_KEY = "message";
	private static final String ATTRIBUTE_KEY_NEW_NOTIFICATION_COUNT = "newNotificationCount";
	private static final String ATTRIBUTE_KEY_NOTIFICATIONS = "notifications";
	private static final String ATTRIBUTE_KEY_NOTIFICATION_ID = "notificationId";
	private static final String ATTRIBUTE_KEY_NOTIFICATION_IMAGE = "notificationImage";
	private static final String ATTRIBUTE_KEY_NOTIFICATION_INFO = "notificationInfo";
	private static final String ATTRIBUTE_KEY_NOTIFICATION_IS_READ = "isRead";
	private static final String ATTRIBUTE_KEY_NOTIFICATION_TIME = "notificationTime";
	private static final String ATTRIBUTE_KEY_NOTIFICATION_TIME_MILISECOND = "notificationTimeMillisecond";
	private static final String ATTRIBUTE_KEY_PRICE_CURRENCY = "priceCurrency";
	private static final String ATTRIBUTE_KEY_PRODUCTS = "products";
	private static final String ATTRIBUTE_KEY_PRODUCT_ALL_SUBCATEGORY_ID = "subcategoryId";
	private static final String ATTRIBUTE_KEY_PRODUCT_ALL_SUBCATEGORY_NAME = "subcategoryName";
	private static final String ATTRIBUTE_KEY_PRODUCT_ALL_SUB_SUBCATEGORY_ID = "subsubCategoryId";
	private static final String ATTRIBUTE_KEY_PRODUCT_ALL_SUB_SUBCATEGORY_NAME = "subsubCategoryName";
	private static final String ATTRIBUTE_KEY_PRODUCT_ATTACHMENTS = "productAttachments";
	private static final String ATTRIBUTE_KEY_PRODUCT_COMMENTS = "productComments";
	private static final String ATTRIBUTE_KEY_PRODUCT_DESCRIPTION = "productDescription";
	private static final String ATTRIBUTE_KEY_PRODUCT_DESCRIPTION_Arabic = "productDescriptionArabic";
	private static final String ATTRIBUTE_KEY_PRODUCT_DESCRIPTION_English = "productDescriptionEnglish";
	private static final String ATTRIBUTE_KEY_PRODUCT_DESCRIPTION_WITH_TILES = "productDescriptionWithTitles";
	private static final String ATTRIBUTE_KEY_PRODUCT_Details_SUBCATEGORY_ID = "subCategoryId";
	private static final String ATTRIBUTE_KEY_PRODUCT_ID = "productId";
	private static final String ATTRIBUTE_KEY_PRODUCT_IMAGES = "productImages";
	private static final String ATTRIBUTE_KEY_PRODUCT_IMAGE_URL = "productMainImage";
	private static final String ATTRIBUTE_KEY_PRODUCT_IS_FEATURES = "isSilverAd";
	private static final String ATTRIBUTE_KEY_PRODUCT_IsAd = "isAd";
	private static final String ATTRIBUTE_KEY_PRODUCT_IsShowAddCommentAndLIkes = "isShowAddCommentAndLikes";
	private static final String ATTRIBUTE_KEY_PRODUCT_LANG = "lang";
	private static final String ATTRIBUTE_KEY_PRODUCT_MAIN_IMAGE_NEW_SIZE = "productMainImageNewSize";
	/**
	 * Despite the name, this holds "productMainImageNewSize". The plain main image is read through
	 * ATTRIBUTE_KEY_PRODUCT_IMAGE_URL, which holds "productMainImage".
	 */
	private static final String ATTRIBUTE_KEY_PRODUCT_MAIN_IMAGE_URL = "productMainImageNewSize";
	private static final String ATTRIBUTE_KEY_PRODUCT_NAME = "productName";
	private static final String ATTRIBUTE_KEY_PRODUCT_NAME_Arabic = "productNameArabic";
	private static final String ATTRIBUTE_KEY_PRODUCT_NAME_English = "productNameEnglish";
	private static final String ATTRIBUTE_KEY_PRODUCT_PRICE = "productPrice";
	private static final String ATTRIBUTE_KEY_PRODUCT_PROPERTIES = "properties";
	private static final String ATTRIBUTE_KEY_PRODUCT_PROPERTIES_COLOR = "color";
	private static final String ATTRIBUTE_KEY_PRODUCT_PROPERTIES_FILTER_ID = "filterId";
	private static final String ATTRIBUTE_KEY_PRODUCT_PROPERTIES_FILTER_TYPE = "filterType";
	private static final String ATTRIBUTE_KEY_PRODUCT_PROPERTIES_ICON = "icon";
	private static final String ATTRIBUTE_KEY_PRODUCT_PROPERTIES_SELECTEDVALUE = "selectedIdValue";
	private static final String ATTRIBUTE_KEY_PRODUCT_ProductAdvertiseUrl = "productAdvertiseUrl";
	public static final String ATTRIBUTE_KEY_PRODUCT_SHARE_URL = "productShareImage";
	private static final String ATTRIBUTE_KEY_PRODUCT_SMALL_IMAGE = "productSmallImage";
	private static final String ATTRIBUTE_KEY_PRODUCT_SUBCATEGORY_NAME = "subCategoryName";
	private static final String ATTRIBUTE_KEY_PRODUCT_VIDEO_URL = "isMainVideo";
	private static final String ATTRIBUTE_KEY_PRODUCT_WEBSITE_URL = "productWebsiteUrl";
	private static final String ATTRIBUTE_KEY_REASON_OF_REJECT = "reasonOfReject";
	private static final String ATTRIBUTE_KEY_REBATE_PRICE = "rebatePrice";
	public static final String ATTRIBUTE_KEY_STATUS = "status";
	private static final String ATTRIBUTE_KEY_STATUS_COLOR = "statusColor";
	/**
	 * Capital D: "productID" is a different key from "productId". It is read for subcategories
	 * and, through ATTRIBUTE_MAP_PRODUCT_ID, for map items.
	 */
	private static final String ATTRIBUTE_KEY_SUBCAT_PRODUCT_ID = "productID";
	private static final String ATTRIBUTE_KEY_SUB_CATEGORY = "subCategories";
	private static final String ATTRIBUTE_KEY_SUB_CATEGORY_IMAGE = "subCategoryImage";
	private static final String ATTRIBUTE_KEY_SUB_SUB_CATEGORY = "subsubCategories";
	private static final String ATTRIBUTE_KEY_SUB_SUB_CATEGORY_IMAGE = "subsubCategoryImage";
	private static final String ATTRIBUTE_KEY_SUB_SUB_CATEGORY_IMAGE_LONG_WIDTH = "subsubCategoryImageLongWidth";
	private static final String ATTRIBUTE_KEY_TXT_COLOR = "imageTextColor";
	private static final String ATTRIBUTE_KEY_USER_COUNTRY = "userCountry";
	private static final String ATTRIBUTE_KEY_USER_COUNTRY_CODE = "userCountryCode";
	private static final String ATTRIBUTE_KEY_USER_DESC = "userDescription";
	public static final String ATTRIBUTE_KEY_USER_EMAIL = "userEmail";
	private static final String ATTRIBUTE_KEY_USER_FOLLOWERS = "followers";
	private static final String ATTRIBUTE_KEY_USER_FOLLOWING = "following";
	private static final String ATTRIBUTE_KEY_USER_ID = "userId";
	private static final String ATTRIBUTE_KEY_USER_IMAGE = "userImageUrl";
	private static final String ATTRIBUTE_KEY_USER_IMAGE1 = "userImage";
	private static final String ATTRIBUTE_KEY_USER_ISCOMPANY = "isCompany";
	private static final String ATTRIBUTE_KEY_USER_NAME = "userName";
	private static final String ATTRIBUTE_KEY_USER_NUMBER = "userNumber";
	private static final String ATTRIBUTE_KEY_USER_NUMBER_OF_ADS = "userNumberOfAds";
	private static final String ATTRIBUTE_KEY_USER_PHOTO = "userPhoto";
	private static final String ATTRIBUTE_KEY_USER_PHOTO2 = "userImageUrl";
	private static final String ATTRIBUTE_KEY_USER_SMALL_DESCRIPTION = "userSmallDescription";
	private static final String ATTRIBUTE_KEY_USER_WEBSITE_URL = "userWebsiteUrl";
	private static final String ATTRIBUTE_KEY_WRITE_ON_IMAGES = "images";
	public static final String ATTRIBUTE_KEY_data_msg = "data";
	public static final String ATTRIBUTE_KEY_date_Of_Advertise = "dateOfAdvertise";
	public static final String ATTRIBUTE_KEY_number_Of_Views = "numberOfViews";
	public static final String ATTRIBUTE_KEY_product_Url = "productUrl";
	private static final String ATTRIBUTE_KM = "km";
	/**
	 * This and the sort-by time below go through Integer.parseInt in parseCategoryResponseNew, so
	 * the server must send them as whole-number text, for example "12" and not "12.5".
	 */
	private static final String ATTRIBUTE_LAST_UPDATE_TIME_FOR_CITIES = "lastUpdateTimeForCities";
	private static final String ATTRIBUTE_LAST_UPDATE_TIME_FOR_SORT_BY = "lastUpdateTimeForSortBy";
	public static final String ATTRIBUTE_LIKED_ADS = "likedAds";
	private static final String ATTRIBUTE_MAIN_FILTER = "mainFilter";
	private static final String ATTRIBUTE_MANFACTURE_YEAR = "manfactureYear";
	private static final String ATTRIBUTE_MAP_LATITUDE = "latitude";
	private static final String ATTRIBUTE_MAP_LOCATION = "location";
	private static final String ATTRIBUTE_MAP_LONGITDE = "longitude";
	private static final String ATTRIBUTE_MAP_PRODUCT_ADS_TYPE = "productAdvertiseType";
	private static final String ATTRIBUTE_MAP_PRODUCT_CATEGORY = "productCategory";
	private static final String ATTRIBUTE_MAP_PRODUCT_COMMENTS = "productComments";
	private static final String ATTRIBUTE_MAP_PRODUCT_DESC = "productDescription";
	private static final String ATTRIBUTE_MAP_PRODUCT_ID = "productID";
	private static final String ATTRIBUTE_MAP_PRODUCT_IMAGE = "productMainImage";
	private static final String ATTRIBUTE_MAP_PRODUCT_LANG = "productLang";
	private static final String ATTRIBUTE_MAP_PRODUCT_LIKE = "productLikes";
	private static final String ATTRIBUTE_MAP_PRODUCT_NAME = "productName";
	private static final String ATTRIBUTE_MAP_PRODUCT_PRICE = "productPrice";
	private static final String ATTRIBUTE_MAP_PRODUCT_SUBCATEGORY = "productSubCategory";
	private static final String ATTRIBUTE_MAP_PRODUCT_USER_PHONE = "productUserPhone";
	public static final String ATTRIBUTE_MESSAGE = "message";
	public static final String ATTRIBUTE_MONETARY_VALUE = "monetaryValue";
	/**
	 * "most" and "time" are the two arrays inside the "sortByFilters" object that parseSortBy
	 * reads into separate lists.
	 */
	private static final String ATTRIBUTE_MOST = "most";
	public static final String ATTRIBUTE_MSHOP_CATALOGS = "mshopCatalogs";
	/**
	 * The "mzad" object carries the app status and the security settings; both parseServerStatus
	 * overloads start from it.
	 */
	public static final String ATTRIBUTE_MZAD = "mzad";
	private static final String ATTRIBUTE_NAME = "name";
	private static final String ATTRIBUTE_NAME_AR = "name_ar";
	private static final String ATTRIBUTE_NAME_EN = "name_en";
	private static final String ATTRIBUTE_NUMBER_Of_ROOMS = "numberOfRooms";
	public static final String ATTRIBUTE_PACKAGES_ERROR_MSG = "packagesErrorMessage";
	public static final String ATTRIBUTE_PACKAGES_TAG = "packageTag";
	public static final String ATTRIBUTE_PACKAGES_TEXT = "packageText";
	public static final String ATTRIBUTE_PACKAGE_COST = "packageCost";
	private static final String ATTRIBUTE_PRODUCT_FILTER_TYPE = "productFilterType";
	public static final String ATTRIBUTE_PRODUCT_IMAGE = "productImage";
	public static final String ATTRIBUTE_PRODUCT_USER_NAME = "productUserName";
	public static final String ATTRIBUTE_PROPERTY_LATITUDE = "latitude";
	public static final String ATTRIBUTE_PROPERTY_LONGITUDE = "longitude";
	public static final String ATTRIBUTE_REFRESH_TOKEN = "refresh_token";
	private static final String ATTRIBUTE_REGIONS_DATA = "regions";
	private static final String ATTRIBUTE_REGION_ID = "regionId";
	private static final String ATTRIBUTE_REGION_NAME = "regionName";
	private static final String ATTRIBUTE_SEARCH_CATEGORYID = "category_id";
	private static final String ATTRIBUTE_SEARCH_CATEGORYNAME = "category_name";
	private static final String ATTRIBUTE_SEARCH_KEYWORDS = "keywords";
	private static final String ATTRIBUTE_SEARCH_NUMBER_OF_ADS = "number_of_ads";
	private static final String ATTRIBUTE_SEARCH_SUB_CATEGORYID = "sub_category_id";
	private static final String ATTRIBUTE_SEARCH_SUB_CATEGORYNAME = "sub_category_name";
	private static final String ATTRIBUTE_SEARCH_SUB_TYENAME = "type_name";
	private static final String ATTRIBUTE_SEARCH_TITLE = "title";
	private static final String ATTRIBUTE_SEARCH_TYPEID = "type_id";
	/**
	 * This key and ATTRIBUTE_SECURITY_KEY are also the preference names under which
	 * parseServerStatus stores their values.
	 */
	public static final String ATTRIBUTE_SECURITY_ENABLED = "securityEnable";
	public static final String ATTRIBUTE_SECURITY_KEY = "securityKey";
	/**
	 * "sortByFilters" is read as an array by parseSortByFilterResponse and as an object by
	 * parseSortBy, so each parser fits only the answer shape it was written for.
	 */
	private static final String ATTRIBUTE_SORT_BY_FILTER = "sortByFilters";
	private static final String ATTRIBUTE_SPAN_COUNT = "spanCount";
	public static final String ATTRIBUTE_SUBMITTED_ADS_COUNT = "submittedAdsCount";
	private static final String ATTRIBUTE_SUB_CATEGORIES_TYPES = "subCategoryAdvertiseTypes";
	private static final String ATTRIBUTE_TIME = "time";
	public static final String ATTRIBUTE_TOKEN_TYPE = "token_type";
	private static final String ATTRIBUTE_URL = "url";
	private static final String ATTRIBUTE_USER_PROFILE_LINK = "userProfileLink";
	private static final String ATTRIBUTE_USER_PROFILE_URL = "userProfileUrl";
	public static final String ATTRIBUTE_USE_ADS_DECIMAL = "userNumberOfAdsDecimal";
	/**
	 * When a category has no "categoryType", parseAllCategoryResponse stores "1" in its place,
	 * while parseCategories leaves the field unset.
	 */
	private static final String CATEGORY_TYPE = "categoryType";
	/**
	 * Read by parseCategoryResponseNew into SharedData.catLastUpdatedTime as text, before any
	 * group is parsed.
	 */
	private static final String LAST_UPDATED_TIME = "lastUpdateTimeForCategories";
    public  static String UpdateTime;

	/**
	 * Result holder for the add-advertise and add-image answers. Both fields stay 0 when their
	 * keys are missing, and productId is filled only for a SUCCESS status. The fields are
	 * package-private, so only code in com.dravemex.utils reads them directly.
	 */
	public static class ResponseParseResult {
		int status;
		int productId;
	}

	/**
	 * Reads "status" and maps it by position onto ResponseTypeEnum; only status 0 (SUCCESS) also
	 * reads "productId". For example, {"status":0,"productId":57} gives status 0 and productId 57,
	 * while {"status":2} gives status 2 and productId 0. A status outside 0 to 5 raises
	 * ArrayIndexOutOfBoundsException, which the JSONException handler does not catch.
	 */
	public static ResponseParseResult parseAddAdvertiseResponse(JSONObject jObject) {
		ResponseParseResult result = new ResponseParseResult();
		try {
			result.status = jObject.getInt(ATTRIBUTE_KEY_STATUS);
			ResponseTypeEnum responseTypeEnum = ResponseTypeEnum.values()[result.status];
			switch (responseTypeEnum) {
			case SUCCESS:
				result.productId = jObject.getInt(ATTRIBUTE_KEY_PRODUCT_ID);
				break;
			case SERVER_ERROR:
				break;
			case ALREADY_ADDED:
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Only the status is read, and productId stays 0. A missing "status" leaves status at 0, the
	 * value SUCCESS has by position, so callers cannot tell a missing status from a successful one
	 * by this field alone.
	 */
	public static ResponseParseResult parseAddImageResponse(JSONObject jObject) {
		ResponseParseResult result = new ResponseParseResult();
		try {
			result.status = jObject.getInt(ATTRIBUTE_KEY_STATUS);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Uses optInt and optString, so a missing status gives 0 and a missing "statusMsg" gives ""
	 * instead of an exception. Statuses 0, 1 and 2 copy that number and the message into the
	 * result. Statuses 3 to 5 fall to default and leave the StatusMsgFromServer as constructed.
	 * The enum lookup sits outside the try, so a status outside 0 to 5 raises
	 * ArrayIndexOutOfBoundsException to the caller.
	 */
	public static StatusMsgFromServer parseRegistrationResponse(JSONObject jObject) {
		StatusMsgFromServer status_msg = new StatusMsgFromServer();
		int status = 0;
		String msg = "";
		try {
			status = jObject.optInt(ATTRIBUTE_KEY_STATUS);
			msg = jObject.optString(ATTRIBUTE_KEY_MESSAGE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ResponseTypeEnum responseTypeEnum = ResponseTypeEnum.values()[status];
		switch (responseTypeEnum) {
		case SUCCESS:
			status_msg.setStatus(0);
			status_msg.setMessage(msg);
			break;
		case SERVER_ERROR:
			status_msg.setStatus(1);
			status_msg.setMessage(msg);
			break;
		case ALREADY_ADDED:
			status_msg.setStatus(2);
			status_msg.setMessage(msg);
			break;
		default:
			break;
		}
		return status_msg;
	}

	/**
	 * Same status-to-result mapping as parseRegistrationResponse, but with getInt and getString. A
	 * missing "status" or "statusMsg" therefore throws before the switch, and the returned object
	 * is left as constructed. Example: {"status":1,"statusMsg":"x"} gives status 1 with message
	 * "x", while {"status":1} alone gives an unset result.
	 */
	public static StatusMsgFromServer parseRefreshAdvResponse(JSONObject jObject) {
		StatusMsgFromServer status_msg = new StatusMsgFromServer();
		int status = 0;
		String msg = "";
		try {

			status = jObject.getInt(ATTRIBUTE_KEY_STATUS);
			msg = jObject.getString(ATTRIBUTE_KEY_MESSAGE);

			ResponseTypeEnum responseTypeEnum = ResponseTypeEnum.values()[status];
			switch (responseTypeEnum) {
			case SUCCESS:
				status_msg.setStatus(0);
				status_msg.setMessage(msg);
				break;
			case SERVER_ERROR:
				status_msg.setStatus(1);
				status_msg.setMessage(msg);
				break;
			case ALREADY_ADDED:
				status_msg.setStatus(2);
				status_msg.setMessage(msg);
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return status_msg;
	}
	/**
	 * Same mapping as parseRefreshAdvResponse, applied to the block-user answer; the jdata
	 * argument is only renamed to the local jObject before use.
	 */
	public static StatusMsgFromServer blockCommentUserResponse(JSONObject jdata) {
		JSONObject jObject=jdata;
		StatusMsgFromServer status_msg = new StatusMsgFromServer();
		int status = 0;
		String msg = "";
		try {

			status = jObject.getInt(ATTRIBUTE_KEY_STATUS);
			msg = jObject.getString(ATTRIBUTE_KEY_MESSAGE);

			ResponseTypeEnum responseTypeEnum = ResponseTypeEnum.values()[status];
			switch (responseTypeEnum) {
			case SUCCESS:
				status_msg.setStatus(0);
				status_msg.setMessage(msg);
				break;
			case SERVER_ERROR:
				status_msg.setStatus(1);
				status_msg.setMessage(msg);
				break;
			case ALREADY_ADDED:
				status_msg.setStatus(2);
				status_msg.setMessage(msg);
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return status_msg;
	}

	/**
	 * Turns the status into a localized text from the app resources. Status 0 gives
	 * R.string.succes_delete_advertise, and 1 and 2 give R.string.failed_delete_advertise.
	 * Statuses 3 to 5 or a missing status return "". App.getContext() must return a usable context
	 * when this runs, since the text comes from its resources.
	 */
	public static String parseDeleteAdvResponse(JSONObject jObject) {
		String result = "";
		try {
			int status = jObject.getInt(ATTRIBUTE_KEY_STATUS);
			ResponseTypeEnum responseTypeEnum = ResponseTypeEnum.values()[status];
			switch (responseTypeEnum) {
			case SUCCESS:
				result = App.getContext().getResources().getString(R.string.succes_delete_advertise);
				break;
			case SERVER_ERROR:
				result = App.getContext().getResources().getString(R.string.failed_delete_advertise);
				break;
			case ALREADY_ADDED:
				result = App.getContext().getResources().getString(R.string.failed_delete_advertise);
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the raw "status". The fallback 1 when the key is missing is SERVER_ERROR's position
	 * in ResponseTypeEnum, so an unreadable answer counts as a failure.
	 */
	public static int parsePostCommentResponse(JSONObject jObject) {
		int status = 1;
		try {
			status = jObject.getInt(ATTRIBUTE_KEY_STATUS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Pairs with parsePostCommentResponse on the same answer: it reads "statusMsg" and returns ""
	 * when the key is absent.
	 */
	public static String parsePostCommentResponseMsg(JSONObject jObject) {
		String msg = "";
		try {
			msg = jObject.getString(ATTRIBUTE_KEY_MESSAGE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * Unlike parsePostCommentResponse, the fallback here is 0, SUCCESS's position, when "status"
	 * is missing or not a number.
	 */
	public static int parseDoLikeResponse(JSONObject jObject) {
		int status = 0;
		try {
			status = jObject.getInt(ATTRIBUTE_KEY_STATUS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return status;
	}

	// Categories
	public static List<Category> parseCategoryResponse(JSONObject response_object) {
		// Collects the categories of every group that has a "products" array and a "clicktype"
		// equal to 0. They are flattened into one list in group order, and groups with any other
		// clicktype contribute nothing.
		List<Category> list_categories = new ArrayList<Category>();
		try {
			// A missing "groups" array is caught by the outer handler and gives an empty list.
			JSONArray groups_json=response_object.getJSONArray(ATTRIBUTE_GROUPS);
			for (int i = 0; i < groups_json.length(); i++) {
				try {
					JSONObject group_json=groups_json.getJSONObject(i);
					if(group_json.has(ATTRIBUTE_KEY_PRODUCTS)) {
						// getInt throws when "clicktype" cannot be read as a number; the inner
						// handler then drops only that group and the loop moves to the next one.
						if(group_json.has(ATTRIBUTE_CLICK_TYPE)&&(group_json.getInt(ATTRIBUTE_CLICK_TYPE)==0)) {
							JSONArray categories_json = group_json.getJSONArray(ATTRIBUTE_KEY_PRODUCTS);
							list_categories.addAll(parseCategories(categories_json));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list_categories;
	}

	/**
	 * Each of the three fields is read in its own try, so a missing key leaves only that field
	 * unset. Every array element adds a CategoryAdvertiseType, even one that is not an object and
	 * so has no field set, which keeps the list length equal to the array length.
	 */
	public static List<CategoryAdvertiseType> parseCategoryAdvertiseType(JSONArray jObjectadcategory) {
		CategoryAdvertiseType objcategory;
		List<CategoryAdvertiseType> list_adcategories = new ArrayList<CategoryAdvertiseType>();
		for (int i = 0; i < jObjectadcategory.length(); i++) {
			objcategory = new CategoryAdvertiseType();
			try {
				JSONObject products_json = jObjectadcategory.getJSONObject(i);
				try {
					objcategory.setCategoryAdvertiseTypeId(products_json.getString(ATTRIBUTE_CATEGORY_AD_TYPE_ID));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					objcategory.setCategoryAdvertiseTypeName(products_json.getString(ATTRIBUTE_CATEGORY_AD_TYPE_NAME));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					objcategory.setCategoryAdvertiseTypeDefaultView(products_json
							.getString(ATTRIBUTE_CATEGORY_AD_TYPE_DEFAULT_VIEW));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			list_adcategories.add(objcategory);
		}
		return list_adcategories;
	}

	/**
	 * Every field is optional behind has(). A JSONException inside one element leaves that
	 * element's later fields unset, but the element is still added, so the list length always
	 * matches the array.
	 */
	public static ArrayList<SubCategoryAdvertiseType> parseSubCategoryAdvertiseType(JSONArray jObjectadcategory) {
		SubCategoryAdvertiseType objcategory;
		ArrayList<SubCategoryAdvertiseType> list_adcategories = new ArrayList<SubCategoryAdvertiseType>();
		for (int i = 0; i < jObjectadcategory.length(); i++) {
			objcategory = new SubCategoryAdvertiseType();
			try {
				JSONObject products_json = jObjectadcategory.getJSONObject(i);
				if (products_json.has(ATTRIBUTE_CATEGORY_AD_TYPE_ID))
					objcategory.setCategoryAdvertiseTypeId(products_json.getString(ATTRIBUTE_CATEGORY_AD_TYPE_ID));
				if (products_json.has(ATTRIBUTE_CATEGORY_AD_TYPE_NAME))
					objcategory.setCategoryAdvertiseTypeName(products_json.getString(ATTRIBUTE_CATEGORY_AD_TYPE_NAME));
				if (products_json.has(ATTRIBUTE_CATEGORY_AD_TYPE_DEFAULT_VIEW))
					objcategory.setCategoryAdvertiseTypeDefaultView(products_json.getString(ATTRIBUTE_CATEGORY_AD_TYPE_DEFAULT_VIEW));
				if (products_json.has(ATTRIBUTE_CATEGORY_AD_TYPE_DISPLAY_NAME))
					objcategory.setAdTypeDisplayName(products_json.getString(ATTRIBUTE_CATEGORY_AD_TYPE_DISPLAY_NAME));
				if (products_json.has(ATTRIBUTE_CATEGORY_AD_TYPE_ICON))
					objcategory.setIcon(products_json.getString(ATTRIBUTE_CATEGORY_AD_TYPE_ICON));
				if (products_json.has(ATTRIBUTE_CLICK_TYPES))
					objcategory.setClickType(products_json.getString(ATTRIBUTE_CLICK_TYPES));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			list_adcategories.add(objcategory);
		}
		return list_adcategories;
	}

	/**
	 * Reads the "images" array. The five numeric fields arrive as text and go through
	 * Integer.parseInt. Any exception, including a missing key or NumberFormatException, is
	 * swallowed and ends the loop, so the list holds only the images before the first bad one; a
	 * bad third entry, for example, returns two.
	 */
	public static List<WriteOnImageCategory> parseWriteOnImageCategoryResponse(JSONObject jObjectImageCategory) {
		WriteOnImageCategory objimagecategory;
		List<WriteOnImageCategory> list_imagecategories = new ArrayList<WriteOnImageCategory>();
		try {
			JSONArray json_array = jObjectImageCategory.getJSONArray(ATTRIBUTE_KEY_WRITE_ON_IMAGES);
			for (int i = 0; i < json_array.length(); i++) {
				JSONObject imagescategory_json_object = json_array.getJSONObject(i);
				objimagecategory = new WriteOnImageCategory();
				objimagecategory.setImageId(Integer.parseInt(imagescategory_json_object.getString(ATTRIBUTE_KEY_IMAGE_ID)));
				objimagecategory.setimageXPosition(Integer.parseInt(imagescategory_json_object.
						getString(ATTRIBUTE_KEY_IMAGE_X_POSITION)));
				objimagecategory.setimageYPosition(Integer.parseInt(imagescategory_json_object.
						getString(ATTRIBUTE_KEY_IMAGE_Y_POSITION)));
				objimagecategory.setimageCaharacterLimit(Integer.parseInt(imagescategory_json_object.
						getString(ATTRIBUTE_KEY_CHARACTER_LIMIT)));
				objimagecategory.setimageFontSize(Integer.parseInt(imagescategory_json_object.
						getString(ATTRIBUTE_KEY_IMAGE_FONT_SIZE)));
				objimagecategory.setImageUrl(imagescategory_json_object.getString(ATTRIBUTE_KEY_IMAGE_URL));
				objimagecategory.settxtColor(imagescategory_json_object.getString(ATTRIBUTE_KEY_TXT_COLOR));
				list_imagecategories.add(objimagecategory);
			}
		} catch (Exception e) {
		}
		return list_imagecategories;
	}

	/**
	 * Reads "sortByFilters" as an array of id, name and image. The id is parsed from text. As with
	 * the image parser, the first failing element silently ends the loop and the earlier filters
	 * are kept.
	 */
	public static List<SortByFilter> parseSortByFilterResponse(JSONObject jObjectSortByFilter) {
		SortByFilter objsortbyfilter;
		List<SortByFilter> list_sortbyfilter = new ArrayList<SortByFilter>();
		try {
			JSONArray json_array = jObjectSortByFilter.getJSONArray(ATTRIBUTE_SORT_BY_FILTER);
			for (int i = 0; i < json_array.length(); i++) {
				JSONObject imagescategory_json_object = json_array.getJSONObject(i);
				objsortbyfilter = new SortByFilter();
				objsortbyfilter.setFilterId(Integer.parseInt(imagescategory_json_object
						.getString(ATTRIBUTE_KEY_FILTER_ID)));
				objsortbyfilter.setFilterName(imagescategory_json_object.getString(ATTRIBUTE_KEY_FILTER_NAME));
				objsortbyfilter.setFilterImage(imagescategory_json_object.getString(ATTRIBUTE_KEY_FILTER_IMAGE));
				list_sortbyfilter.add(objsortbyfilter);
			}
		} catch (Exception e) {
		}
		return list_sortbyfilter;
	}

	/** The Kotlin twin's name for {@link #parseSortByFilterResponse2}. */
	public static ArrayList<CategorySortByFilter> parseSortByFilters(JSONObject jObjectSortByFilter, boolean english) {
		// Copies the List into the ArrayList callers of this name expect; the boolean is boxed
		// into the Boolean that parseSortByFilterResponse2 takes.
		return new ArrayList<>(parseSortByFilterResponse2(jObjectSortByFilter, english));
	}

	/**
	 * Reads the "filters" array into one CategorySortByFilter per category, each with the items of
	 * its "categoryFilters". Bilingual fields are read from the English or the Arabic key
	 * according to english, but always stored through the ...English setters, so callers find the
	 * chosen language there. Failures are layered: a bad category id or name is skipped alone, and
	 * a bad item ends that category's item loop with earlier items kept. A failure outside those
	 * ends the whole list silently.
	 */
	public static List<CategorySortByFilter> parseSortByFilterResponse2(JSONObject jObjectSortByFilter, Boolean english) {
		CategorySortByFilter objsortbyfilter;
		List<CategorySortByFilter> list_sortbyfilter = new ArrayList<CategorySortByFilter>();
		try {
			JSONArray json_array = jObjectSortByFilter.getJSONArray(ATTRIBUTE_FILTER_ARRY);
			for (int i = 0; i < json_array.length(); i++) {
				JSONObject imagescategory_json_object = json_array.getJSONObject(i);
				objsortbyfilter = new CategorySortByFilter();

				try {
					// The id and the name each have their own handler, so a category lacking them
					// still collects its filter items.
					objsortbyfilter.setCategoryId(imagescategory_json_object.getString(ATTRIBUTE_FILTER_CAT_ID));
				} catch (Exception e) {
				}
				try {
					if (english)
						objsortbyfilter.setCategoryNameEnglish(imagescategory_json_object
								.getString(ATTRIBUTE_FILTER_CAT_NAME_ENGLISH));
					else
						objsortbyfilter.setCategoryNameEnglish(imagescategory_json_object
								.getString(ATTRIBUTE_FILTER_CAT_NAME_ARABIC));
				} catch (Exception e) {
				}
				// A new item list per category. It is filled below and set on the category even if
				// the item loop stops early.
				List<SortByFilterItem> list_sortbyfilterItem = new ArrayList<SortByFilterItem>();
				try {
                    SortByFilterItem objsortbyfilterItem;
					JSONArray json_array2 = imagescategory_json_object
							.getJSONArray(ATTRIBUTE_FILTER_CAT_FILTER_ARRAY);
					for (int i2 = 0; i2 < json_array2.length(); i2++) {
						JSONObject imagescategory_json_object2 = json_array2.getJSONObject(i2);
						objsortbyfilterItem = new SortByFilterItem();

                        JSONObject o2 = imagescategory_json_object2; // the fields the Kotlin twin's parseSortByFilters reads too
                        if (o2.has("Id")) objsortbyfilterItem.setId(o2.getInt("Id"));
                        // optInt does not throw, so a non-numeric "isSort" gives 0.
                        if (o2.has("isSort")) objsortbyfilterItem.setIsSort(o2.optInt("isSort", 0));
                        if (o2.has("filterSecondId")) objsortbyfilterItem.setFilterSecondId(o2.getInt("filterSecondId"));
                        if (o2.has("filterThirdId")) objsortbyfilterItem.setFilterThirdId(o2.getInt("filterThirdId"));
                        if (o2.has("filterThirdLevelId")) objsortbyfilterItem.setFilterThirdLevelId(o2.getString("filterThirdLevelId"));
                        if (o2.has("filterThirdLevelName")) objsortbyfilterItem.setFilterThirdLevelName(o2.getString("filterThirdLevelName"));
                        if (o2.has("filterThirdLevelListTypes")) objsortbyfilterItem.setFilterThirdLevelListTypes(o2.getString("filterThirdLevelListTypes"));
                        if (o2.has("filterThirdLevelListValues")) objsortbyfilterItem.setFilterThirdLevelListValues(o2.getString("filterThirdLevelListValues"));
                        // The has() check tests the English key only. When english is false the
                        // Arabic key is read, and if that key is missing getString throws, ending
                        // this category's item loop with the earlier items kept.
                        if (o2.has("filterThirdLevelTitleEnglish")) objsortbyfilterItem.setFilterThirdLevelTitleEnglish(o2.getString(english ? "filterThirdLevelTitleEnglish" : "filterThirdLevelTitleArabic"));
                        if (o2.has("filterThirdLevelHintEnglish")) objsortbyfilterItem.setFilterThirdLevelHintEnglish(o2.getString(english ? "filterThirdLevelHintEnglish" : "filterThirdLevelHintArabic"));
                        // From here each plain field is copied as raw text only when its key
                        // exists, including flags such as "isHasSecondLevel", "optional" and
                        // "multiple".
                        if(imagescategory_json_object2.has(ATTRIBUTE_FILTER_TYPE))
						objsortbyfilterItem.setFilterType(imagescategory_json_object2
								.getString(ATTRIBUTE_FILTER_TYPE));
                        if(imagescategory_json_object2.has(ATTRIBUTE_FILTER_ID))
						objsortbyfilterItem.setFilterId(imagescategory_json_object2
								.getString(ATTRIBUTE_FILTER_ID));
                        if(imagescategory_json_object2.has(ATTRIBUTE_FILTER_NAME))
						objsortbyfilterItem.setFilterName(imagescategory_json_object2
								.getString(ATTRIBUTE_FILTER_NAME));
                        // The same pattern holds for the bilingual fields below. Presence is
                        // tested on the English key, the value comes from the key of the chosen
                        // language, and a missing Arabic counterpart throws out of the item loop.
                        if(imagescategory_json_object2.has(ATTRIBUTE_FILTER_TITLE_ENGLISH))
							objsortbyfilterItem.setFilterTitleEnglish(imagescategory_json_object2
									.getString(english ? ATTRIBUTE_FILTER_TITLE_ENGLISH : ATTRIBUTE_FILTER_TITLE_ARABIC));
                        if(imagescategory_json_object2.has(ATTRIBUTE_FILTER_HINT_ENGLISH))
						objsortbyfilterItem.setFilterHintEnglish(imagescategory_json_object2
								.getString(english ? ATTRIBUTE_FILTER_HINT_ENGLISH : ATTRIBUTE_FILTER_HINT_ARABIC));
                        if(imagescategory_json_object2.has(ATTRIBUTE_FILTER_HAS_SECOND_LIST))
						objsortbyfilterItem.setIsHasSecondLevel(imagescategory_json_object2
								.getString(ATTRIBUTE_FILTER_HAS_SECOND_LIST));
                        if(imagescategory_json_object2.has(ATTRIBUTE_FILTER_SECOND_LEVEL_ID))
						objsortbyfilterItem.setFilterSecondLevelId(imagescategory_json_object2
								.getString(ATTRIBUTE_FILTER_SECOND_LEVEL_ID));
                        if(imagescategory_json_object2.has(ATTRIBUTE_FILTER_SECOND_LEVEL_NAME))
						objsortbyfilterItem.setFilterSecondLevelName(imagescategory_json_object2
								.getString(ATTRIBUTE_FILTER_SECOND_LEVEL_NAME));
                        if(imagescategory_json_object2.has(ATTRIBUTE_FILTER_SECOND_FIESL_HINT_EN))
							objsortbyfilterItem.setFilterSecondFieldHintEnglish(imagescategory_json_object2
									.getString(english ? ATTRIBUTE_FILTER_SECOND_FIESL_HINT_EN
											: ATTRIBUTE_FILTER_SECOND_FIESL_HINT_AR));
                        if(imagescategory_json_object2.has(ATTRIBUTE_FILTER_LIST_TYPE))
						objsortbyfilterItem.setFilterListType(imagescategory_json_object2
								.getString(ATTRIBUTE_FILTER_LIST_TYPE));
                        if(imagescategory_json_object2.has(ATTRIBUTE_FILTER_SECOND_LEVEL_LIST_TYPE))
						objsortbyfilterItem.setFilterSecondLevelListType(imagescategory_json_object2
								.getString(ATTRIBUTE_FILTER_SECOND_LEVEL_LIST_TYPE));
                        if(imagescategory_json_object2.has(ATTRIBUTE_FILTER_SECOND_LEVEL_LIST_VALUE))
						objsortbyfilterItem.setFilterSecondLevelListValue(imagescategory_json_object2
								.getString(ATTRIBUTE_FILTER_SECOND_LEVEL_LIST_VALUE));
                        if(imagescategory_json_object2.has(ATTRIBUTE_FILTER_SECOND_FIELD_ID))
						objsortbyfilterItem.setFilterSecondFieldId(imagescategory_json_object2
								.getString(ATTRIBUTE_FILTER_SECOND_FIELD_ID));

                        if(imagescategory_json_object2.has(ATTRIBUTE_FILTER_SECOND_LEVEL_TITLE_EN))
							objsortbyfilterItem.setFilterSecondLevelTitleEnglish(imagescategory_json_object2
									.getString(english ? ATTRIBUTE_FILTER_SECOND_LEVEL_TITLE_EN
											: ATTRIBUTE_FILTER_SECOND_LEVEL_TITLE_AR));
                        if(imagescategory_json_object2.has(ATTRIBUTE_FILTER_SECOND_LEVEL_HINT_EN))
							objsortbyfilterItem.setFilterSecondLevelHintEnglish(imagescategory_json_object2
									.getString(english ? ATTRIBUTE_FILTER_SECOND_LEVEL_HINT_EN
											: ATTRIBUTE_FILTER_SECOND_LEVEL_HINT_AR));
                        // This also calls setFilterSecondLevelListValue, after
                        // "filterSecondLevelListValue" was read, so when both keys exist the
                        // plural key's value is the one kept.
                        if(imagescategory_json_object2.has(ATTRIBUTE_FILTER_SECOND_LEVEL_LIST_VALUES))
						objsortbyfilterItem.setFilterSecondLevelListValue(imagescategory_json_object2
								.getString(ATTRIBUTE_FILTER_SECOND_LEVEL_LIST_VALUES));
                        if(imagescategory_json_object2.has(ATTRIBUTE_FILTER_LIST_VALUES))
						objsortbyfilterItem.setFilterListValues(imagescategory_json_object2
								.getString(ATTRIBUTE_FILTER_LIST_VALUES));
                        if(imagescategory_json_object2.has(ATTRIBUTE_FILTER_ERROR_MSG))
							objsortbyfilterItem.setFilterErrorMsg(imagescategory_json_object2
									.getString(english ? ATTRIBUTE_FILTER_ERROR_MSG : ATTRIBUTE_FILTER_ERROR_MSG_AR));
                        if(imagescategory_json_object2.has(ATTRIBUTE_FILTER_SECOND_LEVEL_ERROR_MSG))
							objsortbyfilterItem.setFilterSecondLevelErrorMsg(imagescategory_json_object2
									.getString(english ? ATTRIBUTE_FILTER_SECOND_LEVEL_ERROR_MSG
											: ATTRIBUTE_FILTER_SECOND_LEVEL_ERROR_MSG_AR));
                        if(imagescategory_json_object2.has(ATTRIBUTE_FILTER_SUBTITLE))
							objsortbyfilterItem.setFilterSubtitle(imagescategory_json_object2
									.getString(english ? ATTRIBUTE_FILTER_SUBTITLE : ATTRIBUTE_FILTER_SUBTITLE_AR));
                        if(imagescategory_json_object2.has(ATTRIBUTE_FILTER_TEXTFIELD_TYPE))
						objsortbyfilterItem.setFilterTextFieldType(imagescategory_json_object2
								.getString(ATTRIBUTE_FILTER_TEXTFIELD_TYPE));
                        if(imagescategory_json_object2.has(ATTRIBUTE_FILTER_SECOND_TEXTFIELD_TYPE))
							objsortbyfilterItem.setFilterSecondTextFieldType(imagescategory_json_object2
									.getString(ATTRIBUTE_FILTER_SECOND_TEXTFIELD_TYPE));
                        if(imagescategory_json_object2.has(ATTRIBUTE_FILTER_OPTIONAL))
						objsortbyfilterItem.setOptional(imagescategory_json_object2
								.getString(ATTRIBUTE_FILTER_OPTIONAL));
                        // "filterListValues" is both stored as raw text above and parsed here into
                        // FilterItem objects, in the same language as the other bilingual fields.
                        if(imagescategory_json_object2.has(ATTRIBUTE_FILTER_LIST_VALUES))
							objsortbyfilterItem.setFilterItems(getItemResponse(imagescategory_json_object2
									.getString(ATTRIBUTE_FILTER_LIST_VALUES), english));
                        if(imagescategory_json_object2.has(ATTRIBUTE_FILTER_AGE))
						objsortbyfilterItem.setFilterAge(imagescategory_json_object2
								.getString(ATTRIBUTE_FILTER_AGE));
                        if(imagescategory_json_object2.has(ATTRIBUTE_MAIN_FILTER))
						objsortbyfilterItem.setMainFilter(imagescategory_json_object2
								.getString(ATTRIBUTE_MAIN_FILTER));
                        if(imagescategory_json_object2.has(ATTRIBUTE_FILTER_LATITUDE))
						objsortbyfilterItem.setFilterLatitude(imagescategory_json_object2
								.getString(ATTRIBUTE_FILTER_LATITUDE));
                        if(imagescategory_json_object2.has(ATTRIBUTE_FILTER_LONGITUDE))
						objsortbyfilterItem.setFilterLongitude(imagescategory_json_object2
								.getString(ATTRIBUTE_FILTER_LONGITUDE));
                        if(imagescategory_json_object2.has(ATTRIBUTE_FILTER_MULTIPLE))
						objsortbyfilterItem.setMultiple(imagescategory_json_object2
								.getString(ATTRIBUTE_FILTER_MULTIPLE));
                        list_sortbyfilterItem.add(objsortbyfilterItem);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The item list is set even when the item loop failed, so every parsed category
				// carries a list, possibly shorter than the JSON or empty.
				objsortbyfilter.setSortByFilterItems(list_sortbyfilterItem);
				list_sortbyfilter.add(objsortbyfilter);
			}
		} catch (Exception e) {
		}
		return list_sortbyfilter;
	}

	/** The Kotlin twin's name for {@link #getItemResponse}; no text gives an empty list. */
	public static ArrayList<FilterItem> parseFilterItems(String filterItems, boolean english) {
		return filterItems == null || filterItems.isEmpty() ? new ArrayList<>() : new ArrayList<>(getItemResponse(filterItems, english));
	}

	/**
	 * Parses a JSON array given as text into FilterItem objects. The name is taken from the
	 * English or the Arabic key according to english and stored through
	 * setFilterListValuesNameEnglish either way. Presence is tested as English-or-Arabic, so with
	 * english false an item holding only "filterListValuesNameEnglish" throws. That throw ends the
	 * loop and keeps the items before it.
	 */
	public static List<FilterItem> getItemResponse(String jsonStringFilterItem, Boolean english) {
		List<FilterItem> list_filterItem = new ArrayList<FilterItem>();

		try {
			// Text that is not a JSON array throws here and gives an empty list.
			JSONArray json_array = new JSONArray(jsonStringFilterItem);
			for (int i = 0; i < json_array.length(); i++) {
				JSONObject filterItem_json_object = json_array.getJSONObject(i);
				FilterItem objfilterItem = new FilterItem();
				if (filterItem_json_object.has(ATTRIBUTE_FILTER_LIST_VALUES_ID))
					objfilterItem.setFilterListValuesId(filterItem_json_object
							.getString(ATTRIBUTE_FILTER_LIST_VALUES_ID));
				if (filterItem_json_object.has(ATTRIBUTE_FILTER_LIST_VALUES_NAME_EN)
						|| filterItem_json_object.has(ATTRIBUTE_FILTER_LIST_VALUES_NAME_AR)) {
					if (english)
						objfilterItem.setFilterListValuesNameEnglish(filterItem_json_object
								.getString(ATTRIBUTE_FILTER_LIST_VALUES_NAME_EN));
					else
						objfilterItem.setFilterListValuesNameEnglish(filterItem_json_object
								.getString(ATTRIBUTE_FILTER_LIST_VALUES_NAME_AR));
				}

				if (filterItem_json_object.has(ATTRIBUTE_FILTER_LIST_VALUES_IMAGE))
					objfilterItem.setFilterListValuesImage(filterItem_json_object
							.getString(ATTRIBUTE_FILTER_LIST_VALUES_IMAGE));
				list_filterItem.add(objfilterItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list_filterItem;
	}

	/**
	 * Reads the "cities" array. cityId is parsed with Integer.parseInt and turned back into text,
	 * so "07" is stored as "7" and a non-numeric id throws. A city without a readable "regions"
	 * array gets null regions, not an empty list. Any other failure ends the loop silently,
	 * keeping the cities read so far.
	 */
	public static List<CityChooserData> getCitiesAndRegionsResponse(JSONObject jObjectCitiesAndRegions) {
		CityChooserData objcitychooserdata;
		List<CityChooserData> list_citychooserdata = new ArrayList<CityChooserData>();
		try {
			JSONArray json_array = jObjectCitiesAndRegions.getJSONArray(ATTRIBUTE_CITIES_AND_REGIONS);
			for (int i = 0; i < json_array.length(); i++) {
				JSONObject citychooserdata_json_object = json_array.getJSONObject(i);
				objcitychooserdata = new CityChooserData();
				objcitychooserdata.setCityId(String.valueOf(Integer.parseInt(citychooserdata_json_object
						.getString(ATTRIBUTE_KEY_CITY_ID))));
				objcitychooserdata.setCityName(citychooserdata_json_object.getString(ATTRIBUTE_KEY_CITY_NAME));
				JSONArray regions_array;
				try {
					regions_array = citychooserdata_json_object.getJSONArray(ATTRIBUTE_REGIONS_DATA);
					objcitychooserdata.setRegionsData(parseRegionsData(regions_array));
				} catch (Exception e) {
					objcitychooserdata.setRegionsData(null);
				}

				list_citychooserdata.add(objcitychooserdata);
			}
		} catch (Exception e) {
		}
		return list_citychooserdata;
	}

	/**
	 * Same per-city parsing as getCitiesAndRegionsResponse, but over an array the caller has
	 * already taken out of the answer, with the same null-regions and stop-at-first-failure
	 * behavior.
	 */
	public static List<CityChooserData> adgetCitiesAndRegionsResponse(JSONArray jcitiesArray) {
		CityChooserData objcitychooserdata;
		List<CityChooserData> list_citychooserdata = new ArrayList<CityChooserData>();
		try {
			for (int i = 0; i < jcitiesArray.length(); i++) {
				JSONObject citychooserdata_json_object = jcitiesArray.getJSONObject(i);
				objcitychooserdata = new CityChooserData();
				objcitychooserdata.setCityId(String.valueOf(Integer.parseInt(citychooserdata_json_object
						.getString(ATTRIBUTE_KEY_CITY_ID))));
				objcitychooserdata.setCityName(citychooserdata_json_object.getString(ATTRIBUTE_KEY_CITY_NAME));
				JSONArray regions_array;
				try {
					regions_array = citychooserdata_json_object.getJSONArray(ATTRIBUTE_REGIONS_DATA);
					objcitychooserdata.setRegionsData(parseRegionsData(regions_array));
				} catch (Exception e) {
					objcitychooserdata.setRegionsData(null);
				}

				list_citychooserdata.add(objcitychooserdata);
			}
		} catch (Exception e) {
		}
		return list_citychooserdata;
	}

	/**
	 * Each element becomes a RegionsData even when reading it fails, so the list length always
	 * equals the array length. The region id is read with getInt and stored as text, for example
	 * 12 becomes "12". A failure keeps whatever was set before it.
	 */
	public static ArrayList<RegionsData> parseRegionsData(JSONArray jObject) {
		ArrayList<RegionsData> list = new ArrayList<RegionsData>();
		for (int i = 0; i < jObject.length(); i++) {
			RegionsData objregionData = new RegionsData();
			try {
				JSONObject nofication_object = jObject.getJSONObject(i);
				objregionData.setRegionId(String.valueOf(nofication_object.getInt(ATTRIBUTE_REGION_ID)));
				objregionData.setRegionName(nofication_object.getString(ATTRIBUTE_REGION_NAME));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			list.add(objregionData);
		}
		return list;
	}

	/**
	 * Builds the full category tree from "categories": each category with its advertise types and
	 * subcategories, and each subcategory with its optional subsubcategory list. The whole loop
	 * sits under one handler. A category missing its id, name, image, "categoryAdvertiseTypes" or
	 * "subCategories" therefore ends parsing and returns only the categories before it; a
	 * non-numeric id does the same through NumberFormatException.
	 */
	public static List<Category> parseAllCategoryResponse(JSONObject jObjectCatagories) {
		Category category;
		List<Category> list_categories = new ArrayList<Category>();
		try {

			JSONArray categories_json = jObjectCatagories.getJSONArray(ATTRIBUTE_KEY_ALL_CATEGORY);
			for (int i = 0; i < categories_json.length(); i++) {
				category = new Category();

				JSONObject category_json = categories_json.getJSONObject(i);
				category.setCatId(Integer.parseInt(category_json.getString(ATTRIBUTE_KEY_CATEGORY_ID)));
				category.setCatName(category_json.getString(ATTRIBUTE_KEY_CATEGORY_NAME));
				if (category_json.has(CATEGORY_TYPE)) {
					category.setCategoryType(category_json.getString(CATEGORY_TYPE));
				} else {
					category.setCategoryType("1");
				}
				category.setCatImgUrl(category_json.getString(ATTRIBUTE_KEY_ALL_CATEGORY_IMAGE));
				// "categoryAdvertiseTypes" is required here: without it getJSONArray throws and
				// the whole list stops at this category.
				category.setCategoryAdvertiseTypes(parseCategoryAdvertiseType(category_json
						.getJSONArray(ATTRIBUTE_CATEGORIES_TYPES)));

				// Subcategory advertise types are optional and go through the has()-checked
				// parser.
				if (category_json.has(ATTRIBUTE_SUB_CATEGORIES_TYPES))
					category.setSubCategoryAdvertiseTypes(parseSubCategoryAdvertiseType(category_json
							.getJSONArray(ATTRIBUTE_SUB_CATEGORIES_TYPES)));
				JSONArray subcategories_json = category_json.getJSONArray(ATTRIBUTE_KEY_SUB_CATEGORY);
				category.setSubCategoryIdList(new ArrayList<>());
				for (int i2 = 0; i2 < subcategories_json.length(); i2++) {
					JSONObject subcategory_json = subcategories_json.getJSONObject(i2);
					SubCategory subCategory = new SubCategory();
					subCategory.setCatId(Integer.parseInt(subcategory_json
							.getString(ATTRIBUTE_KEY_PRODUCT_ALL_SUBCATEGORY_ID)));
					subCategory.setCatName(subcategory_json
							.getString(ATTRIBUTE_KEY_PRODUCT_ALL_SUBCATEGORY_NAME));
					subCategory.setCatImgUrl(subcategory_json
							.getString(ATTRIBUTE_KEY_SUB_CATEGORY_IMAGE));

					// The optional subcategory fields are set to "" or 0 when their keys are
					// absent, not left unset.
					subCategory.setLongImgUrl(subcategory_json.has(ATTRIBUTE_KEY_SUB_SUB_CATEGORY_IMAGE_LONG_WIDTH) ? subcategory_json.getString(
							ATTRIBUTE_KEY_SUB_SUB_CATEGORY_IMAGE_LONG_WIDTH) : "");

					subCategory.setProductWebsiteUrl(subcategory_json.has(ATTRIBUTE_KEY_PRODUCT_WEBSITE_URL) ? subcategory_json.getString(
							ATTRIBUTE_KEY_PRODUCT_WEBSITE_URL) : "");

					subCategory.setProductID(subcategory_json.has(ATTRIBUTE_KEY_SUBCAT_PRODUCT_ID) ? subcategory_json.getString(
							ATTRIBUTE_KEY_SUBCAT_PRODUCT_ID) : "");
					subCategory.setIsSimpleView(subcategory_json.has(ATTRIBUTE_IS_SIMPLE_VIEW) ?
                            subcategory_json.getInt(ATTRIBUTE_IS_SIMPLE_VIEW) : 0);

					// A missing or unreadable "subsubCategories" sets null rather than an empty
					// list, so code reading this list has to allow for null.
					try {
						JSONArray subSubCategoryjsonArray = subcategory_json.
								getJSONArray(ATTRIBUTE_KEY_SUB_SUB_CATEGORY);
						subCategory.setSubSubCategoryList(parseSubSubCategoryData(subSubCategoryjsonArray));
					} catch (Exception e) {
						subCategory.setSubSubCategoryList(null);
					}
					// countOfProducts is set only when present; otherwise the SubCategory keeps
					// whatever its own default is.
					if (subcategory_json.has(ATTRIBUTE_COUNT_OF_PRODUCT)) {
						subCategory.setCountOfProducts(subcategory_json.getString(ATTRIBUTE_COUNT_OF_PRODUCT));
					}
					category.getSubCategoryList().add(subCategory);

				}
				list_categories.add(category);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list_categories;
	}

	/**
	 * Scans "categories" for the entry whose numeric id equals catId and returns it fully built.
	 * No match, or a failure before the match, returns a bare Category with nothing set, while a
	 * failure while building the match returns it half built. Unlike the list version, this one
	 * reads neither "categoryType" nor subcategory advertise types. A subcategory without
	 * "subsubCategories" has that list left unset rather than set to null.
	 */
	public static Category parseAllCategoryResponse(JSONObject jObjectCatagories, int catId) {
		Category category;
		category = new Category();
		try {
			JSONArray categories_json = jObjectCatagories.getJSONArray(ATTRIBUTE_KEY_ALL_CATEGORY);
			for (int i = 0; i < categories_json.length(); i++) {
				JSONObject category_json = categories_json.getJSONObject(i);
				// The id of every entry passed over is parsed from text, so a non-numeric id
				// before the match stops the search and returns the bare Category.
				if (Integer.parseInt(category_json.getString(ATTRIBUTE_KEY_CATEGORY_ID)) == catId) {

					category.setCatId(Integer.parseInt(category_json.getString(ATTRIBUTE_KEY_CATEGORY_ID)));
					category.setCatName(category_json.getString(ATTRIBUTE_KEY_CATEGORY_NAME));
					category.setCatImgUrl(category_json.getString(ATTRIBUTE_KEY_ALL_CATEGORY_IMAGE));
					category.setCategoryAdvertiseTypes(parseCategoryAdvertiseType(category_json
							.getJSONArray(ATTRIBUTE_CATEGORIES_TYPES)));
					JSONArray subcategories_json = category_json.getJSONArray(ATTRIBUTE_KEY_SUB_CATEGORY);
					category.setSubCategoryIdList(new ArrayList<>());
					for (int i2 = 0; i2 < subcategories_json.length(); i2++) {
						JSONObject subcategory_json = subcategories_json.getJSONObject(i2);
						SubCategory subCategory = new SubCategory();
						subCategory.setCatId(Integer.parseInt(subcategory_json
								.getString(ATTRIBUTE_KEY_PRODUCT_ALL_SUBCATEGORY_ID)));
						subCategory.setCatName(subcategory_json
								.getString(ATTRIBUTE_KEY_PRODUCT_ALL_SUBCATEGORY_NAME));
						subCategory.setCatImgUrl(subcategory_json
								.getString(ATTRIBUTE_KEY_SUB_CATEGORY_IMAGE));

						subCategory.setLongImgUrl(subcategory_json.has(ATTRIBUTE_KEY_SUB_SUB_CATEGORY_IMAGE_LONG_WIDTH) ? subcategory_json.getString(
								ATTRIBUTE_KEY_SUB_SUB_CATEGORY_IMAGE_LONG_WIDTH) : "");

						subCategory.setProductWebsiteUrl(subcategory_json
								.has(ATTRIBUTE_KEY_PRODUCT_WEBSITE_URL) ? subcategory_json.
								getString(ATTRIBUTE_KEY_PRODUCT_WEBSITE_URL) : "");

						subCategory.setProductID(subcategory_json.has(ATTRIBUTE_KEY_SUBCAT_PRODUCT_ID) ?
								subcategory_json.getString(ATTRIBUTE_KEY_SUBCAT_PRODUCT_ID) : "");
						subCategory.setIsSimpleView(subcategory_json.has(ATTRIBUTE_IS_SIMPLE_VIEW) ?
                                subcategory_json.getInt(ATTRIBUTE_IS_SIMPLE_VIEW) : 0);

						if (subcategory_json.has(ATTRIBUTE_KEY_SUB_SUB_CATEGORY)) {
							JSONArray subSubCategoryjsonArray = subcategory_json.
									getJSONArray(ATTRIBUTE_KEY_SUB_SUB_CATEGORY);
							subCategory.setSubSubCategoryList(parseSubSubCategoryData(subSubCategoryjsonArray));
						}
						if (subcategory_json.has(ATTRIBUTE_COUNT_OF_PRODUCT)) {
							subCategory.setCountOfProducts(subcategory_json.getString(ATTRIBUTE_COUNT_OF_PRODUCT));
						}
						category.getSubCategoryList().add(subCategory);

					}
					// Returning inside the loop stops at the first entry with the requested id;
					// later entries with the same id are never read.
					return category;

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return category;
	}

	/**
	 * Every element becomes a subcategory of the one Category created before the loop, and the
	 * list holds that Category once (none for an empty array). An element missing its id, name or
	 * image is not added as a subcategory.
	 */
	public static List<Category> adparseAllCategoryResponse(JSONArray jcategoriesArray) {
		Category category = null;
		List<Category> list_categories = new ArrayList<Category>();

		category = new Category();
		category.setSubCategoryIdList(new ArrayList<>());

		for (int i2 = 0; i2 < jcategoriesArray.length(); i2++) {
			SubCategory subCategory = new SubCategory();
			try {
				JSONObject subcategory_json = jcategoriesArray.getJSONObject(i2);

				// A non-numeric id throws NumberFormatException, which the JSONException handler
				// below does not catch, so it leaves this method.
				subCategory.setCatId(Integer.parseInt(subcategory_json
						.getString(ATTRIBUTE_KEY_PRODUCT_ALL_SUBCATEGORY_ID)));
				subCategory.setCatName(subcategory_json
						.getString(ATTRIBUTE_KEY_PRODUCT_ALL_SUBCATEGORY_NAME));
				subCategory.setCatImgUrl(subcategory_json
						.getString(ATTRIBUTE_KEY_SUB_CATEGORY_IMAGE));

				subCategory.setLongImgUrl(subcategory_json.has(ATTRIBUTE_KEY_SUB_SUB_CATEGORY_IMAGE_LONG_WIDTH) ? subcategory_json.getString(
						ATTRIBUTE_KEY_SUB_SUB_CATEGORY_IMAGE_LONG_WIDTH) : "");

				subCategory.setProductWebsiteUrl(subcategory_json.has(ATTRIBUTE_KEY_PRODUCT_WEBSITE_URL) ?
						subcategory_json.getString(ATTRIBUTE_KEY_PRODUCT_WEBSITE_URL) : "");

				subCategory.setProductID(subcategory_json.has(ATTRIBUTE_KEY_SUBCAT_PRODUCT_ID) ?
						subcategory_json.getString(ATTRIBUTE_KEY_SUBCAT_PRODUCT_ID) : "");
				subCategory.setIsSimpleView(subcategory_json.has(ATTRIBUTE_IS_SIMPLE_VIEW) ?
						subcategory_json.getInt(ATTRIBUTE_IS_SIMPLE_VIEW) : 0);

				try {
					JSONArray subSubCategoryjsonArray = subcategory_json.
							getJSONArray(ATTRIBUTE_KEY_SUB_SUB_CATEGORY);
					subCategory.setSubSubCategoryList(parseSubSubCategoryData(subSubCategoryjsonArray));
				} catch (Exception e) {
					// Null rather than an empty list when "subsubCategories" is absent, as in
					// parseAllCategoryResponse.
					subCategory.setSubSubCategoryList(null);
				}
				if (subcategory_json.has(ATTRIBUTE_COUNT_OF_PRODUCT)) {
					subCategory.setCountOfProducts(subcategory_json.getString(ATTRIBUTE_COUNT_OF_PRODUCT));
				}
				category.getSubCategoryList().add(subCategory);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This runs after the first element is handled, whether or not that element parsed.
			// Later elements still reach callers because the list holds a reference to the same
			// Category they are added to.
			if (i2 == 0) list_categories.add(category);
		}
		return list_categories;
	}

	/**
	 * Every element yields a Category, added even when reading it failed. The id is read with
	 * getInt rather than parsed from text as on the levels above, and failures are dropped without
	 * logging.
	 */
	public static ArrayList<Category> parseSubSubCategoryData(JSONArray jObject) {
		ArrayList<Category> list = new ArrayList<Category>();
		for (int i = 0; i < jObject.length(); i++) {
			Category subsubCategory = new Category();
			try {
				JSONObject subsubCategoryJsonObject = jObject.getJSONObject(i);
				subsubCategory.setCatId(subsubCategoryJsonObject
						.getInt(ATTRIBUTE_KEY_PRODUCT_ALL_SUB_SUBCATEGORY_ID));
				subsubCategory.setCatName(subsubCategoryJsonObject
						.getString(ATTRIBUTE_KEY_PRODUCT_ALL_SUB_SUBCATEGORY_NAME));
				subsubCategory
						.setCatImgUrl(subsubCategoryJsonObject
								.getString(ATTRIBUTE_KEY_SUB_SUB_CATEGORY_IMAGE));
			} catch (JSONException e) {
			}

			list.add(subsubCategory);
		}
		return list;
	}

	/**
	 * Reads the seller details at the top of a product-list answer, then passes each element of
	 * "products" to parseProductDetails. "lastupdatetime" has its own silent handler, so its
	 * absence is ignored. A failure among the later reads stops the rest, and a missing "products"
	 * leaves the product list unset. isSplited is passed on unchanged.
	 */
	public static ServerResultProduct parseProductListResponse(JSONObject jObjectProducts, boolean isSplited) {
		ServerResultProduct serverResultProduct = new ServerResultProduct();
		try {
			serverResultProduct.setLastUpdateTime(jObjectProducts.getString(ATTRIBUTE_KEY_LAST_UPDATE_TIME));
		} catch (Exception e) {
		}
		try {

			// Every seller key is optional, and each one present is copied as text.
			if (jObjectProducts.has("userCountry"))
				serverResultProduct.setUserCountry(jObjectProducts.getString("userCountry"));
			if (jObjectProducts.has("userEmail"))
				serverResultProduct.setUserEmail(jObjectProducts.getString("userEmail"));
			if (jObjectProducts.has("userName"))
				serverResultProduct.setUserName(jObjectProducts.getString("userName"));
			if (jObjectProducts.has("userNumberOfAdsDecimal"))
				serverResultProduct.setUserNumberofAds(jObjectProducts.getString("userNumberOfAdsDecimal"));
			if (jObjectProducts.has("userPhoto"))
				serverResultProduct.setUserPhoto(jObjectProducts.getString("userPhoto"));
			if (jObjectProducts.has("userSmallDescription"))
				serverResultProduct.setUserShortDescription(jObjectProducts.getString("userSmallDescription"));
			if (jObjectProducts.has("userNumber"))
				serverResultProduct.setUserNumber(jObjectProducts.getString("userNumber"));
			if (jObjectProducts.has("isCompany"))
				serverResultProduct.setIsCompany(jObjectProducts.getString("isCompany"));


			if (jObjectProducts.has("long"))
				serverResultProduct.setLongitide(jObjectProducts.getString("long"));
			if (jObjectProducts.has("lang"))
				serverResultProduct.setLatitude(jObjectProducts.getString("lang"));
			if (jObjectProducts.has("locationName"))
				serverResultProduct.setLocationName(jObjectProducts.getString("locationName"));
			if (jObjectProducts.has("userProfileUrl"))
				serverResultProduct.setUserProfileUrl(jObjectProducts.getString("userProfileUrl"));

			// The follow state and the follower and following counts are optional text fields,
			// copied only when present.
			if(jObjectProducts.has(ATTRIBUTE_KEY_IS_USER_FOLLOWED))
			{
				serverResultProduct.setIsFollowed(jObjectProducts.getString(ATTRIBUTE_KEY_IS_USER_FOLLOWED));
			}
			if(jObjectProducts.has(ATTRIBUTE_FOLLOWERS))
			{
				serverResultProduct.setFollowers(jObjectProducts.getString(ATTRIBUTE_FOLLOWERS));
			}
			if(jObjectProducts.has(ATTRIBUTE_KEY_USER_FOLLOWING))
			{
				serverResultProduct.setFollowing(jObjectProducts.getString(ATTRIBUTE_KEY_USER_FOLLOWING));
			}
			
			
			// The list is built locally and set only after the loop, so a failure partway through
			// leaves the result without any product list.
			List<Product> list_products = new ArrayList<Product>();
			JSONArray products_json = jObjectProducts.getJSONArray(ATTRIBUTE_KEY_PRODUCTS);
			for (int i = 0; i < products_json.length(); i++) {
				JSONObject product_json = products_json.getJSONObject(i);
				Product product = parseProductDetails(product_json, isSplited);
				list_products.add(product);
			}
			serverResultProduct.setProducts(list_products);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return serverResultProduct;
	}

    /**
     * Copies the optional seller fields of an answer into a chat User. Every key is optional, and
     * the first read that throws ends the copying, keeping the fields set before it.
     */
    public static User parseUserDetails(JSONObject productObject) {
        User user = new User();
        try {
            if (productObject.has(ATTRIBUTE_KEY_USER_COUNTRY))
                user.setUserCountryCode(productObject.getString(ATTRIBUTE_KEY_USER_COUNTRY));
            if (productObject.has(ATTRIBUTE_KEY_USER_EMAIL))
                user.setEmail(productObject.getString(ATTRIBUTE_KEY_USER_EMAIL));
            if (productObject.has(ATTRIBUTE_KEY_USER_NAME))
                user.setUserName(productObject.getString(ATTRIBUTE_KEY_USER_NAME));
            if (productObject.has(ATTRIBUTE_KEY_USER_NUMBER_OF_ADS))
                user.setUserNumberOfAds(productObject.getString(ATTRIBUTE_KEY_USER_NUMBER_OF_ADS));
            if (productObject.has(ATTRIBUTE_KEY_USER_PHOTO))
                user.setUserPhoto(productObject.getString(ATTRIBUTE_KEY_USER_PHOTO));
            if (productObject.has(ATTRIBUTE_KEY_USER_SMALL_DESCRIPTION))
                user.setUserShortDescription(productObject.getString(ATTRIBUTE_KEY_USER_SMALL_DESCRIPTION));
            if (productObject.has(ATTRIBUTE_KEY_USER_NUMBER))
                user.setUserNumber(productObject.getString(ATTRIBUTE_KEY_USER_NUMBER));
            if (productObject.has(ATTRIBUTE_KEY_USER_ISCOMPANY))
                user.setIsCompnany(productObject.getString(ATTRIBUTE_KEY_USER_ISCOMPANY));


            if (productObject.has("long"))
                user.setLongitude(productObject.getString("long"));
            if (productObject.has("lang"))
                user.setLatitude(productObject.getString("lang"));
            if (productObject.has("locationName"))
                user.setLocationName(productObject.getString("locationName"));
            if (productObject.has("userProfileUrl"))
                user.setUserProfileUrl(productObject.getString("userProfileUrl"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return user;
    }

	/**
	 * Reads one ad or banner object into a Product, checking every key with has() first. Absent
	 * fields such as cityId, regionId, km or numberOfRooms get "-1" and absent names get "". The
	 * status block and the image list have their own handlers. A JSONException anywhere else stops
	 * the remaining fields, including the attachments and, after them, the properties.
	 */
	public static Product parseProductDetails(JSONObject product_json, boolean isSplited) {
		Product product = new Product();
		ArrayList<Attachments> list_attachments = new ArrayList<Attachments>();
		try {
				// The seller fields of the ad; all are optional and copied as text.
				if(product_json.has(ATTRIBUTE_KEY_USER_COUNTRY)){
					product.setUserCountry(product_json.getString(ATTRIBUTE_KEY_USER_COUNTRY));
				}
				if(product_json.has(ATTRIBUTE_IS_SIMPLE_VIEW)){
					product.setIsSimpleView(product_json.getInt(ATTRIBUTE_IS_SIMPLE_VIEW));
				}
				if(product_json.has(ATTRIBUTE_KEY_USER_NAME))
					product.setUserName(product_json.getString(ATTRIBUTE_KEY_USER_NAME));
				if(product_json.has(ATTRIBUTE_KEY_USER_EMAIL))
					product.setUserEmail(product_json.getString(ATTRIBUTE_KEY_USER_EMAIL));
				if (product_json.has(ATTRIBUTE_KEY_USER_NUMBER_OF_ADS))
					product.setUserNumberOfAds(product_json.getString(ATTRIBUTE_KEY_USER_NUMBER_OF_ADS));
				if(product_json.has(ATTRIBUTE_KEY_USER_PHOTO))
					product.setUserPhoto(product_json.getString(ATTRIBUTE_KEY_USER_PHOTO));

				if(product_json.has(ATTRIBUTE_KEY_USER_SMALL_DESCRIPTION)) {
					product.setUserSmallDescription(product_json.getString(ATTRIBUTE_KEY_USER_SMALL_DESCRIPTION));
				}
				if(product_json.has(ATTRIBUTE_KEY_number_Of_Views))
					product.setnumberOfViews(product_json.getString(ATTRIBUTE_KEY_number_Of_Views));
				if(product_json.has(ATTRIBUTE_KEY_ADVERTISE_TIMEFORMAT)) {
					product.setdateOfAdvertise(product_json.getString(ATTRIBUTE_KEY_ADVERTISE_TIMEFORMAT));
				}
				if(product_json.has(ATTRIBUTE_KEY_date_Of_Advertise))
					product.setAdvertiseTimeFormatted(product_json.getString(ATTRIBUTE_KEY_date_Of_Advertise));
				if(product_json.has(ATTRIBUTE_KEY_product_Url))
					product.setproductUrl(product_json.getString(ATTRIBUTE_KEY_product_Url));

				if(product_json.has(ATTRIBUTE_KEY_USER_NUMBER))
					product.setUserNumber(product_json.getString(ATTRIBUTE_KEY_USER_NUMBER));
				if(product_json.has(ATTRIBUTE_KEY_USER_COUNTRY_CODE))
					product.setUserCountryCode(product_json.getString(ATTRIBUTE_KEY_USER_COUNTRY_CODE));
				// Integer.valueOf with "" mapped to "0": {"productId":""} gives id 0 and
				// {"productId":"42"} gives 42. A non-numeric id throws NumberFormatException,
				// which is not caught here. The category and subcategory ids below follow the same
				// rule.
				if(product_json.has(ATTRIBUTE_KEY_PRODUCT_ID)) {
					String proid = product_json.getString(ATTRIBUTE_KEY_PRODUCT_ID);
					product.setId(Integer.valueOf(proid.equals("") ? "0" : proid));
				}
				if(product_json.has(ATTRIBUTE_KEY_PRODUCT_NAME))
					product.setProductName(product_json.getString(ATTRIBUTE_KEY_PRODUCT_NAME));

				if (product_json.has(ATTRIBUTE_KEY_PRODUCT_LANG)) {
					product.setProductLanguageParam(product_json.getString(ATTRIBUTE_KEY_PRODUCT_LANG));
					product.setProductLanguageParam(product_json.getString(ATTRIBUTE_KEY_PRODUCT_LANG));
				}
				if (product_json.has(ATTRIBUTE_KEY_CATEGORY_NAME))
					product.setProductCategoryName(product_json.getString(ATTRIBUTE_KEY_CATEGORY_NAME));

				if (product_json.has(ATTRIBUTE_KEY_PRODUCT_SUBCATEGORY_NAME))
					product.setProductSubCategoryName(product_json.getString(ATTRIBUTE_KEY_PRODUCT_SUBCATEGORY_NAME));

				if (product_json.has(ATTRIBUTE_CLICK_TYPES))
					product.setClickType(product_json.getString(ATTRIBUTE_CLICK_TYPES));

				if (product_json.has(ATTRIBUTE_CLICK_TYPE_URL))
					product.setClickTypeUrl(product_json.getString(ATTRIBUTE_CLICK_TYPE_URL));

				if (product_json.has(ATTRIBUTE_KEY_PRODUCT_SHARE_URL))
					product.setShareImageUrl(product_json.getString(ATTRIBUTE_KEY_PRODUCT_SHARE_URL));

				if (product_json.has(ATTRIBUTE_KEY_PRODUCT_IsAd))
					product.setIsAd(product_json.getString(ATTRIBUTE_KEY_PRODUCT_IsAd));

				if (product_json.has(ATTRIBUTE_KEY_PRODUCT_ProductAdvertiseUrl))
					product.setProductAdvertiseUrl(product_json.getString(ATTRIBUTE_KEY_PRODUCT_ProductAdvertiseUrl));

				if (product_json.has(ATTRIBUTE_KEY_PRODUCT_IsShowAddCommentAndLIkes))
					product.setIsShowAddCommentAndLIkes(product_json.getString(ATTRIBUTE_KEY_PRODUCT_IsShowAddCommentAndLIkes));

				if (product_json.has(ATTRIBUTE_KEY_CATEGORY_ID)) {
					String catId = product_json.getString(ATTRIBUTE_KEY_CATEGORY_ID);
					product.setCategoryId(Integer.valueOf(catId.equals("") ? "0" : catId));
				}

				if (product_json.has(ATTRIBUTE_KEY_PRODUCT_Details_SUBCATEGORY_ID)) {
					String subcatId = product_json.getString(ATTRIBUTE_KEY_PRODUCT_Details_SUBCATEGORY_ID);
					product.setSubcategoryId(Integer.valueOf(subcatId.equals("") ? "0" : subcatId));
				}

				if (product_json.has(ATTRIBUTE_KEY_PRODUCT_DESCRIPTION))
					product.setProductDescription(product_json.getString(ATTRIBUTE_KEY_PRODUCT_DESCRIPTION));

				if (product_json.has(ATTRIBUTE_KEY_PRODUCT_DESCRIPTION_WITH_TILES))
					product.setProductDescriptionWithTitles(product_json
							.getString(ATTRIBUTE_KEY_PRODUCT_DESCRIPTION_WITH_TILES));

				// Both language variants of the name and the description are always set, to ""
				// when their key is absent.
				if (product_json.has(ATTRIBUTE_KEY_PRODUCT_NAME_Arabic))
					product.setProductNameArabic(product_json.getString(ATTRIBUTE_KEY_PRODUCT_NAME_Arabic));
				else
					product.setProductNameArabic("");
				if (product_json.has(ATTRIBUTE_KEY_PRODUCT_NAME_English))
					product.setProductNameEnglish(product_json.getString(ATTRIBUTE_KEY_PRODUCT_NAME_English));
				else
                    product.setProductNameEnglish("");
				if (product_json.has(ATTRIBUTE_KEY_PRODUCT_DESCRIPTION_Arabic))
					product.setProductDescriptionArabic(product_json
							.getString(ATTRIBUTE_KEY_PRODUCT_DESCRIPTION_Arabic));
				else
				    product.setProductDescriptionArabic("");
				if (product_json.has(ATTRIBUTE_KEY_PRODUCT_DESCRIPTION_English))
					product.setProductDescriptionEnglish(product_json
							.getString(ATTRIBUTE_KEY_PRODUCT_DESCRIPTION_English));
				else
				    product.setProductDescriptionEnglish("");

				if (product_json.has(ATTRIBUTE_KEY_LIKE_COUNT))
					product.setLikeCount(product_json.getString(ATTRIBUTE_KEY_LIKE_COUNT));

				if (product_json.has(ATTRIBUTE_KEY_COMMENT_COUNT))
					product.setCommentCount(product_json.getString(ATTRIBUTE_KEY_COMMENT_COUNT));

				if (product_json.has(ATTRIBUTE_KEY_PRODUCT_PRICE))
					product.setProductPrice(product_json.getString(ATTRIBUTE_KEY_PRODUCT_PRICE));

				if (product_json.has(ATTRIBUTE_KEY_PRODUCT_IMAGE_URL))
					product.setImgUrl(product_json.getString(ATTRIBUTE_KEY_PRODUCT_IMAGE_URL));
				
				if (product_json.has(ATTRIBUTE_KEY_PRODUCT_VIDEO_URL))
					product.setIsMainVideo(product_json.getString(ATTRIBUTE_KEY_PRODUCT_VIDEO_URL));

				if (product_json.has(ATTRIBUTE_KEY_PRODUCT_MAIN_IMAGE_URL))
					product.setProductMainImageNewSize(product_json.getString(ATTRIBUTE_KEY_PRODUCT_MAIN_IMAGE_URL));

				// From here the absent-key defaults are written. These fields are therefore always
				// set, to "-1" or "", as long as the reads above succeeded.
				if (product_json.has(ATTRIBUTE_CATEGORY_AD_TYPE_ID))
					product.setCategoryAdvertiseTypeId(product_json
							.getString(ATTRIBUTE_CATEGORY_AD_TYPE_ID));
				else
					product.setCategoryAdvertiseTypeId("-1");

				if (product_json.has(ATTRIBUTE_KEY_PRODUCT_ALL_SUB_SUBCATEGORY_ID))
					product.setSubsubCategoryId(product_json
							.getString(ATTRIBUTE_KEY_PRODUCT_ALL_SUB_SUBCATEGORY_ID));
				else
					product.setSubsubCategoryId("-1");

				if (product_json.has(ATTRIBUTE_KEY_CITY_ID))
					product.setCityId(product_json.getString(ATTRIBUTE_KEY_CITY_ID));
				else
					product.setCityId("-1");

				if (product_json.has(ATTRIBUTE_REGION_ID))
					product.setRegionId(product_json.getString(ATTRIBUTE_REGION_ID));
				else
					product.setRegionId("-1");

				if (product_json.has(ATTRIBUTE_MANFACTURE_YEAR))
					product.setManfactureYear(product_json.getString(ATTRIBUTE_MANFACTURE_YEAR));
				else
					product.setManfactureYear("-1");

				if (product_json.has(ATTRIBUTE_KM))
					product.setKm(product_json.getString(ATTRIBUTE_KM));
				else
					product.setKm("-1");

				if (product_json.has(ATTRIBUTE_FURNISHED_TYPE_ID))
					product.setFurnishedType(product_json.getString(ATTRIBUTE_FURNISHED_TYPE_ID));
				else
					product.setFurnishedType("-1");

				if (product_json.has(ATTRIBUTE_NUMBER_Of_ROOMS))
					product.setNumberOfRooms(product_json.getString(ATTRIBUTE_NUMBER_Of_ROOMS));
				else
					product.setNumberOfRooms("-1");

				if (product_json.has(ATTRIBUTE_KEY_CITY_NAME))
					product.setCityName(product_json.getString(ATTRIBUTE_KEY_CITY_NAME));
				else
                    product.setCityName("");

				if (product_json.has(ATTRIBUTE_REGION_NAME))
					product.setRegionName(product_json.getString(ATTRIBUTE_REGION_NAME));
				else
                    product.setRegionName("");

				if (product_json.has(ATTRIBUTE_FURNISHED_TYPE_NAME))
					product.setFurnishedTypeName(product_json.getString(ATTRIBUTE_FURNISHED_TYPE_NAME));
				else
					product.setFurnishedTypeName("");

				if (product_json.has(ATTRIBUTE_KEY_PRODUCT_ALL_SUB_SUBCATEGORY_NAME))
					product.setSubsubCategoryName(product_json
							.getString(ATTRIBUTE_KEY_PRODUCT_ALL_SUB_SUBCATEGORY_NAME));
				else
                    product.setSubsubCategoryName("");

				if (product_json.has(ATTRIBUTE_CATEGORY_AD_TYPE_NAME))
					product.setCategoryAdvertiseTypeName(product_json
							.getString(ATTRIBUTE_CATEGORY_AD_TYPE_NAME));
				else
					product.setCategoryAdvertiseTypeName("");
				
				if (product_json.has(ATTRIBUTE_USER_PROFILE_LINK))
					product.setUserProfileUrl(product_json.getString(ATTRIBUTE_USER_PROFILE_LINK));
				else
				    product.setUserProfileUrl("");

				if (product_json.has(ATTRIBUTE_KEY_USER_ISCOMPANY))
					   product.setIsCompany(product_json.getString(ATTRIBUTE_KEY_USER_ISCOMPANY));
					   else
					   product.setIsCompany("");

				if(product_json.has(ATTRIBUTE_KEY_IS_USER_FOLLOWED))
					{
					product.setIsFollowed(product_json.getString(ATTRIBUTE_KEY_IS_USER_FOLLOWED));
					}
				if(product_json.has(ATTRIBUTE_FOLLOWERS))
					{
					product.setFollowers(product_json.getString(ATTRIBUTE_FOLLOWERS));
					}

				if(product_json.has(ATTRIBUTE_BANNER_ISINTERNAL))
				{
					product.setIsInternal(product_json.getString(ATTRIBUTE_BANNER_ISINTERNAL));
				}
				if(product_json.has(ATTRIBUTE_KEY_PRODUCT_WEBSITE_URL))
				{
					product.setProductWebsiteUrl(product_json.getString(ATTRIBUTE_KEY_PRODUCT_WEBSITE_URL));
				}
			// From here the banner keys are read. "id" goes to the banner id, and "bannerName"
			// replaces any category name set earlier from "categoryName".
			if (product_json.has(ATTRIBUTE_ID))
				product.setBannerId(product_json.getString(ATTRIBUTE_ID));
			if (product_json.has(ATTRIBUTE_BANNER_NAME))
				product.setProductCategoryName(product_json.getString(ATTRIBUTE_BANNER_NAME));

			// The image key depends on the grid width in SharedData.number_columns. With 3 or more
			// columns "tabletImage" is read, with 2 or fewer "bannerImage"; the other key is
			// ignored even when present.
			String keyImage=ATTRIBUTE_BANNER_IMAGE;
			if (SharedData.number_columns > 2)
				keyImage=ATTRIBUTE_BANNER_TABLET_IMAGE;
			if(product_json.has(keyImage))
				product.setMainImageUrl(product_json.getString(keyImage));

			if(product_json.has(ATTRIBUTE_IS_STAR_AD))
				product.setIsStarAd(product_json.getString(ATTRIBUTE_IS_STAR_AD));
			// isFavorite and isLiked are read as ints. A value getInt cannot convert throws and
			// stops the fields that follow.
			if(product_json.has(ATTRIBUTE_IS_FAVOURITE_AD))
				product.setIsFavorite(product_json.getInt(ATTRIBUTE_IS_FAVOURITE_AD));
			if(product_json.has(ATTRIBUTE_IS_LIKED_AD))
				product.setIsLiked(product_json.getInt(ATTRIBUTE_IS_LIKED_AD));
				if(product_json.has(ATTRIBUTE_IS_SILVER_AD))
				   product.setIsSilverAd(product_json.getString(ATTRIBUTE_IS_SILVER_AD));
				if(product_json.has(ATTRIBUTE_MSHOP_CATALOGS))
					product.setMshopCatalogs(product_json.getString(ATTRIBUTE_MSHOP_CATALOGS));

				// The status fields have their own handler, so a failure here still lets the
				// images, attachments and properties be read.
				try{
					if(product_json.has(ATTRIBUTE_KEY_AD_STATUS_NUMBER))
						product.setAd_StatusNumber(product_json.getString(ATTRIBUTE_KEY_AD_STATUS_NUMBER));
					if(product_json.has(ATTRIBUTE_KEY_AD_STATUS))
						product.setAd_Status(product_json.getString(ATTRIBUTE_KEY_AD_STATUS));

						if (product_json.has(ATTRIBUTE_KEY_STATUS_COLOR))
						product.setStatusColor(product_json.getString(ATTRIBUTE_KEY_STATUS_COLOR));

					if (product_json.has(ATTRIBUTE_KEY_REASON_OF_REJECT))
						product.setReasonOfReject(product_json.getString(ATTRIBUTE_KEY_REASON_OF_REJECT));

				}
				catch (Exception ex){
					ex.printStackTrace();
				}

			List<String> list_image_url = new ArrayList<String>();
			// The image list is always set, empty when "productImages" is missing or unreadable.
			// An unreadable entry keeps the URLs before it.
			if (product_json.has(ATTRIBUTE_KEY_PRODUCT_IMAGES)) {
				try {
					JSONArray imageArray = product_json.getJSONArray(ATTRIBUTE_KEY_PRODUCT_IMAGES);
					for (int i = 0; i < imageArray.length(); i++) {
						list_image_url.add(imageArray.getString(i));
					}
				} catch (Exception e) {
				}
			}
			product.setImageUrls(list_image_url);
			// handle attachments
			if (product_json.has(ATTRIBUTE_KEY_PRODUCT_ATTACHMENTS)) {
				// Each attachment needs type, url and thumb. A missing one throws to the method's
				// handler, so the attachments stay unset and the properties are not read.
				JSONArray attachments_json = product_json.getJSONArray(ATTRIBUTE_KEY_PRODUCT_ATTACHMENTS);
				for (int a = 0; a < attachments_json.length(); a++) {
					Attachments currentAttachment = new Attachments();
					JSONObject attachment_json = attachments_json.getJSONObject(a);
					currentAttachment.setAttachmentType(attachment_json.getString(ATTRIBUTE_KEY_ATTACHMENT_TYPE));
					currentAttachment.setAttachmentUrl(attachment_json.getString(ATTRIBUTE_KEY_ATTACHMENTS_URL));
					currentAttachment.setAttachmentThumb(attachment_json.getString(ATTRIBUTE_KEY_ATTACHMENTS_THUMB));
					list_attachments.add(currentAttachment);
				}
				product.setProductAttachments(list_attachments);
			}

			// Properties go through parsePropertyObject, which keeps only entries whose chosen
			// value is not empty.
			if(product_json.has(ATTRIBUTE_KEY_PRODUCT_PROPERTIES)){
				product.setProductproperty(parsePropertyObject(product_json.getJSONArray(ATTRIBUTE_KEY_PRODUCT_PROPERTIES)));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return product;
	}

    /**
     * Turns each property object into a Property titled by its first key, in the order keys()
     * yields them, that is not one of the listed attribute names; the value is that key's text.
     * The listed attributes are then copied if present. For example,
     * {"icon":"a.png","Rooms":"3","filterId":"9"} gives title "Rooms", value "3", icon "a.png" and
     * filterId "9". A JSONException ends the loop, keeping the properties parsed so far.
     */
    public static ArrayList<Property> parsePropertyObject(JSONArray jArray) {
        ArrayList<Property> list = new ArrayList<Property>();
        try {
            for (int i =0;i<jArray.length(); i++) {
                JSONObject props=jArray.getJSONObject(i);
                Iterator<String> keys = props.keys();
				Property p = new Property();
				String key_value="";
				while( keys.hasNext()) {
					String key = keys.next();
					// the first key that is not a known attribute holds the title and its value
					if(!key.equalsIgnoreCase("icon") &&
							!key.equalsIgnoreCase("filterId") &&
							!key.equalsIgnoreCase("filterType") &&
							!key.equalsIgnoreCase("latitude") &&
							!key.equalsIgnoreCase("longitude") &&
							!key.equalsIgnoreCase("selectedIdValue")) {

						String value = props.getString(key);
						key_value=value;
						try {
							p.setTitle(key);
						}catch (Exception e){}
						try {
							p.setValue(value);
						}catch (Exception e){}
						// break stops at the first qualifying key, so any later unknown keys in
						// the same object are ignored.
						break;
					}
				}
				// The test is on the value, not the key: an object with no qualifying key, or
				// whose chosen value is "", is dropped, for example {"icon":"a.png","Rooms":""}.
				if(!key_value.isEmpty()) {
					if (props.has("icon"))
						p.setIcon(props.getString("icon"));
					if (props.has("color"))
						p.setColor(props.getString("color"));
                    if (props.has("filterId"))
                        p.setFilterId(props.getString("filterId"));
                    if (props.has("filterType"))
                        p.setFilterType(props.getString("filterType"));
                    if (props.has("selectedIdValue"))
                        p.setSelectedIdValue(props.getString("selectedIdValue"));
                    if (props.has(ATTRIBUTE_PROPERTY_LATITUDE))
                        p.setLatitude(props.getString(ATTRIBUTE_PROPERTY_LATITUDE));
                    if (props.has(ATTRIBUTE_PROPERTY_LONGITUDE))
                        p.setLongitude(props.getString(ATTRIBUTE_PROPERTY_LONGITUDE));
					list.add(p);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads the last-update time, the unread count and every notification. Most notification
     * fields are required, so one notification missing a required key aborts the parse. The
     * notification list is then never set, although the time and count may already be. The bidding
     * flag and the notification type use optInt with 0 as default, and userNumber and isSimpleView
     * are optional.
     */
    public static ServerResultNotification parseNotificationListResponse(JSONObject jObjectNotifications) {
		ServerResultNotification serverResultNotification = new ServerResultNotification();

		try {
			// Required: without "lastupdatetime" nothing else in the answer is read.
			serverResultNotification.setLastUpdateTime(jObjectNotifications.getString(ATTRIBUTE_KEY_LAST_UPDATE_TIME));
			Notification objnotification;
			List<Notification> list_notifications = new ArrayList<Notification>();
			JSONArray notifications_json = jObjectNotifications.getJSONArray(ATTRIBUTE_KEY_NOTIFICATIONS);
			// The count is read before the loop, so it is set even when a notification later
			// fails.
			serverResultNotification.setNotificationCount(jObjectNotifications
					.getString(ATTRIBUTE_KEY_NEW_NOTIFICATION_COUNT));
			for (int i = 0; i < notifications_json.length(); i++) {
				JSONObject notification_json = notifications_json.getJSONObject(i);
				objnotification = new Notification();

				// The id arrives as text and is parsed; a non-numeric id throws
				// NumberFormatException, which this method's JSONException handler does not catch.
				objnotification.setId(Integer.parseInt(notification_json
						.getString(ATTRIBUTE_KEY_NOTIFICATION_ID)));
				objnotification.setProductId(notification_json
						.getString(ATTRIBUTE_KEY_PRODUCT_ID));
				objnotification.setCategoryId(notification_json
						.getString(ATTRIBUTE_KEY_CATEGORY_ID));
				// optString gives "" for a missing userId instead of failing the notification.
				objnotification.setUserId(notification_json.optString(ATTRIBUTE_KEY_USER_ID));
				objnotification.setNotificationInfo(notification_json
						.getString(ATTRIBUTE_KEY_NOTIFICATION_INFO));
				objnotification.setNotificationTime(notification_json
						.getString(ATTRIBUTE_KEY_NOTIFICATION_TIME));
				if (notification_json.has(ATTRIBUTE_IS_SIMPLE_VIEW)) {
					objnotification.setIsSimpleView(notification_json.getInt(ATTRIBUTE_IS_SIMPLE_VIEW));
				}

				objnotification.setImgUrl(notification_json
						.getString(ATTRIBUTE_KEY_NOTIFICATION_IMAGE));
				objnotification.setIsRead(notification_json
						.getInt(ATTRIBUTE_KEY_NOTIFICATION_IS_READ));
				objnotification.setIsForBidding(notification_json
						.optInt(ATTRIBUTE_IS_FOR_BIDDING,0));
				objnotification.setNotificationType(notification_json
						.optInt(ATTRIBUTE_IS_FOR_NOTIFICATION_TYPE,0));

				objnotification.setNotificationTimeMillisecond(notification_json
						.getLong(ATTRIBUTE_KEY_NOTIFICATION_TIME_MILISECOND));

				objnotification.setIsMainVideo(notification_json
						.getString(ATTRIBUTE_KEY_PRODUCT_VIDEO_URL));

				objnotification.setProductMainImageNewSize(notification_json
						.getString(ATTRIBUTE_KEY_PRODUCT_MAIN_IMAGE_URL));

				if(notification_json.has(ATTRIBUTE_KEY_USER_NUMBER)){
					objnotification.setUserNumber(notification_json.getString(ATTRIBUTE_KEY_USER_NUMBER));
				}


				list_notifications.add(objnotification);
			}
			serverResultNotification.setNotifications(list_notifications);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return serverResultNotification;
	}

	/**
	 * Reads the optional last-update time and comment count, then the "productComments" array.
	 * Every comment field is required, so a comment missing any of them stops the parse before
	 * setComments and the result carries no comment list.
	 */
	public static ServerResultComment parseCommentListResponse(JSONObject jObjectProducts) {
		ServerResultComment serverResultComment = new ServerResultComment();
		try {
			if (jObjectProducts.has(ATTRIBUTE_KEY_LAST_UPDATE_TIME_CAPS))
				serverResultComment.setLastUpdateTime(jObjectProducts.getString(ATTRIBUTE_KEY_LAST_UPDATE_TIME_CAPS));
			if (jObjectProducts.has(ATTRIBUTE_KEY_COMMENT_COUNT_CAPS))
				serverResultComment.setCommentCount(jObjectProducts.getString(ATTRIBUTE_KEY_COMMENT_COUNT_CAPS));

			List<Comment> list_comments = new ArrayList<Comment>();
			JSONArray products_json = jObjectProducts.getJSONArray(ATTRIBUTE_KEY_PRODUCT_COMMENTS);
			for (int i = 0; i < products_json.length(); i++) {
				JSONObject product_json = products_json.getJSONObject(i);
				Comment comment = new Comment();
				comment.setCommentId(product_json.getString(ATTRIBUTE_KEY_COMMENTID));
				comment.setUserCountryCode(product_json.getString(ATTRIBUTE_KEY_USER_COUNTRY_CODE));
				comment.setUserName(product_json.getString(ATTRIBUTE_KEY_USER_NAME));
				comment.setUserNum(product_json.getString(ATTRIBUTE_KEY_USER_NUMBER));
				comment.setText(product_json.getString(ATTRIBUTE_KEY_COMMENT));
				comment.setCommentDate(product_json.getString(ATTRIBUTE_KEY_COMMENT_TIME));
				comment.setUserImageUrl(product_json.getString(ATTRIBUTE_KEY_USER_IMAGE));
				list_comments.add(comment);
			}
			serverResultComment.setComments(list_comments);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return serverResultComment;
	}

	/**
	 * Reads "data" and then "productId"; if "data" is missing, the product id is not read either.
	 */
	public static NotificationResultCommentLike parseNotificationCommentLikeResponse(
			JSONObject jsonObjectNotification) {
		NotificationResultCommentLike nrs = new NotificationResultCommentLike();
		try {
			nrs.setdata_msg(jsonObjectNotification.getString(ATTRIBUTE_KEY_data_msg));
            nrs.setproduct_id(jsonObjectNotification.getString(ATTRIBUTE_KEY_PRODUCT_ID));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return nrs;
	}

	/**
	 * Returns "status" as text, or "" when it is absent. parseReportCommentResponse and
	 * parseReportAdvResponse below do the same for their answers.
	 */
	public static String parseDeleteCommentResponse(JSONObject jObjectComment) {

		String result = "";
		try {
			result = jObjectComment.getString(ATTRIBUTE_KEY_STATUS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String parseReportCommentResponse(JSONObject jObjectComment) {

		String result = "";
		try {
			result = jObjectComment.getString(ATTRIBUTE_KEY_STATUS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String parseReportAdvResponse(JSONObject jObjectComment) {

		String result = "";
		try {
			result = jObjectComment.getString(ATTRIBUTE_KEY_STATUS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Each element of "products" goes through parseProductDetails, which handles its own
	 * JSONExceptions. Only a missing array or a non-object element stops the loop, keeping the ads
	 * before it.
	 */
	public static ArrayList<Product> parseRelatedAds(JSONObject jObjectCatagory) {
		ArrayList<Product> arrayListRelatedAds = new ArrayList<Product>();
		try {
			JSONArray products_json = jObjectCatagory.getJSONArray(ATTRIBUTE_KEY_PRODUCTS);
			for (int i = 0; i < products_json.length(); i++) {
				JSONObject product_json = products_json.getJSONObject(i);
				Product product = parseProductDetails(product_json, true);
				arrayListRelatedAds.add(product);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arrayListRelatedAds;

	}

	/**
	 * Same loop as parseRelatedAds, run on the answer listing a user's ads; every element is
	 * parsed with isSplited true.
	 */
	public static ArrayList<Product> parseAdsOfUser(JSONObject jObject) {
		ArrayList<Product> arrayListAdsUser = new ArrayList<Product>();
		try {
			JSONArray products_json = jObject.getJSONArray(ATTRIBUTE_KEY_PRODUCTS);
			for (int i = 0; i < products_json.length(); i++) {
				JSONObject product_json = products_json.getJSONObject(i);
				Product product = parseProductDetails(product_json, true);
				arrayListAdsUser.add(product);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arrayListAdsUser;

	}

	/**
	 * Unlike parsePropertyObject, every key of every object becomes its own Property, attribute
	 * keys such as "icon" included. For example, {"Rooms":"3","icon":"a.png"} yields two
	 * properties. Each value is fetched through propertyArray.getJSONObject(i) again, which is the
	 * same object the keys come from.
	 */
	public static ArrayList<Property> parseMorePropertiesAdv(JSONObject more_properties_json) {
		ArrayList<Property> list = new ArrayList<Property>();
		try {
			JSONArray propertyArray = more_properties_json.getJSONArray(ATTRIBUTE_KEY_PRODUCT_PROPERTIES);
			for (int i = 0; i < propertyArray.length(); i++) {
				JSONObject jObject = propertyArray.getJSONObject(i);
				Iterator<String> keys = jObject.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					String value = propertyArray.getJSONObject(i).getString(key);
					try {
						Property p = new Property();
						p.setTitle(key);
						p.setValue(value);
						list.add(p);
					} catch (Exception e) {
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Each company field is read in its own try, so a missing key leaves only that field unset and
	 * each company object is added. Up to five ad entries come from "companyAds" by position. The
	 * first four are guarded one by one, while a missing fifth throws to the surrounding handler
	 * after the others are set, so a company with three ads gets ads1 to ads3.
	 */
	public static ArrayList<Companies> parseCompanyType(JSONObject jObject) {
		ArrayList<Companies> list = new ArrayList<Companies>();
		try {
			 JSONArray pro=jObject.getJSONArray(ATTRIBUTE_COMPANIES);
			 for(int i =0;i<pro.length();i++){
			 JSONObject jsonObject=pro.getJSONObject(i);
			 Companies c=new Companies();
			 try{
				 c.setId(jsonObject.getString(ATTRIBUTE_KEY_USER_ID));
			 }
			 catch(Exception e){}

			 
			 try{
				 c.setName(jsonObject.getString(ATTRIBUTE_KEY_USER_NAME));
			 }
			 catch(Exception e){}

			 
			 try{
				 c.setCompanyImage(jsonObject.getString(ATTRIBUTE_KEY_USER_IMAGE1));
			 }
			 catch(Exception e){}

			 try{
				 c.setNumberOfViews(jsonObject.getString(ATTRIBUTE_COMPANIES_VIEWS));
			 }
			 catch(Exception e){}

			 try{
				 c.setNumberOfAds(jsonObject.getString(ATTRIBUTE_COMPANIES_ADS));
			 }
			 catch(Exception e){}

			 try{
				 c.setDescription(jsonObject.getString(ATTRIBUTE_KEY_USER_DESC));
			 }
			 catch(Exception e){}

			 try{
				 c.setUserWebsiteUrl(jsonObject.getString(ATTRIBUTE_KEY_USER_WEBSITE_URL));
			 }
			 catch(Exception e){}

			try{
				JSONArray pro_array=jsonObject.getJSONArray(ATTRIBUTE_COMPANIES_COMPANY_ADS);
				try{
					c.setAds1(pro_array.getString(0));
				}
				catch(Exception e){}
				try{
					c.setAds2(pro_array.getString(1));
				}
				catch(Exception e){}
				try{
					c.setAds3(pro_array.getString(2));
				}
				catch(Exception e){}
				try{
					c.setAds4(pro_array.getString(3));
				}
				catch(Exception e){}
				c.setAds5(pro_array.getString(4));
				
			}
			catch(Exception e){}
				
				list.add(c);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}
	
	/**
	 * Same scheme as parseCompanyType, plus the user's country and number, with the ads taken from
	 * "userAds" instead of "companyAds".
	 */
	public static ArrayList<Companies> parseCompanyDirectory(JSONObject jObject) {
		ArrayList<Companies> list = new ArrayList<Companies>();
		try {
			 JSONArray pro=jObject.getJSONArray(ATTRIBUTE_COMPANIES);
			 for(int i =0;i<pro.length();i++){
			 JSONObject jsonObject=pro.getJSONObject(i);
			 Companies c=new Companies();
			 try{
				 c.setId(jsonObject.getString(ATTRIBUTE_KEY_USER_ID));
			 }
			 catch(Exception e){}

			 
			 try{
				 c.setName(jsonObject.getString(ATTRIBUTE_KEY_USER_NAME));
			 }
			 catch(Exception e){}

			 
			 try{
				 c.setCompanyImage(jsonObject.getString(ATTRIBUTE_KEY_USER_IMAGE1));
			 }
			 catch(Exception e){}

			 try{
				 c.setNumberOfViews(jsonObject.getString(ATTRIBUTE_COMPANIES_VIEWS));
			 }
			 catch(Exception e){}

			 try{
				 c.setNumberOfAds(jsonObject.getString(ATTRIBUTE_COMPANIES_ADS));
			 }
			 catch(Exception e){}

			 try{
				 c.setDescription(jsonObject.getString(ATTRIBUTE_KEY_USER_DESC));
			 }
			 catch(Exception e){}

			 try{
				 c.setUserWebsiteUrl(jsonObject.getString(ATTRIBUTE_KEY_USER_WEBSITE_URL));
			 }
			 catch(Exception e){}

			 try{
				 c.setUserCountry(jsonObject.getString(ATTRIBUTE_KEY_USER_COUNTRY));
			 }
			 catch(Exception e){}

			 try{
				 c.setUserNumber(jsonObject.getString(ATTRIBUTE_KEY_USER_NUMBER));
			 }
			 catch(Exception e){}
			try{
				JSONArray pro_array=jsonObject.getJSONArray(ATTRIBUTE_COMPANIES_USER_ADS);
				try{
					c.setAds1(pro_array.getString(0));
				}
				catch(Exception e){}
				try{
					c.setAds2(pro_array.getString(1));
				}
				catch(Exception e){}
				try{
					c.setAds3(pro_array.getString(2));
				}
				catch(Exception e){}
				try{
					c.setAds4(pro_array.getString(3));
				}
				catch(Exception e){}
				c.setAds5(pro_array.getString(4));
				
			}
			catch(Exception e){}
				
				list.add(c);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}
	
	/**
	 * Reads "categories", each with an id, a name and a list of "categoryBanners". Banners are all
	 * or nothing per category: one banner missing "bannerUrl", "tabId" or "type" leaves that
	 * category's banner list unset, while the category itself is still added.
	 */
	public static ArrayList <BannerCategory> parseCategoriesBanner(JSONObject jObjectCatagory)
	{
		ArrayList<BannerCategory> arrayListCategories=new ArrayList<BannerCategory>();
		try{
			 JSONArray pro=jObjectCatagory.getJSONArray(ATTRIBUTE_CATEGORIES);
			 for(int i =0;i<pro.length();i++){
				 BannerCategory bc=new BannerCategory();
				 JSONObject pro_json=pro.getJSONObject(i);
				 try{
					 bc.setCategoryId(pro_json.getString(ATTRIBUTE_KEY_CATEGORY_ID));
				 }
				 catch(Exception e){}
				 try{
					 bc.setCategoryName(pro_json.getString(ATTRIBUTE_KEY_CATEGORY_NAME));
				 }
				 catch(Exception e){}
				 try{
					 JSONArray Attechment=pro_json.getJSONArray(ATTRIBUTE_KEY_CATEGORY_BANNERS);
					 ArrayList<CategoryBanner> list_sub_attributes = new ArrayList<CategoryBanner>();
					 for (int j = 0; j < Attechment.length(); j++) {
						JSONObject subcategory_json = Attechment.getJSONObject(j);
						CategoryBanner subCategory = new CategoryBanner();
						subCategory.setBannerUrl(subcategory_json.getString(ATTRIBUTE_KEY_CATEGORY_BANNERS_URL));
						subCategory.setTabId(subcategory_json.getString(ATTRIBUTE_KEY_CATEGORY_TABID));
						subCategory.setType(subcategory_json.getString(ATTRIBUTE_KEY_CATEGORY_TYPE));
						list_sub_attributes.add(subCategory);
					}
					 bc.setCategoryBanners(list_sub_attributes);
				 }
				 catch(Exception e){}
				 
			 arrayListCategories.add(bc);
			 }
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return arrayListCategories;
		
	}


	/**
	 * Each trending keyword object becomes a SearchObject holding only the keys it has. A
	 * non-object element ends the loop, keeping the earlier entries.
	 */
	public static ArrayList <SearchObject> parseSearchTrending(JSONObject jObjectSearch)
	{
		ArrayList<SearchObject> arrayListSearchObject=new ArrayList<SearchObject>();
		try{
			 JSONArray pro=jObjectSearch.getJSONArray(ATTRIBUTE_SEARCH_KEYWORDS);
			 for(int i =0;i<pro.length();i++){
				 SearchObject so=new SearchObject();
				 JSONObject pro_json=pro.getJSONObject(i);
				 if (pro_json.has(ATTRIBUTE_SEARCH_CATEGORYID))
					so.setCategory_id(pro_json.getString(ATTRIBUTE_SEARCH_CATEGORYID));
				 if (pro_json.has(ATTRIBUTE_SEARCH_SUB_CATEGORYID))
					 so.setSub_category_id(pro_json.getString(ATTRIBUTE_SEARCH_SUB_CATEGORYID));
				 if (pro_json.has(ATTRIBUTE_SEARCH_TYPEID))
					 so.setType_id(pro_json.getString(ATTRIBUTE_SEARCH_TYPEID));
				 if (pro_json.has(ATTRIBUTE_SEARCH_TITLE))
					 so.setTitle(pro_json.getString(ATTRIBUTE_SEARCH_TITLE));
					if (pro_json.has(ATTRIBUTE_SEARCH_CATEGORYNAME))
						so.setCategory_name(pro_json.getString(ATTRIBUTE_SEARCH_CATEGORYNAME));
					if (pro_json.has(ATTRIBUTE_SEARCH_SUB_CATEGORYNAME))
						so.setSub_category_name(pro_json.getString(ATTRIBUTE_SEARCH_SUB_CATEGORYNAME));
					if (pro_json.has(ATTRIBUTE_SEARCH_SUB_TYENAME))
						so.setTypename(pro_json.getString(ATTRIBUTE_SEARCH_SUB_TYENAME));
					if (pro_json.has(ATTRIBUTE_SEARCH_NUMBER_OF_ADS))
						so.setNumber_of_ads(pro_json.getString(ATTRIBUTE_SEARCH_NUMBER_OF_ADS));

					
				 
			 arrayListSearchObject.add(so);
			 }
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return arrayListSearchObject;
		
	}


	/**
	 * Needs both the "companiesFeatureAds" and "categories" arrays. Both are fetched before either
	 * list is built, so if one is missing neither list is set on the result.
	 */
	public static CompanyCategories parseCompanyCategory(JSONObject jObject) {
		CompanyCategories comCatlist=new CompanyCategories();
		try {
			 JSONArray pro=jObject.getJSONArray(ATTRIBUTE_COMPANIES_FEATURE_ADS);
			 JSONArray catCompany=jObject.getJSONArray(ATTRIBUTE_CATEGORIES);
			 ArrayList<FeatureAd> featurAds=ResponseParser.getFetureAds(pro);
			 ArrayList<CompanyCategory> companyCategory=ResponseParser.getCompanyCategories(catCompany);

			 comCatlist.setFeatureAds(featurAds);
			 comCatlist.setCompanyCategory(companyCategory);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return comCatlist;

	}

	/**
	 * Each category object is added, with its four fields each read in their own try, so a missing
	 * key only leaves that field unset and is logged.
	 */
	private static ArrayList<CompanyCategory> getCompanyCategories(JSONArray jObjectProduct) {
		ArrayList<CompanyCategory>categoriesCompany=new ArrayList<CompanyCategory>();
		try {
			for (int i = 0; i <jObjectProduct.length(); i++) {
				CompanyCategory CC=new CompanyCategory();
				JSONObject jobj=jObjectProduct.getJSONObject(i);
				try{
				 CC.setCategoryId(jobj.getString(ATTRIBUTE_KEY_CATEGORY_ID));
				 }
				 catch(JSONException e){
					 e.printStackTrace();
				 }

				try{
				 CC.setCategoryName(jobj.getString(ATTRIBUTE_KEY_CATEGORY_NAME));
				 }
				 catch(JSONException e){e.printStackTrace();}


				try{
				 CC.setProductMainImage(jobj.getString(ATTRIBUTE_KEY_PRODUCT_IMAGE_URL));
				 }
				 catch(JSONException e){e.printStackTrace();}


				try{
				 CC.setCompaniesCategoryImage(jobj.getString(ATTRIBUTE_CATEGORY_COMPANY_IMAGE));
				 }
				 catch(JSONException e){e.printStackTrace();}


				categoriesCompany.add(CC);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return categoriesCompany;
		
	}

	/**
	 * All three fields are optional. A non-object element ends the loop with the earlier ads kept.
	 */
	private static ArrayList<FeatureAd> getFetureAds(JSONArray jObjectFeture) {
		ArrayList<FeatureAd>FetureAds=new ArrayList<FeatureAd>();
		try {
			for (int i = 0; i <jObjectFeture.length(); i++) {
				FeatureAd FA=new FeatureAd();
				JSONObject jobj=jObjectFeture.getJSONObject(i);
				if (jobj.has(ATTRIBUTE_COMPANIES_PROFILE_NUMBER))
				 FA.setCompanyProfileNumber(jobj.getString(ATTRIBUTE_COMPANIES_PROFILE_NUMBER));

				if (jobj.has(ATTRIBUTE_COMPANIES_FEATURE_IMAGE))
				 FA.setCompanyFeaturedImage(jobj.getString(ATTRIBUTE_COMPANIES_FEATURE_IMAGE));

				if (jobj.has(ATTRIBUTE_URL))
				 FA.setUrl(jobj.getString(ATTRIBUTE_URL));

				 FetureAds.add(FA);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return FetureAds;
		
	}

	/**
	 * Reads "statusMsg", returning "" when it is missing.
	 */
	public static String followMessage(JSONObject jObjectComment) {
		
		String result = "";
		try {
			result = jObjectComment.getString(ATTRIBUTE_KEY_MESSAGE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}public static String followStatus(JSONObject jObjectComment) {
		
		// "1" is returned when "status" is missing, the number SERVER_ERROR has by position in
		// ResponseTypeEnum.
		String result = "1";
		try {
			result = jObjectComment.getString(ATTRIBUTE_KEY_STATUS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Before reading groups it stores three update markers in SharedData: the category time as
	 * text, and the cities and sort-by times parsed to int. If any of the three keys is missing,
	 * the JSONException skips all groups and returns an empty list. A non-numeric time throws
	 * NumberFormatException to the caller. Each group becomes a CategoryGroup holding only its
	 * present keys; a failing group is still added with the fields read before the failure.
	 */
	public static ArrayList<CategoryGroup> parseCategoryResponseNew(JSONObject response_object) {
		ArrayList<CategoryGroup> list_categories = new ArrayList<CategoryGroup>();
		try {
			// Written before the groups are parsed, so SharedData changes even when no group can
			// be read.
			SharedData.catLastUpdatedTime = response_object.getString(LAST_UPDATED_TIME);
			SharedData.currentUpdateTimeForCities = Integer.parseInt(response_object.getString(ATTRIBUTE_LAST_UPDATE_TIME_FOR_CITIES));
			SharedData.currentUpdateTimeForSortBy = Integer.parseInt(response_object.getString(ATTRIBUTE_LAST_UPDATE_TIME_FOR_SORT_BY));
			JSONArray groups_json = response_object.getJSONArray(ATTRIBUTE_GROUPS);
			for (int i = 0; i < groups_json.length(); i++) {
				CategoryGroup group = new CategoryGroup();
				try {
					JSONObject jsonObject=groups_json.getJSONObject(i);
					if(jsonObject.has(ATTRIBUTE_ID))
						group.setId(jsonObject.getString(ATTRIBUTE_ID));
					if(jsonObject.has(ATTRIBUTE_NAME))
						group.setName(jsonObject.getString(ATTRIBUTE_NAME));

					if(jsonObject.has(ATTRIBUTE_COUNT_OF_PRODUCT))
						group.setCountOfProducts(jsonObject.getString(ATTRIBUTE_COUNT_OF_PRODUCT));
					// The group's "products" array holds categories, parsed with parseCategories.
					if(jsonObject.has(ATTRIBUTE_KEY_PRODUCTS))
						group.setCategories(parseCategories(jsonObject.getJSONArray(ATTRIBUTE_KEY_PRODUCTS)));
					if(jsonObject.has(ATTRIBUTE_BANNER_ISAD))
						group.setIsAds(jsonObject.getString(ATTRIBUTE_BANNER_ISAD));
					if(jsonObject.has(ATTRIBUTE_BANNER_ISINTERNAL))
						group.setIsInternal(jsonObject.getString(ATTRIBUTE_BANNER_ISINTERNAL));
					if(jsonObject.has(ATTRIBUTE_KEY_LIKE_COUNT))
						group.setLikeCount(jsonObject.getString(ATTRIBUTE_KEY_LIKE_COUNT));
					if(jsonObject.has(ATTRIBUTE_KEY_COMMENT_COUNT))
						group.setCommentCount(jsonObject.getString(ATTRIBUTE_KEY_COMMENT_COUNT));
					if (jsonObject.has(ATTRIBUTE_BANNER_NAME))
						group.setCategoryName(jsonObject.getString(ATTRIBUTE_BANNER_NAME));
					// Same column rule as in parseProductDetails: more than 2 columns reads
					// "tabletImage", otherwise "bannerImage".
					String keyImage=ATTRIBUTE_BANNER_IMAGE;
					if (SharedData.number_columns > 2)
						keyImage=ATTRIBUTE_BANNER_TABLET_IMAGE;
					if (jsonObject.has(keyImage))
						group.setProductMainImage(jsonObject.getString(keyImage));

					if (jsonObject.has(ATTRIBUTE_BANNER_PRODUCT_ID))
						group.setProductId(jsonObject.getString(ATTRIBUTE_BANNER_PRODUCT_ID));
					if (jsonObject.has(ATTRIBUTE_BANNER_CATEGORY_ID))
						group.setCategoryId(jsonObject.getString(ATTRIBUTE_BANNER_CATEGORY_ID));
					if(jsonObject.has(ATTRIBUTE_BANNER_WEBSITE_URL))
						group.setProductWebsiteUrl(jsonObject.getString(ATTRIBUTE_BANNER_WEBSITE_URL));

					if(jsonObject.has(ATTRIBUTE_BANNER_USER_NUMBER))
						group.setUserNumber(jsonObject.getString(ATTRIBUTE_BANNER_USER_NUMBER));
					

					if(jsonObject.has(ATTRIBUTE_IS_SIMPLE_VIEW))
						   group.setIsSimpleView(jsonObject.getInt(ATTRIBUTE_IS_SIMPLE_VIEW));

					// "clicktype" and "clickType" are both read as ints, into separate fields of
					// the group.
					if(jsonObject.has(ATTRIBUTE_CLICK_TYPE))
						group.setClicktype(jsonObject.getInt(ATTRIBUTE_CLICK_TYPE));
					if(jsonObject.has(ATTRIBUTE_BANNNER_CLICK_TYPES))
						group.setBannerClickType(jsonObject.getInt(ATTRIBUTE_BANNNER_CLICK_TYPES));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				list_categories.add(group);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list_categories;
	}
	/**
	 * Builds one Category per object, holding only the keys present. A JSONException drops that
	 * element alone and the loop goes on. productId, productFilterType and isHasChild arrive as
	 * text and go through Integer.parseInt, whose NumberFormatException is not caught here.
	 */
	public static ArrayList<Category> parseCategories(JSONArray jArray) {
		ArrayList<Category> category_list = new ArrayList<Category>();
		for (int i = 0; i < jArray.length(); i++) {
			try {
				JSONObject category_json = jArray.getJSONObject(i);
				Category category = new Category();

				// In this layout the category id comes from "productId" and the name from
				// "productName".
				if(category_json.has(ATTRIBUTE_KEY_PRODUCT_ID))
				category.setCatId(Integer.parseInt(category_json.getString(ATTRIBUTE_KEY_PRODUCT_ID)));
				if (category_json.has(ATTRIBUTE_KEY_IS_ALLOW_TO_ADD))
					category.setIsAllowToAdd(category_json.getInt(ATTRIBUTE_KEY_IS_ALLOW_TO_ADD));
				if(category_json.has(ATTRIBUTE_KEY_PRODUCT_NAME))
				category.setCatName(category_json.getString(ATTRIBUTE_KEY_PRODUCT_NAME));

				if(category_json.has(CATEGORY_TYPE))
					category.setCategoryType(category_json.getString(CATEGORY_TYPE));

				if(category_json.has(ATTRIBUTE_PRODUCT_FILTER_TYPE))
					category.setProductFilterType(Integer.parseInt(category_json.getString(ATTRIBUTE_PRODUCT_FILTER_TYPE)));

				if (category_json.has(ATTRIBUTE_KEY_PRODUCT_IMAGE_URL))
					category.setCatImgUrl(category_json.getString(ATTRIBUTE_KEY_PRODUCT_IMAGE_URL));

				if (category_json.has(ATTRIBUTE_KEY_PRODUCT_SMALL_IMAGE))
					category.setCatSmallImg(category_json.getString(ATTRIBUTE_KEY_PRODUCT_SMALL_IMAGE));

				if (category_json.has(ATTRIBUTE_IS_HAS_CHILD))
					category.setIsHasChild(Integer.parseInt(category_json.getString(ATTRIBUTE_IS_HAS_CHILD)));
				// Advertise types here use the id, default_view and name_ar or name_en layout
				// parsed by parseCategoryAdvertiseTypeNew.
				if (category_json.has(ATTRIBUTE_CATEGORIES_TYPES))
					category.setCategoryAdvertiseTypes(parseCategoryAdvertiseTypeNew(category_json.getJSONArray(ATTRIBUTE_CATEGORIES_TYPES)));

				if (category_json.has(ATTRIBUTE_BANNER_ISAD))
					category.setIsAd(category_json.getString(ATTRIBUTE_BANNER_ISAD));
				if(category_json.has(ATTRIBUTE_COUNT_OF_PRODUCT))
					category.setCountOfProducts(category_json.getString(ATTRIBUTE_COUNT_OF_PRODUCT));

				if(category_json.has(ATTRIBUTE_HAVE_LOCATION))
					category.setHaveLocation(category_json.getString(ATTRIBUTE_HAVE_LOCATION));

				if(category_json.has(ATTRIBUTE_SPAN_COUNT))
					category.setSpanCount(category_json.getInt(ATTRIBUTE_SPAN_COUNT));

				if(category_json.has(ATTRIBUTE_BACKGROUND_COLOR))
				   category.setBackgroundColor(category_json.getString(ATTRIBUTE_BACKGROUND_COLOR));

				if(category_json.has(ATTRIBUTE_BANNER_FIX))
					category.setBannerFixed(category_json.getString(ATTRIBUTE_BANNER_FIX));

				if(category_json.has(ATTRIBUTE_MONETARY_VALUE))
				    category.setMonetaryValue(category_json.getString(ATTRIBUTE_MONETARY_VALUE));

				if(category_json.has(ATTRIBUTE_PACKAGES_ERROR_MSG))
					category.setPackagesErrorMessage(category_json.getString(ATTRIBUTE_PACKAGES_ERROR_MSG));

				if(category_json.has(ATTRIBUTE_PACKAGES_TEXT))
					category.setPackageText(category_json.getString(ATTRIBUTE_PACKAGES_TEXT));

				if(category_json.has(ATTRIBUTE_PACKAGES_TAG))
					category.setPackageTag(category_json.getString(ATTRIBUTE_PACKAGES_TAG));

				if(category_json.has("showroomCatId"))
					category.setShowroomCatId(category_json.getString("showroomCatId"));

				category_list.add(category);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return category_list;
	}

	/**
	 * The name key follows the device language at call time. When Locale.getDefault() reports
	 * "ar", "name_ar" is read; otherwise "name_en" is read, so a device set to French gets the
	 * English name. Every element is added, holding the fields read before any failure.
	 */
	public static List<CategoryAdvertiseType> parseCategoryAdvertiseTypeNew(JSONArray jObjectadcategory) {
		CategoryAdvertiseType objcategory;
		List<CategoryAdvertiseType> list_adcategories = new ArrayList<CategoryAdvertiseType>();
		for (int i = 0; i < jObjectadcategory.length(); i++) {
			objcategory = new CategoryAdvertiseType();
			try {
				JSONObject products_json = jObjectadcategory.getJSONObject(i);
				if(products_json.has(ATTRIBUTE_ID))
				objcategory.setCategoryAdvertiseTypeId(products_json.getString(ATTRIBUTE_ID));

				if(products_json.has(ATTRIBUTE_DEFAULT_VIEW))
					objcategory.setCategoryAdvertiseTypeDefaultView(products_json.getString(ATTRIBUTE_DEFAULT_VIEW));

				String propertyName= Locale.getDefault().getLanguage().equals("ar") ?
						ATTRIBUTE_NAME_AR : ATTRIBUTE_NAME_EN;
				if(products_json.has(propertyName))
					objcategory.setCategoryAdvertiseTypeName(products_json.getString(propertyName));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			list_adcategories.add(objcategory);
		}
		return list_adcategories;
	}

	/**
	 * Fills banners and groups only for the keys present. The groups go through
	 * parseCategoryResponseNew, so parsing this object also updates the SharedData update times.
	 */
	public static CategoriesObject parseCategoriesObject(JSONObject response_object) {
		CategoriesObject categoriesObject = new CategoriesObject();
		try {
			if (response_object.has(ATTRIBUTE_BANNERS))
				categoriesObject.setBanners(parseBannerData(response_object.getJSONArray(ATTRIBUTE_BANNERS)));
			if (response_object.has(ATTRIBUTE_GROUPS))
				categoriesObject.setCategoryGroups(parseCategoryResponseNew(response_object));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return categoriesObject;
	}

	/**
	 * Each element is passed to KotlinResponseParser.parseBanner. A non-object element is logged
	 * and skipped while the rest go on.
	 */
	private static ArrayList<Banners> parseBannerData(JSONArray jBannerArray)
	{
		ArrayList<Banners> list_banners = new ArrayList<Banners>();
		for (int i = 0; i < jBannerArray.length(); i++) {
			try {
				Banners banner = KotlinResponseParser.parseBanner(jBannerArray.getJSONObject(i));
				list_banners.add(banner);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list_banners;
	}

	/**
	 * Returns null when "banner" is missing or not an object, so callers receive null rather than
	 * an empty Banners.
	 */
	public static Banners parseCategoryBanner(JSONObject jObjectBanner) {
		Banners bannerObject = null;
		try {
			bannerObject = KotlinResponseParser.parseBanner(jObjectBanner.getJSONObject(ATTRIBUTE_BANNER));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return bannerObject;
	}

	private static Banners parseBannerObject(JSONObject jsonObject)
	{
		Banners banner = new Banners();
		try {
			if (jsonObject.has(ATTRIBUTE_ID))
				banner.setId(jsonObject.getString(ATTRIBUTE_ID));
			if (jsonObject.has(ATTRIBUTE_BANNER_ISAD))
				banner.setIsAd(jsonObject.getString(ATTRIBUTE_BANNER_ISAD));
			if (jsonObject.has(ATTRIBUTE_BANNER_ISINTERNAL))
				banner.setIsInternal(jsonObject.getString(ATTRIBUTE_BANNER_ISINTERNAL));
			if (jsonObject.has(ATTRIBUTE_BANNER_PRODUCT_ID))
				banner.setProductId(jsonObject.getString(ATTRIBUTE_BANNER_PRODUCT_ID));
			if (jsonObject.has(ATTRIBUTE_IS_SIMPLE_VIEW))
				banner.setIsSimpleView(jsonObject.getInt(ATTRIBUTE_IS_SIMPLE_VIEW));
			if (jsonObject.has(ATTRIBUTE_BANNER_CATEGORY_ID))
				banner.setCategoryId(jsonObject.getString(ATTRIBUTE_BANNER_CATEGORY_ID));
			if (jsonObject.has(ATTRIBUTE_BANNER_WEBSITE_URL))
				banner.setProductWebsiteUrl(jsonObject.getString(ATTRIBUTE_BANNER_WEBSITE_URL));
			if (jsonObject.has("mainType"))
				banner.setMainType(jsonObject.getString("mainType"));

			String keyImage=ATTRIBUTE_BANNER_IMAGE;
			if (SharedData.number_columns > 2)
				keyImage=ATTRIBUTE_BANNER_TABLET_IMAGE;
			if (jsonObject.has(keyImage))
				banner.setProductMainImage(jsonObject.getString(keyImage));

			if(jsonObject.has(ATTRIBUTE_BANNNER_CLICK_TYPES))
				banner.setClickType(jsonObject.getInt(ATTRIBUTE_BANNNER_CLICK_TYPES));
			if (jsonObject.has(ATTRIBUTE_BANNER_LIKE_COUNT))
				banner.setLikeCount(jsonObject.getString(ATTRIBUTE_BANNER_LIKE_COUNT));
			if (jsonObject.has(ATTRIBUTE_BANNER_COMMENT_COUNT))
				banner.setCommentCount(jsonObject.getString(ATTRIBUTE_BANNER_COMMENT_COUNT));
			if (jsonObject.has(ATTRIBUTE_BANNER_NAME))
				banner.setCategoryName(jsonObject.getString(ATTRIBUTE_BANNER_NAME));
			if (jsonObject.has(ATTRIBUTE_BANNER_USER_NUMBER))
				banner.setUserNumber(jsonObject.getString(ATTRIBUTE_BANNER_USER_NUMBER));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return banner;
	}

	/**
	 * Reads the optional product count and the "products" array into clustering LocationItems.
	 * Every element adds an item, even when one of its reads fails, keeping the fields read before
	 * the failure. A missing "products" array leaves the item list unset.
	 */
	public static LocationAds parseLocationAdsData(JSONObject jObjectLocationsAds) {
		LocationAds ad = new LocationAds();
		ArrayList<LocationItem> list_Location_ad = new ArrayList<LocationItem>();
		try {
			 if(jObjectLocationsAds.has(ATTRIBUTE_COUNT_OF_PRODUCT))
				ad.setCountOfProducts(jObjectLocationsAds.getString(ATTRIBUTE_COUNT_OF_PRODUCT));
			 JSONArray pro=jObjectLocationsAds.getJSONArray(ATTRIBUTE_KEY_PRODUCTS);
			 for(int i =0;i<pro.length();i++){
			 LocationItem locationItem=new LocationItem();
			 try {
				 JSONObject jsonObject=pro.getJSONObject(i);

				 if(jsonObject.has(ATTRIBUTE_MAP_PRODUCT_ID))
			 locationItem.setProductID(jsonObject.getString(ATTRIBUTE_MAP_PRODUCT_ID));

				 if(jsonObject.has(ATTRIBUTE_MAP_PRODUCT_NAME))
			 locationItem.setProductName(jsonObject.getString(ATTRIBUTE_MAP_PRODUCT_NAME));

				 if(jsonObject.has(ATTRIBUTE_MAP_PRODUCT_PRICE))
					 locationItem.setProductPrice(jsonObject.getString(ATTRIBUTE_MAP_PRODUCT_PRICE));

				 if(jsonObject.has(ATTRIBUTE_MAP_PRODUCT_USER_PHONE))
					 locationItem.setProductUserPhone(jsonObject.getString(ATTRIBUTE_MAP_PRODUCT_USER_PHONE));

				 if(jsonObject.has(ATTRIBUTE_MAP_LOCATION))
					 locationItem.setLocation(jsonObject.getString(ATTRIBUTE_MAP_LOCATION));

				 if(jsonObject.has(ATTRIBUTE_MAP_LATITUDE))
					 locationItem.setLatitude(jsonObject.getString(ATTRIBUTE_MAP_LATITUDE));

				 if(jsonObject.has(ATTRIBUTE_MAP_LONGITDE))
					 locationItem.setLongitude(jsonObject.getString(ATTRIBUTE_MAP_LONGITDE));

				 if(jsonObject.has(ATTRIBUTE_MAP_PRODUCT_DESC))
					 locationItem.setProductDescription(jsonObject.getString(ATTRIBUTE_MAP_PRODUCT_DESC));

				 if(jsonObject.has(ATTRIBUTE_MAP_PRODUCT_LIKE))
					 locationItem.setProductLikes(jsonObject.getString(ATTRIBUTE_MAP_PRODUCT_LIKE));

				 if(jsonObject.has(ATTRIBUTE_MAP_PRODUCT_COMMENTS))
					 locationItem.setProductComments(jsonObject.getString(ATTRIBUTE_MAP_PRODUCT_COMMENTS));

				 if(jsonObject.has(ATTRIBUTE_MAP_PRODUCT_IMAGE))
					 locationItem.setProductMainImage(jsonObject.getString(ATTRIBUTE_MAP_PRODUCT_IMAGE));

				 // Map items use parseLocationAdsProperty, which sets aside only "icon" and
				 // "color" when choosing the title.
				 if(jsonObject.has(ATTRIBUTE_KEY_PRODUCT_PROPERTIES))
					 locationItem.setProductproperty(parseLocationAdsProperty(jsonObject.getJSONArray(ATTRIBUTE_KEY_PRODUCT_PROPERTIES)));
			 if(jsonObject.has(ATTRIBUTE_IS_SILVER_AD))
				 locationItem.setIsSilverAd(jsonObject.getString(ATTRIBUTE_IS_SILVER_AD));
			 } catch (JSONException e) {
				 e.printStackTrace();
			 }

				list_Location_ad.add(locationItem);
			 }
			 ad.setLocationItems(list_Location_ad);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ad;
	}

	/**
	 * Same first-key rule as parsePropertyObject, but only "icon" and "color" are set aside, so a
	 * key such as "filterId" can become the title. For example, {"color":"red","Price":"10"} gives
	 * title "Price", value "10" and color "red". An empty chosen value drops the entry.
	 */
	public static ArrayList<LocationItem.LocationItemProperty> parseLocationAdsProperty(JSONArray jArray) {
		ArrayList<LocationItem.LocationItemProperty> list = new ArrayList<LocationItem.LocationItemProperty>();
		try {
			for (int i =0;i<jArray.length(); i++) {
				JSONObject props=jArray.getJSONObject(i);
				Iterator<String> keys = props.keys();
				LocationItem.LocationItemProperty p = new LocationItem.LocationItemProperty();
				String key_value="";
				while( keys.hasNext()) {
					String key = keys.next();
					if(!key.equalsIgnoreCase("icon") &&
							!key.equalsIgnoreCase("color")) {

						String value = props.getString(key);
						key_value=value;
						try {
							p.setTitle(key);
						}catch (Exception e){}
						try {
							p.setValue(value);
						}catch (Exception e){}
						break;
					}
				}
				if(!key_value.isEmpty()) {
					if (props.has("icon"))
						p.setIcon(props.getString("icon"));
					if (props.has("color"))
						p.setColor(props.getString("color"));

					list.add(p);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}


	/**
	 * Parses a JSON array text with Gson into CategoryProject objects. Any failure is swallowed
	 * and leaves the result null, so callers get null rather than an empty list on bad input.
	 */
	public static ArrayList<CategoryProject> parseCategoryProjects(String json)
	{
		ArrayList<CategoryProject> list_categories_project = null;
		Gson gson=new Gson();
		try {
            list_categories_project = gson.fromJson(json, new TypeToken<ArrayList<CategoryProject>>() {
            }.getType());
		}
		catch (Exception e)
		{
		}
		return list_categories_project;
	}


	/**
	 * If more than one of the three arrays is present, the later check wins: "blockedUsers" beats
	 * "followings", which beats "followers". No key gives an empty list.
	 */
	public static ArrayList<Follows> parseFollowers(JSONObject jsonObject) {
		ArrayList<Follows> list = new ArrayList<Follows>();
		try {
			if (jsonObject.has(ATTRIBUTE_FOLLOWERS))
				list = parseFollowObject(jsonObject.getJSONArray(ATTRIBUTE_FOLLOWERS));
			if (jsonObject.has(ATTRIBUTE_FOLLOWINGS))
				list = parseFollowObject(jsonObject.getJSONArray(ATTRIBUTE_FOLLOWINGS));
			if (jsonObject.has(ATTRIBUTE_BLOCKED_USERS))
				list = parseFollowObject(jsonObject.getJSONArray(ATTRIBUTE_BLOCKED_USERS));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Each object becomes a Follows holding only its present keys. A non-object element ends the
	 * loop, keeping the earlier ones.
	 */
	private static ArrayList<Follows> parseFollowObject(JSONArray jArray) {
		ArrayList<Follows> list = new ArrayList<>();
		try {
			for (int i = 0; i < jArray.length(); i++) {
				Follows follows = new Follows();
				JSONObject object = jArray.getJSONObject(i);
				if (object.has(ATTRIBUTE_FOLLOW_USER_NAME))
					follows.setUserName(object.getString(ATTRIBUTE_FOLLOW_USER_NAME));
				if (object.has(ATTRIBUTE_FOLLOW_USER_PHONE))
					follows.setUserPhone(object.getString(ATTRIBUTE_FOLLOW_USER_PHONE));
				if (object.has(ATTRIBUTE_FOLLOW_USER_DESC))
					follows.setUserDescription(object.getString(ATTRIBUTE_FOLLOW_USER_DESC));
				if (object.has(ATTRIBUTE_FOLLOW_COUNT_ADS))
					follows.setCountOfAds(object.getString(ATTRIBUTE_FOLLOW_COUNT_ADS));
				if (object.has(ATTRIBUTE_FOLLOW_COUNT_FOLLOWERS))
					follows.setCountOfFollowers(object.getString(ATTRIBUTE_FOLLOW_COUNT_FOLLOWERS));
				if (object.has(ATTRIBUTE_FOLLOW_COUNT_FOLLOWINGS))
					follows.setCountOfFollowings(object.getString(ATTRIBUTE_FOLLOW_COUNT_FOLLOWINGS));
				if (object.has(ATTRIBUTE_FOLLOW_USER_AVATAR))
					follows.setUserAvatar(object.getString(ATTRIBUTE_FOLLOW_USER_AVATAR));
				if (object.has(ATTRIBUTE_FOLLOW_IS_USER_FOLLOWED))
					follows.setIsUserFollowed(object.getString(ATTRIBUTE_FOLLOW_IS_USER_FOLLOWED));
				if (object.has(ATTRIBUTE_FOLLOW_IS_USER_FOLLOWING))
					follows.setIsUserFollowing(object.getString(ATTRIBUTE_FOLLOW_IS_USER_FOLLOWING));
				if (object.has(ATTRIBUTE_FOLLOW_USER_VIEWS))
					follows.setUserViews(object.getString(ATTRIBUTE_FOLLOW_USER_VIEWS));
				if (object.has(ATTRIBUTE_FOLLOW_BLOCK_DATES))
					follows.setBlockedDate(object.getString(ATTRIBUTE_FOLLOW_BLOCK_DATES));
				list.add(follows);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Same precedence rule as parseFollowers: "likedAds" replaces "comments" when both are
	 * present, and neither gives an empty list.
	 */
	public static ArrayList<ProfileComment> parseCommentLike(JSONObject jsonObject) {
		ArrayList<ProfileComment> list = new ArrayList<ProfileComment>();
		try {
			if (jsonObject.has(ATTRIBUTE_COMMENTS))
				list = parseCommentLikeObject(jsonObject.getJSONArray(ATTRIBUTE_COMMENTS));
			if (jsonObject.has(ATTRIBUTE_LIKED_ADS))
				list = parseCommentLikeObject(jsonObject.getJSONArray(ATTRIBUTE_LIKED_ADS));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Each entry becomes a ProfileComment holding only its present keys. A non-object element ends
	 * the loop with the earlier ones kept.
	 */
	private static ArrayList<ProfileComment> parseCommentLikeObject(JSONArray jArray) {
		ArrayList<ProfileComment> list = new ArrayList<>();
		try {
			for (int i = 0; i < jArray.length(); i++) {
				ProfileComment comment = new ProfileComment();
				JSONObject object = jArray.getJSONObject(i);
				if (object.has(ATTRIBUTE_KEY_PRODUCT_ID))
					comment.setProductId(object.getString(ATTRIBUTE_KEY_PRODUCT_ID));
				if (object.has(ATTRIBUTE_KEY_PRODUCT_NAME))
					comment.setProductName(object.getString(ATTRIBUTE_KEY_PRODUCT_NAME));
				if (object.has(ATTRIBUTE_PRODUCT_USER_NAME))
					comment.setProductUserName(object.getString(ATTRIBUTE_PRODUCT_USER_NAME));
				if (object.has(ATTRIBUTE_KEY_COMMENT))
					comment.setComment(object.getString(ATTRIBUTE_KEY_COMMENT));
				if (object.has(ATTRIBUTE_PRODUCT_IMAGE))
					comment.setProductImage(object.getString(ATTRIBUTE_PRODUCT_IMAGE));
				list.add(comment);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Copies the token fields and the error fields, all optional, into the same Token; expires_in
	 * is read as a long. A field that fails to read stops the ones after it.
	 */
	public static Token parseTokenData(JSONObject response_object) {
		Token token = new Token();
		try {
			if (response_object.has(ATTRIBUTE_TOKEN_TYPE))
				token.setToken_type(response_object.getString(ATTRIBUTE_TOKEN_TYPE));
			if (response_object.has(ATTRIBUTE_EXPIRES_IN))
				token.setExpires_in(response_object.getLong(ATTRIBUTE_EXPIRES_IN));
			if (response_object.has(ATTRIBUTE_ACCESS_TOKEN))
				token.setAccess_token(response_object.getString(ATTRIBUTE_ACCESS_TOKEN));
			if (response_object.has(ATTRIBUTE_REFRESH_TOKEN))
				token.setRefresh_token(response_object.getString(ATTRIBUTE_REFRESH_TOKEN));

			if (response_object.has(ATTRIBUTE_ERROR))
				token.setError(response_object.getString(ATTRIBUTE_ERROR));
			if (response_object.has(ATTRIBUTE_MESSAGE))
				token.setMessage(response_object.getString(ATTRIBUTE_MESSAGE));
			if (response_object.has(ATTRIBUTE_ERROR_DESC))
				token.setError_description(response_object.getString(ATTRIBUTE_ERROR_DESC));
			if (response_object.has(ATTRIBUTE_KEY_ERROR_MESSAGE))
				token.setError_message(response_object.getString(ATTRIBUTE_KEY_ERROR_MESSAGE));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return token;
	}
	/**
	 * Reads "sortByFilters" as an object holding "most" and "time" arrays. Each array has its own
	 * handler, so a bad "most" still lets "time" be read. Entries are created through
	 * sortByNew.sortDataInstance(), and an entry's id and name are each optional.
	 */
	public static SortByNew parseSortBy(JSONObject object) {
		SortByNew sortByNew=new SortByNew();

		try {
			// If "sortByFilters" is an array, as parseSortByFilterResponse reads it, this throws
			// and both lists stay unset.
			JSONObject category_json =object.getJSONObject(ATTRIBUTE_SORT_BY_FILTER);
			try {
				ArrayList<SortByNew.SortData> most=new ArrayList<SortByNew.SortData>();
				JSONArray mostArray = category_json.getJSONArray(ATTRIBUTE_MOST);
				for (int i = 0; i < mostArray.length(); i++) {
					JSONObject jsonObject=mostArray.getJSONObject(i);
					SortByNew.SortData sortData = sortByNew.sortDataInstance();
					if(jsonObject.has(ATTRIBUTE_ID)) {
						sortData.setId(jsonObject.getInt(ATTRIBUTE_ID));
					}
					if(jsonObject.has(ATTRIBUTE_NAME))
						sortData.setName(jsonObject.getString(ATTRIBUTE_NAME));
					most.add(sortData);
				}
				sortByNew.setMostArray(most);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				ArrayList<SortByNew.SortData> time=new ArrayList<SortByNew.SortData>();
				JSONArray timeArray = category_json.getJSONArray(ATTRIBUTE_TIME);
				for (int i = 0; i < timeArray.length(); i++) {
					JSONObject jsonObject=timeArray.getJSONObject(i);
					SortByNew.SortData sortData = sortByNew.sortDataInstance();
					if(jsonObject.has(ATTRIBUTE_ID)) {
						sortData.setId(jsonObject.getInt(ATTRIBUTE_ID));
					}
					if(jsonObject.has(ATTRIBUTE_NAME))
						sortData.setName(jsonObject.getString(ATTRIBUTE_NAME));
					time.add(sortData);
				}
				sortByNew.setTimeArray(time);
			}
			catch(Exception e){
				e.printStackTrace();
			}

		}
		catch (Exception e){
			e.printStackTrace();
		}
		return sortByNew;
	}

	/**
	 * Returns the app status from the "mzad" object, preferring "android" and falling back to
	 * "androis". The result is 1 when neither key is there or "mzad" is missing. securityKey and
	 * securityEnable are then saved through ECommSharedPreferencesHelper under their own key
	 * names, with optString giving "" for an absent one. A failure reading the status skips the
	 * saving.
	 */
	public static int parseServerStatus(Activity activity, JSONObject jsonObject){
		int status = 1;
		try {
			JSONObject j=jsonObject.getJSONObject(ATTRIBUTE_MZAD);
			if (j.has(ATTRIBUTE_ANDROID))
				status = j.getInt(ATTRIBUTE_ANDROID);
			else if (j.has(ATTRIBUTE_ANDROIS))
				status = j.getInt(ATTRIBUTE_ANDROIS);
			String securityKey = j.optString(ATTRIBUTE_SECURITY_KEY);
			String isencrypted = j.optString(ATTRIBUTE_SECURITY_ENABLED);
			ECommSharedPreferencesHelper.getInstance(activity).setString(ATTRIBUTE_SECURITY_KEY,securityKey);
			ECommSharedPreferencesHelper.getInstance(activity).setString(ATTRIBUTE_SECURITY_ENABLED,isencrypted);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Maps the whole "mzad" object onto AppUpdateNotifier.ResponseServerStatus with Gson. A
	 * missing "mzad" returns null. Only JSONException is caught, so a Gson mapping failure reaches
	 * the caller.
	 */
	public static AppUpdateNotifier.ResponseServerStatus parseServerStatus(JSONObject jsonObject){
		try {
			Gson gson = new Gson();
			String mzad = jsonObject.getJSONObject(ATTRIBUTE_MZAD).toString();
			AppUpdateNotifier.ResponseServerStatus updateNotificationModel = gson.fromJson(mzad, new TypeToken<AppUpdateNotifier.ResponseServerStatus>() {
			}.getType());
			return updateNotificationModel;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Same title rule as parsePropertyObject, for bid details, with "color" also set aside when
	 * choosing the title. For example, {"color":"red","Rooms":"3"} gives title "Rooms".
	 */
	public static ArrayList<BidDetail.Property> parseBidPropertyObject(JSONArray jArray) {
		ArrayList<BidDetail.Property> list = new ArrayList<BidDetail.Property>();
		try {
			for (int i =0;i<jArray.length(); i++) {
				JSONObject props=jArray.getJSONObject(i);
				Iterator<String> keys = props.keys();
				BidDetail.Property p = new BidDetail.Property();
				String key_value="";
				while( keys.hasNext()) {
					String key = keys.next();
					if(!key.equalsIgnoreCase("icon") &&
							!key.equalsIgnoreCase("color") &&
							!key.equalsIgnoreCase("filterId") &&
							!key.equalsIgnoreCase("filterType") &&
							!key.equalsIgnoreCase("latitude") &&
							!key.equalsIgnoreCase("selectedIdValue") &&
							!key.equalsIgnoreCase("longitude")) {

						String value = props.getString(key);
						key_value=value;
						try {
							p.setTitle(key);
						}catch (Exception e){}
						try {
							p.setValue(value);
						}catch (Exception e){}
						break;
					}
				}
				if(!key_value.isEmpty()) {
					if (props.has("icon"))
						p.setIcon(props.getString("icon"));
					if (props.has("color"))
						p.setColor(props.getString("color"));
					if (props.has("filterId"))
						p.setFilterId(props.getString("filterId"));
					if (props.has("filterType"))
						p.setFilterType(props.getString("filterType"));
					if (props.has("selectedIdValue"))
						p.setSelectedIdValue(props.getString("selectedIdValue"));
					if (props.has(ATTRIBUTE_PROPERTY_LATITUDE))
						p.setLatitude(props.getString(ATTRIBUTE_PROPERTY_LATITUDE));
					if (props.has(ATTRIBUTE_PROPERTY_LONGITUDE))
						p.setLongitude(props.getString(ATTRIBUTE_PROPERTY_LONGITUDE));
					list.add(p);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads status, message and the "data" array of packages, each with optional fields and an
	 * optional "categoriesData" list. Inside a category, the id, name, allowed count and submitted
	 * count are required: one missing aborts the whole parse and the package list is never set.
	 * Each category's optional "adsData" is read through parseProductDetails.
	 */
	public static PaidPackagesModel parseUserPackages(JSONObject jsonObject){
		PaidPackagesModel paidPackagesModel = new PaidPackagesModel();
		try {
			if(jsonObject.has(ATTRIBUTE_KEY_STATUS)){
				paidPackagesModel.setStatus(jsonObject.getString(ATTRIBUTE_KEY_STATUS));
			}
			if(jsonObject.has(ATTRIBUTE_MESSAGE)){
				paidPackagesModel.setMessage(jsonObject.getString(ATTRIBUTE_MESSAGE));
			}
			if(jsonObject.has(ATTRIBUTE_KEY_data_msg)){
				ArrayList<PaidPackagesModel.PackageData> dataArray = new ArrayList<PaidPackagesModel.PackageData>();
				JSONArray jsonArray = jsonObject.getJSONArray(ATTRIBUTE_KEY_data_msg);
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsonObject1 = jsonArray.getJSONObject(i);
					PaidPackagesModel.PackageData packageData = new PaidPackagesModel.PackageData();
					if(jsonObject1.has(ATTRIBUTE_ID)){
						packageData.setId(jsonObject1.getString(ATTRIBUTE_ID));
					}
					if(jsonObject1.has(ATTRIBUTE_SEARCH_TITLE)){
						packageData.setTitle(jsonObject1.getString(ATTRIBUTE_SEARCH_TITLE));
					}
					if(jsonObject1.has(ATTRIBUTE_DESCRIPTION)){
						packageData.setDescription(jsonObject1.getString(ATTRIBUTE_DESCRIPTION));
					}
					if(jsonObject1.has(ATTRIBUTE_IS_PACKAGE_OUTDATE)){
						packageData.setIsPackageOutDate(jsonObject1.getBoolean(ATTRIBUTE_IS_PACKAGE_OUTDATE));
					}
					if(jsonObject1.has(ATTRIBUTE_ACTIVE_FROM)){
						packageData.setActiveFrom(jsonObject1.getString(ATTRIBUTE_ACTIVE_FROM));
					}
					if(jsonObject1.has(ATTRIBUTE_ACTIVE_TO)){
						packageData.setActiveTo(jsonObject1.getString(ATTRIBUTE_ACTIVE_TO));
					}
					if(jsonObject1.has(ATTRIBUTE_PACKAGE_COST)){
						packageData.setPackageCost(jsonObject1.getString(ATTRIBUTE_PACKAGE_COST));
					}
					if(jsonObject1.has(ATTRIBUTE_CATEGORIES_DATA)){
						JSONArray categoriesArray = jsonObject1.getJSONArray(ATTRIBUTE_CATEGORIES_DATA);
						ArrayList<PaidPackagesModel.CategoriesData> categoriesList = new ArrayList<PaidPackagesModel.CategoriesData>();
						for(int j=0;j<categoriesArray.length();j++){
							PaidPackagesModel.CategoriesData categoriesData = new PaidPackagesModel.CategoriesData();
							JSONObject categoriesObject = categoriesArray.getJSONObject(j);
							categoriesData.setCategoryId(categoriesObject.getString(ATTRIBUTE_KEY_CATEGORY_ID));
							categoriesData.setCategoryName(categoriesObject.getString(ATTRIBUTE_KEY_CATEGORY_NAME));
							categoriesData.setAllowesAdsCount(categoriesObject.getString(ATTRIBUTE_ALLOWES_ADS_COUNT));
							categoriesData.setSubmittedAdsCount(categoriesObject.getString(ATTRIBUTE_SUBMITTED_ADS_COUNT));
							if(categoriesObject.has(ATTRIBUTE_ADS_DATA)){
								JSONArray adsArray = categoriesObject.getJSONArray(ATTRIBUTE_ADS_DATA);
								ArrayList<Product> productList = new ArrayList<Product>();
								for(int k=0;k<adsArray.length();k++){
									JSONObject adsObject = adsArray.getJSONObject(k);
									// Each ad goes through parseProductDetails, which catches its
									// own JSONExceptions, so a malformed ad yields a partly filled
									// Product rather than ending the package.
									Product product = ResponseParser.parseProductDetails(adsObject,true);
									productList.add(product);
								}
								categoriesData.setAdsData(productList);
							}
							categoriesList.add(categoriesData);
						}
						packageData.setCategoriesData(categoriesList);
					}
					dataArray.add(packageData);
				}
				paidPackagesModel.setData(dataArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paidPackagesModel;
	}

	/**
	 * Same as parseUserPackages, except that the ads of each category are not read, so
	 * categoriesData entries carry only their id, name and counts.
	 */
	public static PaidPackagesModel getPackageAdvertisement(JSONObject jsonObject){
		PaidPackagesModel paidPackagesModel = new PaidPackagesModel();
		try {
			if(jsonObject.has(ATTRIBUTE_KEY_STATUS)){
				paidPackagesModel.setStatus(jsonObject.getString(ATTRIBUTE_KEY_STATUS));
			}
			if(jsonObject.has(ATTRIBUTE_MESSAGE)){
				paidPackagesModel.setMessage(jsonObject.getString(ATTRIBUTE_MESSAGE));
			}
			if(jsonObject.has(ATTRIBUTE_KEY_data_msg)){
				ArrayList<PaidPackagesModel.PackageData> dataArray = new ArrayList<PaidPackagesModel.PackageData>();
				JSONArray jsonArray = jsonObject.getJSONArray(ATTRIBUTE_KEY_data_msg);
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsonObject1 = jsonArray.getJSONObject(i);
					PaidPackagesModel.PackageData packageData = new PaidPackagesModel.PackageData();
					if(jsonObject1.has(ATTRIBUTE_ID)){
						packageData.setId(jsonObject1.getString(ATTRIBUTE_ID));
					}
					if(jsonObject1.has(ATTRIBUTE_SEARCH_TITLE)){
						packageData.setTitle(jsonObject1.getString(ATTRIBUTE_SEARCH_TITLE));
					}
					if(jsonObject1.has(ATTRIBUTE_DESCRIPTION)){
						packageData.setDescription(jsonObject1.getString(ATTRIBUTE_DESCRIPTION));
					}
					if(jsonObject1.has(ATTRIBUTE_IS_PACKAGE_OUTDATE)){
						packageData.setIsPackageOutDate(jsonObject1.getBoolean(ATTRIBUTE_IS_PACKAGE_OUTDATE));
					}
					if(jsonObject1.has(ATTRIBUTE_ACTIVE_FROM)){
						packageData.setActiveFrom(jsonObject1.getString(ATTRIBUTE_ACTIVE_FROM));
					}
					if(jsonObject1.has(ATTRIBUTE_ACTIVE_TO)){
						packageData.setActiveTo(jsonObject1.getString(ATTRIBUTE_ACTIVE_TO));
					}
					if(jsonObject1.has(ATTRIBUTE_PACKAGE_COST)){
						packageData.setPackageCost(jsonObject1.getString(ATTRIBUTE_PACKAGE_COST));
					}
					if(jsonObject1.has(ATTRIBUTE_CATEGORIES_DATA)){
						JSONArray categoriesArray = jsonObject1.getJSONArray(ATTRIBUTE_CATEGORIES_DATA);
						ArrayList<PaidPackagesModel.CategoriesData> categoriesList = new ArrayList<PaidPackagesModel.CategoriesData>();
						for(int j=0;j<categoriesArray.length();j++){
							PaidPackagesModel.CategoriesData categoriesData = new PaidPackagesModel.CategoriesData();
							JSONObject categoriesObject = categoriesArray.getJSONObject(j);
							categoriesData.setCategoryId(categoriesObject.getString(ATTRIBUTE_KEY_CATEGORY_ID));
							categoriesData.setCategoryName(categoriesObject.getString(ATTRIBUTE_KEY_CATEGORY_NAME));
							categoriesData.setAllowesAdsCount(categoriesObject.getString(ATTRIBUTE_ALLOWES_ADS_COUNT));
							categoriesData.setSubmittedAdsCount(categoriesObject.getString(ATTRIBUTE_SUBMITTED_ADS_COUNT));
							categoriesList.add(categoriesData);
						}
						packageData.setCategoriesData(categoriesList);
					}
					dataArray.add(packageData);
				}
				paidPackagesModel.setData(dataArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paidPackagesModel;
	}

	/**
	 * The status parsers index values() with the numeric status, so the declaration order is the
	 * mapping: 0 SUCCESS, 1 SERVER_ERROR, 2 ALREADY_ADDED and 3 to 5 the rest. Reordering or
	 * inserting a constant changes how every status number is read.
	 */
	public enum ResponseTypeEnum {
		SUCCESS,
		SERVER_ERROR,
		ALREADY_ADDED,
		USER_BLOCKED_BY_ADMIN,
		USER_BLOKCED_BY_USER,
		REQUIRE_COMPANY
	}

	// ==================== the Kotlin twin's parsers that the current screens call ====================

	/**
	 * An ad object as the current screens read it (the Kotlin twin's parseProduct): every key is
	 * optional. A JSONException in the plain fields keeps what was read before it; the status, the
	 * images, the properties and the attachments then stay unset. An empty productId, categoryId or
	 * subCategoryId gives 0; absent ids give "-1" and absent names "".
	 */
	public static Product parseProduct(JSONObject jsonObject) {
		Product product = new Product();
		// Both lists are created up front. imageUrls is set in the last block, and
		// productAttachments only when the attachment array parses completely.
		ArrayList<String> imageUrls = new ArrayList<>();
		ArrayList<Attachments> productAttachments = new ArrayList<>();
		try {
			if (jsonObject.has("userCountry")) product.setUserCountry(jsonObject.getString("userCountry"));
			if (jsonObject.has("isSimpleView")) product.setIsSimpleView(jsonObject.getInt("isSimpleView"));
			if (jsonObject.has("userName")) product.setUserName(jsonObject.getString("userName"));
			if (jsonObject.has("userEmail")) product.setUserEmail(jsonObject.getString("userEmail"));
			if (jsonObject.has("userNumberOfAds")) product.setUserNumberOfAds(jsonObject.getString("userNumberOfAds"));
			if (jsonObject.has("userPhoto")) product.setUserPhoto(jsonObject.getString("userPhoto"));
			if (jsonObject.has("userSmallDescription")) product.setUserSmallDescription(jsonObject.getString("userSmallDescription"));
			if (jsonObject.has("numberOfViews")) product.setnumberOfViews(jsonObject.getString("numberOfViews"));
			if (jsonObject.has("advertiseTimeFormatted")) product.setdateOfAdvertise(jsonObject.getString("advertiseTimeFormatted"));
			if (jsonObject.has("dateOfAdvertise")) product.setAdvertiseTimeFormatted(jsonObject.getString("dateOfAdvertise"));
			if (jsonObject.has("productUrl")) product.setproductUrl(jsonObject.getString("productUrl"));
			if (jsonObject.has("expiredAt")) product.setExpiredAt(jsonObject.getString("expiredAt"));
			if (jsonObject.has("priceWithComma")) product.setPriceWithComma(jsonObject.getInt("priceWithComma"));
			if (jsonObject.has("userNumber")) product.setUserNumber(jsonObject.getString("userNumber"));
			// optLong does not throw, so a non-numeric "userId" gives 0.
			if (jsonObject.has("userId")) product.setUserId(jsonObject.optLong("userId"));
			if (jsonObject.has("userWhatsApp")) product.setUserWhatsApp(jsonObject.getString("userWhatsApp"));
			if (jsonObject.has("userCountryCode")) product.setUserCountryCode(jsonObject.getString("userCountryCode"));
			if (jsonObject.has("currencyId")) product.setCurrencyId(jsonObject.getInt("currencyId"));
			if (jsonObject.has("productId")) {
				String productId = jsonObject.getString("productId");
				// A non-numeric id throws NumberFormatException, which the JSONException handler
				// does not catch, so it reaches the caller. The same holds for categoryId and
				// subCategoryId below.
				product.setId(Integer.parseInt(productId.isEmpty() ? "0" : productId));
			}
			if (jsonObject.has("productName")) product.setProductName(jsonObject.getString("productName"));
			if (jsonObject.has("lang")) product.setProductLanguageParam(jsonObject.getString("lang"));
			if (jsonObject.has("categoryName")) product.setProductCategoryName(jsonObject.getString("categoryName"));
			if (jsonObject.has("clickType")) product.setClickType(jsonObject.getString("clickType"));
			if (jsonObject.has("clickTypeUrl")) product.setClickTypeUrl(jsonObject.getString("clickTypeUrl"));
			if (jsonObject.has("productShareImage")) product.setShareImageUrl(jsonObject.getString("productShareImage"));
			if (jsonObject.has("isAd")) product.setIsAd(jsonObject.getString("isAd"));
			if (jsonObject.has("productAdvertiseUrl")) product.setProductAdvertiseUrl(jsonObject.getString("productAdvertiseUrl"));
			if (jsonObject.has("isShowAddCommentAndLikes")) product.setIsShowAddCommentAndLIkes(jsonObject.getString("isShowAddCommentAndLikes"));
			if (jsonObject.has("categoryId")) {
				String categoryId = jsonObject.getString("categoryId");
				product.setCategoryId(Integer.parseInt(categoryId.isEmpty() ? "0" : categoryId));
			}
			if (jsonObject.has("subCategoryId")) {
				String subCategoryId = jsonObject.getString("subCategoryId");
				product.setSubcategoryId(Integer.parseInt(subCategoryId.isEmpty() ? "0" : subCategoryId));
			}
			if (jsonObject.has("subCategoryName")) product.setProductSubCategoryName(jsonObject.getString("subCategoryName"));
			if (jsonObject.has("productDescription")) product.setProductDescription(jsonObject.getString("productDescription"));
			if (jsonObject.has("productDescriptionWithTitles")) product.setProductDescriptionWithTitles(jsonObject.getString("productDescriptionWithTitles"));
			product.setProductNameArabic(jsonObject.has("productNameArabic") ? jsonObject.getString("productNameArabic") : "");
			product.setProductNameEnglish(jsonObject.has("productNameEnglish") ? jsonObject.getString("productNameEnglish") : "");
			product.setProductDescriptionArabic(jsonObject.has("productDescriptionArabic") ? jsonObject.getString("productDescriptionArabic") : "");
			product.setProductDescriptionEnglish(jsonObject.has("productDescriptionEnglish") ? jsonObject.getString("productDescriptionEnglish") : "");
			if (jsonObject.has("likeCount")) product.setLikeCount(jsonObject.getString("likeCount"));
			if (jsonObject.has("commentCount")) product.setCommentCount(jsonObject.getString("commentCount"));
			if (jsonObject.has("productPrice")) product.setProductPrice(jsonObject.getString("productPrice"));
			if (jsonObject.has("productMainImage")) product.setImgUrl(jsonObject.getString("productMainImage"));
			if (jsonObject.has("isMainVideo")) product.setIsMainVideo(jsonObject.getString("isMainVideo"));
			if (jsonObject.has("productMainImageNewSize")) product.setProductMainImageNewSize(jsonObject.getString("productMainImageNewSize"));
			product.setCategoryAdvertiseTypeId(jsonObject.has("categoryAdvertiseTypeId") ? jsonObject.getString("categoryAdvertiseTypeId") : "-1");
			product.setSubsubCategoryId(jsonObject.has("subsubCategoryId") ? jsonObject.getString("subsubCategoryId") : "-1");
			product.setSubsubsubCategoryId(jsonObject.has("subsubsubCategoryId") ? jsonObject.getString("subsubsubCategoryId") : "-1");
			product.setCityId(jsonObject.has("cityId") ? jsonObject.getString("cityId") : "-1");
			product.setRegionId(jsonObject.has("regionId") ? jsonObject.getString("regionId") : "-1");
			product.setManfactureYear(jsonObject.has("manfactureYear") ? jsonObject.getString("manfactureYear") : "-1");
			product.setKm(jsonObject.has("km") ? jsonObject.getString("km") : "-1");
			product.setFurnishedType(jsonObject.has("furnishedTypeId") ? jsonObject.getString("furnishedTypeId") : "-1");
			product.setNumberOfRooms(jsonObject.has("numberOfRooms") ? jsonObject.getString("numberOfRooms") : "-1");
			product.setCityName(jsonObject.has("cityName") ? jsonObject.getString("cityName") : "");
			product.setRegionName(jsonObject.has("regionName") ? jsonObject.getString("regionName") : "");
			product.setFurnishedTypeName(jsonObject.has("furnishedTypeName") ? jsonObject.getString("furnishedTypeName") : "");
			product.setSubsubCategoryName(jsonObject.has("subsubCategoryName") ? jsonObject.getString("subsubCategoryName") : "");
			product.setSubSubSubCategoryName(jsonObject.has("subsubsubCategoryName") ? jsonObject.getString("subsubsubCategoryName") : "");
			product.setCategoryAdvertiseTypeName(jsonObject.has("categoryAdvertiseTypeName") ? jsonObject.getString("categoryAdvertiseTypeName") : "");
			product.setUserProfileUrl(jsonObject.has("userProfileLink") ? jsonObject.getString("userProfileLink") : "");
			product.setIsCompany(jsonObject.has("isCompany") ? jsonObject.getString("isCompany") : "");
			if (jsonObject.has("isUserFollowed")) product.setIsFollowed(jsonObject.getString("isUserFollowed"));
			if (jsonObject.has("followers")) product.setFollowers(jsonObject.getString("followers"));
			if (jsonObject.has("isInternal")) product.setIsInternal(jsonObject.getString("isInternal"));
			if (jsonObject.has("productWebsiteUrl")) product.setProductWebsiteUrl(jsonObject.getString("productWebsiteUrl"));
			if (jsonObject.has("bannerVideo")) product.setBannerVideo(jsonObject.getString("bannerVideo"));
			if (jsonObject.has("id")) product.setBannerId(jsonObject.getString("id"));
			// read after categoryName, so with both keys the banner's name is the one kept
			if (jsonObject.has("bannerName")) product.setProductCategoryName(jsonObject.getString("bannerName"));
			// Same column rule as in parseProductDetails: more than 2 columns reads "tabletImage",
			// otherwise "bannerImage".
			String bannerImageName = SharedData.number_columns > 2 ? "tabletImage" : "bannerImage";
			if (jsonObject.has(bannerImageName)) product.setMainImageUrl(jsonObject.getString(bannerImageName));
			if (jsonObject.has("isStarAd")) product.setIsStarAd(jsonObject.getString("isStarAd"));
			if (jsonObject.has("isFavorite")) product.setIsFavorite(jsonObject.getInt("isFavorite"));
			if (jsonObject.has("isLiked")) product.setIsLiked(jsonObject.getInt("isLiked"));
			if (jsonObject.has("autoRenew")) product.setAutoRenew(jsonObject.getInt("autoRenew"));
			if (jsonObject.has("isFeaturedPlanAd")) product.setIsFeaturedPlanAd(jsonObject.getString("isFeaturedPlanAd"));
			if (jsonObject.has("isSilverAd")) product.setIsSilverAd(jsonObject.getString("isSilverAd"));
			if (jsonObject.has("isVipAd")) product.setIsVipAd(jsonObject.getString("isVipAd"));
			if (jsonObject.has("message")) product.setMessage(jsonObject.getString("message"));
			// getBoolean accepts a JSON boolean or the text "true" or "false". Anything else
			// throws and, like every failure in this block, returns the product early.
			if (jsonObject.has("isDeleted")) product.setDeleted(jsonObject.getBoolean("isDeleted"));
			if (jsonObject.has("limitPkgId")) product.setLimitPkgId(jsonObject.getString("limitPkgId"));
			if (jsonObject.has("isPendingFeatured")) product.setIsPendingFeatured(jsonObject.getString("isPendingFeatured"));
			if (jsonObject.has("autoRenewType")) product.setAutoRenewType(jsonObject.getInt("autoRenewType"));
			if (jsonObject.has("autoRenewNotificationText")) product.setAutoRenewNotificationText(jsonObject.getString("autoRenewNotificationText"));
			if (jsonObject.has("limitPkgName")) product.setLimitPkgName(jsonObject.getString("limitPkgName"));
			if (jsonObject.has("isInAdLimitPkg")) product.setIsInAdLimitPkg(jsonObject.getInt("isInAdLimitPkg"));
		} catch (JSONException e) {
			e.printStackTrace();
			return product;
		}
		// The status fields have their own handler, so a failure here still lets the images,
		// properties and attachments be read.
		try {
			if (jsonObject.has("status_number")) product.setAd_StatusNumber(jsonObject.getString("status_number"));
			if (jsonObject.has("status")) product.setAd_Status(jsonObject.getString("status"));
			if (jsonObject.has("statusColor")) product.setStatusColor(jsonObject.getString("statusColor"));
			if (jsonObject.has("reasonOfReject")) product.setReasonOfReject(jsonObject.getString("reasonOfReject"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (jsonObject.has("productImages")) {
			try {
				JSONArray array = jsonObject.getJSONArray("productImages");
				for (int i = 0; i < array.length(); i++) imageUrls.add(array.getString(i));
			} catch (Exception ignored) {
			}
		}
		try {
			// Set before the properties and attachments, so the image list survives a failure in
			// either.
			product.setImageUrls(imageUrls);
			// Properties are read before the attachments, so an attachment failure does not lose
			// them.
			if (jsonObject.has("properties")) product.setProductproperty(parsePropertyObject(jsonObject.getJSONArray("properties")));
			if (jsonObject.has("productAttachments")) {
				JSONArray array = jsonObject.getJSONArray("productAttachments");
				// type, url and thumb are required: one missing leaves the attachments unset
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					Attachments attachments = new Attachments();
					attachments.setAttachmentType(obj.getString("attachmentType"));
					attachments.setAttachmentUrl(obj.getString("attachmentUrl"));
					attachments.setAttachmentThumb(obj.getString("attachmentThumb"));
					// videoId and imgId are optional and default to 0.
					attachments.setVideoId(obj.has("videoId") ? obj.getInt("videoId") : 0);
					attachments.setImgId(obj.has("imgId") ? obj.getInt("imgId") : 0);
					productAttachments.add(attachments);
				}
				product.setProductAttachments(productAttachments);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return product;
	}

	/**
	 * A list of ads with their owner's data (the Kotlin twin's parseServerResultProduct); each
	 * entry of "products" goes through parseProduct. The list is set only when the key is there.
	 */
	public static ServerResultProduct parseServerResultProduct(JSONObject jsonObject) {
		ServerResultProduct serverResultProduct = new ServerResultProduct();
		try {
			if (jsonObject.has("userCountry")) serverResultProduct.setUserCountry(jsonObject.getString("userCountry"));
			if (jsonObject.has("userEmail")) serverResultProduct.setUserEmail(jsonObject.getString("userEmail"));
			if (jsonObject.has("userName")) serverResultProduct.setUserName(jsonObject.getString("userName"));
			if (jsonObject.has("isAgent")) serverResultProduct.setIsAgent(jsonObject.getInt("isAgent"));
			if (jsonObject.has("userNumberOfAdsDecimal")) serverResultProduct.setUserNumberofAds(jsonObject.getString("userNumberOfAdsDecimal"));
			if (jsonObject.has("userPhoto")) serverResultProduct.setUserPhoto(jsonObject.getString("userPhoto"));
			if (jsonObject.has("userSmallDescription")) serverResultProduct.setUserShortDescription(jsonObject.getString("userSmallDescription"));
			if (jsonObject.has("userNumber")) serverResultProduct.setUserNumber(jsonObject.getString("userNumber"));
			// optLong with 0 as default, so a non-numeric userId gives 0 instead of stopping the
			// parse.
			if (jsonObject.has("userId")) serverResultProduct.setUserId(jsonObject.optLong("userId", 0));
			if (jsonObject.has("isCompany")) serverResultProduct.setIsCompany(jsonObject.getString("isCompany"));
			if (jsonObject.has("long")) serverResultProduct.setLongitide(jsonObject.getString("long"));
			if (jsonObject.has("lang")) serverResultProduct.setLatitude(jsonObject.getString("lang"));
			if (jsonObject.has("locationName")) serverResultProduct.setLocationName(jsonObject.getString("locationName"));
			if (jsonObject.has("userProfileUrl")) serverResultProduct.setUserProfileUrl(jsonObject.getString("userProfileUrl"));
			if (jsonObject.has("isUserFollowed")) serverResultProduct.setIsFollowed(jsonObject.getString("isUserFollowed"));
			if (jsonObject.has("isUserBlocked")) serverResultProduct.setIsUserBlocked(jsonObject.getString("isUserBlocked"));
			if (jsonObject.has("followers")) serverResultProduct.setFollowers(jsonObject.getString("followers"));
			if (jsonObject.has("following")) serverResultProduct.setFollowing(jsonObject.getString("following"));
			if (jsonObject.has("repostDaysMustPass")) serverResultProduct.setRepostDaysMustPass(jsonObject.getString("repostDaysMustPass"));
			// "status" is read as an int here. A value getInt cannot convert throws, and the
			// fields after it, products included, are not read.
			if (jsonObject.has("status")) serverResultProduct.setStatus(jsonObject.getInt("status"));
			if (jsonObject.has("statusMsg")) serverResultProduct.setStatusMsg(jsonObject.getString("statusMsg"));
			if (jsonObject.has("message")) serverResultProduct.setMessage(jsonObject.getString("message"));
			// The products come after all the plain fields, so any earlier failure leaves the
			// product list unset.
			if (jsonObject.has("products")) {
				ArrayList<Product> products = new ArrayList<>();
				JSONArray array = jsonObject.getJSONArray("products");
				for (int i = 0; i < array.length(); i++) {
					products.add(parseProduct(array.getJSONObject(i)));
				}
				serverResultProduct.setProducts(products);
			}
			// only an object is a package; JSON null or text is skipped
			if (jsonObject.has("activeRepostPackage") && jsonObject.get("activeRepostPackage") instanceof JSONObject) {
				serverResultProduct.setRepostPackage(new Gson().fromJson(jsonObject.getJSONObject("activeRepostPackage").toString(),
						com.beldetro.pro.uikit.User.RepostBoosterPackage.class));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return serverResultProduct;
	}

	/** The user-control answer (status, message, autoRenew...) read with Gson; an unreadable body gives an empty model. */
	public static RegistrationModel parseRegistration(JSONObject jsonObject) {
		RegistrationModel registrationModel = new RegistrationModel();
		try {
			// Gson fills a new model from the answer's text. The model built before the try is
			// returned only when Gson throws.
			registrationModel = new Gson().fromJson(jsonObject.toString(), RegistrationModel.class);
		} catch (Exception ignored) {
		}
		return registrationModel;
	}

	/** The report reasons answer (status and data) read with Gson; an unreadable body gives an empty model. */
	public static com.dravemex.models.ReportReasonResponse parseReportReasons(JSONObject jsonObject) {
		com.dravemex.models.ReportReasonResponse response = new com.dravemex.models.ReportReasonResponse();
		try {
			response = new Gson().fromJson(jsonObject.toString(), new ReportReasonTypeToken().getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/** The "banners" of an answer (the Kotlin twin's parseBannersList); none gives an empty list. */
	public static ArrayList<Banners> parseBannersList(JSONObject jsonObject) {
		ArrayList<Banners> banners = new ArrayList<>();
		try {
			if (jsonObject.has("banners")) {
				// Shares parseBannerData with parseCategoriesObject, so each banner goes through
				// KotlinResponseParser.parseBanner and a non-object element is skipped.
				banners = parseBannerData(jsonObject.getJSONArray("banners"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return banners;
	}

    // Parsers written in Kotlin (KotlinResponseParser), answered here under the name callers use.
    public static com.dravemex.models.AccountSummary parseAccountSummary(JSONObject response) { return KotlinResponseParser.parseAccountSummary(response); }
    public static com.beldetro.pro.uikit.AccountTips parseAccountTips(JSONObject jsonObject) { return KotlinResponseParser.parseAccountTips(jsonObject); }
    public static int parseAppVersionAndKeys(JSONObject response) { return KotlinResponseParser.parseAppVersionAndKeys(response); }
    public static com.dravemex.models.BankDetailModel parseBankDetails(JSONObject response) { return KotlinResponseParser.parseBankDetails(response); }
    /**
     * The same call parseBannerData makes for each element of a banner array.
     */
    public static Banners parseBanner(JSONObject jBanner) { return KotlinResponseParser.parseBanner(jBanner); }
    public static com.dravemex.models.purchaseBanner.BannerPlanInfo parseBannerPlanInfo(JSONObject jsonObject) { return KotlinResponseParser.parseBannerPlanInfo(jsonObject); }
    public static com.dravemex.models.purchaseBanner.BannerPlanPurchase parseBannerPlanPurchase(JSONObject response) { return KotlinResponseParser.parseBannerPlanPurchase(response); }
    public static com.dravemex.models.purchaseBanner.BannerPlan parseBannerPlanResult(JSONObject response) { return KotlinResponseParser.parseBannerPlanResult(response); }
    public static com.dravemex.models.BannerUpload parseBannerUpload(JSONObject response) { return KotlinResponseParser.parseBannerUpload(response); }
    public static com.dravemex.models.BuyCategoryPackageResponse parseBuyCategoryPackage(JSONObject response) { return KotlinResponseParser.parseBuyCategoryPackage(response); }
    public static com.dravemex.models.purchaseBanner.BannerPlan parseCategoryBannerPlan(JSONObject jsonObject) { return KotlinResponseParser.parseCategoryBannerPlan(jsonObject); }
    public static com.dravemex.models.CategoryGeneralLimitsModel parseCategoryGeneralLimits(JSONObject response) { return KotlinResponseParser.parseCategoryGeneralLimits(response); }
    public static com.dravemex.models.CategoryPackageResponse parseCategoryPackage(JSONObject response) { return KotlinResponseParser.parseCategoryPackage(response); }
    public static com.dravemex.models.CategoryPlanModel parseCategoryPlan(JSONObject jsonObject) { return KotlinResponseParser.parseCategoryPlan(jsonObject); }
    public static com.dravemex.models.CategoryUserPackageResponse parseCategoryUserPackage(JSONObject jsonObject) { return KotlinResponseParser.parseCategoryUserPackage(jsonObject); }
    /**
     * Overloads parseCategories(JSONArray) above: a JSONObject argument goes to
     * KotlinResponseParser, while a JSONArray goes to the loop in this class.
     */
    public static ArrayList<Category> parseCategories(JSONObject response) { return KotlinResponseParser.parseCategories(response); }
    public static ArrayList<CityChooserData> parseCityChooser(JSONObject jsonObject) { return KotlinResponseParser.parseCityChooser(jsonObject); }
    public static ArrayList<ProfileComment> parseCommentsOrLikedAds(JSONObject jsonObject) { return KotlinResponseParser.parseCommentsOrLikedAds(jsonObject); }
    public static com.dravemex.models.CommonModel parseCommonModel(JSONObject jsonObject) { return KotlinResponseParser.parseCommonModel(jsonObject); }
    public static com.dravemex.models.CommonModel parseCommonModelSimple(JSONObject jsonObject) { return KotlinResponseParser.parseCommonModelSimple(jsonObject); }
    public static com.dravemex.models.CommonStringModel parseCommonStringModel(JSONObject jsonObject) { return KotlinResponseParser.parseCommonStringModel(jsonObject); }
    public static ArrayList<Companies> parseCompanies(JSONObject obj) { return KotlinResponseParser.parseCompanies(obj); }
    public static ArrayList<CompanyCategory> parseCompanyCategories(JSONArray categories) { return KotlinResponseParser.parseCompanyCategories(categories); }
    public static com.dravemex.models.CurrencyData parseCurrencyData(JSONObject jsonObject) { return KotlinResponseParser.parseCurrencyData(jsonObject); }
    public static ArrayList<FeatureAd> parseFeatureAds(JSONArray featureAdsArray) { return KotlinResponseParser.parseFeatureAds(featureAdsArray); }
    /**
     * Takes the array directly, unlike parseFollowers, which first picks one of three keys and
     * hands the array to parseFollowObject.
     */
    public static ArrayList<Follows> parseFollows(JSONArray response) { return KotlinResponseParser.parseFollows(response); }
    public static ArrayList<Category> parseGroupProducts(JSONObject response) { return KotlinResponseParser.parseGroupProducts(response); }
    /**
     * This one takes the raw response text rather than a JSONObject, as do parseParentCountry,
     * parseReportResponse and parseTranslations.
     */
    public static ArrayList<com.dravemex.models.mainCategory.Categories> parseMainCategories(String response) { return KotlinResponseParser.parseMainCategories(response); }
    public static PaidPackagesModel parsePaidPackages(JSONObject response) { return KotlinResponseParser.parsePaidPackages(response); }
    public static com.dravemex.models.ParentCountryModel parseParentCountry(String response) { return KotlinResponseParser.parseParentCountry(response); }
    public static com.dravemex.models.PlanAdsModel parsePlanAds(JSONObject jsonObject) { return KotlinResponseParser.parsePlanAds(jsonObject); }
    public static com.dravemex.models.PlanPurchaseErrorModel parsePlanPurchaseError(JSONObject jsonObject) { return KotlinResponseParser.parsePlanPurchaseError(jsonObject); }
    public static com.dravemex.models.PromoteAdsModel parsePromoteAds(JSONObject jsonObject) { return KotlinResponseParser.parsePromoteAds(jsonObject); }
    public static com.dravemex.models.RenewResModal parseRenewResponse(JSONObject jsonObject) { return KotlinResponseParser.parseRenewResponse(jsonObject); }
    public static com.dravemex.models.ReportResponseModel parseReportResponse(String response) { return KotlinResponseParser.parseReportResponse(response); }
    public static com.dravemex.models.repostBooster.RepostBoosterPackage parseRepostBoosterPackage(JSONObject response) { return KotlinResponseParser.parseRepostBoosterPackage(response); }
    public static com.dravemex.models.RepostPackageResponse parseRepostPackageResponse(JSONObject jsonObject) { return KotlinResponseParser.parseRepostPackageResponse(jsonObject); }
    public static com.dravemex.models.SearchSetting parseSearchSetting(JSONObject response) { return KotlinResponseParser.parseSearchSetting(response); }
    public static com.dravemex.models.purchaseBanner.SingleBannerPlan parseSingleBannerPlan(JSONObject response) { return KotlinResponseParser.parseSingleBannerPlan(response); }
    public static StatusMsgFromServer parseStatus(JSONObject jsonObject) { return KotlinResponseParser.parseStatus(jsonObject); }
    public static StatusMsgFromServer parseStatusMsg(JSONObject jsonObject) { return KotlinResponseParser.parseStatusMsg(jsonObject); }
    public static StatusMsgFromServer parseStatusResult(JSONObject jsonObject) { return KotlinResponseParser.parseStatusResult(jsonObject); }
    public static ArrayList<SubCategory> parseSubCategories(JSONArray subCategoriesArray) { return KotlinResponseParser.parseSubCategories(subCategoriesArray); }
    public static Token parseToken(JSONObject response) { return KotlinResponseParser.parseToken(response); }
    public static com.dravemex.models.TranslationsResponse parseTranslations(String response) { return KotlinResponseParser.parseTranslations(response); }
    public static com.dravemex.models.UserBankAccount parseUserBankAccount(JSONObject response) { return KotlinResponseParser.parseUserBankAccount(response); }
    public static com.dravemex.models.CashDeatilsModel parseCashDetails(JSONObject response) { return KotlinResponseParser.parseCashDetails(response); }
}
