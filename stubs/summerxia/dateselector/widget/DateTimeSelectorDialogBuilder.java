// Replacement of the date selector library's DateTimeSelectorDialogBuilder: a small stand-in
// written from this app's calls (getInstance_2, setOnSaveListener, then getWindow()/show() as a
// Dialog; OnSaveListener.onSaveSelectedDate gets "yyyy-MM-dd HH:mm" first, which the callers parse
// and reject when it is in the past). Year, month, day, hour and minute wheels built in code, and
// a button that hands the choice to the listener and closes the dialog.
package summerxia.dateselector.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateTimeSelectorDialogBuilder extends Dialog {

	public interface OnSaveListener {
		/**
		 * selectedDate is "yyyy-MM-dd HH:mm"; the other five are its parts, two digits each
		 * except the year.
		 */
		void onSaveSelectedDate(String selectedDate, String year, String month, String day,
				String hour, String minute);
	}

	/** How many years past the current one the year wheel reaches. */
	private static final int YEARS_AHEAD = 5;

	private OnSaveListener onSaveListener;
	private final NumberPicker year, month, day, hour, minute;

	public static DateTimeSelectorDialogBuilder getInstance_2(Context context) {
		return new DateTimeSelectorDialogBuilder(context);
	}

	private DateTimeSelectorDialogBuilder(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The wheels start at the moment the dialog is made.
		Calendar now = Calendar.getInstance();
		LinearLayout wheels = new LinearLayout(context);
		wheels.setOrientation(LinearLayout.HORIZONTAL);
		NumberPicker[] date = dateWheels(wheels, now.get(Calendar.YEAR), now.get(Calendar.YEAR) + YEARS_AHEAD, now);
		year = date[0];
		month = date[1];
		day = date[2];
		hour = addWheel(wheels, 0, 23, now.get(Calendar.HOUR_OF_DAY));
		minute = addWheel(wheels, 0, 59, now.get(Calendar.MINUTE));
		lay(this, wheels, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	/** Year (fromYear to toYear), month and day wheels starting at now; the day's range follows the month. */
	static NumberPicker[] dateWheels(LinearLayout wheels, int fromYear, int toYear, Calendar now) {
		final NumberPicker year = addWheel(wheels, fromYear, toYear, now.get(Calendar.YEAR));
		final NumberPicker month = addWheel(wheels, 1, 12, now.get(Calendar.MONTH) + 1);
		final NumberPicker day = addWheel(wheels, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_MONTH));
		NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				day.setMaxValue(new GregorianCalendar(year.getValue(), month.getValue() - 1, 1)
						.getActualMaximum(Calendar.DAY_OF_MONTH));
			}
		};
		year.setOnValueChangedListener(monthLength);
		month.setOnValueChangedListener(monthLength);
		return new NumberPicker[] { year, month, day };
	}

	/** The dialog's content: the wheels, and under them the save button. */
	static void lay(Dialog dialog, LinearLayout wheels, View.OnClickListener onSave) {
		Button save = new Button(dialog.getContext());
		save.setText("确定");
		save.setOnClickListener(onSave);
		LinearLayout root = new LinearLayout(dialog.getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(save, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setContentView(root);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private static NumberPicker addWheel(LinearLayout parent, int min, int max, int value) {
		NumberPicker picker = new NumberPicker(parent.getContext());
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		picker.setFormatter(new NumberPicker.Formatter() {
			@Override
			public String format(int v) {
				return String.format(Locale.US, "%02d", v);
			}
		});
		parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	public void setOnSaveListener(OnSaveListener onSaveListener) {
		this.onSaveListener = onSaveListener;
	}

	private void save() {
		String y = String.valueOf(year.getValue());
		String m = String.format(Locale.US, "%02d", month.getValue());
		String d = String.format(Locale.US, "%02d", day.getValue());
		String h = String.format(Locale.US, "%02d", hour.getValue());
		String min = String.format(Locale.US, "%02d", minute.getValue());
		if (onSaveListener != null) {
			onSaveListener.onSaveSelectedDate(y + "-" + m + "-" + d + " " + h + ":" + min, y, m, d, h, min);
		}
		dismiss();
	}
}
