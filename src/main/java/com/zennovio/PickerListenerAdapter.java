/*
 * Adapts one target object to two listener interfaces, forwarding item selections to WheelOptions
 * and option changes to OptionsWindowHelper. The target must have the type that the called
 * callback casts it to, or the cast throws ClassCastException.
 */
package com.zennovio;

public final class PickerListenerAdapter implements OnItemSelectedListener, OnOptionChangedListener {
   public final Object target;
   
   public PickerListenerAdapter(Object target) {
      super();
      this.target = target;
   }

   @Override
   public void onItemSelected(int index) {
      WheelOptions.onWheelItemSelected((WheelOptions)this.target, index);
   }

   @Override
   public void onOptionChanged(int first, int second) {
      OptionsWindowHelper.OnOptionsSelectListener listener = (OptionsWindowHelper.OnOptionsSelectListener)this.target;
      OptionsWindowHelper.notifyOptionChanged(listener, first, second);
   }
}
