/*
 * Fills a wide home-screen widget with a child's nickname and age and up to five seal buttons,
 * using settings SealWidgetConfigure4x1 keeps per widget id. updateWidget follows the steps of
 * SealWidgetProvider without a photo: read the child id, load the child from SickNoteDatabase,
 * then read the comma-separated seal ids and bind each slot's text, icon and MainActivity
 * PendingIntent, plus a settings button opening SealWidgetConfigure4x1. A missing child id, child
 * or seal string ends the update early with the layout filled so far. onUpdate fills each widget
 * id and onDeleted clears each id's stored settings.
 */
package jp.co.belnovan.android.ikulog.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.widget.RemoteViews;

import java.util.Map;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.Reading;
import jp.co.belnovan.android.ikulog.model.Record;
import jp.co.belnovan.android.ikulog.ui.MainActivity;
import jp.co.belnovan.android.ikulog.util.AgeSpan;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;
import jp.co.belnovan.android.ikulog.util.SealResources;

/**
 * ホーム画面用ウィジェット(4x1) AppWidgetProvider
 */
public class SealWidgetProvider4x1 extends AppWidgetProvider {

    /**
     * シールウィジェットの表示を更新して AppWidgetManager に登録する
     * 
     * @param context コンテキスト
     * @param appWidgetManager AppWidgetManager
     * @param appWidgetId APPWidgetのID
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        Resources res = context.getResources();
        String packageName = context.getPackageName();

        RemoteViews view = new RemoteViews(packageName, R.layout.widget_seal_4x1);

        // ChildId
        int childId = SealWidgetConfigure4x1.loadChildId(context, appWidgetId);
        // A negative id leaves the widget blank, but the layout is still pushed so it shows
        // something.
        if (childId < 0) {
            appWidgetManager.updateAppWidget(appWidgetId, view);
            return;
        }

        // 子供の情報
        SickNoteDatabase.openInstance(context);
        // The database is opened first so getInstance works even when no other code has opened it.
        Record child = SickNoteDatabase.getInstance().getChild(childId);
        // An id with no matching child record also ends with the unfilled layout.
        if (child == null) {
            appWidgetManager.updateAppWidget(appWidgetId, view);
            return;
        }

        // ニックネーム、年齢
        String childName = child.nickname;
        String ageFormat = "<big>XX</big><small>歳 </small> <big>XX</big><small>か月 </small><big>XX</big><small>日</small>";
        CharSequence childAge = Html.fromHtml(ageFormat);
        // Age runs from child.getDate() to the truncated current time, formatted as styled text by
        // AgeSpan.
        childAge = new AgeSpan(child.getDate(), CalendarUtils.getNowTruncated(2)).formatHtml();

        // ChildClick(→子供画面)
        Intent childIntent = new Intent(context, MainActivity.class);
        // The type separates this PendingIntent from the seal ones, which share requestCode
        // appWidgetId; PendingIntent matching ignores extras, so without it FLAG_UPDATE_CURRENT
        // would reuse one intent.
        childIntent.setType("TYPE_CHILD");
        childIntent.putExtra("KEY_CHILD_ID", child.childId);
        PendingIntent childPendingIntent =
                PendingIntent.getActivity(context, appWidgetId, childIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        // Child
        view.setTextViewText(R.id.txt_nickname, childName);
        view.setTextViewText(R.id.txt_age, childAge);
        // Here the tap target is the whole child area, R.id.child.
        view.setOnClickPendingIntent(R.id.child, childPendingIntent);

        // Readingのマップを取得
        Map<Integer, Reading> map = SickNoteDatabase.getInstance().getSealMap();

        // 指定シールを取得
        String sealArry = SealWidgetConfigure4x1.loadSealArray(context, appWidgetId);
        // Without a seal string the child part is still shown and the seal slots keep their layout
        // defaults.
        if (sealArry == null) {
            appWidgetManager.updateAppWidget(appWidgetId, view);
            return;
        }

        // SealClick(→メイン画面)
        String[] sealIds = sealArry.split(",", -1);
        // Split limit -1 keeps trailing empties, so "3,8," yields three entries and the empty
        // third must not be reached as a number.
        int len = sealIds.length;
        // 表示できるシールは最大5個
        if (5 < len) {
            len = 5;
        }
        for (int i = 0; i < len; i++) {
            // シール
            int nSeal = Integer.valueOf(sealIds[i]);
            Reading reading = map.get(nSeal);

            // Ids are looked up by name from the index: at i = 4 they are widget_seal4,
            // widget_seal_txt4 and widget_seal_img4.
            int layoutId = res.getIdentifier(String.format("widget_seal%d", i), "id", packageName);

            int textId = res.getIdentifier(String.format("widget_seal_txt%d", i), "id", packageName);
            int imgId = res.getIdentifier(String.format("widget_seal_img%d", i), "id", packageName);

            int sealResId = SealResources.getDrawableId(context, nSeal);

            view.setTextViewText(textId, reading.name);
            view.setImageViewResource(imgId, sealResId);

            Intent sealIntent = new Intent(context, MainActivity.class);
            // TYPE_SEAL_1 to TYPE_SEAL_5 keep the slots' PendingIntents distinct under the shared
            // request code.
            sealIntent.setType(String.format("TYPE_SEAL_%d", i + 1));
            sealIntent.putExtra("KEY_CHILD_ID", child.childId);
            sealIntent.putExtra("KEY_SEAL_ID", nSeal);
            PendingIntent sealPendingIntent =
                    PendingIntent.getActivity(context, appWidgetId, sealIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            view.setOnClickPendingIntent(layoutId, sealPendingIntent);
        }

        // SealSetting(→シール選択画面)
        Intent widgetIntent = new Intent(context, SealWidgetConfigure4x1.class);
        widgetIntent
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        widgetIntent.setType("TYPE_SETTING");
        // Tells SealWidgetConfigure4x1 which widget's settings to edit; the flags start it in its
        // own new task.
        widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        PendingIntent widgetSettingIntent =
                PendingIntent.getActivity(context, appWidgetId, widgetIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.widget_seal_setting, widgetSettingIntent);

        // ウィジットのコンテンツを更新
        appWidgetManager.updateAppWidget(appWidgetId, view);

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // 指定appWidgetIds分ループ
        for (int appWidgetId : appWidgetIds) {

            // Each id is filled separately, so one widget's early return does not stop the rest.
            updateWidget(context, appWidgetManager, appWidgetId);

        }

    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
            int appWidgetId, Bundle newOptions) {
        // Only delegates; resizing does not refill the widget.
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

        super.onDeleted(context, appWidgetIds);

        // ウィジェットの設定を削除
        for (int appWidgetId : appWidgetIds) {
            // Removes both stored values so deleted widgets leave no settings behind.
            SealWidgetConfigure4x1.clearChildId(context, appWidgetId);
            SealWidgetConfigure4x1.clearSealArray(context, appWidgetId);
        }
    }

    @Override
    public void onDisabled(Context context) {
        // Only delegates; per-widget cleanup is done in onDeleted.
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

}
