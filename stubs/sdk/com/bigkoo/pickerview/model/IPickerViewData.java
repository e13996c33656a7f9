// Stand-in for the option-picker library (com.bigkoo.pickerview): an entry that names itself in the picker.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
