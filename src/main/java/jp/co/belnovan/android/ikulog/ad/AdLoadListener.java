/*
 * Receives the ad SDK's load callbacks. On success it replaces the contents of AdManager's shared
 * ad list with the returned ads, in the order given. The click, failure and image callbacks do
 * nothing, so after a failed load the list keeps its current contents.
 */
package jp.co.belnovan.android.ikulog.ad;

import com.fenvinor.android.sdk.instream.ADVSInstreamAdPlacerListener;
import com.fenvinor.android.sdk.model.ADVSInstreamInfoModel;

import java.util.List;

final class AdLoadListener implements ADVSInstreamAdPlacerListener {

    @Override
    public final void onAdsLoaded(List<? extends ADVSInstreamInfoModel> contentList) {
        //成功ハンドラ。contentList が返却されたデータ
        AdManager.ads.clear();
        for (ADVSInstreamInfoModel ad : contentList) {
            new StringBuilder("title: ").append(ad.title());
            new StringBuilder("content: ").append(ad.content());
            new StringBuilder("displayedAdvertiser: ").append(ad.displayedAdvertiser());
            new StringBuilder("iconImage: ").append(ad.icon_creative_url());
            new StringBuilder("mainImage: ").append(ad.creative_url());
            // List order is the order nextAdContent rotates through.
            AdManager.ads.add(ad);
        }
    }

    @Override
    public final void onAdClicked(String openUrl) {
        //クリックハンドラ
    }

    @Override
    public final void onAdsLoadedFail(String errorMsg) {
        //失敗ハンドラ
    }

    @Override
    public final void onAdIconImageLoaded(String testResourceUrl) {
        //アイコンイメージ読み込みに成功
    }

    @Override
    public final void onAdMainImageLoaded(String testResourceUrl) {
        //メインイメージ読み込みに成功
    }

    @Override
    public final void onAdImageLoadedFail(String testResourceUrl, String errorMsg) {
        //イメージ読み込みに失敗
    }
}
