/*
 * Lets list rows report their kind, so mixed lists can tell them apart.
 */
package com.dravemex.models;

public interface MyProductPageListDataModel {
	public MyProductListItemEnum getItemType();
}
