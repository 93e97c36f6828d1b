package com.eltavik.ecomm.callback;

import com.eltavik.ecomm.model.Included;

import java.util.ArrayList;

/**
 * Result of loading a home page catalog: its child catalogs, or the failure message.
 */
public interface HomePageCategorySuccess {
    void returnCatalogList(ArrayList<Included> catalogs);

    void returnFaild(String message);
}
