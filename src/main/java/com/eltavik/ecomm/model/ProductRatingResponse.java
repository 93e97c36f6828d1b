package com.eltavik.ecomm.model;

/**
 * Reply to a product rating (success 0 = saved); error_details explains a refusal.
 */
public class ProductRatingResponse {
    private int success;
    private String message;
    private Object error_details;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Object getError_details() {
        return error_details;
    }
}
