package chips

import chipstate.ChipGroupState
import java.util.LinkedList

/** The chips selected in a chip group changed; [selectedItems] holds them in selection order. */
interface OnChipSelectionChanged {
    fun onChipSelectionChanged(source: ChipGroupState, selectedItems: LinkedList<*>)
}
