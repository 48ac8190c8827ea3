/*
 * Maps seal kind numbers and 1-based seal indexes to display names, drawables, bitmaps, entry
 * objects, detail screens and per-child image files. Name, selector and bitmap arrays load
 * together from resources on first use by any getter, with the name array serving as the loaded
 * marker. Seal titles come from a list read from the database and cached until loadSealList
 * reloads it. Image paths are built from the child selected in AppState at the time of each call,
 * so results change when the selection changes.
 */
package jp.co.belnovan.android.ikulog.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.BaseEntry;
import jp.co.belnovan.android.ikulog.model.Reading;
import jp.co.belnovan.android.ikulog.options.BodyPartSelection;
import jp.co.belnovan.android.ikulog.options.BodyPartSelectionLarge;
import jp.co.belnovan.android.ikulog.options.BodyPartSelectionSmall;
import jp.co.belnovan.android.ikulog.options.BodyTemperature;
import jp.co.belnovan.android.ikulog.options.ConditionScale;
import jp.co.belnovan.android.ikulog.options.CoughSeverity;
import jp.co.belnovan.android.ikulog.options.DiseaseOption;
import jp.co.belnovan.android.ikulog.options.DurationMinutes;
import jp.co.belnovan.android.ikulog.options.EarSymptom;
import jp.co.belnovan.android.ikulog.options.ElapsedTimeOption;
import jp.co.belnovan.android.ikulog.options.LiverDiseaseOption;
import jp.co.belnovan.android.ikulog.options.MinuteOfHourOption;
import jp.co.belnovan.android.ikulog.options.NoseSymptom;
import jp.co.belnovan.android.ikulog.options.NoteSeal;
import jp.co.belnovan.android.ikulog.options.StoolCondition;
import jp.co.belnovan.android.ikulog.options.VolumeInMl;
import jp.co.belnovan.android.ikulog.options.VolumeInMlB;
import jp.co.belnovan.android.ikulog.options.VolumeInMlC;
import jp.co.belnovan.android.ikulog.ui.SealDetailActivity;
import jp.co.belnovan.android.ikulog.ui.SealDetailCheckActivity;
import jp.co.belnovan.android.ikulog.ui.SealDetailListActivity;
import jp.co.belnovan.android.ikulog.ui.SealDetailPopActivity;
import jp.co.belnovan.android.ikulog.ui.SealDetailTextActivity;
import jp.co.belnovan.android.ikulog.ui.SealDetailWakeupActivity;

public final class SealResources {
  /**
   * A null value here means none of the three resource arrays has been loaded yet.
   */
  private static TypedArray sealNameArray = null;
  private static TypedArray sealSelectorArray;

  private static Bitmap[] sealBitmaps;
  private static List<Reading> sealList = null;

  public static int getDrawableId(final Context context, final int index) {
    Resources res = context.getResources();
    String pkg = context.getPackageName();
    // Builds the resource name from the index, e.g. 7 becomes "i_007"; getIdentifier returns 0
    // when no such drawable exists.
    return res.getIdentifier(String.format("i_%03d", index), "drawable", pkg);
  }

  public static String getSealName(final int index) {
    if (sealNameArray == null) {
      loadSealResources(AppState.context);
    }
    // Indexes are 1-based, so seal 1 reads element 0.
    String name = sealNameArray.getString(index - 1);

    if (name == null) {
      name = "ERR";
    }

    return name;
  }

  public static BaseEntry createSealEntry(final int kind, final int hh, final int mi) {
    BaseEntry current = SealResources.createSealByType(kind);
    current.setKind(kind);
    current.setCount(AppState.getSelectedChildId());
    // Cloning keeps the shared AppState calendar from being changed when the hour and minute are
    // set.
    Calendar today = (Calendar) AppState.current.clone();
    today.set(Calendar.HOUR_OF_DAY, hh);
    today.set(Calendar.MINUTE, mi);
    current.setDate(today);
    // The end date is today's date truncated to the day, not the hour and minute passed in.
    current.setEndDate(CalendarUtils.getNowTruncated(Calendar.DATE));
    return current;
  }

  public static void loadSealList() {
    sealList = SickNoteDatabase.getInstance().getSeals();
  }

  private static void loadSealResources(final Context context) {
    sealNameArray = context.getResources().obtainTypedArray(R.array.seal_name);
    // This array and the name array are kept open because the getters read them later; only the
    // image array below is recycled.
    sealSelectorArray = context.getResources().obtainTypedArray(R.array.seal_selector);

    TypedArray ar = context.getResources().obtainTypedArray(R.array.seal_image);
    sealBitmaps = new Bitmap[ar.length()];
    for (int ii = 0; ii < ar.length(); ii++) {
      // Decodes every seal bitmap up front, using i_001 when an entry has no resource id.
      Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), ar.getResourceId(ii, R.drawable.i_001));
      sealBitmaps[ii] = bitmap;
    }
    ar.recycle();
  }

  public static void saveSealImage(final Uri uri, final int sealId) {
    int currentId = AppState.getSelectedChildId();
    // The folder must exist before the rename, e.g. child 2 and seal 15 give basePath +
    // "2/SEAL/15.jpg".
    FileUtils.ensureDirectory(AppState.basePath + String.format("%d/SEAL/", currentId));
    String imagePath = AppState.basePath + String.format("%d/SEAL/%d.jpg", AppState.getSelectedChildId(), sealId);
    FileUtils.renameFile(uri.getPath(), imagePath);

    FileUtils.resetFilePermissions(imagePath);
  }

  public static Drawable getSealDrawable(final int index) {
    if (sealNameArray == null) {
      loadSealResources(AppState.context);
    }

    Drawable image = sealSelectorArray.getDrawable(index - 1);

    return image;
  }

  public static Bitmap getSealBitmap(final int index) {
    if (sealNameArray == null) {
      loadSealResources(AppState.context);
    }
    // Throws ArrayIndexOutOfBoundsException for an index below 1 or beyond the image array.
    return sealBitmaps[index - 1];
  }

  public static String getSealTitle(final int index) {
    String name = "ERR";
    if (sealList == null) {
      loadSealList();
    }
    // An index larger than the list size returns "ERR" without searching; otherwise the title
    // comes from the entry whose sealId matches.
    if (index <= sealList.size()) {
      for (Reading seal : sealList) {
        if (seal.sealId == index) {
          name = seal.name;
          break;
        }
      }
    }

    return name;
  }

  public static String getSealImagePath(final int index) {
    return AppState.basePath + String.format("%d/SEAL/%d.jpg", AppState.getSelectedChildId(), index);
  }

  public static Uri getSealImageUri(final int index) {
    String fn = AppState.basePath + String.format("%d/SEAL/%d.jpg", AppState.getSelectedChildId(), index);
    return Uri.fromFile(new File(fn));
  }

  public static void deleteSealImage(final int index) {
    String fn = AppState.basePath + String.format("%d/SEAL/%d.jpg", AppState.getSelectedChildId(), index);
    FileUtils.deleteFileIfExists(fn);
  }

  public static Boolean hasSealImage(final int index) {
    String fn = AppState.basePath + String.format("%d/SEAL/%d.jpg", AppState.getSelectedChildId(), index);
    return FileUtils.fileExists(fn);
  }

  /**
   * Several text-style kinds share NoteSeal, and any kind not listed falls back to a plain
   * BaseEntry.
   */
  public static BaseEntry createSealByType(final int type) {
    BaseEntry bEntry;
    switch (type) {
    case 1:
      bEntry = new BodyTemperature();
      break;
    case 2:
      bEntry = new DurationMinutes();
      break;
    case 3:
      bEntry = new VolumeInMlB();
      break;
    case 4:
      bEntry = new MinuteOfHourOption();
      break;
    case 7:
      bEntry = new VolumeInMl();
      break;
    case 5:
      bEntry = new ElapsedTimeOption();
      break;
    case 6:
    case 8:
    case 20:
    case 21:
    case 22:
    case 23:
    case 25:
    case 30:
      bEntry = new NoteSeal();
      break;
    case 9:
      bEntry = new StoolCondition();
      break;
    case 12:
      bEntry = new ConditionScale();
      break;
    case 13:
      bEntry = new CoughSeverity();
      break;
    case 14:
      bEntry = new NoseSymptom();
      break;
    case 15:
      bEntry = new EarSymptom();
      break;
    case 16:
      bEntry = new BodyPartSelection();
      break;
    case 18:
      bEntry = new BodyPartSelectionLarge();
      break;
    case 19:
      bEntry = new BodyPartSelectionSmall();
      break;
    case 24:
      bEntry = new DiseaseOption();
      break;
    case 37:
      bEntry = new VolumeInMlC();
      break;
    case 39:
      bEntry = new LiverDiseaseOption();
      break;
    default:
      bEntry = new BaseEntry();
    }
    return bEntry;
  }

  /**
   * Pairs with createSealByType, so a new kind needs a case in both switches. Kind 4 has no case
   * here and opens SealDetailActivity, while kinds 24, 37 and 39 share the popup screen with kinds
   * 1, 2, 3 and 7.
   */
  public static Class<?> getDetailActivityClass(final int sealNkind) {
    Class<?> clazz;
    switch (sealNkind) {
    case 1:
    case 2:
    case 3:
    case 7:
      clazz = SealDetailPopActivity.class;
      break;
    case 6:
    case 8:
    case 20:
    case 21:
    case 22:
    case 23:
    case 25:
    case 30:
      clazz = SealDetailTextActivity.class;
      break;
    case 5:
      clazz = SealDetailWakeupActivity.class;
      break;
    case 9:
    case 12:
    case 13:
    case 14:
    case 15:
      clazz = SealDetailListActivity.class;
      break;
    case 16:
    case 18:
    case 19:
      clazz = SealDetailCheckActivity.class;
      break;
    case 24:
    case 37:
    case 39:
      clazz = SealDetailPopActivity.class;
      break;
    default:
      clazz = SealDetailActivity.class;
    }
    return clazz;
  }

}
