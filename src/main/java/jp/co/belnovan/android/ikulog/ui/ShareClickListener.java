/*
 * Shares the image stored at share/image.jpg under the app's files directory. The file is wrapped
 * in a content Uri through LegacyCompatFileProvider, and an ACTION_SEND intent is built with its
 * MIME type taken from the ContentResolver. Each app that can receive the intent is granted read
 * access, and the intent is started through owner.D.a. The listener then logs a share event using
 * the current ImageCropFragment's log message and calls owner.a(false).
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.util.List;

import jp.co.belnovan.android.ikulog.util.AnalyticsTracker;
import jp.co.belnovan.android.ikulog.util.LegacyCompatFileProvider;

/**
 * シェアボタンのクリック時動作
 *
 */
final class ShareClickListener implements View.OnClickListener {
    /** ShareImageDialogFragment */
    final ShareImageDialogFragment owner;

    /**
     * コンストラクタ.
     * @param argOwner
     *   ShareImageDialogFragment
     */
    ShareClickListener(final ShareImageDialogFragment argOwner) {
        this.owner = argOwner;
    }

    @Override
    public void onClick(final View v) {
        // **** シェアボタン ****
        final File newDir = new File(owner.e().getFilesDir(), "share");
        final File newFile = new File(newDir, "image.jpg");

        // 保存先をContentProviderのUriに変換
        final Uri uri = LegacyCompatFileProvider.getUriForFile(owner.e(),
                "jp.co.belnovan.android.ikulog", newFile);

        // インテント作り
        final Intent intent = new Intent(Intent.ACTION_SEND);
        // MIMEタイプのセット
        final ContentResolver cr = owner.f().getContentResolver();
        // The MIME type comes from what the provider reports for this Uri rather than being
        // written into the code.
        intent.setType(cr.getType(uri));
        // 画像のUri
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // 一時的な権限付与
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // 共有先アプリごとに読み取り権限を付与
        final List<ResolveInfo> resInfoList = owner.e().getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Every app that can handle the intent gets read access to the Uri up front, in addition
        // to the grant flag on the intent itself.
        for (final ResolveInfo resolveInfo : resInfoList) {
            final String packageName = resolveInfo.activityInfo.packageName;
            owner.e().grantUriPermission(packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // 共有先アプリを起動する
        if (owner.D == null) {
            // This is thrown when owner.D is null, before anything is started, but after the Uri
            // permissions above have already been granted.
            throw new IllegalStateException("Fragment " + owner + " not attached to Activity");
        }
        owner.D.a(owner, intent, -1);

        // The casts require the current activity to be a MainActivity whose current fragment is an
        // ImageCropFragment, otherwise ClassCastException is thrown.
        AnalyticsTracker.sendIndexedDimension(((ImageCropFragment) ((MainActivity) owner.f())
                .getCurrentFragment()).getLogMessage(), 6, "シェア");

        owner.a(false);
    }
}
