/*
 * Kinds of rows a product page list can hold.
 */
package com.dravemex.models;

public enum MyProductListItemEnum {
	ADS, USER_PROFILE
}
