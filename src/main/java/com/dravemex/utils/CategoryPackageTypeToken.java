/*
 * Gson TypeToken subclass that records CategoryPackageResponse as its type argument.
 */
package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.CategoryPackageResponse;

class CategoryPackageTypeToken extends TypeToken<CategoryPackageResponse> {
    public CategoryPackageTypeToken() {
    }
}
