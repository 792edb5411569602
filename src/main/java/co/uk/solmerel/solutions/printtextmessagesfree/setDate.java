/*
 * Turns an EditText into a date field. The constructor finds the field by id in the given Activity
 * and registers itself as the field's click listener. A click opens a DatePickerDialog preset to
 * today in the default time zone. onDateSet stores the choice and calls updateDisplay, which
 * writes it into the field as day, month abbreviation and year.
 */
package co.uk.solmerel.solutions.printtextmessagesfree;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;
import java.util.TimeZone;

public class setDate implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    EditText _editText;

    private int _year, _month, _day;

    private Context _context;

    /**
     * ctx must be an Activity or the cast throws ClassCastException. IDTextF must name an EditText
     * present in that activity's layout, or the listener call below throws NullPointerException.
     */
    public setDate(Context ctx, int IDTextF) {

        Activity act = (Activity) ctx;

        _editText = act.findViewById(IDTextF);
        _editText.setOnClickListener(this);

        _context = ctx;
    }

    /**
     * month arrives zero-based, 0 to 11, as DatePicker reports it. Storing all three fields before
     * updateDisplay matters, because that method reads them.
     */
    public void onDateSet(DatePicker view, int year, int month, int date) {
        _year = year;
        _month = month;
        _day = date;

        updateDisplay();
    }

    public void onClick(View v) {
        // Show a date picker

        TimeZone zone = TimeZone.getDefault();
        Calendar c = Calendar.getInstance(zone);

        // The dialog reports back to this object, so onDateSet runs once the user confirms a date.
        DatePickerDialog dpd = new DatePickerDialog(_context, this, c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));


        dpd.show();
    }

    private void updateDisplay() {
        // This numeric form is kept only if the incremented month falls outside 1 to 12. Picker
        // months always land inside that range, so the abbreviated form replaces it.
        String datee = _day + "/" + (_month+1) + "/" + _year;
        // ((month + 1) means Jan is 0 in Java months.

        _month++;
        // Example: day 5 with picker month 2 becomes _month 3 and the text "5 Mar " followed by
        // the year. The increment changes the field, but each onDateSet resets it first, so it
        // does not build up over repeated picks.
        if (_month == 1) {
            datee = _day + " Jan " + _year;
        } else {

            if (_month == 2) {
                datee = _day + " Feb " + _year;
            } else {

                if (_month == 3) {
                    datee = _day + " Mar " + _year;
                } else {
                    if (_month == 4) {
                        datee = _day + " Apr " + _year;
                    } else {
                        if (_month == 5) {
                            datee = _day + " May " + _year;
                        } else {
                            if (_month == 6) {
                                datee = _day + " Jun " + _year;
                            } else {
                                if (_month == 7) {
                                    datee = _day + " Jul " + _year;
                                } else {
                                    if (_month == 8) {
                                        datee = _day + " Aug " + _year;
                                    } else {
                                        if (_month == 9) {
                                            datee = _day + " Sep " + _year;
                                        } else {
                                            if (_month == 10) {
                                                datee = _day + " Oct " + _year;
                                            } else {
                                                if (_month == 11) {
                                                    datee = _day + " Nov " + _year;
                                                } else {
                                                    if (_month == 12) {
                                                        datee = _day + " Dec " + _year;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Overwrites whatever the field held, so each pick replaces the previous date.
        _editText.setText(datee);
    }
}
