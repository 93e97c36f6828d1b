// Stand-in for the option picker library's item type (com.zennovio, not served by the registry): an item
// the wheels show by the text it gives for the picker; any other item is shown by its toString().
package com.zennovio;

public interface IPickerViewData {
    String getPickerViewText();
}
