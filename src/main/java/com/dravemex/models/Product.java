/*
 * Holds one product advertisement as a flat set of fields, mostly strings, that are filled through
 * setters and passed between Android components as a Parcelable. writeToParcel and readFromParcel
 * move the parcelled fields in one fixed order, and each of the two nullable lists is preceded by
 * a 0 or 1 byte, so the two methods must always be changed together. Most string setters trim
 * their argument and therefore throw NullPointerException on null, while a few store the value as
 * given. isApproved, isInReview and isRejected derive the review state from the comma-separated
 * status number, and getItemType reports every instance as an ADS list item.
 */
package com.dravemex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravemex.models.MyProductListItemEnum;
import com.dravemex.models.MyProductPageListDataModel;

import java.util.ArrayList;
import java.util.List;

public class Product implements Parcelable, MyProductPageListDataModel {

    /**
     * Rebuilds a Product through the public two-argument constructor, because the one-argument
     * parcel constructor is private. newArray only allocates an array of the requested size, with
     * every slot null.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in, 0);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
    /**
     * Image URLs for the category, the sub-category and the ad itself. All three are parcelled,
     * and their setters trim.
     */
    private String catImageUrl;
    private String subCatMainImageUrl;
    private String mainImageUrl;
    /**
     * Numeric ids start at 0 when never set. The deeper category levels, cityId and regionId are
     * kept as strings instead.
     */
    private int categoryId;
    private int subcategoryId;

    private String productNameEnglish;
    private String productNameArabic;
    private String productName;
    private String productPrice;
    private String productDescription;
    private String productDescriptionArabic;
    private String productDescriptionEnglish;
    /**
     * Not parcelled, so a Product rebuilt from a Parcel has this as null even if the sending
     * instance had set it.
     */
    private String productDescriptionWithTitles;
    private String imgUrl;
    private String lang_param;
    private String productCategoryName;
    private String productSubCategoryName;
    private String likeCount;
    private String commentCount;
    /**
     * These "" and "0" defaults last only until a setter or readFromParcel overwrites them. If the
     * writer's field was null, readString puts null here in place of the default.
     */
    private String expiredAt = "";
    private String numberOfViews = "0";
    private String dateOfAdvertise = "";
    /**
     * The five ads slots are not parcelled, so an unparcelled Product keeps their "" initial
     * values. Their setters trim.
     */
    private String ads1 = "";
    private String ads2 = "";
    private String ads3 = "";
    private String ads4 = "";
    private String ads5 = "";
    private String productUrl;
    /**
     * The only long field, written with writeLong and read with readLong. Switching either side to
     * an int call would shift every value that follows it in the parcel.
     */
    private long userId;
    private String userNumber;
    private String userCountryCode;
    private String categoryName;
    private String subCategoryName;
    private String categoryAdvertiseTypeId;
    private String cityId;
    private String regionId;
    private String km;
    private String cityName;
    private String regionName;
    private String subsubCategoryId;
    private String subsubCategoryName;
    /**
     * Not parcelled, unlike subsubsubCategoryName, so it is null after unparcelling.
     */
    private String subsubsubCategoryId;
    private String subsubsubCategoryName;

    /**
     * Flags in this class are held as strings such as "1" and "0" or as ints, depending on the
     * field. IsAd starts as "1" and IsShowAddCommentAndLIkes as "0" until a setter or the parcel
     * replaces them.
     */
    private String IsAd= "1";
    private String IsShowAddCommentAndLIkes = "0";
    private String furnishedType;
    private String furnishedTypeName;

    private String manfactureYear;
    private String numberOfRooms;
    /**
     * Public, and initialised to an empty list. readFromParcel replaces it with a new list or with
     * null, depending on the flag byte, so code reading it after unparcelling must allow null.
     */
    public ArrayList<Property> productproperty = new ArrayList<>();
    private int isSimpleView = 0;
    private String categoryAdvertiseTypeName;
    private String ProductAdvertiseUrl = "";
    private String userName;
    private String userNumberOfAds;
    private String userCountry = "";
    private String userWhatsApp;
    private String userSmallDescription = "";
    private String userPhoto;
    /**
     * Public. readFromParcel fills this same list object in place rather than allocating a new
     * one, so it must be non-null when unparcelling begins. The field initializer ensures this,
     * because it runs before the constructor body.
     */
    public List<String> imageUrls = new ArrayList<>();
    private String userProfileUrl;
    private int id = 0;
    private String advertiseTimeFormatted = "";
    private String userEmail;
    private String clickType;
    private String clickTypeUrl;
    /**
     * Starts at -1 and is not parcelled, so a Product built from a Parcel reports -1 here until
     * setPriceWithComma is called.
     */
    private int priceWithComma = -1;
    private String productId = "";
    private String shareImageUrl = "";
    private String productMainImageNewSize;
    private String followers = "0";
    private String isCompany = "0";
    private String isFollowed = "0";
    private int autoRenew = 0;
    /**
     * Three fields share this declaration. Only bannerVideo gets an initial "", while bannerId and
     * isMainVideo start as null. All three are parcelled, with isMainVideo placed between the two
     * list blocks.
     */
    private String bannerId, bannerVideo = "", isMainVideo;
    /**
     * Starts empty but, like productproperty, becomes null after unparcelling when the writer's
     * list was null.
     */
    private List<Attachments> productAttachments = new ArrayList<>();

    private String isInternal = "";
    private String productWebsiteUrl = "";


    /**
     * Comma-separated status code that isApproved, isInReview and isRejected compare against fixed
     * strings. The "" default matches none of them, so all three return false until a code is set.
     */
    private String status_number = "";
    private String status = "";
    private String statusColor = "";

    private String reasonOfReject = "";
    /**
     * These plan flags are strings that start as "0" or "", and isStarAd, isPendingFeatured,
     * isSilverAd, isVipAd and isFeaturedPlanAd are all parcelled.
     */
    private String isStarAd = "0";
    private String isPendingFeatured = "0";
    private String isSilverAd = "0";
    private String isVipAd = "0";
    private int isLiked = 0;
    private String isFeaturedPlanAd = "";
    private int isAdsCategory = 0;
    private int isFavorite = 0;
    private boolean isDeleted = false;
    /**
     * The ad-limit package fields are not parcelled, so an unparcelled Product holds 0, "-" and
     * "-" here.
     */
    private int isInAdLimitPkg = 0;
    private String limitPkgName = "-";
    private String limitPkgId = "-";
    private int currencyId = 0;
    private String message = "";
    /**
     * Boxed Boolean, not parcelled. setSelectedAd accepts null, so getSelectedAd can return null,
     * and unboxing that result in a condition would throw.
     */
    private Boolean isSelectedAd = false;
    private Boolean isSpan1 = false;
    private int autoRenewType = 0;
    private String autoRenewNotificationText = "";

    /**
     * Every field keeps its declared initial value until a setter changes it.
     */
    public Product() {
    }

    /**
     * The marker is ignored. The extra int only gives this public constructor a signature
     * different from the private Product(Parcel), to which it delegates.
     */
    public Product(Parcel p, int marker) {
        this(p);
    }

    private Product(Parcel p) {
        readFromParcel(p);
    }

    /**
     * Reads values in exactly the order, and with exactly the primitive types, that writeToParcel
     * writes them. Parcel stores no field names, so adding, removing or reordering one read
     * without the matching write shifts every later value. For example, reading productNameEnglish
     * before productNameArabic would swap the two names.
     */
    private void readFromParcel(Parcel p) {
        id = p.readInt();
        productName = p.readString();
        productNameArabic = p.readString();
        productNameEnglish = p.readString();
        productPrice = p.readString();
        productDescription = p.readString();
        productDescriptionArabic = p.readString();
        productDescriptionEnglish = p.readString();
        lang_param = p.readString();
        productCategoryName = p.readString();
        productSubCategoryName = p.readString();
        likeCount = p.readString();
        commentCount = p.readString();
        imgUrl = p.readString();
        userNumber = p.readString();
        userId = p.readLong();
        userCountryCode = p.readString();
        categoryName = p.readString();
        subCategoryName = p.readString();
        numberOfViews = p.readString();
        expiredAt = p.readString();
        dateOfAdvertise = p.readString();
        productUrl = p.readString();
        categoryId = p.readInt();
        subcategoryId = p.readInt();
        mainImageUrl = p.readString();
        catImageUrl = p.readString();
        subCatMainImageUrl = p.readString();
        IsAd = p.readString();
        IsShowAddCommentAndLIkes = p.readString();
        categoryAdvertiseTypeId = p.readString();
        cityId = p.readString();
        regionId = p.readString();
        subsubCategoryId = p.readString();
        manfactureYear = p.readString();
        km = p.readString();
        furnishedType = p.readString();
        numberOfRooms = p.readString();
        subsubCategoryName = p.readString();
        subsubsubCategoryName = p.readString();
        cityName = p.readString();
        regionName = p.readString();
        furnishedTypeName = p.readString();
        categoryAdvertiseTypeName = p.readString();
        ProductAdvertiseUrl = p.readString();
        bannerVideo = p.readString();
        userName = p.readString();
        userNumberOfAds = p.readString();
        userCountry = p.readString();
        userPhoto = p.readString();
        userSmallDescription = p.readString();
        // Fills the list already held in imageUrls rather than assigning a new one.
        p.readStringList(imageUrls);
        userProfileUrl = p.readString();
        advertiseTimeFormatted = p.readString();
        userEmail = p.readString();
        clickType = p.readString();
        clickTypeUrl = p.readString();
        userWhatsApp = p.readString();
        productId = p.readString();
        isCompany = p.readString();
        isFollowed = p.readString();
        followers = p.readString();
        shareImageUrl = p.readString();
        productMainImageNewSize = p.readString();
        isInternal = p.readString();
        productWebsiteUrl = p.readString();
        bannerId = p.readString();
        status_number = p.readString();
        status = p.readString();
        statusColor = p.readString();
        reasonOfReject = p.readString();
        isStarAd = p.readString();
        isPendingFeatured = p.readString();
        isSilverAd = p.readString();
        isLiked = p.readInt();
        isFeaturedPlanAd = p.readString();
        isAdsCategory = p.readInt();
        isFavorite = p.readInt();
        // isDeleted travels as a single byte written as 1 or 0. Any non-zero byte reads back as
        // true.
        isDeleted = p.readByte() != 0;
        message = p.readString();
        currencyId = p.readInt();

        // A leading byte says whether a list follows. 1 means the list is read next. 0 means the
        // writer's list was null, so productAttachments becomes null instead of keeping its empty
        // initial list.
        if (p.readByte() == 1) {
            productAttachments = new ArrayList<Attachments>();
            p.readList(productAttachments, Comment.class.getClassLoader());
        } else {
            productAttachments = null;
        }

        isMainVideo = p.readString();

        // Same flag scheme as productAttachments. A 0 byte leaves productproperty null, which
        // overrides the field's empty-list initializer.
        if (p.readByte() == 1) {
            productproperty = new ArrayList<Property>();
            p.readList(productproperty, Product.class.getClassLoader());
        } else {
            productproperty = null;
        }

        // The trailing values come after both list blocks in writeToParcel too. A new field
        // appended at the end of both methods leaves every earlier position unchanged.
        isSimpleView = p.readInt();
        autoRenew = p.readInt();
        autoRenewType = p.readInt();
        autoRenewNotificationText = p.readString();
        isVipAd = p.readString();

    }

    /**
     * Returns 0, which reports that the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    /**
     * Returns the status field. The Ad_ prefix appears only in these accessor names.
     */
    public String getAd_Status() {
        return status;
    }

    public String getAd_StatusNumber() {
        return status_number;
    }

    public String getAds1() {
        return ads1;
    }

    public String getAds2() {
        return ads2;
    }

    public String getAds3() {
        return ads3;
    }

    public String getAds4() {
        return ads4;
    }

    public String getAds5() {
        return ads5;
    }

    public String getAdvertiseTimeFormatted() {
        return advertiseTimeFormatted;
    }

    /**
     * autoRenew and autoRenewType are ints carried through the parcel, and both start at 0.
     */
    public int getAutoRenew() {
        return autoRenew;
    }

    public String getAutoRenewNotificationText() {
        return autoRenewNotificationText;
    }

    public int getAutoRenewType() {
        return autoRenewType;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getBannerVideo() {
        return bannerVideo;
    }

    public String getCatImageUrl() {
        return catImageUrl;
    }

    public String getCategoryAdvertiseTypeId() {
        return categoryAdvertiseTypeId;
    }

    public String getCategoryAdvertiseTypeName() {
        return categoryAdvertiseTypeName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getClickType() {
        return clickType;
    }

    public String getClickTypeUrl() {
        return clickTypeUrl;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public String getFollowers() {
        return followers;
    }

    public String getFurnishedType() {
        return furnishedType;
    }

    public String getFurnishedTypeName() {
        return furnishedTypeName;
    }

    /**
     * Returns 0 for a Product whose id was never set or parcelled.
     */
    public int getId() {
        return id;
    }

    /**
     * Returns the held list itself, so a caller that changes it also changes what writeToParcel
     * writes.
     */
    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIsAd() {
        return IsAd;
    }

    public int getIsAdsCategory() {
        return isAdsCategory;
    }

    public String getIsCompany() {
        return isCompany;
    }

    /**
     * isFavorite and isLiked are ints, unlike the string flags such as isFollowed, so callers
     * compare them with 0 or 1, not "0" or "1".
     */
    public int getIsFavorite() {
        return isFavorite;
    }

    public String getIsFeaturedPlanAd() {
        return isFeaturedPlanAd;
    }

    public String getIsFollowed() {
        return isFollowed;
    }

    public int getIsInAdLimitPkg() {
        return isInAdLimitPkg;
    }

    public String getIsInternal() {
        return isInternal;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public String getIsMainVideo() {
        return isMainVideo;
    }

    public String getIsPendingFeatured() {
        return isPendingFeatured;
    }

    public String getIsShowAddCommentAndLIkes() {
        return IsShowAddCommentAndLIkes;
    }

    public String getIsSilverAd() {
        return isSilverAd;
    }

    public int getIsSimpleView() {
        return isSimpleView;
    }

    public String getIsStarAd() {
        return isStarAd;
    }

    public String getIsVipAd() {
        return isVipAd;
    }

    /**
     * Returns the same ADS constant for every instance, regardless of any field value.
     */
    @Override
    public MyProductListItemEnum getItemType() {
        return MyProductListItemEnum.ADS;
    }

    public String getKm() {
        return km;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getLimitPkgId() {
        return limitPkgId;
    }

    public String getLimitPkgName() {
        return limitPkgName;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public String getManfactureYear() {
        return manfactureYear;
    }

    public String getMessage() {
        return message;
    }

    public String getNumberOfRooms() {
        return numberOfRooms;
    }

    /**
     * Returns -1 until setPriceWithComma is called, including on any Product rebuilt from a
     * Parcel.
     */
    public int getPriceWithComma() {
        return priceWithComma;
    }

    public String getProductAdvertiseUrl() {
        return ProductAdvertiseUrl;
    }

    public List<Attachments> getProductAttachments() {
        return productAttachments;
    }

    /**
     * Returns categoryName, the same field that getCategoryName returns, so the two getters always
     * agree.
     */
    public String getProductCategoryName() {
        return categoryName;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductDescriptionArabic() {
        return productDescriptionArabic;
    }

    public String getProductDescriptionEnglish() {
        return productDescriptionEnglish;
    }

    public String getProductDescriptionWithTitles() {
        return productDescriptionWithTitles;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductLanguageParam() {
        return lang_param;
    }

    public String getProductMainImageNewSize() {
        return productMainImageNewSize;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductNameArabic() {
        return productNameArabic;
    }

    public String getProductNameEnglish() {
        return productNameEnglish;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductSubCategoryName() {
        return productSubCategoryName;
    }

    public String getProductWebsiteUrl() {
        return productWebsiteUrl;
    }

    /**
     * May return null after unparcelling if the sender's list was null.
     */
    public ArrayList<Property> getProductproperty() {
        return productproperty;
    }

    public String getReasonOfReject() {
        return reasonOfReject;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public Boolean getSelectedAd() {
        return isSelectedAd;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public String getSubCatMainImageUrl() {
        return subCatMainImageUrl;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public String getSubSubSubCategoryName() {
        return subsubsubCategoryName;
    }

    public int getSubcategoryId() {
        return subcategoryId;
    }

    public String getSubsubCategoryId() {
        return subsubCategoryId;
    }

    public String getSubsubCategoryName() {
        return subsubCategoryName;
    }

    public String getSubsubsubCategoryId() {
        return subsubsubCategoryId;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public String getUserCountryCode() {
        return userCountryCode;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Trims on every read and passes null through. This covers a name that was never set or was
     * null in the parcel. A name stored through setUserName is already trimmed, so trimming again
     * changes nothing.
     */
    public String getUserName() {
        if (userName == null) {
            return null;
        }

        return userName.trim();
    }

    public String getUserNumber() {
        return userNumber;
    }

    public String getUserNumberOfAds() {
        return userNumberOfAds;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getUserProfileUrl() {
        return userProfileUrl;
    }

    /**
     * Trims on read. The field starts as "", and setUserSmallDescription already stores a trimmed
     * value.
     */
    public String getUserSmallDescription() {
        return userSmallDescription.trim();
    }

    public String getUserWhatsApp() {
        return userWhatsApp;
    }

    public String getdateOfAdvertise() {
        return dateOfAdvertise;
    }

    /**
     * Returns "0" on a fresh Product, because numberOfViews is initialised to that string.
     */
    public String getnumberOfViews() {
        return numberOfViews;
    }

    public String getproductUrl() {
        return productUrl;
    }

    /**
     * Two codes count as approved: "0,0,0" and "0,0,1" return true, while "0,1,0" or the default
     * "" return false. The comparison is exact, so surrounding spaces are removed only by the trim
     * in setAd_StatusNumber.
     */
    public boolean isApproved() {
        return getAd_StatusNumber().equals("0,0,0") || getAd_StatusNumber().equals("0,0,1");
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    /**
     * Only the exact code "1,1,1" counts as in review.
     */
    public boolean isInReview() {
        return getAd_StatusNumber().equals("1,1,1");
    }

    /**
     * Only "1,0,1" counts as rejected. The three status checks match different strings, so at most
     * one is true for a given code, and codes such as "1,0,0" satisfy none of them.
     */
    public boolean isRejected() {
        return getAd_StatusNumber().equals("1,0,1");
    }

    /**
     * Like most string setters here, it trims its argument, so passing null throws
     * NullPointerException.
     */
    public void setAd_Status(String ad_Status) {
        this.status = ad_Status.trim();
    }

    /**
     * Trimming matters here: " 1,1,1 " is stored as "1,1,1", which isInReview then matches.
     */
    public void setAd_StatusNumber(String statusNumber) {
        this.status_number = statusNumber.trim();
    }

    /**
     * The ads setters trim, but the stored values do not survive a parcel.
     */
    public void setAds1(String ads1) {
        this.ads1 = ads1.trim();
    }

    public void setAds2(String ads2) {
        this.ads2 = ads2.trim();
    }

    public void setAds3(String ads3) {
        this.ads3 = ads3.trim();
    }

    public void setAds4(String ads4) {
        this.ads4 = ads4.trim();
    }

    public void setAds5(String ads5) {
        this.ads5 = ads5.trim();
    }

    public void setAdvertiseTimeFormatted(String advertiseTimeFormatted) {
        this.advertiseTimeFormatted = advertiseTimeFormatted.trim();
    }

    public void setAutoRenew(int autoRenew) {
        this.autoRenew = autoRenew;
    }

    /**
     * Stored as given, so null is accepted and is later written to the parcel as null.
     */
    public void setAutoRenewNotificationText(String autoRenewNotificationText) {
        this.autoRenewNotificationText = autoRenewNotificationText;
    }

    public void setAutoRenewType(int autoRenewType) {
        this.autoRenewType = autoRenewType;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    /**
     * Stored untrimmed and null is accepted. Only an explicit null replaces bannerVideo's ""
     * default with null.
     */
    public void setBannerVideo(String bannerVideo) {
        this.bannerVideo = bannerVideo;
    }

    public void setCatImageUrl(String catImageUrl) {
        this.catImageUrl = catImageUrl.trim();
    }

    public void setCategoryAdvertiseTypeId(String categoryAdvertiseTypeId) {
        this.categoryAdvertiseTypeId = categoryAdvertiseTypeId.trim();
    }

    public void setCategoryAdvertiseTypeName(String categoryAdvertiseTypeName) {
        this.categoryAdvertiseTypeName = categoryAdvertiseTypeName.trim();
    }

    /**
     * Plain int assignment. Any value, including 0 or a negative number, is kept as given.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Shares its field with setProductCategoryName, so whichever of the two runs last wins.
     */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName.trim();
    }

    public void setCityId(String cityId) {
        this.cityId = cityId.trim();
    }

    public void setCityName(String cityName) {
        this.cityName = cityName.trim();
    }

    public void setClickType(String clickType) {
        this.clickType = clickType.trim();
    }

    public void setClickTypeUrl(String clickTypeUrl) {
        this.clickTypeUrl = clickTypeUrl.trim();
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount.trim();
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    /**
     * Stored untrimmed, and null is accepted here, unlike with the trimming setters.
     */
    public void setExpiredAt(String expiredAt) {
        this.expiredAt = expiredAt;
    }

    /**
     * Stored as given, without trim, replacing the "0" default.
     */
    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public void setFurnishedType(String furnishedType) {
        this.furnishedType = furnishedType.trim();
    }

    public void setFurnishedTypeName(String furnishedTypeName) {
        this.furnishedTypeName = furnishedTypeName.trim();
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to that list show
     * up here and in the parcel.
     */
    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl.trim();
    }

    public void setIsAd(String isAd) {
        this.IsAd = isAd.trim();
    }

    // The ad's shop catalogs as the product answer sends them ("mshopCatalogs"); not parcelled.
    private String mshopCatalogs;

    public String getMshopCatalogs() {
        return mshopCatalogs;
    }

    public void setMshopCatalogs(String mshopCatalogs) {
        this.mshopCatalogs = mshopCatalogs;
    }

    public void setIsAdsCategory(int isAdsCategory) {
        this.isAdsCategory = isAdsCategory;
    }

    public void setIsCompany(String isCompany) {
        this.isCompany = isCompany.trim();
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    /**
     * The featured, follow, internal, pending, silver, star and VIP flag setters below store their
     * argument as given, without trim, so they accept null.
     */
    public void setIsFeaturedPlanAd(String isFeaturedPlanAd) {
        this.isFeaturedPlanAd = isFeaturedPlanAd;
    }

    public void setIsFollowed(String isFollowed) {
        this.isFollowed = isFollowed;
    }

    public void setIsInAdLimitPkg(int isInAdLimitPkg) {
        this.isInAdLimitPkg = isInAdLimitPkg;
    }

    public void setIsInternal(String isInternal) {
        this.isInternal = isInternal;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public void setIsMainVideo(String isMainVideo) {
        this.isMainVideo = isMainVideo;
    }

    public void setIsPendingFeatured(String isPendingFeatured) {
        this.isPendingFeatured = isPendingFeatured;
    }

    /**
     * Unlike the nearby flag setters, this one trims, so null throws.
     */
    public void setIsShowAddCommentAndLIkes(String isShowAddCommentAndLIkes) {
        this.IsShowAddCommentAndLIkes = isShowAddCommentAndLIkes.trim();
    }

    public void setIsSilverAd(String isSilverAd) {
        this.isSilverAd = isSilverAd;
    }

    public void setIsSimpleView(int isSimpleView) {
        this.isSimpleView = isSimpleView;
    }

    public void setIsStarAd(String isStarAd) {
        this.isStarAd = isStarAd;
    }

    public void setIsVipAd(String isVipAd) {
        this.isVipAd = isVipAd;
    }

    public void setKm(String km) {
        this.km = km.trim();
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount.trim();
    }

    /**
     * The ad-limit package values set here are not parcelled and fall back to "-" after
     * unparcelling.
     */
    public void setLimitPkgId(String limitPkgId) {
        this.limitPkgId = limitPkgId;
    }

    public void setLimitPkgName(String limitPkgName) {
        this.limitPkgName = limitPkgName;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl.trim();
    }

    public void setManfactureYear(String manfactureYear) {
        this.manfactureYear = manfactureYear.trim();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNumberOfRooms(String numberOfRooms) {
        this.numberOfRooms = numberOfRooms.trim();
    }

    /**
     * The only place that changes the -1 default. The value is lost when the Product crosses a
     * parcel.
     */
    public void setPriceWithComma(int priceWithComma) {
        this.priceWithComma = priceWithComma;
    }

    public void setProductAdvertiseUrl(String productAdvertiseUrl) {
        this.ProductAdvertiseUrl = productAdvertiseUrl.trim();
    }

    /**
     * Accepts null. writeToParcel then writes only the 0 flag byte, and the reader ends up with
     * null too.
     */
    public void setProductAttachments(List<Attachments> productAttachments) {
        this.productAttachments = productAttachments;
    }

    /**
     * Writes categoryName, so it overwrites whatever setCategoryName stored, and the reverse also
     * holds.
     */
    public void setProductCategoryName(String productCategoryName) {
        this.categoryName = productCategoryName.trim();
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription.trim();
    }

    public void setProductDescriptionArabic(String productDescriptionArabic) {
        this.productDescriptionArabic = productDescriptionArabic.trim();
    }

    public void setProductDescriptionEnglish(String productDescriptionEnglish) {
        this.productDescriptionEnglish = productDescriptionEnglish.trim();
    }

    /**
     * Trims, so null throws. The result is not parcelled.
     */
    public void setProductDescriptionWithTitles(String productDescriptionWithTitles) {
        this.productDescriptionWithTitles = productDescriptionWithTitles.trim();
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductLanguageParam(String productLanguageParam) {
        this.lang_param = productLanguageParam.trim();
    }

    public void setProductMainImageNewSize(String productMainImageNewSize) {
        this.productMainImageNewSize = productMainImageNewSize;
    }

    public void setProductName(String productName) {
        this.productName = productName.trim();
    }

    public void setProductNameArabic(String productNameArabic) {
        this.productNameArabic = productNameArabic.trim();
    }

    public void setProductNameEnglish(String productNameEnglish) {
        this.productNameEnglish = productNameEnglish.trim();
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice.trim();
    }

    public void setProductSubCategoryName(String productSubCategoryName) {
        this.productSubCategoryName = productSubCategoryName.trim();
    }

    public void setProductWebsiteUrl(String productWebsiteUrl) {
        this.productWebsiteUrl = productWebsiteUrl;
    }

    /**
     * Accepts null, which writeToParcel encodes as a 0 flag byte with no list after it.
     */
    public void setProductproperty(ArrayList<Property> productproperty) {
        this.productproperty = productproperty;
    }

    public void setReasonOfReject(String reasonOfReject) {
        this.reasonOfReject = reasonOfReject;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId.trim();
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName.trim();
    }

    /**
     * Accepts null, which getSelectedAd then returns unchanged.
     */
    public void setSelectedAd(Boolean selectedAd) {
        isSelectedAd = selectedAd;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl.trim();
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor.trim();
    }

    public void setSubCatMainImageUrl(String subCatMainImageUrl) {
        this.subCatMainImageUrl = subCatMainImageUrl.trim();
    }

    public void setSubSubSubCategoryName(String subSubSubCategoryName) {
        this.subsubsubCategoryName = subSubSubCategoryName.trim();
    }

    public void setSubcategoryId(int subcategoryId) {
        this.subcategoryId = subcategoryId;
    }

    public void setSubsubCategoryId(String subsubCategoryId) {
        this.subsubCategoryId = subsubCategoryId.trim();
    }

    public void setSubsubCategoryName(String subsubCategoryName) {
        this.subsubCategoryName = subsubCategoryName.trim();
    }

    /**
     * Trims, but subsubsubCategoryId is not parcelled, so the value does not survive a parcel.
     */
    public void setSubsubsubCategoryId(String subsubsubCategoryId) {
        this.subsubsubCategoryId = subsubsubCategoryId.trim();
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry.trim();
    }

    public void setUserCountryCode(String userCountryCode) {
        this.userCountryCode = userCountryCode.trim();
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail.trim();
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Trims, so null throws here even though getUserName tolerates a null field.
     */
    public void setUserName(String userName) {
        this.userName = userName.trim();
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber.trim();
    }

    public void setUserNumberOfAds(String userNumberOfAds) {
        this.userNumberOfAds = userNumberOfAds.trim();
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto.trim();
    }

    public void setUserProfileUrl(String userProfileUrl) {
        this.userProfileUrl = userProfileUrl.trim();
    }

    public void setUserSmallDescription(String userSmallDescription) {
        this.userSmallDescription = userSmallDescription.trim();
    }

    /**
     * Stored as given, without trim, unlike the other user contact setters.
     */
    public void setUserWhatsApp(String userWhatsApp) {
        this.userWhatsApp = userWhatsApp;
    }

    /**
     * Trims the date string as received and does not parse or validate it.
     */
    public void setdateOfAdvertise(String date) {
        this.dateOfAdvertise = date.trim();
    }

    public void setnumberOfViews(String views) {
        this.numberOfViews = views.trim();
    }

    public void setproductUrl(String productUrl) {
        this.productUrl = productUrl.trim();
    }

    /**
     * Writes every parcelled field in the fixed order that readFromParcel expects. The flags
     * argument is not consulted. writeString also accepts null, so a null field comes back as null
     * rather than as its declared default.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(productName);
        dest.writeString(productNameArabic);
        dest.writeString(productNameEnglish);
        dest.writeString(productPrice);
        dest.writeString(productDescription);
        dest.writeString(productDescriptionArabic);
        dest.writeString(productDescriptionEnglish);
        dest.writeString(lang_param);
        dest.writeString(productCategoryName);
        dest.writeString(productSubCategoryName);
        dest.writeString(likeCount);
        dest.writeString(commentCount);
        dest.writeString(imgUrl);
        dest.writeString(userNumber);
        // The stream's only long. It must stay paired with readLong on the reading side.
        dest.writeLong(userId);
        dest.writeString(userCountryCode);
        dest.writeString(categoryName);
        dest.writeString(subCategoryName);
        dest.writeString(numberOfViews);
        dest.writeString(expiredAt);
        dest.writeString(dateOfAdvertise);
        dest.writeString(productUrl);
        dest.writeInt(categoryId);
        dest.writeInt(subcategoryId);
        dest.writeString(mainImageUrl);
        dest.writeString(catImageUrl);
        dest.writeString(subCatMainImageUrl);
        dest.writeString(IsAd);
        dest.writeString(IsShowAddCommentAndLIkes);
        dest.writeString(categoryAdvertiseTypeId);
        dest.writeString(cityId);
        dest.writeString(regionId);
        dest.writeString(subsubCategoryId);
        dest.writeString(manfactureYear);
        dest.writeString(km);
        dest.writeString(furnishedType);
        dest.writeString(numberOfRooms);
        dest.writeString(subsubCategoryName);
        dest.writeString(subsubsubCategoryName);
        dest.writeString(cityName);
        dest.writeString(regionName);
        dest.writeString(furnishedTypeName);
        dest.writeString(categoryAdvertiseTypeName);
        dest.writeString(ProductAdvertiseUrl);
        dest.writeString(bannerVideo);
        dest.writeString(userName);
        dest.writeString(userNumberOfAds);
        dest.writeString(userCountry);
        dest.writeString(userPhoto);
        dest.writeString(userSmallDescription);
        // Writes the list's strings so that readFromParcel can refill its own imageUrls list in
        // place.
        dest.writeStringList(imageUrls);
        dest.writeString(userProfileUrl);
        dest.writeString(advertiseTimeFormatted);
        dest.writeString(userEmail);
        dest.writeString(clickType);
        dest.writeString(clickTypeUrl);
        dest.writeString(userWhatsApp);
        dest.writeString(productId);
        dest.writeString(isCompany);
        dest.writeString(isFollowed);
        dest.writeString(followers);
        dest.writeString(shareImageUrl);
        dest.writeString(productMainImageNewSize);
        dest.writeString(isInternal);
        dest.writeString(productWebsiteUrl);
        dest.writeString(bannerId);
        dest.writeString(status_number);
        dest.writeString(status);
        dest.writeString(statusColor);
        dest.writeString(reasonOfReject);
        dest.writeString(isStarAd);
        dest.writeString(isPendingFeatured);
        dest.writeString(isSilverAd);
        dest.writeInt(isLiked);
        dest.writeString(isFeaturedPlanAd);
        dest.writeInt(isAdsCategory);
        dest.writeInt(isFavorite);
        // Encodes the boolean as 1 or 0, which readFromParcel turns back into true for any
        // non-zero byte.
        dest.writeByte((byte) (isDeleted ? 1 : 0));
        dest.writeString(message);
        dest.writeInt(currencyId);

        // For a null productAttachments, only the 0 byte is written and no list follows.
        // Otherwise, 1 is written and then the list through writeList, which requires each element
        // to be a type Parcel can write.
        if (productAttachments == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(productAttachments);
        }

        dest.writeString(isMainVideo);

        // Same null-flag layout as the attachments block, so the reader knows whether a property
        // list follows.
        if (productproperty == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(productproperty);
        }

        // The trailing ints and strings come after both list blocks, matching the read order at
        // the end of readFromParcel.
        dest.writeInt(isSimpleView);
        dest.writeInt(autoRenew);
        dest.writeInt(autoRenewType);
        dest.writeString(autoRenewNotificationText);
        // isVipAd is the final value in the stream, and readFromParcel also reads it last.
        dest.writeString(isVipAd);
    }

}
