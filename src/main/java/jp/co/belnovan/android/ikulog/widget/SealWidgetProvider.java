/*
 * Fills a home-screen widget with one child's photo, nickname and age plus seven seal buttons,
 * using settings SealWidgetConfigure keeps per widget id. updateWidget builds a RemoteViews, reads
 * the stored child id and comma-separated seal id string, looks up the child and the seal Readings
 * in SickNoteDatabase, and attaches PendingIntents that open MainActivity for the child or a seal
 * and SealWidgetConfigure for the settings button. A missing child id, child or seal string ends
 * the update early, pushing the layout as filled so far. onUpdate runs updateWidget for each id
 * and onDeleted drops the stored settings of removed widgets.
 */
package jp.co.belnovan.android.ikulog.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.widget.RemoteViews;

import java.io.File;
import java.util.Map;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.Reading;
import jp.co.belnovan.android.ikulog.model.Record;
import jp.co.belnovan.android.ikulog.ui.MainActivity;
import jp.co.belnovan.android.ikulog.util.AgeSpan;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;
import jp.co.belnovan.android.ikulog.util.ChildImageFiles;
import jp.co.belnovan.android.ikulog.util.FileUtils;
import jp.co.belnovan.android.ikulog.util.SealResources;

/**
 * ホーム画面用ウィジェット(2x2) AppWidgetProvider
 */
public class SealWidgetProvider extends AppWidgetProvider {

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

        RemoteViews view = new RemoteViews(packageName, R.layout.widget_seal);

        // ChildId
        int childId = SealWidgetConfigure.loadChildId(context, appWidgetId);
        // A negative id means no child to show; the unfilled layout is still pushed so the widget
        // has content.
        if (childId < 0) {
            appWidgetManager.updateAppWidget(appWidgetId, view);
            return;
        }

        // 子供の情報
        SickNoteDatabase.openInstance(context);
        // The database is opened before getInstance is used, so this update does not depend on
        // other code having opened it.
        Record child = SickNoteDatabase.getInstance().getChild(childId);
        // A stored id with no matching record also leaves the widget unfilled.
        if (child == null) {
            appWidgetManager.updateAppWidget(appWidgetId, view);
            return;
        }

        // 子供の写真
        String childName = "ニックネーム";
        // Placeholder age text, overwritten below with the child's real age.
        CharSequence childAge = Html.fromHtml("<big>XX</big><small>歳 </small> <big>XX</big><small>か月 </small><big>XX</big><small>日</small>");
        Bitmap childImg = null;
        do {
            if (child == null) {
                break;
            }

            // 写真読み込み
            File imageFile = ChildImageFiles.getChildImageFile(context, child.childId);
            // Without a photo file childImg stays null and ic_baby is shown instead.
            if (imageFile.exists()) {
                // Width and height come from the same dimension, so the photo is decoded for a
                // square target.
                int w = (int) context.getResources().getDimension(R.dimen.img_widget_2x2);
                int h = (int) context.getResources().getDimension(R.dimen.img_widget_2x2);
                // The decode path is built from childId, while the existence check above uses
                // child.childId. Both point at the same photo only when those two values match.
                String path = context.getFilesDir().getPath() + File.separator + "res/";
                path = String.format("%s%d/%s", path, childId, "child.jpg");
                childImg = FileUtils.decodeSampledBitmap(path, w, h);
            }

            // ニックネーム、年齢
            childName = child.nickname;
            childAge = new AgeSpan(child.getDate(), CalendarUtils.getNowTruncated(2)).formatHtml();

        } while (false);

        // ChildClick(→子供画面)
        Intent childIntent = new Intent(context, MainActivity.class);
        // PendingIntent matching ignores extras but compares the type, so this type keeps the
        // child intent apart from the seal intents that share requestCode appWidgetId; otherwise
        // FLAG_UPDATE_CURRENT would merge them into one with the latest extras.
        childIntent.setType("TYPE_CHILD");
        if (child != null) {
            childIntent.putExtra("KEY_CHILD_ID", child.childId);
        }
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, appWidgetId, childIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        // Child
        if (childImg != null) {
            view.setImageViewBitmap(R.id.img_child, childImg);
        } else {
            view.setImageViewResource(R.id.img_child, R.drawable.ic_baby);
        }
        view.setTextViewText(R.id.txt_nickname, childName);
        view.setTextViewText(R.id.txt_age, childAge);
        view.setOnClickPendingIntent(R.id.img_child, pendingIntent);

        // Readingのマップを取得
        Map<Integer, Reading> map = SickNoteDatabase.getInstance().getSealMap();

        // 指定シールを取得
        String sealArry = SealWidgetConfigure.loadSealArray(context, appWidgetId);
        // Without a seal string the child part is still shown and the seal slots keep the layout's
        // defaults.
        if (sealArry == null) {
            appWidgetManager.updateAppWidget(appWidgetId, view);
            return;
        }

        // SealClick(→メイン画面)
        String[] sealId = sealArry.split(",", -1);
        // Split limit -1 keeps trailing empty fields, so "1,2," gives three entries; indices 0 to
        // 6 are read, so the string needs at least seven integer entries, each a key in map.
        for (int i = 0; i < 7; i++) {
            // シール
            int nSeal = Integer.valueOf(sealId[i]);
            Reading reading = map.get(nSeal);

            // View ids are looked up by name from the index: at i = 2 they are widget_seal2,
            // widget_seal_txt2 and widget_seal_img2.
            int layoutId = res.getIdentifier(String.format("widget_seal%d", i), "id", packageName);

            int textId = res.getIdentifier(String.format("widget_seal_txt%d", i), "id", packageName);
            int imgId = res.getIdentifier(String.format("widget_seal_img%d", i), "id", packageName);

            int sealResId = SealResources.getDrawableId(context, nSeal);

            view.setTextViewText(textId, reading.name);
            view.setImageViewResource(imgId, sealResId);

            Intent sealIntent = new Intent(context, MainActivity.class);
            // One type per slot, TYPE_SEAL_1 to TYPE_SEAL_7, keeps the seven seal PendingIntents
            // separate under the shared request code.
            sealIntent.setType(String.format("TYPE_SEAL_%d", i + 1));
            // child is non-null here because of the early return above.
            sealIntent.putExtra("KEY_CHILD_ID", child.childId);
            sealIntent.putExtra("KEY_SEAL_ID", nSeal);
            PendingIntent sealPendingIntent =
                    PendingIntent.getActivity(context, appWidgetId, sealIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            view.setOnClickPendingIntent(layoutId, sealPendingIntent);
        }

        // SealSetting(→シール選択画面)
        Intent widgetIntent = new Intent(context, SealWidgetConfigure.class);
        // The settings screen starts in its own new task, and the extra tells it which widget's
        // settings to change.
        widgetIntent
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        widgetIntent.setType("TYPE_SETTING");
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

            // Each widget is filled separately, so one widget's early return leaves the others
            // updating.
            updateWidget(context, appWidgetManager, appWidgetId);

        }

    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
            int appWidgetId, Bundle newOptions) {

        // Only delegates; a size change does not call updateWidget.
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

        super.onDeleted(context, appWidgetIds);

        // ウィジェットの設定を削除
        for (int appWidgetId : appWidgetIds) {
            // Both stored values are removed so no settings remain for widgets that no longer
            // exist.
            SealWidgetConfigure.clearChildId(context, appWidgetId);
            SealWidgetConfigure.clearSealArray(context, appWidgetId);
        }
    }

    @Override
    public void onDisabled(Context context) {

        // Only delegates; per-widget cleanup happens in onDeleted.
        super.onDisabled(context);

    }

    @Override
    public void onEnabled(Context context) {

        super.onEnabled(context);

    }
}
