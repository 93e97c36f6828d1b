/*
 * Answers clicks from the sub-category screen by reading state held on the ChooseSubCategoryNew
 * activity it is built with. Banner clicks report the banner to the server and hand its fields to
 * the shared navigation helper. Shop card clicks open the showrooms screen. Sub-category picks
 * either return the choice to the caller or open the product list, and company clicks open that
 * company's products. Text choices follow the device language, with Arabic picking the Ar fields.
 */
package com.dravemex.dravemex.activities

import android.app.Activity
import android.content.Intent
import com.beldetro.pro.uikit.User
import com.dravemex.models.Companies
import com.dravemex.models.SubCategoryInterfaceNew
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ServerRequests
import app.notification.BidResponseHandler
import java.util.Locale

class SubCategoryClickHandler(val activity: ChooseSubCategoryNew) : SubCategoryInterfaceNew {

    override fun onBannerItemClick() {
        // Banner clicks assume a banner is set; each !! below throws if it is null.
        ServerRequests.updateBanner(activity, activity.banner!!.id, BidResponseHandler(1))

        var category_data = ArrayList<Any>()
        // Only click type 3 passes the category's advertise types, looked up by the banner's
        // category id. Other types pass an empty list.
        if (activity.banner!!.clickType == 3) {
            var index = activity.findIndexByCategoryId(activity.banner!!.categoryId.toInt(), activity.categories)
            category_data = ArrayList<Any>((activity.categories!![index].getCategoryAdvertiseTypes()))
        }

        AppUtility.handleNavigation(activity,
                activity.banner!!.id,
                activity.banner!!.clickType,
                activity.banner!!.userId,
                activity.banner!!.productId,
                activity.banner!!.categoryId,
                activity.banner!!.categoryName,
                activity.banner!!.productWebsiteUrl,
                activity.banner!!.isSimpleView,
                activity.banner!!.isAd,
                category_data,
                activity.banner!!.bannerVideo)
    }

    override fun onShopCardClick() {
        // A pageText click type of -1 makes this click do nothing.
        if (activity.pageText!!.clickType != -1) {
            val intent = Intent(activity, ShowroomsActivity::class.java)
            intent.putExtra("showroomCatId", "" + activity.categoryId)
            intent.putExtra("category_name", if (Locale.getDefault().language == "ar") activity.pageText!!.homePageEcommSubcategoryTitleAr else activity.pageText!!.homePageEcommSubcategoryTitleEn)
            val index = activity.findIndexByCategoryId(activity.categoryId, activity.categories)
            // category_type is added only when the index falls inside the category list, so a
            // missing category leaves it out.
            if (index >= 0 && activity.categories!!.size > index)
                intent.putExtra("category_type", ArrayList(activity.categories!![index].getCategoryAdvertiseTypes()))
            intent.putExtra("product_filter_type", activity.productFilterType)
            intent.putExtra("showroom_image", if (Locale.getDefault().language == "ar") activity.pageText!!.showroomAr else activity.pageText!!.showroomEn)
            activity.startActivity(intent)
        }
    }

    override fun subCategorySelect(position: Int, subCatId: Int, catName: String) {
        // The index is used only when the activity was not opened with isFinishFlag.
        val catIndex = activity.findIndexByCategoryId(activity.categoryId, activity.categories)
        // When isFinishFlag is set, the chosen id and name go back to the caller as a RESULT_OK
        // result and this screen closes.
        if (activity.intent.getBooleanExtra("isFinishFlag", false)) {
            val returnIntent = Intent()
            returnIntent.putExtra("sub_category_id", subCatId)
            returnIntent.putExtra("sub_category_name", catName)
            activity.setResult(Activity.RESULT_OK, returnIntent)
            activity.finish()
        } else {
            val intent = Intent(activity, ProductListTabActivity::class.java)
            intent.putExtra("category_id", activity.categories!![catIndex].catId)
            intent.putExtra("category_name", activity.categoryName)
            intent.putExtra("product_filter_type", activity.productFilterType)
            intent.putParcelableArrayListExtra("category_type", ArrayList(activity.categories!![catIndex].getCategoryAdvertiseTypes()))

            // searchStr is always sent empty from here.
            intent.putExtra("searchStr", "")
            intent.putExtra("sub_category_id", subCatId)
            intent.putExtra("sub_category_name", catName)
            activity.startActivity(intent)
        }
    }

    override fun viewCompanyProfile(company: Companies) {
        val intent = Intent(activity, UserProductsActivity::class.java)
        var mUser = User()
        mUser!!.setUpdateTime(0)
        mUser!!.userId = 0
        mUser!!.userCountryCode = company.userCountry
        mUser!!.setUserNumber(company.userNumber)
        mUser!!.userId = company.id.toLong()
        mUser!!.userCountryCode = company.userCountry
        mUser!!.setUserNumber(company.userNumber)
        // The last assignments win, so the user carries the company's id as a Long, its country
        // code and number, and an update time of 0.
        mUser!!.userId = company.id.toLong()

        intent.putExtra("USER", mUser)
        intent.putExtra("USER_ID", company.id.toLong())
        activity.startActivity(intent)

    }
}
