package com.eltavik.ecomm.model;

import java.util.ArrayList;

/**
 * The stock check of the basket's products (success 0 = checked).
 */
public class StockResponse {
    private int success;
    private String message;
    private ArrayList<ProductStock> data;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ProductStock> getData() {
        return data;
    }
}
