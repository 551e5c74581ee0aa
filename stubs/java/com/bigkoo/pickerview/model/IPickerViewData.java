// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.model.IPickerViewData), not served by Maven
// Central: an option that names the text the picker shows for it (other options show toString()).
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
