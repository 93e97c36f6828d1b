/*
 * Declares ITEM as the single section constant of this Section enum.
 */
package com.dravemex.dravemex.binder;

import jp.satorufujiwara.binder.Section;

public enum  DemoSectionType implements Section {

    ITEM,

}
