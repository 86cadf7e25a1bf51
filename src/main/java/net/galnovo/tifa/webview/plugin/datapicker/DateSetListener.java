/*
 * Receives the date chosen in the dialog and sends it to page JavaScript as epoch milliseconds
 * under the task's callback id.
 */
package net.galnovo.tifa.webview.plugin.datapicker;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

import net.galnovo.tifa.util.Logger;

class DateSetListener implements DatePickerDialog.OnDateSetListener{

    final DatePickerTask task;

    DateSetListener(DatePickerTask task) {
        this.task = task;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        // The picker's shared flag lets only the first onDateSet after the dialog opened reach
        // JavaScript.
        if(!task.picker.dateSelected) {
            Calendar calendar = Calendar.getInstance();
            // set(y, m, d) leaves the current time of day from getInstance in place. Picking 2
            // March at 14:05 therefore yields that day at 14:05 local time, and the month stays
            // zero-based as the dialog gives it.
            calendar.set(year, monthOfYear, dayOfMonth);
            long timestamp = calendar.getTimeInMillis();
            Logger.debug(TIFAPluginDatePicker.tag, "onDateSet:");
            task.picker.webView.callJavaScriptCallback(task.callbackId, String.valueOf(timestamp));
            task.picker.dateSelected = true;
        }
    }
}
