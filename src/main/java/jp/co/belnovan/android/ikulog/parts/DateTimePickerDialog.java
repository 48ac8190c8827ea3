/*
 * Shows a date picker and a 24-hour time picker inside an alert dialog whose title displays the
 * picked date and time. The constructor copies the starting Date into the year, month, day, hour
 * and minute fields, and the two picker listeners keep those fields and the title in step with the
 * pickers. Pressing OK reads the values straight from the pickers and hands them to the
 * DateTimeSetListener; Cancel has no listener and only closes the dialog. Only the date is written
 * to and read from saved instance state.
 */
package jp.co.belnovan.android.ikulog.parts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import jp.co.belnovan.android.ikulog.R;

public final class DateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener{
	//日付編集コントロールへの参照
	private final DatePicker datePicker;
	//時間編集コントロールへの参照
	private final TimePicker timePicker;
	//設定完了時のリスナ
	private final DateTimeSetListener listener;
	//日付を設定するためのオブジェクト
	private final Calendar calendar;
	//日付の表示形式
	private final DateFormat dateFormat;
	//セットされた年
	private int year;
	//セットされた月
	private int month;
	//セットされた日
	private int day;
	//セットされた時
	private int hour;
	//セットされた分
	private int minute;

	public DateTimePickerDialog(Context context, DateTimeSetListener listener, Date date) {
		super(context);

		//フィールドをセット
		this.listener = listener;

		//初期値をセット
		GregorianCalendar c = new GregorianCalendar();
		c.setTime(date);
		year = c.get(Calendar.YEAR);
		// month is zero-based as in Calendar.MONTH, the same convention DatePicker uses, so the
		// value passes between them unchanged.
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);

		//日付の表示形式や日付を設定するためのオブジェクトを初期化
		dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
		// dateFormat and calendar must be assigned before the updateTitle call below, which uses
		// both.
		calendar = Calendar.getInstance();
		//ダイアログのタイトルを設定
		updateTitle(year, month, day,hour,minute);

		//OKボタンを設定
		setButton(DialogInterface.BUTTON_POSITIVE,context.getString(android.R.string.ok), this);
		//キャンセルボタンを設定
		setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);

		//日付、時刻編集コントロールを収納するViewの作成
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.date_time_picker, null);
		//ダイアログにViewをセット
		setView(view);

		//日付編集コントロール
		datePicker = (DatePicker) view.findViewById(R.id.DatePicker);
		//コントロールの初期化
		datePicker.init(year, month, day, this);

		//時刻編集コントロール
		timePicker = (TimePicker) view.findViewById(R.id.TimePicker);
		//24時間表示でセットする
		timePicker.setIs24HourView(true);
		//指定された時間に設定する
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// setHour and setMinute exist from API 23 (M); older releases need setCurrentHour and
			// setCurrentMinute.
			timePicker.setHour(hour);
			timePicker.setMinute(minute);
		} else {
			timePicker.setCurrentHour(hour);
			timePicker.setCurrentMinute(minute);
		}
		//Timeピッカーのリスナをセット
		timePicker.setOnTimeChangedListener(this);
	}

	//ダイアログのタイトルを変更する
	private void updateTitle(int year, int month, int day,int hour,int minute) {
		//Calendarクラスのオブジェクトにセットする
		calendar.set(Calendar.YEAR, year);
		// The shared calendar has only these five fields set, so its seconds and milliseconds stay
		// as Calendar.getInstance() left them; the SHORT time style in the title does not show
		// them.
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		//ダイアログのタイトルを設定する
		setTitle(dateFormat.format(calendar.getTime()));
	}

	//OKボタンを押したときの処理
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		//リスナが存在する場合
		if (listener != null) {
			//日付編集コントロールからフォーカスを外す
			datePicker.clearFocus();
			//リスナーに日付を通知する
			int hours;
			int minutes;
			// getHour and getMinute exist from API 23 (M); older releases need the getCurrent
			// variants.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				hours = timePicker.getHour();
				minutes = timePicker.getMinute();
			} else {
				hours = timePicker.getCurrentHour();
				minutes = timePicker.getCurrentMinute();
			}
			// The date and time come from the pickers rather than the cached fields; month stays
			// zero-based.
			listener.onDateTimeSet(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),hours,minutes);
		}
	}

	//端末でセットされた日付を受け取るためのリスナ
	@Override
	public final void onDateChanged(DatePicker view, int year, int month, int day) {
		//セットされた年月日を保持する
		this.year = year;
		// hour and minute keep their stored values, so a date change leaves the time in the title
		// unchanged.
		this.month = month;
		this.day = day;
		//ダイアログのタイトルを変更する
		updateTitle(year, month, day,hour,minute);
	}

	//状態を復元するためのメソッド
	@Override
	public final void onRestoreInstanceState(Bundle savedInstanceState) {
		//親クラスの状態設定メソッドを呼び出し
		super.onRestoreInstanceState(savedInstanceState);
		//保存された値を取得
		int year = savedInstanceState.getInt("year");
		// Keys match those written by onSaveInstanceState; the time is not saved, so the title
		// uses the current hour and minute fields.
		int month = savedInstanceState.getInt("month");
		int day = savedInstanceState.getInt("day");
		//コントロールの初期化
		datePicker.init(year, month, day, this);
		//ダイアログのタイトル変更
		updateTitle(year, month, day,hour,minute);
	}

	//ダイアログの状態（年月日）を保存するためのメソッド
	@Override
	public final Bundle onSaveInstanceState() {
		//親クラスの状態保存メソッドの呼び出し
		Bundle state = super.onSaveInstanceState();
		//状態を保存
		state.putInt("year", datePicker.getYear());
		state.putInt("month", datePicker.getMonth());
		state.putInt("day", datePicker.getDayOfMonth());
		return state;
	}

	@Override
	public final void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		//セットされた時を保持する
		this.hour = hourOfDay;
		// year, month and day keep their stored values, so a time change leaves the date in the
		// title unchanged.
		this.minute = minute;
		//ダイアログのタイトルを変更する
		updateTitle(year, month, day,hour,minute);
	}

}
