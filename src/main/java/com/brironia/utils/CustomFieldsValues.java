/*
 * Plain mutable pair of strings, a label and a text field's value, both null until set.
 */
package com.brironia.utils;

/**
 *
 * CustomFieldsValues contains labels and values of each custom field.
 */
public class CustomFieldsValues {

    String labelValue;
    String textFieldValue;

    public String getLabelValue() {
        return labelValue;
    }

    public void setLabelValue(String labelValue) {
        this.labelValue = labelValue;
    }

    public String getTextFieldValue() {
        return textFieldValue;
    }

    public void setTextFieldValue(String textFieldValue) {
        this.textFieldValue = textFieldValue;
    }
}
