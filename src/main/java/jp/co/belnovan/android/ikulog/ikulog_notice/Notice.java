/*
 * One notice: an id compared to find the highest one shown, HTML text, date text, an optional link
 * and a flag that shows the new icon.
 */
package jp.co.belnovan.android.ikulog.ikulog_notice;

public final class Notice {
    public int id;
    public String text;
    public String date;
    public String link;
    public boolean isNew;

    Notice(int id, String text, String date, String link, boolean isNew) {
        this.id = id;
        this.text = text;
        this.date = date;
        this.link = link;
        this.isNew = isNew;
    }
}
