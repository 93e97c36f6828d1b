/*
 * Gson model of a logged-in e-commerce account: id, name, username, email, mobile, API token, and
 * creation and update times, each read from the JSON key given in its annotation. Fields are
 * private and nullable and are reached through Java-style getters and setters. Because the setters
 * take non-null values, they cannot put a null back once a field is set.
 */
package com.eltavik.ecomm.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ECommLoginData {
    @SerializedName("id")
    @Expose
    private var id:Int?=null

    @SerializedName("name")
    @Expose
    private var name:String?=null

    @SerializedName("username")
    @Expose
    private var username:String?=null

    @SerializedName("email")
    @Expose
    private var email:String?=null

    @SerializedName("mobile")
    @Expose
    private var mobile:String?=null

    /**
     * Token string from "api_token"; getApiToken returns it unchanged, or null when the reply
     * lacked the key.
     */
    @SerializedName("api_token")
    @Expose
    private var apiToken:String?=null

    @SerializedName("created_at")
    @Expose
    private var createdAt:String?=null

    @SerializedName("updated_at")
    @Expose
    private var updatedAt:String?=null

    fun getId(): Int? = id

    fun setId(id: Int) {
        this.id = id
    }

    fun getName(): String? = name

    fun setName(name: String) {
        this.name = name
    }

    fun getUsername(): String? = username

    fun setUsername(username: String) {
        this.username = username
    }

    fun getEmail(): String? = email

    fun setEmail(email: String) {
        this.email = email
    }

    fun getMobile(): String? = mobile

    fun setMobile(mobile: String) {
        this.mobile = mobile
    }

    fun getApiToken(): String? = apiToken

    fun setApiToken(apiToken: String) {
        this.apiToken = apiToken
    }

    fun getCreatedAt(): String? = createdAt

    fun setCreatedAt(createdAt: String) {
        this.createdAt = createdAt
    }

    fun getUpdatedAt(): String? = updatedAt

    fun setUpdatedAt(updatedAt: String) {
        this.updatedAt = updatedAt
    }
}
