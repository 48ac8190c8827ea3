/*
 * Wraps one Activity and starts other apps' screens through Intents: URLs, plain-text share, mail
 * drafts, installed apps, the camera, the gallery and the app-details settings page. Camera and
 * gallery go through startActivityForResult with fixed request codes, so the same Activity must
 * read them back in onActivityResult. Cropping is handed to CropImageTask.
 */
package jp.co.belnovan.android.ikulog.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

/**
 * ブラウザ・メール・共有・他アプリ・カメラ・ギャラリー・設定画面を起動するクラス。
 * 結果を受け取る起動は呼び出し元 Activity の onActivityResult に戻る
 * (100: ギャラリー, 101: 切り抜き, 102: カメラ)。
 */
public final class BrowserLauncher {

    public final Activity activity;

    public BrowserLauncher(final Activity activity) {
        this.activity = activity;
    }

    /**
     * startActivity throws ActivityNotFoundException when no installed app handles the URI;
     * nothing here catches it.
     */
    public void openUrl(final String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void open(final String url) {
        openUrl(url);
    }

    public void share(final String text) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser is created with a null title, so the system's default chooser heading is
        // used.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /** to 宛て (空なら宛先なし) に body を本文としたメールを作る。 */
    public void launchMail(final String to, final String body) {
        // The address is appended unencoded, so an empty to gives the bare scheme "mailto:".
        final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(intent);
    }

    public void launch(final String to, final String body) {
        launchMail(to, body);
    }

    /** アプリを起動する。入っていなければストアのページを開く。 */
    public void launchApp(final String packageName) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry. In that case the store details page is opened instead, through the
        // market: scheme.
        final Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        } else {
            openUrl("market://details?id=" + packageName);
        }
    }

    public void startCamera(final Uri output) {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The camera writes the photo to output rather than returning it in the result Intent.
        // Request code 102 identifies this result.
        activity.startActivityForResult(intent, 102);
    }

    public void openGallery() {
        final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // Request code 100 identifies the gallery pick. The type filter narrows the pick to
        // images.
        activity.startActivityForResult(intent, 100);
    }

    public void cropImage(final Uri source, final Uri output) {
        new CropImageTask(this, source, output).execute();
    }

    /** このアプリの詳細設定画面 (権限を許可してもらう)。 */
    public void openSettings() {
        // The package URI targets this app's own details page, where the user can grant
        // permissions.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    public void openGalleryAfterSettings() {
        // Only opens the settings screen, exactly as openSettings does.
        openSettings();
    }
}
