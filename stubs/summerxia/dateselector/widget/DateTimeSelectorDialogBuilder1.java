// Replacement of the date selector library's DateTimeSelectorDialogBuilder1: a small stand-in
// written from this app's calls (getInstance_2, setOnSaveListener, then getWindow()/show() as a
// Dialog; PersonalInfoActivity sends the int given to OnSaveListener.onSaveSelectedDate to the
// server as the member's age). Birth year, month and day wheels built in code, and a button that
// hands the age in whole years as of today to the listener and closes the dialog.
package summerxia.dateselector.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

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
		NumberPicker[] date = DateTimeSelectorDialogBuilder.dateWheels(wheels,
				now.get(Calendar.YEAR) - YEARS_BACK, now.get(Calendar.YEAR), now);
		year = date[0];
		month = date[1];
		day = date[2];
		DateTimeSelectorDialogBuilder.lay(this, wheels, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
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
