/*
 * Stand-in for Android-PickerView (not served): an item that tells the picker its own label.
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
