/*
 * Migrates data from an older app into this one on a background thread, returning a numeric code:
 * 0 for success, 1xx for specific failures, 998 or 999 otherwise, which getErrorMessage turns into
 * text. Data comes from the old package's content provider into files/migrate (info.json and
 * resource.zip), is checked by provider signature, free space and MD5, then unpacked into
 * cache/migrate. The unpacked database is version-checked before it replaces the live database and
 * res directory, and settings from info.json are then written to preferences. checkMigrationState
 * and isMigrationAvailable expose the same checks for use before the task runs, while the task
 * reports progress to a loading dialog found through an activity it holds weakly.
 */
package jp.co.belnovan.android.ikulog.migrate;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.SickNoteDatabase;
import jp.co.belnovan.android.ikulog.model.Record;
import jp.co.belnovan.android.ikulog.ui.ImagePickerActivity;
import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.util.CryptoUtils;
import jp.co.belnovan.android.ikulog.util.FileUtils;
import jp.co.belnovan.android.ikulog.util.JsonParser;
import jp.co.belnovan.android.ikulog.util.NetworkUtils;
import jp.co.belnovan.android.ikulog.util.PrefsStore;
import jp.co.belnovan.android.ikulog.util.SealResources;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Integer result is the status code, and each String progress value becomes the dialog
 * message.
 */
public final class MigrateTask extends AsyncTask<Void, String, Integer> {

   // 処理中フラグ
   public static volatile boolean running;

   /**
    * Held weakly so the running task does not keep a finished or recreated activity alive; every
    * use reads it again and tolerates null.
    */
   WeakReference<ImagePickerActivity> activityRef;
   public MigrateTask(ImagePickerActivity a) {
      // Set here on the calling thread and cleared only in doInBackground's finally block, so the
      // flag stays true from construction until the background work ends, whatever its result.
      running = true;
      activityRef = new WeakReference<ImagePickerActivity>(a);
   }
   
   /**
    * ダイアログのプログレスメッセージを更新する
    */
   private void setProgressMessage(String msg) {
      MigrateLoadingDialog frag = getDialogFragment();
      // Does nothing when the activity is gone or no dialog fragment is found.
      if (frag!=null && frag.f != null) {
         TextView v = (TextView)frag.f.findViewById(R.id.message);
         v.setText(msg);
      }
   }
   
   /**
    * jsonからsettingsを設定
    */
   private static int applySettings(Context ctx, JSONObject json) {
      try {
         // A missing or non-integer key throws JSONException and gives 108; a missing update
         // string also gives 108, but only after the share value has already been stored.
         int ver = json.getInt("shear");
         PrefsStore store = new PrefsStore(ctx);
         store.setShare(ver);
         // 更新日時をMIGRATE_TIMEとして保存
         String update = json.getString("update");
         // The migration time is stored only when the store exposes preferences; commit writes
         // synchronously before returning.
         if (store.prefs != null) {
            SharedPreferences.Editor editor = store.prefs.edit();
            editor.putString("MIGRATE_TIME", update);
            editor.commit();
         }
      } catch (JSONException e1) {
         e1.toString();
         return 108;
      }
      return 0;
   }
   
   /**
    * チェックサムチェック
    */
   private static int checkChecksum(Context ctx) {
      // チェックサムの確認
      PackageHashRegistry registry = PackageHashRegistry.getInstance();
      String pkgname = getProviderPackage(ctx);
      // The provider's package is null when no provider answers the authority, and a package with
      // no registry entry also gives null, so both cases return 101.
      String bind = registry.packageHashes.get(pkgname);
      if (bind==null ||
            bind.replaceAll(" ", "").equals(PackageSignatures.getSignatureHash(ctx, pkgname)) == false) {
         return 101;
      } 
      return 0;
   }

   /**
    * 空き容量チェック
    */
   private static int checkFreeSpace(JSONObject json) {
      // 空き容量の確認
      long free = FileUtils.getAvailableStorageBytes();
      // -1 marks a missing or unreadable res-size, which is reported as 102 rather than as a lack
      // of space.
      long size = -1;
      try {
         size = json.getLong("res-size");
      } catch (JSONException e1) {
         e1.toString();
      }
      if (size == -1) {
         return 102;
      } else { 
         String.format("checkVolume free:%d resource:%d", free, size);
         // Free space must be at least 2.5 times the resource size; for example, res-size
         // 100000000 needs 250000000 free bytes, so 200000000 free returns 104.
         if (free < (long)((float)size*2.5)) {
            return 104;
         }
      }    
      return 0;   
   }

   /**
    * ZIPファイル整合性チェック
    */
   private static int verifyResourceHash(Context ctx, JSONObject json) {
      // ZIPファイルの整合性を確認
      String hash = null;
      try {
         hash = json.getString("zip-hash");
      } catch (JSONException e2) {
         e2.toString();
      }
      // The hash always refers to the copy in files/migrate, so this must run after
      // importResourceZip; a missing zip-hash key or a mismatched MD5 gives 105.
      File zip = new File(ctx.getFilesDir(), "migrate/resource.zip");      
      if (hash == null || hash.equals(CryptoUtils.computeFileMd5(zip)) == false) {
         return 105;
      }
      return 0;
   }  
   
   /**
    * エラーコードを表示用のメッセージに変換する
    * @param cd エラーコード
    * @return 文字列
    */
   public static String getErrorMessage(Context ctx, int cd) {
      Resources res = ctx.getResources();
      String msg = "";
      // Each known code selects its own string with the code as the format argument; 0 selects the
      // finish text without the code; any other code, including 998 and 999, falls to the generic
      // 999 text carrying the actual code.
      switch(cd) {   
      case 101: msg = res.getString(R.string.loading_message_error_101, cd); break;
      case 102: msg = res.getString(R.string.loading_message_error_102, cd); break;
      case 103: msg = res.getString(R.string.loading_message_error_103, cd); break;
      case 104: msg = res.getString(R.string.loading_message_error_104, cd); break;
      case 105: msg = res.getString(R.string.loading_message_error_105, cd); break;
      case 106: msg = res.getString(R.string.loading_message_error_106, cd); break;
      case 107: msg = res.getString(R.string.loading_message_error_107, cd); break;
      case 108: msg = res.getString(R.string.loading_message_error_108, cd); break;
      case 109: msg = res.getString(R.string.loading_message_error_109, cd); break;
      case 110: msg = res.getString(R.string.loading_message_error_110, cd); break;
      case 111: msg = res.getString(R.string.loading_message_error_111, cd); break;
      case 0  : msg = res.getString(R.string.loading_message_finish); break;
      case 201: msg = res.getString(R.string.loading_message_now_loading_201, cd); break;
      default : msg = res.getString(R.string.loading_message_error_999, cd); break;
      }
      return msg;
   }

   public static boolean isMigrationAvailable(Context ctx) {
      // zipの存在チェック
      File file = new File(ctx.getFilesDir(), "migrate/");
      // Already-imported files count only if readValidInfo fully validates them, including the zip
      // MD5; otherwise the old app's presence decides.
      if (file != null && file.exists() == true) {
         JSONObject json = readValidInfo(ctx);
         if (json != null) return true;
      }
      // 旧アプリのインストール有無    
      if (isSicknoteInstalled(ctx)) {
         return true;
      }     
      return false;
   }

   /**
    * 旧アプリがインストールされているかチェック
    */
   public static boolean isSicknoteInstalled(Context ctx) {
      // 旧アプリ確認
      Intent intentTarget = new Intent(Intent.CATEGORY_LAUNCHER);
      // sicknoteのスプラッシュ
      String PKG = "jp.co.belnovan.android.sicknote";
      // Targets the old package's splash activity explicitly; a match counts only when the
      // migration provider authority also resolves to that same package.
      intentTarget.setClassName(PKG, PKG+".SplashActivity");
      PackageManager packageManager = ctx.getPackageManager();
      List<ResolveInfo> activities = packageManager.queryIntentActivities(intentTarget, PackageManager.MATCH_DEFAULT_ONLY);
      boolean isIntentSafe = activities.size() > 0;
      if (isIntentSafe) {
         String pkg = getProviderPackage(ctx);
         if (PKG.equals(pkg)) {
            // プロバイダが旧アプリのものか確認
            return true;
         }
      }
      return false;
   }
   
   /**
    * マイグレーションの処理可能状態を調べる
    */
   public static int checkMigrationState(Context ctx) {
      // Performs the same import steps as doInBackground's fallback branch, so it copies files
      // into files/migrate as a side effect and returns the first non-zero code; any Throwable
      // becomes 999.
      try {
         // チェックサムの確認
         int ret = 0;
         ret = checkChecksum(ctx);
         if (ret != 0) return ret;         
         // infoを外部から取得する(一応存在チェック)
         ret = importInfoJson(ctx);
         if (ret != 0) return ret;
         // info.jsonを取り込む
         Pair<JSONObject,Integer> Pair = readInfoFile(ctx);
         ret = Pair.second;
         JSONObject json = Pair.first;
         if (ret != 0) return ret;
         // A read that reports code 0 but yields no object is treated as missing info, 102.
         if (json == null) {
            return 102;
         }
         // 空き容量の確認
         ret = checkFreeSpace(json);
         if (ret != 0) return ret;
         // zipファイルを取得する
         ret = importResourceZip(ctx);
         if (ret != 0) return ret;
         // ZIPの整合性確認
         ret = verifyResourceHash(ctx, json);
         if (ret != 0) {
            return ret;
         }         
      } catch (Throwable e) {
         return 999;
      }
      return 0;
   }

   /**
    * 情報ファイルを読み込む
    */
   private static Pair<JSONObject, Integer> readInfoFile(Context ctx) {
      // 実体の取得
      int ret = 0;
      JSONObject json = null;
      File dir = new File(ctx.getFilesDir(), "migrate/");
      File fec = new File(dir, "info.json");
      InputStream istr = null;
      // Failures map to codes: a missing file gives 103, security or argument errors give 101, and
      // anything else gives 999; the stream is closed in every case and a close failure is
      // ignored.
      try {
         istr = new FileInputStream(fec);
         json = JsonParser.parseJsonObject(istr);
      } catch (FileNotFoundException e) {
         e.toString();
         ret = 103;
      } catch (SecurityException e) {
         e.toString();
         ret = 101;
      } catch (IllegalArgumentException e) {
         e.toString();
         ret = 101;
      } catch (Exception e) {
         e.toString();
         ret = 999;
      } finally {
         if(istr != null){
            try{
               istr.close();
            } catch(IOException e) {
            }
         }
      }
      return Pair.create(json, Integer.valueOf(ret));
   }
   
   /**
    * zipファイルが正しいかどうか
    */
   private static JSONObject readValidInfo(Context ctx) {
      // マイグレーション用パスの存在チェック
      File file = new File(ctx.getFilesDir(), "migrate/");
      // Returns the parsed info only when the directory, info.json and resource.zip all exist, the
      // info parses, and the zip MD5 matches; any failure gives null rather than a code.
      if (file == null || file.exists() == false) return null;
      // マイグレーションファイルの存在チェック
      File info = new File(file, "info.json");
      if (info == null || info.exists() == false) return null;
      // srcファイルの存在チェック
      File zip = new File(file, "resource.zip");
      if (zip == null || zip.exists() == false) return null;
      // info.jsonチェック
      JSONObject json;
      {
         Pair<JSONObject,Integer> Pair = readInfoFile(ctx);
         if ((Integer)Pair.second != 0) return null;
         json = Pair.first;
         if (json == null) return null;
      }        
      // ZIPの整合性確認
      if (verifyResourceHash(ctx, json) != 0) return null;
      return json;
   }
   
   /**
    * プロバイダからプロバイダのパッケージを取得
    */
   private static String getProviderPackage(Context ctx) {
      String result = null;
      String pA = "jp.co.belnovan.android.sicknote.migrate";
      // Resolves the provider by authority; the package name returned ties the provider to an
      // installed app for both the signature check and isSicknoteInstalled.
      ProviderInfo pInfo = ctx.getPackageManager().resolveContentProvider(pA, 0);
      if (pInfo != null) {
         result = pInfo.packageName;         
      }  
      return result;
   }  
  
   /**
    * info.jsonを取り込む
    */
   private static int importInfoJson(Context ctx) {
      int ret = 0;
      // マイグレーション用パスを取得
      File file = new File(ctx.getFilesDir(), "migrate/");
      // Created on demand because the copy target lives inside it.
      if (!file.exists()) {
         file.mkdirs();
      }
      InputStream istr = null;
      ContentResolver res = ctx.getContentResolver();
      try {  
         // マイグレーションファイル(info.json)のコピー
         File fec = new File(file, "info.json");
         // Deleting the old copy first means the exists check after copying reflects this copy
         // only, not a file left by an earlier run.
         if (fec.exists()) {
            fec.delete();
         }               
         String uri = "jp.co.belnovan.android.sicknote.migrate";
         // 外部からデータを取得
         istr = res.openInputStream(new Uri.Builder().scheme("content").authority(uri).path("info.json").build());
         boolean resultCopyFile = FileUtils.copyStreamToFile(istr, fec);
         // A copy that reports failure returns 105 at once; the finally block still closes the
         // stream.
         if (!resultCopyFile) {
            String.format("failed migrate import zip file.");
            return 105;
         }
         if (!fec.exists()) {
            return 105;
         }
      } catch (FileNotFoundException e) {
         e.toString();
         ret = 103;
      } catch (SecurityException e) {
         e.toString();
         ret = 101;
      } catch (IllegalArgumentException e) {
         e.toString();
         ret = 101;
      } catch (Exception e) {
         e.toString();
         ret = 999;
      } finally {
         if(istr != null){
            try{
               istr.close();
            } catch(IOException e) {
            }
         }
      }
      return ret;
   }

   /**
    * zipファイルを取り込む
    */
   private static int importResourceZip(Context ctx) {
      int ret = 0;     
      // マイグレーション用パスを取得
      File file = new File(ctx.getFilesDir(), "migrate/");
      // マイグレーション用ファイル(resource.zip)を取得
      if (!file.exists()) {
         file.mkdirs();
      }
      InputStream istr = null;
      ContentResolver res = ctx.getContentResolver();
      try {    
         // ZIPファイルのコピー   
         File fec = new File(file, "resource.zip");
         // Same delete, copy and check sequence as importInfoJson, but for resource.zip; its
         // content is verified separately by verifyResourceHash.
         if (fec.exists()) {
            fec.delete();
         }
         String uri = "jp.co.belnovan.android.sicknote.migrate";
         // 外部からデータを取得
         istr = res.openInputStream(new Uri.Builder().scheme("content").authority(uri).path("resource.zip").build());
         boolean resultCopyFile = FileUtils.copyStreamToFile(istr, fec);
         if (!resultCopyFile) {
            String.format("failed migrate import zip file.");
            return 105;
         }
         if (!fec.exists()) {
            return 105;
         }      
      } catch (FileNotFoundException e) {
         e.toString();
         ret = 103;
      } catch (SecurityException e) {
         e.toString();
         ret = 101;
      } catch (IllegalArgumentException e) {
         e.toString();
         ret = 101;
      } catch (Exception e) {
         e.toString();
         ret = 999;
      } finally {
         if(istr != null){
            try{
               istr.close();
            } catch(IOException e) {
            }
         }
      }
      return ret;
   }

   /**
    * zipをキャッシュ領域に展開する
    */
   private int extractResourceZip(Context ctx) {
      int ret = 0;     
      // マイグレーション用パスを取得
      File file = new File(ctx.getFilesDir(), "migrate/");
      // 展開先ディレクトリ
      File bkdir = new File(ctx.getCacheDir(), "migrate/");
      // The extraction directory is wiped and recreated so files from an earlier extraction cannot
      // mix with this archive's contents.
      if (bkdir.exists()) {
         FileUtils.removeDirectory(bkdir.getAbsolutePath());
      }
      bkdir.mkdirs();
      // マイグレーション用ファイルを取得
      File fec = new File(file, "resource.zip");
      // ZIPの書庫をオープン
      ZipFile zip;
      try {
         // An unreadable or corrupt archive returns 106 before any entry is written.
         zip = new ZipFile(fec);
      } catch (ZipException e) {
         e.toString();
         return 106;
      } catch (IOException e) {
         e.toString();
         return 106;
      }
      // 解凍を開始
      {
         InputStream istr = null;
         // The total includes directory entries, while progress is published only after files, so
         // the percentage reaches 100 only if the last entry is a file.
         int entryTotal = zip.size();
         Enumeration<? extends ZipEntry> en = zip.entries();
         // 1ループが1ファイルないしはディレクトリ
         for (int count=0; en.hasMoreElements(); ) {
            // The count advances for every entry, directories included, before the type check.
            count++;
            // エントリ取得
            ZipEntry entry = en.nextElement();
            String path = entry.getName();
            // ファイルならば展開
            if (entry.isDirectory()==false) {
               File outputfile = new File(bkdir, path);
               // Entry names are resolved against the extraction directory and rejected with 106
               // when they canonicalise outside it, for example a name containing ../ segments.
               if (!isInsideDirectory(bkdir, outputfile)) {
                  ret = 106;
                  break;
               }
               // Parent directories are created per file because an archive may list files without
               // their directory entries.
               if (!outputfile.getParentFile().exists()) {
                  outputfile.getParentFile().mkdirs();
               }              
               try {
                  // ストリームでIOする
                  istr = zip.getInputStream(entry);
                  // The first failing entry stops extraction with 106; files already written stay
                  // in cache/migrate until a later extraction wipes the directory.
                  if (!FileUtils.copyStreamToFile(istr, outputfile)) {
                     ret = 106;
                     break;
                  }
               } catch (IOException e) {
                  e.toString();
                  ret = 106;
                  break;      
               } finally {
                  if(istr != null){
                     try{
                        istr.close();
                     } catch(IOException e) {
                     }
                  }
               }
               // プログレス更新
               float ratio = (float)count/entryTotal;
               // For example, the 3rd of 12 entries gives 0.25 and is published as 25 percent; the
               // int cast truncates, so 1 of 3 shows 33.
               int per = (int)(ratio*100);
               publishProgress(String.format("ファイル解凍中(%d％)", per));
            }            
         }
      }
      return ret;
   }
   
   /**
    * 展開先のファイルが展開先ディレクトリ内にあるか確認する
    */
   private static boolean isInsideDirectory(File dir, File target) {
      try {
         // Appending the separator makes a sibling such as migrate2 fail the prefix test, and
         // canonical paths resolve .. segments and links; an IOException counts as outside.
         String base = dir.getCanonicalPath() + File.separator;
         return target.getCanonicalPath().startsWith(base);
      } catch (IOException e) {
         return false;
      }
   }

   /**
    * 退避したデータを元に戻す。失敗した場合はトーストで通知する。
    */
   private static void reportRestoreFailure(Context ctx, String source1, String dest1, String source2, String dest2) {
      // Each pair is renamed back only when both paths are given, so callers pass nulls for the
      // image pair when only the database has moved; a failed rename back is reported with a short
      // toast.
      if (source1 != null && dest1 != null && !FileUtils.renameFile(source1, dest1)) {
         Toast.makeText(ctx, "リストアの復旧(DB)に失敗しました", Toast.LENGTH_SHORT).show();
      }
      if (source2 != null && dest2 != null && !FileUtils.renameFile(source2, dest2)) {
         Toast.makeText(ctx, "リストアの復旧(res)に失敗しました", Toast.LENGTH_SHORT).show();
      }
   }


   
   /**
    * DBと画像を復元
    */
   private static int restoreDatabase(Context ctx) {
      // 復元用名称生成
      String ma = ctx.getDatabasePath("sicknote.db").getPath();
      // ma and mb are the live database and res directory, ta and tb their .bak backups, and sa
      // and sb the extracted database and res directory under cache/migrate.
      String ta = ma + ".bak";
      String mb = ctx.getFilesDir() + File.separator + "res";
      String tb = mb + ".bak";
      String sa = ctx.getCacheDir() + File.separator + "migrate/sicknote.db";
      String sb = ctx.getCacheDir() + File.separator + "migrate/res";
      // 復元
      FileUtils.ensureDirectory(mb);
      FileUtils.ensureDirectory(sb);
      try {
         boolean resultRenameFile = false;
         // DBの復元
         resultRenameFile = FileUtils.renameFile(ma, ta); // 元DBを待避
         if (!resultRenameFile) {
            return 107;
         }
         resultRenameFile = FileUtils.renameFile(mb, tb); // 元画像を待避
         if (!resultRenameFile) {
            // DBをもとに戻す処理
            reportRestoreFailure(ctx, ta,ma,null,null );
            return 107;
         }
         resultRenameFile = FileUtils.renameFile(sa, ma); // 新DBをセット
         if (!resultRenameFile) {
            // DBと画像をもとに戻す処理
            reportRestoreFailure(ctx, ta,ma,tb,mb );
            return 107;
         }
         resultRenameFile = FileUtils.renameFile(sb, mb); // 新画像をセット
         if (!resultRenameFile) {
            // DBと画像をもとに戻す処理
            reportRestoreFailure(ctx, ta,ma,tb,mb );
            return 107;
         }
         {
            // ポイント等のカウンタを更新
            PrefsStore store = new PrefsStore(ctx);
            // Counters are cleared for child ids 1 to 10 and then for every child the database
            // instance returns, so ids above 10 are covered too.
            for(Integer i = 0; i < 10; i++){
                  store.clearChild(i + 1);
            }
            // ポイント
            for (Record child : SickNoteDatabase.getInstance().getChildren()) {
               store.clearChild(child.childId);
               store.clearChild(child.childId);
               store.clearChild(child.childId);
            }
         }
         return 0;
      } finally {
         // 後処理
         FileUtils.deleteFileIfExists(ta);
         FileUtils.removeDirectory(tb);
         FileUtils.removeDirectory(ctx.getCacheDir() + File.separator + "migrate/");
      }
   }

   @Override
   protected Integer doInBackground(Void... params) {
      try {
         // アクティビティを取得
         ImagePickerActivity a = activityRef.get();
         // With the activity collected there is nothing to report to, so the task ends with 999.
         if (a == null) {
            return 999;
         }
         publishProgress("処理を開始しました。");
         JSONObject json = null;
         // While the background import service is running, the task waits for it to stop and then
         // requires its result to validate, returning 111 otherwise without importing anything
         // itself.
         if (NetworkUtils.isServiceRunning(a, MigrateImportService.class.getName())) {
             publishProgress("情報取得中...");
             // インポートサービスの終了を待つ
             while(NetworkUtils.isServiceRunning(a, MigrateImportService.class.getName())) {
               
             }
             json = readValidInfo(a);
             if (json == null) {
                 return 111;
               }
         }
         Pair<JSONObject,Integer> Pair = null;
         Integer ret = null;
         // マイグレーションzipから復元
         if (json == null) {
            // Validated files left by an earlier import skip the provider round trip entirely.
            json = readValidInfo(a);
         }
         // Without valid local files, runs the full import in order (signature check, info copy
         // and parse, space check, zip copy, MD5 check) and returns the first non-zero code.
         if (json == null) {
            // 処理可能か判断して必要な処理を実行する
            // マイグレーションの状態を調べる
            ret = checkChecksum(a);
            if (ret != 0) return ret;
            // マイグレーションファイルをコピー
            publishProgress("情報取得中...");
            ret = importInfoJson(a);
            if (ret != 0) return ret;
            // コピーしたファイルを読み込む
            Pair = readInfoFile(a);
            ret = (Integer)Pair.second;
            if (ret != 0) return ret;
            json = Pair.first;
            if (json == null) return 102;
            // 空き容量の確認
            publishProgress("空き容量確認中...");
            ret = checkFreeSpace(json);
            if (ret != 0) return ret;
            // マイグレーションファイルをコピー            
            publishProgress("ファイル取得中...");
            ret = importResourceZip(a);
            if (ret != 0) return ret;
            publishProgress("ファイル確認中...");
            {
               ret = verifyResourceHash(a, json);
               if (ret != 0) {
                  return ret;
               }
            }
         }
         // ZIPファイルを解凍
         publishProgress("ファイル解凍中...");
         ret = extractResourceZip(a);
         if (ret != 0) return ret;
         // マイグレーション : DB
         publishProgress("バージョンチェック中...");
         ret = 0;
         {
            // ここで展開したDBを取得してバージョンチェック(まだ戻さない)
            SQLiteDatabase extracteddb = SQLiteDatabase.openOrCreateDatabase(a.getCacheDir()+File.separator+"migrate/sicknote.db", null);
            if (extracteddb == null) return 109;
            Boolean v = SickNoteDatabase.migrate(extracteddb);
            extracteddb.close();
            if (v == false) {
               ret = 110;
            }
         }
         if (ret != 0) {
            return ret;
         }         
         publishProgress("復元中...");
        {
           // 既存のデータを一旦退避
           ret = restoreDatabase(a);
           if (ret != 0) return ret;
        }
        publishProgress("設定...");
        {
           // Settings come from the same info.json that passed validation; a failure here returns
           // 108 after the data has already been replaced.
           ret = applySettings(a,json);
           if (ret != 0) return ret;
        }
        // WORKの後始末
        FileUtils.removeDirectory(new File(a.getFilesDir(), "migrate/").getAbsolutePath()); 
        // 終了
        return ret;
      }
      catch (Exception e) {
         new StringBuilder().append("migrate error:").append(e.toString());
         // Any unexpected exception becomes 998, distinct from the 999 used for a missing
         // activity.
         return 998;
      } finally {
         // Cleared on every exit path, including early returns and exceptions.
         running = false;
      }
   }

   @Override
   protected void onPreExecute() {
      super.onPreExecute();
   }

   @Override
   protected void onProgressUpdate(String... values) {
      super.onProgressUpdate(values);
      // Only the first value of each publishProgress call is shown.
      setProgressMessage(values[0]);
   }

   @Override
   protected void onPostExecute(Integer reason) {
      MigrateLoadingDialog frag = getDialogFragment();
      if (frag!=null) {
         Dialog d = frag.f;
         if (d != null) {
            int cd = reason.intValue();
            // The code is recorded on the fragment as the end reason before the message is built.
            frag.dismissResultCode = cd; // 終了理由
            String msg = MigrateTask.getErrorMessage(d.getContext(), cd);
            // Unboxes to compare with 0; on success, app state and the seal list are reloaded
            // after the data swap; on failure, the error note view is shown.
            if (reason == 0) {
               AppState.init(AppState.context);
               SealResources.loadSealList();
            } else {
               MigrateLoadingDialog ff = getDialogFragment();
               if (ff!=null && ff.f != null) {
                  View v = ff.f.findViewById(R.id.error_note);
                  v.setVisibility(View.VISIBLE); // エラー表示            
               }              
            } 
            // ダイアログ操作
            setProgressMessage(msg);
            // In both cases the progress view is hidden and the btn_ng button shown, leaving the
            // dialog on the final message.
            d.findViewById(R.id.progress).setVisibility(View.GONE);
            d.findViewById(R.id.btn_ng).setVisibility(View.VISIBLE);
         }
      }
      super.onPostExecute(reason);
   }
   private MigrateLoadingDialog getDialogFragment() {
      ImagePickerActivity a = activityRef.get();
      // Returns null when the activity has been collected; otherwise whatever is found under
      // DLG_TAG_MIGRATE is cast to MigrateLoadingDialog.
      return (a==null) ? null : (MigrateLoadingDialog) a.b().a("DLG_TAG_MIGRATE");
   }
}
