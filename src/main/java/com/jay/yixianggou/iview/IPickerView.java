/*
 * Single method that returns an item's picker text as a String.
 */
package com.jay.yixianggou.iview;

public interface IPickerView {
    String getPickerViewText();
}
