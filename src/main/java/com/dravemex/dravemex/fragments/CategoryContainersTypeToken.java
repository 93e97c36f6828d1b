/*
 * Gson type token that captures CategoryContainers so its runtime type can be handed to Gson.
 */
package com.dravemex.dravemex.fragments;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.CategoryContainers;

class CategoryContainersTypeToken extends TypeToken<CategoryContainers> {
    public CategoryContainersTypeToken() {
    }
}
