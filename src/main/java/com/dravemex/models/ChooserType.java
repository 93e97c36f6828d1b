/*
 * Request codes for crop and create-picture results, so activity results can tell them apart.
 */
package com.dravemex.models;

public interface ChooserType {
    int REQUEST_CROP_PICTURE = 102;
    int REQUEST_CREATE_PICTURE = 107;
}
