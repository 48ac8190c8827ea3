package jp.co.belnovan.android.ikulog.parts;

//時間設定完了時のリスナー
public interface DateTimeSetListener {
	//日時設定完了時のイベントハンドラ
	void onDateTimeSet(int year, int month, int day,int hour,int minute);
}
