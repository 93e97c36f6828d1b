/*
 * Carries a shareable app entry's name, description and image list, each nullable.
 */
package com.dravemex.models

data class AppShareItem(
    val name:String?,
    val desc:String?,
    val imageList:String?
)
