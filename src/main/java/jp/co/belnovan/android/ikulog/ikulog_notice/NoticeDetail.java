/*
 * Fields of one notice entry, tied to the NoticeGroup it belongs to. id, priority and order start
 * at -1 until they are set.
 */
package jp.co.belnovan.android.ikulog.ikulog_notice;

public final class NoticeDetail {
    public String title;
    public String category;
    public String link;
    public String body;
    public String iconUrl;
    public String imageUrl;
    public int id;
    public int priority;
    public int order;
    final NoticeGroup group;

    public NoticeDetail(NoticeGroup group) {
        this.group = group;
        id = -1;
        priority = -1;
        order = -1;
    }
}
