// Stand-in for codbking's DatePickDialog (not served): a dialog with number wheels for year,
// month, day (and hour, minute for DateType.TYPE_ALL), the picked date shown in the message
// format above them, 取消 (closes) and 确定 (hands the picked date to the OnSureLisener; the
// listener decides whether to dismiss).
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Builds its layout in code in onCreate from the fields set before show, starting every wheel at
 * startDate. The years run from startYear to startYear plus yearLimit in either direction, so a
 * start in 2020 with a limit of -10 gives 2010 to 2020. Each wheel change clamps the day wheel to
 * the month's last day, so January 31 turned to February 2021 becomes February 28. It then
 * reformats the message with messageFormat and reports getSelectedDate to the change listener.
 */
public class DatePickDialog extends Dialog {
    private int yearLimit = 10;
    private CharSequence title;
    private DateType type = DateType.TYPE_ALL;
    private Date startDate = new Date();
    private String messageFormat = "yyyy-MM-dd HH:mm";
    private OnChangeLisener onChangeLisener;
    private OnSureLisener onSureLisener;

    private TextView titleView;
    private TextView messageView;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    public DatePickDialog(Context context) {
        super(context);
    }

    /**
     * The years offered: from the start date's year to limit years after it, or, for a negative
     * limit, from -limit years before it to it.
     */
    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setType(DateType type) {
        this.type = type;
    }

    /** The date picked at first, whose year the year limit counts from. */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /** The SimpleDateFormat pattern the picked date is shown in. */
    public void setMessageFormat(String messageFormat) {
        this.messageFormat = messageFormat;
    }

    public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
        this.onChangeLisener = onChangeLisener;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int pad = dp(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, dp(8));

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        root.addView(titleView);

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, dp(8), 0, dp(8));
        root.addView(messageView);

        Calendar start = Calendar.getInstance();
        start.setTime(startDate);
        int startYear = start.get(Calendar.YEAR);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        yearPicker = addWheel(wheels, Math.min(startYear, startYear + yearLimit),
                Math.max(startYear, startYear + yearLimit), startYear, "年");
        monthPicker = addWheel(wheels, 1, 12, start.get(Calendar.MONTH) + 1, "月");
        dayPicker = addWheel(wheels, 1, start.getActualMaximum(Calendar.DAY_OF_MONTH),
                start.get(Calendar.DAY_OF_MONTH), "日");
        if (type == DateType.TYPE_ALL) {
            hourPicker = addWheel(wheels, 0, 23, start.get(Calendar.HOUR_OF_DAY), "时");
            minutePicker = addWheel(wheels, 0, 59, start.get(Calendar.MINUTE), "分");
        }
        root.addView(wheels);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        buttons.addView(cancel);
        Button sure = new Button(context);
        sure.setText("确定");
        sure.setOnClickListener(v -> {
            if (onSureLisener != null) {
                onSureLisener.onSure(getSelectedDate());
            } else {
                dismiss();
            }
        });
        buttons.addView(sure);
        root.addView(buttons);

        setContentView(root);
        showMessage();
    }

    /** The date the wheels show now (seconds zero). */
    public Date getSelectedDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue(),
                hourPicker == null ? 0 : hourPicker.getValue(),
                minutePicker == null ? 0 : minutePicker.getValue(), 0);
        return calendar.getTime();
    }

    private NumberPicker addWheel(LinearLayout parent, int min, int max, int value, String unit) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener((p, oldVal, newVal) -> onWheelChanged(p));
        parent.addView(picker);
        TextView label = new TextView(getContext());
        label.setText(unit);
        label.setPadding(0, 0, dp(6), 0);
        parent.addView(label);
        return picker;
    }

    private void onWheelChanged(NumberPicker picker) {
        if (picker == yearPicker || picker == monthPicker) {
            // the month's last day bounds the day wheel
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
            int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            int day = Math.min(dayPicker.getValue(), lastDay);
            dayPicker.setMaxValue(lastDay);
            dayPicker.setValue(day);
        }
        showMessage();
        if (onChangeLisener != null) {
            onChangeLisener.onChanged(getSelectedDate());
        }
    }

    private void showMessage() {
        messageView.setText(new SimpleDateFormat(messageFormat).format(getSelectedDate()));
    }

    private int dp(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
