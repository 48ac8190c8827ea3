/*
 * Handles the drag of an existing log entry on the home screen. While the entry moves, static
 * HomeFragment helpers scroll the list and move the dragged seal. On drop, the drop point is
 * turned into a time slot index and the entry's hour and minute are rewritten. The entry is saved
 * to SickNoteDatabase, and the seal panel is reloaded, only when the slot differs and gives a new
 * time. Every drop path ends with refreshHourColors. onDelete removes the entry's record and image
 * and reports its kind. onRestore shows the hidden row view again.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.view.View;

import java.util.Calendar;

import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.BaseEntry;
import jp.co.belnovan.android.ikulog.util.AnalyticsTracker;
import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;
import jp.co.belnovan.android.ikulog.util.SealResources;

/**
 * ログをドラッグしたときに呼び出すコールバック
 */
final class RecordMoveCallback extends RecordDragCallback {
    /**
     * ロングクリックリスナー
     */
    final RecordLongClickListener owner;

    /** 対象ビュー */
    final View parentView;

   /**
    * コンストラクター
    * @param argOwner
    *     ロングクリックリスナー
    * @param argEntry
    *     ドラッグ対象のEntry
    * @param argParentView
    *     対象ビュー
    */
    RecordMoveCallback(final RecordLongClickListener argOwner, final BaseEntry argEntry,
                                                               final View argParentView) {
        super(argEntry);
        this.owner = argOwner;
        this.parentView = argParentView;
    }

    /**
     * ドラッグ中に呼び出される
     * @param x 座標X
     * @param y 座標Y
     */
    @Override
    public void onDrag(final float x, final float y) {
        HomeFragment.scrollWhileDragging(owner.fragment, y);
        // 移動アニメーション
        HomeFragment.moveDraggedSeal(owner.fragment, x, y);
    }

    /**
     * ドラッグ後に呼び出される
     * @param targetEntry ドラッグしたEntry
     * @param x 座標X
     * @param y 座標Y
     */
    @Override
    public void onDrop(final BaseEntry targetEntry, final float x, final float y) {
        final int index = HomeFragment.findHourIndex(owner.fragment, x, y);
        // A drop on the slot the entry already occupies writes nothing and only refreshes the hour
        // colours.
        if (index == HomeFragment.timeToIndex(targetEntry.getDateCalendar())) {
            // 位置が変わっていない場合は終了する (移動をキャンセルしたものとみなす)
            owner.fragment.refreshHourColors();
            return;
        }

        // 座標から時刻を取得できた場合、データを更新する
        if (index != -1) {
            final Calendar c = targetEntry.getDateCalendar();
            final int hour = HomeFragment.hourFromIndex(index);
            final int min = HomeFragment.minuteOffset(index);
            // Only a real change of hour or minute triggers the save. The date part of c is kept
            // as it was.
            if ((c.get(Calendar.HOUR_OF_DAY) != hour) || (c.get(Calendar.MINUTE) != min)) {
                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, min);
                targetEntry.setDate(c);
                // The end date is set to the current time, not to a value derived from the new
                // start time.
                targetEntry.setEndDate(CalendarUtils.now());
                SickNoteDatabase.getInstance().updateSealData(targetEntry);

                // リストパネルを更新
                HomeFragment.updateSealPanel(owner.fragment, AppState.current);
            }
        }

        // 時刻の表示状態を更新する
        owner.fragment.refreshHourColors();
    }

    /**削除 後に呼び出されるメソッド。
     * {@inheritDoc}
     */
    @Override
    public void onDelete(final BaseEntry targetEntry) {
        // シールデータを削除する
        SickNoteDatabase.getInstance().deleteSealData(targetEntry);
        // The record is deleted, then the image, then the analytics event is sent, all before the
        // panel refresh, so the reloaded list no longer shows the entry.
        SealResources.deleteSealImage(targetEntry.getId());
        AnalyticsTracker.sendStickerDeleteEvent(targetEntry.getKind());

        // 一覧を更新
        HomeFragment.updateSealPanel(owner.fragment, AppState.current);
    }

    /**移動失敗 後に呼び出されるメソッド。
     * {@inheritDoc}
     */
    @Override
    public void onRestore() {
        // 移動の失敗時、ビューを元の位置に戻す
        parentView.setVisibility(View.VISIBLE);
    }
}
