package im.sns.xl.jw_tuan.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.model.User;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A date picker that starts at a date written like "1992年12月2日" and writes the chosen date back
 * in the same form.
 */
public class DateTimePickDialogUtil {

	private final Activity activity;
	private final String initDateTime;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public DatePickerDialog dateTimePicKDialog(final EditText inputDate) {
		return dateTimePicKDialog(inputDate, false);
	}

	/**
	 * The profile's birth date: the chosen date is shown and kept as the current user's age, then
	 * handed to the activity when it listens for dates.
	 */
	public DatePickerDialog dateTimePicKDialog_info(final TextView inputDate) {
		return dateTimePicKDialog(inputDate, true);
	}

	private DatePickerDialog dateTimePicKDialog(final TextView inputDate, final boolean keepAge) {
		Calendar calendar = Calendar.getInstance();
		String text = inputDate.getText().length() > 0 ? inputDate.getText().toString() : initDateTime;
		Matcher m = Pattern.compile("(\\d+)年(\\d+)月(\\d+)日").matcher(text == null ? "" : text);
		if (m.find()) {
			calendar.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)));
		}
		DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				inputDate.setText(year + "年" + (month + 1) + "月" + day + "日");
				if (keepAge) {
					User user = Global.getCurrentUser();
					user.setAge(inputDate.getText().toString());
					Global.setCurrentUserAge(user);
					if (activity instanceof DatePickerDialog.OnDateSetListener) {
						((DatePickerDialog.OnDateSetListener) activity).onDateSet(view, year, month, day);
					}
				}
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
		return dialog;
	}
}
