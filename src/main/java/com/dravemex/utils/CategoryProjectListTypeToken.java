/*
 * Gson type token that captures ArrayList<CategoryProject> as a subclass, so the generic element
 * type stays available at runtime for deserialising lists.
 */
package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.CategoryProject;

import java.util.ArrayList;

class CategoryProjectListTypeToken extends TypeToken<ArrayList<CategoryProject>> {
    public CategoryProjectListTypeToken() {}
}
