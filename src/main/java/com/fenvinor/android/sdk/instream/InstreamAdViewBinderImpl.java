/*
 * Inflates instream ad layouts and fills them with ad data. createView inflates a layout and
 * stores an AdViewHolder as the view's tag. bindAdData reads that tag back, so each view must come
 * from createView before it is bound. Binding first sets text and web content through the holder.
 * It then starts separate image loads for the main creative and the advertiser icon, and each load
 * shows its progress bar until the loader reports back. Load results go to the listener set
 * through setAdListener; both loads share it, and it is read when a callback fires, not when the
 * load starts.
 */
package com.fenvinor.android.sdk.instream;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvinor.android.sdk.R;
import com.fenvinor.android.sdk.model.ADVSInstreamInfoModel;
import com.fenvinor.android.sdk.model.InstreamInfoModelImpl;

public class InstreamAdViewBinderImpl implements ADVSInstreamAdViewBinder {

    private final Context context;
    /**
     * May stay null. Every callback checks it before forwarding, so binding still works without a
     * listener and load results are simply not reported.
     */
    ADVSInstreamAdPlacerListener internalAdListener;

    public InstreamAdViewBinderImpl(Context context) {
        this.context = context;
    }

    @Override
    public void bindAdData(View view, ADVSInstreamInfoModel instreamInfoModel) {
        // Assumes the model is an InstreamInfoModelImpl; any other implementation of the interface
        // throws ClassCastException here.
        InstreamInfoModelImpl instreamInfo = (InstreamInfoModelImpl) instreamInfoModel;
        // Only views built by createView carry a holder as their tag; any other view gives a null
        // or wrongly typed tag, and binding fails at this point.
        AdViewHolder holder = (AdViewHolder) view.getTag();
        holder.setData(instreamInfo);
        // Each load starts only when the model has a non-empty URL. The holder may pass null views
        // here if the layout lacks those ids.
        loadAdImage(instreamInfo, holder.adImage, holder.adIndicator);
        loadAdIconImage(instreamInfo, holder.advertiserLogo, holder.advertiserLogoIndicator);
    }

    public View createView(ViewGroup parentView, int layoutResource) {
        // With attachToRoot set to false, the parent supplies only the layout params; the caller
        // must add the returned view to a parent itself.
        View view = LayoutInflater.from(context).inflate(layoutResource, parentView, false);
        AdViewHolder holder = new AdViewHolder(view);
        view.setTag(holder);
        return view;
    }

    /**
     * Looks up child views by id once per inflated view, so a later bind does no tree searches.
     * Any id missing from the layout leaves its field null, and setData skips null fields. The
     * image and indicator fields are package-visible so the outer class can pass them to the
     * loaders.
     */
    static class AdViewHolder {
        final ImageView advertiserLogo;
        final ImageView adImage;
        final ProgressBar advertiserLogoIndicator;
        final ProgressBar adIndicator;

        private final TextView advertiserName;
        private final TextView adText;
        private final AdWebView adWebView;
        private final TextView adSponsoredLabel;

        AdViewHolder(final View view) {
            advertiserName = (TextView) view.findViewById(R.id.appdavis_instream_advertiser_name);
            advertiserLogo = (ImageView) view
                    .findViewById(R.id.appdavis_instream_advertiser_icon);
            advertiserLogoIndicator = (ProgressBar) view
                    .findViewById(R.id.appdavis_instream_advertiser_icon_indicator);
            adText = (TextView) view.findViewById(R.id.appdavis_instream_ad_text);
            adImage = (ImageView) view.findViewById(R.id.appdavis_instream_ad_image);
            adIndicator = (ProgressBar) view.findViewById(R.id.appdavis_instream_ad_indicator);
            adWebView = (AdWebView) view.findViewById(R.id.appdavis_instream_ad_webview);
            adSponsoredLabel = (TextView) view.findViewById(R.id.appdavis_instream_ad_sponsored);

        }

        void setData(InstreamInfoModelImpl instreamInfo) {
            if (advertiserName != null) {
                advertiserName.setText(instreamInfo.title());
            }
            if (adText != null) {
                adText.setText(instreamInfo.content());
            }

            if (adWebView != null) {

                // The casts truncate fractional sizes, so a width of 320.7 becomes 320.
                adWebView.setSize((int) instreamInfo.width(), (int) instreamInfo.height());
                // The web view receives adIndicator, the same progress bar that the main image
                // load shows and hides.
                adWebView.loadData(instreamInfo.html(), "text/html; charset=utf-8", "UTF-8",
                        adIndicator);
                adWebView.invalidate();

            }
            String displayedAdvertiser = instreamInfo.displayedAdvertiser();

            // The label is written only when the advertiser text is non-empty. Otherwise it keeps
            // its current text, which on a reused view can be the previous ad's.
            if (adSponsoredLabel != null && displayedAdvertiser != null
                    && displayedAdvertiser.length() > 0) {
                adSponsoredLabel.setText(displayedAdvertiser);
            }
        }
    }

    /**
     * A null or empty icon URL does nothing and leaves the progress bar as it is. Each call
     * creates a new ImageLoader. Both callbacks hide the bar, and success is reported as an icon
     * load.
     */
    protected void loadAdIconImage(ADVSInstreamInfoModel instreamInfo, ImageView displayedImage,
            final ProgressBar progressBar) {
        String advertiserIconURL = instreamInfo.icon_creative_url();
        if (!TextUtils.isEmpty(advertiserIconURL)) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            ImageLoader imageLoader = new ImageLoader();
            imageLoader
                    .setListener(new ADVSInstreamAdImageLoaderListener() {
                        @Override
                        public void onAdImageLoaded(String imageUrl) {
                            if (internalAdListener != null) {
                                internalAdListener.onAdIconImageLoaded(imageUrl);
                            }
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAdImageLoadedFail(String imageUrl, String reason) {
                            if (internalAdListener != null) {
                                internalAdListener.onAdImageLoadedFail(imageUrl, reason);
                            }
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                        }

                    });
            imageLoader.load(displayedImage, advertiserIconURL);
        }
    }

    /**
     * Mirrors loadAdIconImage for the main creative URL, except that success is reported as
     * onAdMainImageLoaded; failures use the same callback as icon failures.
     */
    protected void loadAdImage(ADVSInstreamInfoModel instreamInfo, ImageView displayedImage,
            final ProgressBar progressBar) {
        String creativeUrl = instreamInfo.creative_url();
        if (!TextUtils.isEmpty(creativeUrl)) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            ImageLoader imageLoader = new ImageLoader();
            imageLoader
                    .setListener(new ADVSInstreamAdImageLoaderListener() {
                        @Override
                        public void onAdImageLoaded(String imageUrl) {
                            if (internalAdListener != null) {
                                internalAdListener.onAdMainImageLoaded(imageUrl);
                            }
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAdImageLoadedFail(String imageUrl, String reason) {
                            if (internalAdListener != null) {
                                internalAdListener.onAdImageLoadedFail(imageUrl, reason);
                            }
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    });
            imageLoader.load(displayedImage, creativeUrl);
        }
    }

    /**
     * Replaces any previous listener; passing null stops forwarding for loads that finish
     * afterwards.
     */
    public void setAdListener(ADVSInstreamAdPlacerListener internalAdPlacerListener) {
        internalAdListener = internalAdPlacerListener;
    }
}
