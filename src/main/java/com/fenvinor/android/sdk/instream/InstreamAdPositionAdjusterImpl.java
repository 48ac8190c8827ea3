/*
 * Keeps the ads merged into a list and maps positions between the combined list and the wrapped
 * adapter. Each ad's position is its row in the combined list, and positions are sorted on demand
 * for binary searches. insertAds shifts each new batch by the combined size reached after the
 * previous batch, so later loads place ads past rows already covered.
 */
package com.fenvinor.android.sdk.instream;

import com.fenvinor.android.sdk.model.ADVSClickURLInfoModel;
import com.fenvinor.android.sdk.model.InstreamInfoModelImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InstreamAdPositionAdjusterImpl {
    private List<ADVSClickURLInfoModel> ads = new ArrayList<ADVSClickURLInfoModel>();
    private int currentAdapterSize = 0;
    private int beforeAdapterSize = 0;

    private int[] getAdPositions() {
        final int adsCount = ads.size();
        final int[] positions = new int[adsCount];
        for (int i = 0; i < adsCount; i++) {
            positions[i] = ((InstreamInfoModelImpl) ads.get(i)).position();
        }
        Arrays.sort(positions);
        return positions;
    }

    private int getAdsSize(List<? extends ADVSClickURLInfoModel> ads, final int adapterSize) {
        int totalAds = 0;
        for (final ADVSClickURLInfoModel adData : ads) {

            // Counts in list order, and each counted ad raises the limit by one. For example,
            // adapterSize 3 with positions 2 then 5 gives 1, because 5 > 3 + 1.
            if (((InstreamInfoModelImpl) adData).position() <= adapterSize + totalAds) {
                totalAds++;
            }
        }
        return totalAds;
    }

    // 広告リスト初期化
    public void clearAds() {
        ads.clear();
        //サイズも初期化
        beforeAdapterSize = 0;
        currentAdapterSize = 0;
    }

    // 広告を合わせたサイズを返す
    public int getAdjustedCount(int adapterCount) {
        // An empty wrapped adapter shows no ads at all.
        if (adapterCount == 0) {
            return 0;
        }
        final int totalAds = getAdsSize(ads, adapterCount);
        return adapterCount + totalAds;
    }

    public ADVSClickURLInfoModel getAdData(int adjustedPosition) {
        for (ADVSClickURLInfoModel ad : ads) {
            if (((InstreamInfoModelImpl) ad).position() == adjustedPosition) {
                return ad;
            }
        }
        return null;
    }

    List<? extends ADVSClickURLInfoModel> getAds() {
        return ads;
    }

    public int getOriginalPosition(int adjustedPosition) {
        final int index = Arrays.binarySearch(getAdPositions(),
                adjustedPosition);
        // For a miss, ~index is the number of ad positions below adjustedPosition. For example,
        // with ads at 2 and 5, position 4 maps to 4 - 2 = 2. Ad rows give -1.
        return index < 0 ? adjustedPosition - ~index : -1;
    }

    public void insertAds(List<? extends ADVSClickURLInfoModel> data) {
        /* 挿入すべき広告データが無ければ何もしない */
        if (data == null || data.size() <= 0) {
            return;
        }

        final int currentAdSize = getAdsSize(data, currentAdapterSize);
        int totalInsertedAds = 0;
        for (ADVSClickURLInfoModel adData : data) {
            int adPosition = ((InstreamInfoModelImpl) adData).position() + beforeAdapterSize;
            // Ads that would fall beyond the end of the combined list are skipped. The incoming
            // models are changed in place by setPosition.
            if (currentAdapterSize + currentAdSize < adPosition) {
                continue;
            }

            ((InstreamInfoModelImpl) adData).setPosition(adPosition);
            int adDataPosition = -1;
            int index = 0;
            for (ADVSClickURLInfoModel ad : ads) {
                int position = ((InstreamInfoModelImpl) ad).position();
                if (adPosition == position) {
                    adDataPosition = index;
                    break;
                }
                index++;
            }

            // An ad at an occupied position replaces the old one; otherwise it is appended.
            if (0 <= adDataPosition) {
                ads.set(adDataPosition, (InstreamInfoModelImpl) adData);
            } else
                ads.add((InstreamInfoModelImpl) adData);

            // 挿入した広告数カウント
            totalInsertedAds++;
        }

        // The next batch is offset by this value. For example, a size of 10 with 2 ads inserted
        // makes the next batch's positions start from 12.
        beforeAdapterSize = currentAdapterSize + totalInsertedAds;
    }

    public boolean isAd(int adjustedPosition) {
        return Arrays.binarySearch(getAdPositions(), adjustedPosition) >= 0;
    }

    public void setCurrentAdapterSize(int size) {
        currentAdapterSize = size;
    }

}
