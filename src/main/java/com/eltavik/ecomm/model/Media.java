package com.eltavik.ecomm.model;

/**
 * The media relationship of a product: references to its images and videos.
 */
public class Media extends Relationship<Data> {
}
