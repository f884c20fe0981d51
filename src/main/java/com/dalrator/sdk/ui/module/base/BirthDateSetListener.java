/*
 * Turns a DatePickerDialog result into dash-separated text in the module's birth field, padding
 * month and day to two digits.
 */
package com.dalrator.sdk.ui.module.base;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Writes the picked date to birth as year-MM-dd with month and day zero-padded. For example,
 * monthOfYear 2 with day 5 gives "-03-05" after the year.
 */
class BirthDateSetListener implements DatePickerDialog.OnDateSetListener
{
  final SpotliveModule module;

  BirthDateSetListener(SpotliveModule module)
  {
    this.module = module;
  }
  
  @Override
  public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth)
  {
    // the picker's month is zero-based
    int month = monthOfYear + 1;
    StringBuffer monthBuffer = new StringBuffer();
    // For example, monthOfYear 11 gives month 12, which already has two digits and is appended as
    // it is.
    if (month < 10)
    {
      monthBuffer.append("0").append(month);
    }
    else
    {
      monthBuffer.append(month);
    }
    StringBuffer dayBuffer = new StringBuffer();
    // Day 9 becomes "09", while day 31 is appended unchanged.
    if (dayOfMonth < 10)
    {
      dayBuffer.append("0").append(dayOfMonth);
    }
    else
    {
      dayBuffer.append(dayOfMonth);
    }
    this.module.birth.setText(year + "-" + monthBuffer.toString() + "-" + dayBuffer.toString());
  }
}
