package com.fenvinor.android.sdk.model;

/**
 * The content of one in-stream ad.
 */
public interface ADVSInstreamInfoModel {
    String title();

    String content();

    String creative_url();

    String icon_creative_url();

    String displayedAdvertiser();

    int position();
}
