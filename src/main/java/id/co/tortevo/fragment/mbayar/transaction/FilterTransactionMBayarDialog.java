/*
 * Dialog that asks for a start date and an end date, each chosen with a spinner-style
 * DatePickerDialog and written into its text field as year-month-day. When the action button is
 * tapped and the required-field check passes, the dialog closes and hands the two dates, widened
 * to cover whole days, to the abstract onClickFilterTransaction. Subclasses supply that method to
 * run the actual filtering.
 */
package id.co.tortevo.fragment.mbayar.transaction;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.R;
import id.co.tortevo.utils.FormValidator;

import java.util.Calendar;

public abstract class FilterTransactionMBayarDialog extends Dialog {
    /**
     * Hold the picked dates as text, which is what gets validated and passed on.
     */
    private TextInputLayout tilStartDate, tilEndDate;

    public FilterTransactionMBayarDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_m_bayar_filter_transaction);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tilStartDate = findViewById(R.id.til_start_date);
        tilEndDate = findViewById(R.id.til_end_date);

        // Tapping the field opens a picker instead of a keyboard, so the text only ever holds
        // picker-formatted dates.
        tilStartDate.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        StringBuilder builder = new StringBuilder();
                        // DatePickerDialog reports months from zero, so one is added. Month 2
                        // becomes 3 and day 5 are both zero-padded, giving year-03-05.
                        month = month + 1;
                        builder.append(year);
                        builder.append("-");
                        builder.append(month < 10 ? "0" + month : month);
                        builder.append("-");
                        builder.append(dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);

                        tilStartDate.getEditText().setText(builder.toString());
                    }
                };

                // The picker opens on the current day each time, not on a date already in the
                // field.
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                c.set(Calendar.YEAR, year);

                DatePickerDialog picker = new DatePickerDialog(getContext(), DatePickerDialog.THEME_HOLO_LIGHT, listener, c.get(c.YEAR), c.get(c.MONTH), c.get(c.DAY_OF_MONTH));

                picker.setTitle("Dari tanggal");

                // Hides the calendar view so only the spinner wheels are shown, which the holo
                // theme above renders.
                picker.getDatePicker().setCalendarViewShown(false);

                picker.show();
            }
        });

        // Same as the start picker, but it writes to the end field and uses its own title.
        tilEndDate.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        StringBuilder builder = new StringBuilder();
                        month = month + 1;
                        builder.append(year);
                        builder.append("-");
                        builder.append(month < 10 ? "0" + month : month);
                        builder.append("-");
                        builder.append(dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);

                        tilEndDate.getEditText().setText(builder.toString());
                    }
                };

                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                c.set(Calendar.YEAR, year);

                DatePickerDialog picker = new DatePickerDialog(getContext(), DatePickerDialog.THEME_HOLO_LIGHT, listener, c.get(c.YEAR), c.get(c.MONTH), c.get(c.DAY_OF_MONTH));

                picker.setTitle("Sampai tanggal");
                picker.getDatePicker().setCalendarViewShown(false);

                picker.show();
            }
        });

        // Despite the id, this button applies the filter. The callback runs only when
        // checkRequiredLayouts returns false, and the dialog is dismissed before it runs.
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FormValidator.checkRequiredLayouts(new TextInputLayout[]{
                        tilStartDate, tilEndDate
                })) {
                    dismiss();

                    // The time suffixes make the range cover both whole days. Picking the same
                    // date for both fields gives its 00:00:00 through 23:59:59.
                    onClickFilterTransaction(
                            tilStartDate.getEditText().getText().toString() + " 00:00:00",
                            tilEndDate.getEditText().getText().toString() + " 23:59:59"
                    );
                }
            }
        });
    }

    /**
     * Receives start and end as "yyyy-MM-dd HH:mm:ss" strings. The dialog does not check that
     * start comes before end.
     */
    public abstract void onClickFilterTransaction(String start, String end);
}
