/*
 * Static helpers that give each app event a fixed category and build its action and label from the
 * arguments. Each event then goes through sendEvent, which fills an ak with the category, action
 * and label under the keys "&ec", "&ea" and "&el" and passes the built result to the shared
 * tracker. The dimension methods instead put a screen or hit-type name under "&cd" and put values
 * under keys taken from r.a(index).
 */
package jp.co.belnovan.android.ikulog.util;

import com.google.analytics.tracking.android.ak;

public final class AnalyticsTracker {

    /**
     * Every method here uses this field, and this class never assigns it, so it must be set before
     * any call or that call fails on null.
     */
    public static com.google.analytics.tracking.android.o tracker;

    /**
     * イベントを GA に送信。
     */
    public static void sendEvent(String category, String action, String label) {
        // Fixed at 1, so "&ev" always carries the string "1".
        Long value = 1L;
        com.google.analytics.tracking.android.ac.a().a(com.google.analytics.tracking.android.ad.CONSTRUCT_EVENT);
        ak eventBuilder = new ak();
        eventBuilder.a("&t", "event");
        eventBuilder.a("&ec", category);
        eventBuilder.a("&ea", action);
        eventBuilder.a("&el", label);
        eventBuilder.a("&ev", value == null ? null : Long.toString(value.longValue()));
        tracker.a(eventBuilder.a());
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("GA:").append(category).append(",");
        logBuilder.append(action).append(",").append(label).append(",").append(value);
    }

    /**
     * 利用者属性イベントを GA に送信
     * @param attribute 利用者属性
     */
    public static void sendUserAttribute(int attribute) {
        // Pads to five digits with zeros: 42 gives "00042", while 123456 stays "123456".
        String attributeLabel = String.format("%05d", attribute);
        sendEvent("利用者属性", "-", attributeLabel);
    }

    /**
     * 慢性病イベントを GA に送信
     */
    public static void sendDiseaseEvent(String label, int month) {
        String category = "慢性病";
        // The month becomes the action, e.g. 6 gives "6か月", and the disease name is the label.
        String action = String.format("%d", month) + "か月";
        sendEvent(category, action, label);
    }

    /**
     * アレルギーイベントを GA に送信
     */
    public static void sendAllergyEvent(String label, int month) {
        String category = "アレルギー";
        String action = String.format("%d", month) + "か月";
        sendEvent(category, action, label);
    }

    /**
     * こども情報イベントを GA に送信
     */
    public static void sendCategoryEvent(String action, int month) {
        String category = "こども情報";
        // Here the month goes in the label and the caller's text in the action, the reverse of the
        // disease and allergy events.
        String label = String.format("%d", month) + "か月";
        sendEvent(category, action, label);
    }

    /**
     * スクリーン名を設定して画面表示を GA に送信
     */
    public static void sendCustomDimension(String screenName) {
        // Unlike sendDimensions, which puts "&cd" on a single builder, this passes it to the
        // tracker, and clearCustomDimension later passes null for the same key.
        tracker.a("&cd", screenName);
        tracker.a(ak.b().a());
    }

    /**
     * シール削除イベントを GA に送信
     */
    public static void sendStickerDeleteEvent(int sealIndex) {
        sendEvent("シール", "削除", SealResources.getSealTitle(sealIndex));
    }

    /**
     * シェアイベントを GA に送信
     */
    public static void sendShareEvent(String label) {
        sendEvent("シェア", label, "-");
    }

    /**
     * カスタム変数を GA に送信。
     */
    public static void sendDimensions(String hitType, String value1, String value2) {
        ak hitBuilder = ak.b();
        hitBuilder.a("&cd", hitType);
        hitBuilder.a(com.google.analytics.tracking.android.r.a(1), value1);
        // A null value2 leaves index 2 unset, while value1 always goes to index 1.
        if (value2 != null)
            hitBuilder.a(com.google.analytics.tracking.android.r.a(2), value2);
        tracker.a(hitBuilder.a());
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("GA:CustomDimension:");
        logBuilder.append(hitType).append(",").append(value1).append(",").append(value2);
    }

    public static void sendIndexedDimension(String hitType, int index, String value) {
        ak hitBuilder = ak.b();
        hitBuilder.a("&cd", hitType);
        hitBuilder.a(com.google.analytics.tracking.android.r.a(index), value);
        tracker.a(hitBuilder.a());
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("GA:CustomDimension:");
        logBuilder.append(hitType).append(",").append(index).append(":").append(value);
    }

    /**
     * カスタム変数をクリア。
     */
    public static void clearCustomDimension() {
        tracker.a("&cd", null);
    }
}
