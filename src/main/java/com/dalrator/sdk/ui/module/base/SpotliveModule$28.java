package com.dalrator.sdk.ui.module.base;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Writes the picked date to birth as year-MM-dd with month and day zero-padded. For example,
 * monthOfYear 2 with day 5 gives "-03-05" after the year.
 */
class SpotliveModule$28 implements DatePickerDialog.OnDateSetListener
{
  final SpotliveModule module;

  SpotliveModule$28(SpotliveModule module)
  {
    this.module = module;
  }
  
  @Override
  public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth)
  {
    // the picker's month is zero-based
    int month = monthOfYear + 1;
    StringBuffer monthBuffer = new StringBuffer();
    if (month < 10)
    {
      String monthText = "" + month;
      monthBuffer.append("0").append(monthText);
    }
    else
    {
      monthBuffer.append("" + month);
    }
    StringBuffer dayBuffer = new StringBuffer();
    if (dayOfMonth < 10)
    {
      String dayText = "" + dayOfMonth;
      dayBuffer.append("0").append(dayText);
    }
    else
    {
      dayBuffer.append("" + dayOfMonth);
    }
    this.module.birth.setText(year + "-" + monthBuffer.toString() + "-" + dayBuffer.toString());
  }
}
