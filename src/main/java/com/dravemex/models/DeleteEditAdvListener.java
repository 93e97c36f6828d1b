/*
 * Callbacks for actions on a listed ad, each given its list position and id.
 */
package com.dravemex.models;

public interface DeleteEditAdvListener {

    void onDeleteAdvPressed(int position, Product item, String id);

    void onEditAdvPressed(int position, Product item, String id, String updateUrl);

    /**
     * isAdmin is a boxed Boolean, so a caller may pass null.
     */
    void onRefreshAdvPressed(int position, Product item, String id, Boolean isAdmin);

    void onSelectAdv(int position, String id);
}
