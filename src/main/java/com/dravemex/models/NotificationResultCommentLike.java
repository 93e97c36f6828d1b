/*
 * Holds a notification message and its related product id. Both default to empty strings, so the
 * getters return "" rather than null until they are set.
 */
package com.dravemex.models;

public class NotificationResultCommentLike {

    private String data_msg = "";
    private String product_id = "";

    public String getdata_msg ()
    {
        return data_msg;
    }

    public void setdata_msg (String data_msg)
    {
        this.data_msg = data_msg;
    }

    public String getproduct_id ()
    {
        return product_id;
    }

    public void setproduct_id (String product_id)
    {
        this.product_id = product_id;
    }


}
