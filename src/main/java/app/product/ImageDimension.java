/*
 * Names the two image axes, width and height.
 */
package app.product;

public enum ImageDimension {
    WIDTH, HEIGHT
}
