package jp.co.belnovan.android.ikulog.ui;

import jp.co.belnovan.android.ikulog.model.BaseEntry;

/**
 * ドラッグ中・ドロップ後に呼び出すコールバック
 */
public abstract class RecordDragCallback {
    /**
    * ドラッグ対象のEntry
    */
   BaseEntry entry;

   /**
    * コンストラクター
    * @param argEntry
    *   ドラッグ対象になったEntry
    */
   RecordDragCallback(final BaseEntry argEntry) {
       // The entry may be null; nothing here checks it.
       entry = argEntry;
   }

   /**
    * ドラッグ中に呼び出される
    * @param x 座標X
    * @param y 座標Y
    */
   public abstract void onDrag(final float x, final float y);

   /**
    * ドラッグ後に呼び出される
    * @param targetEntry ドラッグしたEntry
    * @param x 座標X
    * @param y 座標Y
    */
   public abstract void onDrop(final BaseEntry targetEntry, final float x, final float y);

   /**
    * 削除後に呼び出される
    * @param targetEntry ドラッグしたEntry
    */
   public abstract void onDelete(final BaseEntry targetEntry);

   /**
    * 自位置移動失敗時に呼び出される
    */
   public abstract void onRestore();
}
