/*
 * Holds app settings sent under "data": support contacts, per-language character limits and repost
 * instructions, an attachment count and a bank-account flag string. The getters pick the Arabic or
 * English value from a flag. isBankAccountEnable parses its JSON again on each call.
 */
package com.dravemex.models

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

data class AppSettingsData(
    @SerializedName("data")
    val data: Data,
    @SerializedName("status")
    val status:Int
){
    /**
     * Data has a no-argument constructor, so Gson keeps these defaults for any key the response
     * leaves out.
     */
    class Data {
        val p_o: String = ""

        val email: String = ""

        val kashf_icon: String=""

        val email_support: String=""

        val phone_support: String=""

        val custom_support: String=""

        val whats_app_number: String=""

        val adv_desc_char_limit_ar: String="700"

        val adv_name_char_limit_ar: String="33"

        val adv_desc_char_limit_en: String="700"

        val adv_name_char_limit_en: String="33"

        val repost_instruction_ar: String=""

        val repost_instruction_en: String=""

        val classified_attachment_count: String="30"

        /**
         * Limits stay strings; getDescLimit(true) yields "700" unless the response overrides it,
         * and callers parse the number.
         */
        fun getDescLimit(isArabic:Boolean): String {
            return if(isArabic)adv_desc_char_limit_ar else adv_desc_char_limit_en
        }

        fun getNameLimit(isArabic:Boolean): String {
            return if(isArabic) adv_name_char_limit_ar else adv_name_char_limit_en
        }

        fun getRepostInstruction(isArabic:Boolean):String{
            return if(isArabic) repost_instruction_ar else repost_instruction_en
        }


        val user_bank_account_setting: String=""

        /**
         *  Reads the "wallet" or "bank" flag from the user_bank_account_setting JSON.
         */
        fun isBankAccountEnable(walletCheck:Boolean): Boolean {
           // An empty setting reads as disabled. For {"wallet":1,"bank":0}, walletCheck true gives
           // true and false gives false. optInt returns 0 for a missing or non-numeric key, while
           // non-empty text that is not valid JSON makes JSONObject throw.
           if(user_bank_account_setting.isNotEmpty()){
              val obj= JSONObject(user_bank_account_setting)
              val key=if(walletCheck) "wallet" else "bank"
              return obj.optInt(key)==1
           }
            return false
        }

        val credit_sugeestion: String=""

        val public_ip_addr_url: String="https://api.ipify.org"
    }
}
