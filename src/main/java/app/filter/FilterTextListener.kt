/*
 * Routes text typed into the two fields of a numeric filter to FilterBottomSheet: mode 0 is the
 * first field and any other mode is the second. For a filter whose filterAge is "new", ignoring
 * case, the text is saved as range slot 0 or 1 under the main filter key. Otherwise it is saved
 * under the field's own key and checked by validateNumberField against the other field's id, with
 * true marking the first field.
 */
package app.filter

class FilterTextListener(private val sheet: FilterBottomSheet, private val mode: Int) : Function1<String, Unit> {

    override fun invoke(textValue: String) {
        when (mode) {
            0 -> {
                if (sheet.filterItem.filterAge.equals("new", ignoreCase = true)) {
                    sheet.saveRangeValue(0, sheet.filterItem.filterTitleEnglish, sheet.getMainFilterKey(), textValue)
                } else {
                    sheet.saveFilterValue(sheet.getFilterKey(), textValue, textValue)
                    sheet.validateNumberField(
                        sheet.filterItem.filterSecondLevelId,
                        sheet.filterItem.filterTitleEnglish,
                        textValue,
                        true
                    )
                }
            }
            else -> {
                if (sheet.filterItem.filterAge.equals("new", ignoreCase = true)) {
                    sheet.saveRangeValue(1, sheet.filterItem.filterTitleEnglish, sheet.getMainFilterKey(), textValue)
                } else {
                    sheet.saveFilterValue(sheet.filterItem.filterSecondLevelId, textValue, textValue)
                    sheet.validateNumberField(
                        sheet.filterItem.filterId,
                        sheet.filterItem.filterTitleEnglish,
                        textValue,
                        false
                    )
                }
            }
        }
    }
}
