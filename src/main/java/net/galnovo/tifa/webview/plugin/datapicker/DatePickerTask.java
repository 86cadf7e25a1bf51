/*
 * Opens a date picker dialog on the plugin's context, starting on the requested day. It wires in a
 * DateSetListener that reports the choice back through the plugin's web view.
 */
package net.galnovo.tifa.webview.plugin.datapicker;

import android.app.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;

class DatePickerTask implements Runnable {

    final TIFAPluginDatePicker picker;
    final long timestamp;
    final String callbackId;

    DatePickerTask(TIFAPluginDatePicker picker, long timestamp, String callbackId) {
        this.picker = picker;
        this.timestamp = timestamp;
        this.callbackId = callbackId;
    }

    @Override
    public void run() {

        // A timestamp of 0 means now, so the dialog opens on today. Any other value is read as
        // epoch milliseconds.
        Date date = null;
        if(timestamp == 0) {
            date = new Date();
        }
        else {
            date = new Date(timestamp);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Cleared before each dialog opens, so the listener forwards one result for it.
        picker.dateSelected = false;
        new DatePickerDialog(picker.context, new DateSetListener(this), year, month, day).show();
    }
}
