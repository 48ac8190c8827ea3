package jp.valradex.api.entity;

/**
 * USER-INFO Request Data.
 */
public class GetUserInfoRequest extends BaseRequest {
    /*
     * 取得項目 0: ユーザ名、 1: ユーザ名、最終同期日、ウェアデバイス登録情報 2: デバイス別最終同期日、 3: QRコード
     */
    private Short category;
    /*
     * 取得対象項目指定 0: ユーザ名 1: ユーザ名、最終同期日 2: ウェアデバイス登録情報
     */
    private Short item;

    /**
     * @return Value for "category".
     */
    public Short getCategory() {
        // category and item use different code tables: here 1 covers three items, while item 1
        // covers two.
        return this.category;
    }

    /**
     * @return Value for "item".
     */
    public Short getItem() {
        return this.item;
    }

    /**
     * Sets Value for "category".
     * @param category 取得項目 0: ユーザ名、 1: ユーザ名、最終同期日、ウェアデバイス登録情報 2: デバイス別最終同期日、 3: QRコード
     */
    public void setCategory(final Short category) {
        this.category = category;
    }

    /**
     * Sets Value for "item".
     * @param item 取得対象項目指定 0: ユーザ名 1: ユーザ名、最終同期日 2: ウェアデバイス登録情報
     */
    public void setItem(final Short item) {
        this.item = item;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("GetUserInfoRequest [");
        sb.append("category=").append(this.category);
        sb.append(", item=").append(this.item);
        sb.append("]");
        return sb.toString();
    }
}
