// Replacement of the date selector library's DateTimeSelectorDialogBuilder1: a small stand-in
// written from this app's calls (getInstance_2, setOnSaveListener, then getWindow()/show() as a
// Dialog; PersonalInfoActivity sends the int given to OnSaveListener.onSaveSelectedDate to the
// server as the member's age). Birth year, month and day wheels built in code, and a button that
// hands the age in whole years as of today to the listener and closes the dialog.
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

public class DateTimeSelectorDialogBuilder1 extends Dialog {

	public interface OnSaveListener {
		/** age: whole years from the chosen birth date to today. */
		void onSaveSelectedDate(int age);
	}

	/** How many years back the year wheel reaches. */
	private static final int YEARS_BACK = 100;

	private OnSaveListener onSaveListener;
	private final NumberPicker year, month, day;

	public static DateTimeSelectorDialogBuilder1 getInstance_2(Context context) {
		return new DateTimeSelectorDialogBuilder1(context);
	}

	private DateTimeSelectorDialogBuilder1(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The wheels start at today's date.
		Calendar now = Calendar.getInstance();
		LinearLayout wheels = new LinearLayout(context);
		wheels.setOrientation(LinearLayout.HORIZONTAL);
		year = addWheel(wheels, now.get(Calendar.YEAR) - YEARS_BACK, now.get(Calendar.YEAR), now.get(Calendar.YEAR));
		month = addWheel(wheels, 1, 12, now.get(Calendar.MONTH) + 1);
		day = addWheel(wheels, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_MONTH));
		NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				day.setMaxValue(new GregorianCalendar(year.getValue(), month.getValue() - 1, 1)
						.getActualMaximum(Calendar.DAY_OF_MONTH));
			}
		};
		year.setOnValueChangedListener(monthLength);
		month.setOnValueChangedListener(monthLength);

		Button save = new Button(context);
		save.setText("确定");
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(save, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
		Calendar today = Calendar.getInstance();
		int age = today.get(Calendar.YEAR) - year.getValue();
		int birthMonth = month.getValue();
		int todayMonth = today.get(Calendar.MONTH) + 1;
		// One year less while this year's birthday is still ahead.
		if (todayMonth < birthMonth || (todayMonth == birthMonth && today.get(Calendar.DAY_OF_MONTH) < day.getValue())) {
			age--;
		}
		if (onSaveListener != null) {
			onSaveListener.onSaveSelectedDate(Math.max(age, 0));
		}
		dismiss();
	}
}
