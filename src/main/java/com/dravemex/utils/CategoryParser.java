package com.dravemex.utils;

import com.dravemex.models.Category;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The "categories" list of a categories answer, as ResponseParser reads it.
 */
public final class CategoryParser {

    private CategoryParser() {
    }

    public static ArrayList<Category> parseCategories(JSONObject response) {
        return ResponseParser.parseCategories(response);
    }
}
