/*
 * Holds one advertisement listing as a mutable bean: product text in several languages, category
 * and location ids and names, seller profile details, moderation status and display flags, most of
 * them kept as Strings. Most String setters trim their argument before storing it, and some
 * getters also clean up on read. Instances travel between Android components as a Parcelable:
 * writeToParcel flattens the fields, and the private Parcel constructor calls readFromParcel to
 * rebuild them. Both methods must visit the same fields in the same order with the same types.
 * getItemType tags every instance as the ADS kind of MyProductPageListDataModel, so lists built on
 * that interface can tell it apart from other item kinds.
 */
package com.dravemex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravemex.models.MyProductListItemEnum;
import com.dravemex.models.MyProductPageListDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements two contracts, Parcelable for passing instances through a Parcel and
 * MyProductPageListDataModel for list typing. There is no equals or hashCode override, so two
 * instances with equal field values still compare by identity in collections.
 */
public class AdProduct implements Parcelable, MyProductPageListDataModel {
    private String productName;
    private String productNameArabic;
    private String productNameEnglish;
    private String productPrice;
    private String productDescription;
    private String productDescriptionArabic;
    private String productDescriptionEnglish;
    private String productDescriptionWithTitles;
    /**
     * Declares four String fields at once. getProductCategoryName and setProductCategoryName read
     * and write categoryName, so productCategoryName itself is touched only by writeToParcel and
     * readFromParcel.
     */
    private String productCategoryName, productSubCategoryName, likeCount, commentCount;
    private String productUrl;
    private String imgUrl;
    /**
     * Starts as the string "0" rather than null, so a fresh instance has a printable view count
     * before any setter runs.
     */
    private String numberOfViews = "0";
    /**
     * expiredAt and dateOfAdvertise start as empty strings; setdateOfAdvertise trims, setExpiredAt
     * stores its argument as given.
     */
    private String expiredAt = "";
    private String dateOfAdvertise = "";
    private String userNumber;
    private long userId;
    private String userEmail, userName, userCountryCode;
    private String categoryName;
    private int categoryId;
    private int subcategoryId;
    private String mainImageUrl;
    private String catImageUrl;
    private String subCatMainImageUrl;
    private String productMainImageNewSize;
    /**
     * Flag kept as a string that starts at "1"; setIsAd trims, so " 1 " and "1" end up equal.
     */
    private String IsAd = "1";
    /**
     * String flag that starts at "0"; like IsAd, it is compared as text wherever it is read.
     */
    private String IsShowAddCommentAndLIkes = "0";
    private String categoryAdvertiseTypeId;
    private String cityId;
    private String subsubCategoryId;
    private String regionId;
    private String manfactureYear;
    private String km;
    private String furnishedType;
    private String numberOfRooms;
    private String ProductAdvertiseUrl = "";
    private String cityName;
    private String regionName;
    private String furnishedTypeName;
    private String categoryAdvertiseTypeName;
    private String subsubCategoryName;
    private String subsubsubCategoryName;
    private String subsubsubCategoryId;
    /**
     * Public and mutable, so callers can change it without the setter. After readFromParcel it is
     * either a new list or null, depending on the presence byte written by writeToParcel.
     */
    public ArrayList<Property> productproperty = new ArrayList<>();
    /**
     * int flag that starts at 0; it is written near the end of the parcel, just after the property
     * list.
     */
    private int isSimpleView = 0;
    private String bannerVideo = "";
    private String userCountry = "";
    private String userProfileUrl;
    private String userPhoto;
    private String userWhatsApp;
    private String userNumberOfAds;
    private String userSmallDescription = "";
    private String isCompany = "0";
    private String isFollowed = "0";
    private String followers = "0";
    /**
     * Set only through setProductLanguageParam, which trims; it is parceled right after the
     * English description.
     */
    private String lang_param;
    private String shareImageUrl = "";
    private int autoRenew = 0;
    /**
     * Starts as an empty list, but a parcel whose writer had null here makes readFromParcel store
     * null, so readers of getProductAttachments must handle both an empty list and null.
     */
    private List<Attachments> productAttachments = new ArrayList<>();
    private String isMainVideo;
    private String ads1 = "";
    private String ads2 = "";
    private String ads3 = "";
    private String ads4 = "";
    private String ads5 = "";
    private String isInternal = "";
    private String productWebsiteUrl = "";
    private String bannerId;
    private String advertiseTimeFormatted = "";
    private String clickType;
    private String clickTypeUrl;
    private String status_number = "";
    private String status = "";
    private String statusColor = "";
    private String reasonOfReject = "";
    private String isStarAd = "0";
    private String isPendingFeatured = "0";
    private String isSilverAd = "0";
    private int isLiked = 0;
    private int isFavorite = 0;
    private boolean isDeleted = false;
    /**
     * Required by the Parcelable contract; createFromParcel goes through the private constructor,
     * and newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<AdProduct> CREATOR = new Creator<AdProduct>() {
        @Override
        public AdProduct createFromParcel(Parcel in) {
            return new AdProduct(in);
        }

        @Override
        public AdProduct[] newArray(int size) {
            return new AdProduct[size];
        }
    };
    /**
     * Fields declared after CREATOR still get their initial values before any constructor body
     * runs, because Java runs all instance initializers in textual order first.
     */
    private String message = "";
    /**
     * Starts at -1 rather than 0 and is not part of the parcel, so a rebuilt instance always has
     * -1 here.
     */
    private int priceWithComma = -1;
    private int currencyId = 0;
    private int isAdsCategory = 0;
    private String isFeaturedPlanAd = "";
    /**
     * Written first and read first in the parcel, so it must stay at the head of both methods.
     */
    private int id = 0;
    /**
     * limitPkgName and limitPkgId start as "-"; neither is parceled, so a rebuilt instance reports
     * "-" for both.
     */
    private String limitPkgName = "-";
    private String limitPkgId = "-";
    private int isInAdLimitPkg = 0;
    /**
     * isSpan1 and isSelectedAd are Boolean wrappers. Their setters accept null and the getters
     * return it unchanged, so a caller that unboxes into a boolean would get a
     * NullPointerException. Neither field is parceled, so both come back as false after a parcel
     * round trip.
     */
    private Boolean isSpan1 = false;
    private Boolean isSelectedAd = false;
    /**
     * autoRenewType and autoRenewNotificationText are the last two values in the parcel, following
     * autoRenew.
     */
    private int autoRenewType = 0;
    private String autoRenewNotificationText = "";

    /**
     * Used only by CREATOR. Because field initializers have already run, imageUrls already holds
     * an empty list when readFromParcel fills it in place, and any field that readFromParcel does
     * not assign keeps its initial value.
     */
    private AdProduct(Parcel in) {
        readFromParcel(in);
    }
    /**
     * Leaves every field at its initial value (null for String fields that have no initializer);
     * callers then fill the instance through the setters.
     */
    public AdProduct() {

    }

    public int getAutoRenewType() {
        return autoRenewType;
    }

    public void setAutoRenewType(int autoRenewType) {
        this.autoRenewType = autoRenewType;
    }

    public String getAutoRenewNotificationText() {
        return autoRenewNotificationText;
    }

    public void setAutoRenewNotificationText(String autoRenewNotificationText) {
        this.autoRenewNotificationText = autoRenewNotificationText;
    }

    /**
     * Returns the wrapper as stored, which may be null if the setter was called with null.
     */
    public Boolean getSelectedAd() {
        return isSelectedAd;
    }

    public void setSelectedAd(Boolean selectedAd) {
        isSelectedAd = selectedAd;
    }

    public Boolean getSpan1() {
        return isSpan1;
    }

    public void setSpan1(Boolean span1) {
        isSpan1 = span1;
    }

    public int getIsInAdLimitPkg() {
        return isInAdLimitPkg;
    }

    public void setIsInAdLimitPkg(int isInAdLimitPkg) {
        this.isInAdLimitPkg = isInAdLimitPkg;
    }

    public String getLimitPkgName() {
        return limitPkgName;
    }

    public void setLimitPkgName(String limitPkgName) {
        this.limitPkgName = limitPkgName;
    }

    public String getLimitPkgId() {
        return limitPkgId;
    }

    public void setLimitPkgId(String limitPkgId) {
        this.limitPkgId = limitPkgId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIsFeaturedPlanAd() {
        return isFeaturedPlanAd;
    }

    public void setIsFeaturedPlanAd(String isFeaturedPlanAd) {
        this.isFeaturedPlanAd = isFeaturedPlanAd;
    }

    public int getIsAdsCategory() {
        return isAdsCategory;
    }

    public void setIsAdsCategory(int isAdsCategory) {
        this.isAdsCategory = isAdsCategory;
    }

    public String getIsSilverAd() {
        return isSilverAd;
    }

    public void setIsSilverAd(String isSilverAd) {
        this.isSilverAd = isSilverAd;
    }

    public String getIsPendingFeatured() {
        return isPendingFeatured;
    }

    public void setIsPendingFeatured(String isPendingFeatured) {
        this.isPendingFeatured = isPendingFeatured;
    }

    public String getIsStarAd() {
        return isStarAd;
    }

    public void setIsStarAd(String isStarAd) {
        this.isStarAd = isStarAd;
    }

    public String getReasonOfReject() {
        return reasonOfReject;
    }

    public void setReasonOfReject(String reasonOfReject) {
        this.reasonOfReject = reasonOfReject;
    }

    public String getAd_StatusNumber() {
        return status_number;
    }

    public void setAd_StatusNumber(String status_number) {
        // Like most String setters here, trims before storing, so a null argument throws a
        // NullPointerException instead of clearing the field. For example, " 2 " is stored as "2".
        this.status_number = status_number.trim();
    }

    public String getAd_Status() {
        return status;
    }

    public void setAd_Status(String status) {
        // Stored trimmed. The status text, its number and its color are written to the parcel one
        // after another.
        this.status = status.trim();
    }

    public String getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor.trim();
    }

    public String getProductWebsiteUrl() {
        return productWebsiteUrl;
    }

    public void setProductWebsiteUrl(String productWebsiteUrl) {
        // Stores the argument without trimming, so null is accepted here, unlike the trimming
        // setters.
        this.productWebsiteUrl = productWebsiteUrl;
    }

    public String getProductLanguageParam() {
        return lang_param;
    }

    public void setProductLanguageParam(String lang_param) {
        // Trims, so a null language parameter throws. The value read back from a parcel, however,
        // can be null if the writer never set it.
        this.lang_param = lang_param.trim();
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        // Stored as given without trimming; bannerId is parceled right after productWebsiteUrl.
        this.bannerId = bannerId;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public int getPriceWithComma() {
        return priceWithComma;
    }

    public void setPriceWithComma(int priceWithComma) {
        // Stored as given; this value is not parceled, so it falls back to -1 after a parcel round
        // trip.
        this.priceWithComma = priceWithComma;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        // Written to the parcel as a single byte, 1 for true and 0 for false.
        isDeleted = deleted;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public String getClickType() {
        return clickType;
    }

    public void setClickType(String clickType) {
        // Trims the argument. clickType is parceled, while clickTypeUrl, set just below, is not
        // and comes back null after a parcel round trip.
        this.clickType = clickType.trim();
    }

    public String getClickTypeUrl() {
        return clickTypeUrl;
    }

    public void setClickTypeUrl(String clickTypeUrl) {
        this.clickTypeUrl = clickTypeUrl.trim();
    }

    public String getAdvertiseTimeFormatted() {
        return advertiseTimeFormatted;
    }

    public void setAdvertiseTimeFormatted(String advertiseTimeFormatted) {
        // Trimmed on write; a value read from a parcel is taken as written and not trimmed again.
        this.advertiseTimeFormatted = advertiseTimeFormatted.trim();
    }

    public String getAds1() {
        return ads1;
    }

    public void setAds1(String ads1) {
        // ads1 through ads5 each start as "" and are trimmed on write. None of them is parceled,
        // so after a parcel round trip all five read as "".
        this.ads1 = ads1.trim();
    }

    public String getAds2() {
        return ads2;
    }

    public void setAds2(String ads2) {
        this.ads2 = ads2.trim();
    }

    public String getAds3() {
        return ads3;
    }

    public void setAds3(String ads3) {
        this.ads3 = ads3.trim();
    }

    public String getAds4() {
        return ads4;
    }

    public void setAds4(String ads4) {
        this.ads4 = ads4.trim();
    }

    public String getAds5() {
        return ads5;
    }

    public void setAds5(String ads5) {
        this.ads5 = ads5.trim();
    }

    public String getIsInternal() {
        return isInternal;
    }

    public void setIsInternal(String isInternal) {
        // Stored without trimming, so null is allowed; isInternal is parceled just after
        // productMainImageNewSize.
        this.isInternal = isInternal;
    }

    public List<Attachments> getProductAttachments() {
        // Returns the field itself, not a copy, so a caller that changes the list also changes
        // this model. After a parcel round trip the result can be null.
        return productAttachments;
    }

    public void setProductAttachments(List<Attachments> productAttachments) {
        // Keeps the caller's list object; passing null makes writeToParcel write the absent marker
        // byte 0.
        this.productAttachments = productAttachments;
    }

    public String getIsMainVideo() {
        return isMainVideo;
    }

    public void setIsMainVideo(String isMainVideo) {
        this.isMainVideo = isMainVideo;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        // The only long field; it is written with writeLong and read with readLong, so it uses a
        // different slot size than the int fields around it.
        this.userId = userId;
    }

    public int getAutoRenew() {
        return autoRenew;
    }

    public void setAutoRenew(int autoRenew) {
        this.autoRenew = autoRenew;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public void setExpiredAt(String expiredAt) {
        this.expiredAt = expiredAt;
    }

    public String getIsCompany() {
        return isCompany;
    }

    public void setIsCompany(String isCompany) {
        // Trims, so " 1" becomes "1"; the field starts as "0" until set.
        this.isCompany = isCompany.trim();
    }

    public String getFollowers() {
        return followers;
    }

    public void setFollowers(String followers) {
        // followers and isFollowed are stored as given, and both start as "0".
        this.followers = followers;
    }

    public String getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(String isFollowed) {
        this.isFollowed = isFollowed;
    }

    public String getUserSmallDescription() {
        // Trims again on read even though the setter already trims. If the field is null, as it
        // can be after readFromParcel, this call throws a NullPointerException.
        return userSmallDescription.trim();
    }

    public void setUserSmallDescription(String userSmallDescription) {
        this.userSmallDescription = userSmallDescription.trim();
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        // Trimmed on write. regionId is parceled between cityId and subsubCategoryId, which is a
        // different order from the declaration order.
        this.regionId = regionId.trim();
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String CityName) {
        // The parameter is named CityName, but it sets cityName after trimming it.
        this.cityName = CityName.trim();
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String RegionName) {
        this.regionName = RegionName.trim();
    }

    public String getSubsubCategoryId() {
        return subsubCategoryId;
    }

    public void setSubsubCategoryId(String subsubCategoryId) {
        this.subsubCategoryId = subsubCategoryId.trim();
    }

    public void setFurnishedType(String furnishedType) {
        this.furnishedType = furnishedType.trim();
    }

    public String getFurnishedType() {
        return furnishedType;
    }

    public void setNumberOfRooms(String NumberOfRooms) {
        this.numberOfRooms = NumberOfRooms.trim();
    }

    public String getNumberOfRooms() {
        return numberOfRooms;
    }

    public void setKm(String km) {
        this.km = km.trim();
    }

    public String getKm() {
        return km;
    }

    public void setSubsubCategoryName(String subsubCategoryName) {
        this.subsubCategoryName = subsubCategoryName.trim();
    }

    /**
     * The setter and getter spell it SubSubSub while the field is subsubsubCategoryName. The name
     * is parceled, but subsubsubCategoryId is not.
     */
    public void setSubSubSubCategoryName(String subsubsubCategoryName) {
        this.subsubsubCategoryName = subsubsubCategoryName.trim();
    }

    public String getSubsubCategoryName() {
        return subsubCategoryName;
    }

    public String getSubsubsubCategoryId() {
        return subsubsubCategoryId;
    }

    public void setSubsubsubCategoryId(String subsubsubCategoryId) {
        this.subsubsubCategoryId = subsubsubCategoryId.trim();
    }

    public String getSubSubSubCategoryName() {
        return subsubsubCategoryName;
    }

    public String getFurnishedTypeName() {
        return furnishedTypeName;
    }

    public void setFurnishedTypeName(String furnishedTypeName) {
        this.furnishedTypeName = furnishedTypeName.trim();
    }

    public void setCategoryAdvertiseTypeName(String categoryAdvertiseTypeName) {
        this.categoryAdvertiseTypeName = categoryAdvertiseTypeName.trim();
    }

    public String getCategoryAdvertiseTypeName() {
        return categoryAdvertiseTypeName;
    }

    public ArrayList<Property> getProductproperty() {
        // Returns the public field directly, so the caller shares the same list; it can be null
        // after a parcel round trip.
        return productproperty;
    }

    public void setProductproperty(ArrayList<Property> productproperty) {
        this.productproperty = productproperty;
    }

    public int getIsSimpleView() {
        return isSimpleView;
    }

    public void setIsSimpleView(int isSimpleView) {
        this.isSimpleView = isSimpleView;
    }

    public void setProductAdvertiseUrl(String ProductAdvertiseUrl) {
        // Writes the capitalised field ProductAdvertiseUrl after trimming; it starts as "".
        this.ProductAdvertiseUrl = ProductAdvertiseUrl.trim();
    }

    public String getProductAdvertiseUrl() {
        return ProductAdvertiseUrl;
    }

    public void setUserEmail(String UserEmail) {
        this.userEmail = UserEmail.trim();
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getdateOfAdvertise() {
        return dateOfAdvertise;
    }

    public void setdateOfAdvertise(String value) {
        // Trims, so a null value throws even though the field starts as "".
        dateOfAdvertise = value.trim();
    }

    public String getproductUrl() {
        return productUrl;
    }

    public void setproductUrl(String value) {
        // Trims the URL; productUrl is parceled just after dateOfAdvertise.
        productUrl = value.trim();
    }

    public void setCatImageUrl(String catImageUrl) {
        this.catImageUrl = catImageUrl.trim();
    }

    public String getCatImageUrl() {
        return catImageUrl;
    }

    public void setSubCatMainImageUrl(String subCatMainImageUrl) {
        this.subCatMainImageUrl = subCatMainImageUrl.trim();
    }

    public String getSubCatMainImageUrl() {
        return subCatMainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl.trim();
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setSubcategoryId(int subcategoryId) {
        this.subcategoryId = subcategoryId;
    }

    public int getSubcategoryId() {
        return subcategoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryName(String categoryName) {
        // categoryName is also what getProductCategoryName and setProductCategoryName use, so any
        // of these setters replaces the same value.
        this.categoryName = categoryName.trim();
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getnumberOfViews() {
        return numberOfViews;
    }

    public void setnumberOfViews(String numberOfViews) {
        // Trimmed on write. The field starts as "0" but is replaced by whatever string the parcel
        // carried.
        this.numberOfViews = numberOfViews.trim();
    }

    public String getUserName() {
        // The guard exists because setUserName never stores null (it would throw first), yet
        // readFromParcel can restore null when the writer's field was never set.
        if(userName == null) {
            return null;
        }
        // Trims on read as well, so for a stored value " Ann " the result is "Ann" either way.
        return userName.trim();
    }

    public void setUserName(String UserName) {
        this.userName = UserName.trim();
    }

    public String getUserWhatsApp() {
        return userWhatsApp;
    }

    public void setUserWhatsApp(String userWhatsApp) {
        // Stored as given; this value is not parceled, so it is null after a parcel round trip.
        this.userWhatsApp = userWhatsApp;
    }

    public String getManfactureYear() {
        return manfactureYear;
    }

    public void setManfactureYear(String manfactureYear) {
        this.manfactureYear = manfactureYear.trim();
    }

    public void setCategoryAdvertiseTypeId(String categoryAdvertiseTypeId) {
        this.categoryAdvertiseTypeId = categoryAdvertiseTypeId.trim();
    }

    public String getCategoryAdvertiseTypeId() {
        return categoryAdvertiseTypeId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String CityId) {
        this.cityId = CityId.trim();
    }

    public void setIsAd(String isAd) {
        // The parameter is isAd, but the field it sets is IsAd; the value is trimmed before it is
        // stored.
        this.IsAd = isAd.trim();
    }

    public String getIsAd() {
        return IsAd;
    }

    public void setIsShowAddCommentAndLIkes(String isShowAddCommentAndLIkes) {
        this.IsShowAddCommentAndLIkes = isShowAddCommentAndLIkes.trim();
    }

    public String getIsShowAddCommentAndLIkes() {
        return IsShowAddCommentAndLIkes;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        // Trimmed; the plain name comes before the Arabic and English names in the parcel.
        this.productName = productName.trim();
    }

    public String getProductMainImageNewSize() {
        return productMainImageNewSize;
    }

    public void setProductMainImageNewSize(String productMainImageNewSize) {
        // Stored as given; this value is parceled right after shareImageUrl.
        this.productMainImageNewSize = productMainImageNewSize;
    }

    public String getUserNumberOfAds() {
        return userNumberOfAds;
    }

    public void setUserNumberOfAds(String userNumberOfAds) {
        this.userNumberOfAds = userNumberOfAds.trim();
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto.trim();
    }

    public String getUserProfileUrl() {
        return userProfileUrl;
    }

    public void setUserProfileUrl(String userProfileUrl) {
        this.userProfileUrl = userProfileUrl.trim();
    }

    public String getProductNameArabic() {
        return productNameArabic;
    }

    public void setProductNameArabic(String productNameArabic) {
        this.productNameArabic = productNameArabic.trim();
    }

    public String getProductNameEnglish() {
        return productNameEnglish;
    }

    public void setProductNameEnglish(String productNameEnglish) {
        this.productNameEnglish = productNameEnglish.trim();
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        // The price stays text after trimming, for example " 1500 " becomes "1500"; there is no
        // numeric parsing in this model.
        this.productPrice = productPrice.trim();
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription.trim();
    }

    public String getProductDescriptionArabic() {
        return productDescriptionArabic;
    }

    public void setProductDescriptionArabic(String productDescriptionArabic) {
        this.productDescriptionArabic = productDescriptionArabic.trim();
    }

    public String getProductDescriptionEnglish() {
        return productDescriptionEnglish;
    }

    public void setProductDescriptionEnglish(String productDescriptionEnglish) {
        this.productDescriptionEnglish = productDescriptionEnglish.trim();
    }

    public String getProductDescriptionWithTitles() {
        return productDescriptionWithTitles;
    }

    public void setProductDescriptionWithTitles(String productDescriptionWithTitles) {
        // Trimmed, but this value is not parceled, so it is null after a parcel round trip.
        this.productDescriptionWithTitles = productDescriptionWithTitles.trim();
    }

    public String getProductCategoryName() {
        // Returns categoryName, the same value as getCategoryName, and not the productCategoryName
        // field.
        return categoryName;
    }

    public void setProductCategoryName(String productCategoryName) {
        // Overwrites categoryName, so calling this after setCategoryName replaces that value.
        this.categoryName = productCategoryName.trim();
    }

    public String getProductSubCategoryName() {
        return productSubCategoryName;
    }

    public void setProductSubCategoryName(String productSubCategoryName) {
        this.productSubCategoryName = productSubCategoryName.trim();
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {

        // Trimmed; likeCount and commentCount are parceled together, right after
        // productSubCategoryName.
        this.likeCount = likeCount.trim();
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount.trim();
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl.trim();
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber.trim();
    }

    public String getUserCountry() {
        return userCountry;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry.trim();
    }

    public void setBannerVideo(String bannerVideo) {
        // Stored as given and not trimmed; the field starts as "".
        this.bannerVideo = bannerVideo;
    }

    public String getBannerVideo() {
        return bannerVideo;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl.trim();
    }

    @Override
    public MyProductListItemEnum getItemType() {
        // Always returns the ADS constant, whatever the field values are.
        return MyProductListItemEnum.ADS;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field in the parcel carries a file descriptor.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Begins the fixed write sequence. readFromParcel must read the same fields in this exact
        // order with matching types, or every later value is read from the wrong offset.
        dest.writeInt(this.id);
        dest.writeString(this.productName);
        dest.writeString(this.productNameArabic);
        dest.writeString(this.productNameEnglish);
        dest.writeString(this.productPrice);
        dest.writeString(this.productDescription);
        dest.writeString(this.productDescriptionArabic);
        dest.writeString(this.productDescriptionEnglish);
        dest.writeString(this.lang_param);
        dest.writeString(this.productCategoryName);
        dest.writeString(this.productSubCategoryName);
        dest.writeString(this.likeCount);
        dest.writeString(this.commentCount);
        dest.writeString(this.imgUrl);
        dest.writeString(this.userNumber);
        // Written as a long to match readLong; switching either side to int would shift all later
        // fields.
        dest.writeLong(this.userId);
        dest.writeString(this.userCountryCode);
        dest.writeString(this.categoryName);
        dest.writeString(this.numberOfViews);
        dest.writeString(this.expiredAt);
        dest.writeString(this.dateOfAdvertise);
        dest.writeString(this.productUrl);
        dest.writeInt(this.categoryId);
        dest.writeInt(this.subcategoryId);
        dest.writeString(this.mainImageUrl);
        dest.writeString(this.catImageUrl);
        dest.writeString(this.subCatMainImageUrl);
        dest.writeString(this.IsAd);
        dest.writeString(this.IsShowAddCommentAndLIkes);
        dest.writeString(this.categoryAdvertiseTypeId);
        dest.writeString(this.cityId);
        dest.writeString(this.regionId);
        dest.writeString(this.subsubCategoryId);
        dest.writeString(this.manfactureYear);
        dest.writeString(this.km);
        dest.writeString(this.furnishedType);
        dest.writeString(this.numberOfRooms);
        dest.writeString(this.subsubCategoryName);
        dest.writeString(this.subsubsubCategoryName);
        dest.writeString(this.cityName);
        dest.writeString(this.regionName);
        dest.writeString(this.furnishedTypeName);
        dest.writeString(this.categoryAdvertiseTypeName);
        dest.writeString(this.ProductAdvertiseUrl);
        dest.writeString(this.bannerVideo);
        // userName is written as stored, so null is allowed in the parcel and is read back as
        // null.
        dest.writeString(userName);
        dest.writeString(this.userNumberOfAds);
        dest.writeString(this.userCountry);
        dest.writeString(this.userPhoto);
        dest.writeString(this.userSmallDescription);
        // Written as a counted list of strings in the middle of the sequence. On read it fills the
        // list that already exists in imageUrls.
        dest.writeStringList(this.imageUrls);
        dest.writeString(this.userProfileUrl);
        dest.writeString(this.advertiseTimeFormatted);
        dest.writeString(this.userEmail);
        dest.writeString(this.clickType);
        dest.writeString(this.isCompany);
        dest.writeString(this.isFollowed);
        dest.writeString(this.followers);
        dest.writeString(this.shareImageUrl);
        dest.writeString(this.productMainImageNewSize);
        dest.writeString(this.isInternal);
        dest.writeString(this.productWebsiteUrl);
        dest.writeString(this.bannerId);
        dest.writeString(this.status_number);
        dest.writeString(this.status);
        dest.writeString(this.statusColor);
        dest.writeString(this.reasonOfReject);
        dest.writeString(this.isStarAd);
        dest.writeString(this.isPendingFeatured);
        dest.writeString(this.isSilverAd);
        dest.writeInt(this.isLiked);
        dest.writeString(this.isFeaturedPlanAd);
        dest.writeInt(this.isAdsCategory);
        dest.writeInt(this.isFavorite);
        // Booleans have no slot of their own here, so the flag is sent as one byte: true becomes 1
        // and false becomes 0.
        dest.writeByte((byte) (this.isDeleted ? 1 : 0));
        dest.writeString(this.message);
        dest.writeInt(this.currencyId);
        // A presence byte comes before the list so that the reader can tell null from an empty
        // list: 0 means null, and 1 means a list follows.
        if (productAttachments == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // writeList writes each element through Parcel's generic value writing, so every
            // element must be of a type Parcel can write, such as a Parcelable.
            dest.writeList(productAttachments);
        }
        dest.writeString(this.isMainVideo);
        // Uses the same presence-byte scheme as the attachments list, because productproperty can
        // be null after a setter call or a previous round trip.
        if (productproperty == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(productproperty);
        }
        // The last four values in the parcel. A new field must be appended at the same position
        // here and in readFromParcel.
        dest.writeInt(this.isSimpleView);
        dest.writeInt(this.autoRenew);
        dest.writeInt(this.autoRenewType);
        dest.writeString(this.autoRenewNotificationText);
    }

    /**
     * Mirrors writeToParcel step by step. Fields it does not assign keep their initial values, for
     * example ads1 through ads5 stay "" and priceWithComma stays -1.
     */
    private void readFromParcel(Parcel in) {
        this.id = in.readInt();
        this.productName = in.readString();
        this.productNameArabic = in.readString();
        this.productNameEnglish = in.readString();
        this.productPrice = in.readString();
        this.productDescription = in.readString();
        this.productDescriptionArabic = in.readString();
        this.productDescriptionEnglish = in.readString();
        this.lang_param = in.readString();
        this.productCategoryName = in.readString();
        this.productSubCategoryName = in.readString();
        this.likeCount = in.readString();
        this.commentCount = in.readString();
        this.imgUrl = in.readString();
        this.userNumber = in.readString();
        // readLong must line up with writeLong in writeToParcel.
        this.userId = in.readLong();
        this.userCountryCode = in.readString();
        this.categoryName = in.readString();
        this.numberOfViews = in.readString();
        this.expiredAt = in.readString();
        this.dateOfAdvertise = in.readString();
        this.productUrl = in.readString();
        this.categoryId = in.readInt();
        this.subcategoryId = in.readInt();
        this.mainImageUrl = in.readString();
        this.catImageUrl = in.readString();
        this.subCatMainImageUrl = in.readString();
        this.IsAd = in.readString();
        this.IsShowAddCommentAndLIkes = in.readString();
        this.categoryAdvertiseTypeId = in.readString();
        this.cityId = in.readString();
        this.regionId = in.readString();
        this.subsubCategoryId = in.readString();
        this.manfactureYear = in.readString();
        this.km = in.readString();
        this.furnishedType = in.readString();
        this.numberOfRooms = in.readString();
        this.subsubCategoryName = in.readString();
        this.subsubsubCategoryName = in.readString();
        this.cityName = in.readString();
        this.regionName = in.readString();
        this.furnishedTypeName = in.readString();
        this.categoryAdvertiseTypeName = in.readString();
        this.ProductAdvertiseUrl = in.readString();
        this.bannerVideo = in.readString();
        this.userName = in.readString();
        this.userNumberOfAds = in.readString();
        this.userCountry = in.readString();
        this.userPhoto = in.readString();
        this.userSmallDescription = in.readString();
        // Fills the existing imageUrls list in place instead of assigning a new one, which works
        // because the field initializer ran before the constructor body.
        in.readStringList(this.imageUrls);
        this.userProfileUrl = in.readString();
        this.advertiseTimeFormatted = in.readString();
        this.userEmail = in.readString();
        this.clickType = in.readString();
        this.isCompany = in.readString();
        this.isFollowed = in.readString();
        this.followers = in.readString();
        this.shareImageUrl = in.readString();
        this.productMainImageNewSize = in.readString();
        this.isInternal = in.readString();
        this.productWebsiteUrl = in.readString();
        this.bannerId = in.readString();
        this.status_number = in.readString();
        this.status = in.readString();
        this.statusColor = in.readString();
        this.reasonOfReject = in.readString();
        this.isStarAd = in.readString();
        this.isPendingFeatured = in.readString();
        this.isSilverAd = in.readString();
        this.isLiked = in.readInt();
        this.isFeaturedPlanAd = in.readString();
        this.isAdsCategory = in.readInt();
        this.isFavorite = in.readInt();
        // Any non-zero byte counts as true. For example, the 1 written for a deleted ad reads back
        // as true.
        this.isDeleted = in.readByte() != 0;
        this.message = in.readString();
        this.currencyId = in.readInt();
        // Tests for 1, the byte writeToParcel writes when the list is present; any other byte
        // leaves the field null.
        if (in.readByte() == 0x01) {
            productAttachments = new ArrayList<Attachments>();
            // The class loader passed here is the one that loaded Comment; Parcel uses it to
            // resolve the classes of the stored elements.
            in.readList(productAttachments, Comment.class.getClassLoader());
        } else {
            productAttachments = null;
        }
        this.isMainVideo = in.readString();
        if (in.readByte() == 0x01) {
            productproperty = new ArrayList<Property>();
            // Resolves element classes with the class loader of AdProduct itself.
            in.readList(productproperty, AdProduct.class.getClassLoader());
        } else {
            productproperty = null;
        }
        this.isSimpleView = in.readInt();
        this.autoRenew = in.readInt();
        this.autoRenewType = in.readInt();
        // Last read, matching the last write. Reading more or fewer values than were written would
        // misalign any data that follows in the same parcel.
        this.autoRenewNotificationText = in.readString();
    }

    public String getUserCountryCode() {
        return userCountryCode;
    }

    public void setUserCountryCode(String userCountryCode) {
        // Trimmed on write, but readFromParcel assigns the field directly, so the value it
        // restores is the one that was written.
        this.userCountryCode = userCountryCode.trim();
    }

    /**
     * Declared below the methods but still initialized before any constructor body runs, because
     * Java applies all field initializers first. This is what makes it safe for readFromParcel to
     * fill it.
     */
    public List<String> imageUrls = new ArrayList<>();

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        // Replaces the list object; passing null here reaches writeStringList in writeToParcel
        // unchanged.
        this.imageUrls = imageUrls;
    }
}
