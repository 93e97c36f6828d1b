package com.eltavik.ecomm.model;

/**
 * The stock of one product and the minimum quantity it must keep.
 */
public class ProductStock {
    private int id;
    private int stock;
    private int min_quantity;

    public int getId() {
        return id;
    }

    public int getStock() {
        return stock;
    }

    public int getMin_quantity() {
        return min_quantity;
    }
}
