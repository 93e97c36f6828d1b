/*
 * Holds one set of application settings as a single mutable data class. Text settings mostly come
 * in paired _en and _ar fields, numeric settings are plain Ints, and several groups of settings
 * are nested model objects. Because every constructor parameter has a default, an instance can be
 * created with no arguments and then filled in field by field through its var properties.
 */
package com.beldetro.pro.uikit

/**
 * As a data class, its equals, hashCode, toString and copy cover every property declared here.
 * Copy is shallow, so a copy shares the same nested model instances, such as mzad_outside_country,
 * with its source, and changing a var inside one shows through the other. Each nested model
 * defaults to a fresh no-argument instance for every new object. String fields default to empty
 * text except bidding_payment_credit_card and mzad_pdf_viewer, whose default ends in a file= query
 * parameter so that appending a value after it completes the query.
 */
data class AppSettingConfigModel(

    var client_secret: String = "",
    var client_id: String = "",
    var google_map_key: String = "",
    var delivery_duration_en: String = "",
    var delivery_duration_ar: String = "",
    var delivery_duration_en1: String = "",
    var delivery_duration_ar1: String = "",
    var bidding_payment_google_pay: Int = 1,
    var bidding_payment_apple_pay: Int = 0,
    var bidding_payment_debit_card: Int = 1,
    var bidding_payment_ooredoo: Int = 0,
    var bidding_payment_credit_card: String = "lannotix",
    var cash_payment_option: Int = 0,
    var show_package_cost: Int = 0,
    var fullscreen_banner_time_duration: Int = 3,
    var fullscreen_banner_version: Int = 0,
    var home_page_ecomm_category_title_en: String = "",
    var home_page_ecomm_category_title_ar: String = "",

    var home_page_ecomm_subcategory_title_en: String = "",
    var home_page_ecomm_subcategory_title_ar: String = "",


    var home_page_ecomm_subcategory_desc_en: String = "",
    var home_page_ecomm_subcategory_desc_ar: String = "",

    var home_page_bidding_title_en: String = "",
    var home_page_bidding_title_ar: String = "",

    var home_page_bidding_subtitle_en: String = "",
    var home_page_bidding_subtitle_ar: String = "",

    var home_page_bidding_title_new_tag: Int = 0,


    var shop_tab_en: String = "",
    var shop_tab_ar: String = "",

    var shop_page_category_title_en: String = "",
    var shop_page_category_title_ar: String = "",

    var more_page_shop_orders_en: String = "",
    var more_page_shop_orders_ar: String = "",

    var intro_api_version: Int = 0,


    var support_email: String = "",
    var support_number: String = "",
    var promoted_ads_support_number: String = "",
    var country_code: String = "",
    var package_support_number: String = "",

    var show_all_showroom_option: Int = 0,
    var show_chat_option: Int = 1,


    var mzad_chat_option_hide_message_en: String = "",
    var mzad_chat_option_hide_message_ar: String = "",

    var mzad_add_credit_screen_message_en: String = "",
    var mzad_add_credit_screen_message_ar: String = "",

    var mzad_add_adv_warning_message_en: String = "",
    var mzad_add_adv_warning_message_ar: String = "",

    var shop_address_optional_enable: Int = 0,
    var mzad_car_subcategory_layout_action: Int = 0,
    var mzad_outside_country: MzadOutSideCountryModel = MzadOutSideCountryModel(),
    var mzad_export_allow: MzadExportAllowModel = MzadExportAllowModel(),

    var mzad_promoted_ad_intro: MzadPromotedAdIntroModel= MzadPromotedAdIntroModel(),
    var mzad_plan_category: MzadPlanCategory= MzadPlanCategory(),
    var mzad_auto_bid: MzadAutoBidModel= MzadAutoBidModel(),
    var mzad_splash_default_enabled: Int = 1,
    var mzad_splash_default_enabled_new: Int = 0,
    var mzad_splash_animation: String = "",
    var mzad_splash_animation_dark: String = "",
    var mzad_live_lot_refresh_interval: Int = 0,
    var mzad_ad_renewal_period: Int = 30,
    var mzad_classified_attachment_count: Int = 15,
    var mzad_repost_upgrade_allowed: Int = 0,
    var mzad_year_range_filter_bounds: MzadYearRangeFilterModel= MzadYearRangeFilterModel(),
    var mzad_compression_level_percentage: Int = 75,
    var mzad_pdf_viewer: String = "https://admin.example/public/uploads/inspection_reports/pdfjs/web/viewer.html?file="

)
