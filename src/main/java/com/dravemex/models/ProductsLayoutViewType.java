/*
 * Four product layout modes, each paired with a lowercase name that getName returns.
 */
package com.dravemex.models;

public enum ProductsLayoutViewType {
    LIST("list"),GRID("grid"),COMPANY("company"), IMAGE("image");

    private final String name;

    ProductsLayoutViewType(String name){
        this.name = name;
    }

    public String getName(){
        return name;
    }
}
