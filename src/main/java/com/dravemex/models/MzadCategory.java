package com.dravemex.models;

/**
 * A category of the promoted-ads category list. The list is only stored and handed to its adapter;
 * no caller reads a member of it.
 */
public class MzadCategory {
}
