/*
 * Enumerates text keys whose string value picks an English or Arabic variant, based on the app
 * language when the enum is initialized.
 */
package app.util;

import com.beldetro.pro.uikit.LocaleHelper;

import java.util.Objects;

import format.PriceFormatter;

public enum TextKey {
    /**
     * Every constant's key is evaluated once, when TextKey is first loaded.
     * LocaleHelper.getLanguage(PriceFormatter.context) is compared with "en" via Objects.equals,
     * so a null result or any other language (for example "fr") yields the "_ar" key. A later
     * language switch does not change the stored keys while the class stays loaded.
     */
    DELIVERY_DURATION((Objects.equals(LocaleHelper.getLanguage(PriceFormatter.context), "en") ? "delivery_duration_en" : "delivery_duration_ar")),
        /**
         * The checkout variant uses the same language test, but with separate keys ending in "1".
         */
        DELIVERY_DURATION_CHECKOUUT_PAGE((Objects.equals(LocaleHelper.getLanguage(PriceFormatter.context), "en") ? "delivery_duration_en1" : "delivery_duration_ar1")),


    HOME_PAGE_ECOMM_CATEGORY_TITLE((Objects.equals(LocaleHelper.getLanguage(PriceFormatter.context), "en") ? "home_page_ecomm_category_title_en" : "home_page_ecomm_category_title_ar")),
    HOME_PAGE_ECOMM_SUBCATEGORY_TITLE((Objects.equals(LocaleHelper.getLanguage(PriceFormatter.context), "en") ? "home_page_ecomm_subcategory_title_en" : "home_page_ecomm_subcategory_title_ar")),
    HOME_PAGE_ECOMM_SUBCATEGORY_DESC((Objects.equals(LocaleHelper.getLanguage(PriceFormatter.context), "en") ? "home_page_ecomm_subcategory_desc_en" : "home_page_ecomm_subcategory_desc_ar")),
    HOME_PAGE_BIDDING_TITLE((Objects.equals(LocaleHelper.getLanguage(PriceFormatter.context), "en") ? "home_page_bidding_title_en" : "home_page_bidding_title_ar")),
    HOME_PAGE_BIDDING_SUBTITLE((Objects.equals(LocaleHelper.getLanguage(PriceFormatter.context), "en") ? "home_page_bidding_subtitle_en" : "home_page_bidding_subtitle_ar")),
    SHOP_TAB((Objects.equals(LocaleHelper.getLanguage(PriceFormatter.context), "en") ? "shop_tab_en" : "shop_tab_ar")),
    SHOP_PAGE_CATEGORY_TITLE((Objects.equals(LocaleHelper.getLanguage(PriceFormatter.context), "en") ? "shop_page_category_title_en" : "shop_page_category_title_ar")),
    MZAD_CHAT_OPTION_HIDE_MESSAGE((Objects.equals(LocaleHelper.getLanguage(PriceFormatter.context), "en") ? "mzad_chat_option_hide_message_en" : "mzad_chat_option_hide_message_ar")),
    MORE_PAGE_SHOP_ORDERS((Objects.equals(LocaleHelper.getLanguage(PriceFormatter.context), "en") ? "more_page_shop_orders_en" : "more_page_shop_orders_ar")),
    MZAD_ADD_CREDIT_SCREEN_MESSAGE((Objects.equals(LocaleHelper.getLanguage(PriceFormatter.context), "en") ? "mzad_add_credit_screen_message_en" : "mzad_add_credit_screen_message_ar"));

    public final String key;

    TextKey(String s) {
        key = s;
    }

}
