package com.eltavik.ecomm.model;

import java.util.ArrayList;

/**
 * Whether the products of an order were already rated (success 0 = checked).
 */
public class ProductCheckRatingResponse {
    private int success;
    private String message;
    private ArrayList<RatedProduct> products;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<RatedProduct> getProducts() {
        return products;
    }

    /**
     * One product of the order and whether the user rated it.
     */
    public static class RatedProduct {
        private String product_id;
        private boolean is_rated;

        public String getProduct_id() {
            return product_id;
        }

        public boolean getIs_rated() {
            return is_rated;
        }
    }
}
