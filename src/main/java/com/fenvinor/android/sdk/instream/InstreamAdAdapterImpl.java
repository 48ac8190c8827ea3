/*
 * Wraps a client ListAdapter and interleaves ads into it, so the list sees one combined sequence
 * of rows. A shared position adjuster maps each combined position either to an ad or to a row of
 * the wrapped adapter. The placer fetches ads into that adjuster and builds their views. Changes
 * in the wrapped adapter become this adapter's data set notifications, and placer events go on to
 * the client listener.
 */
package com.fenvinor.android.sdk.instream;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.fenvinor.android.sdk.model.ADVSClickURLInfoModel;
import com.fenvinor.android.sdk.model.ADVSInstreamInfoModel;

import java.util.List;

public class InstreamAdAdapterImpl<T extends ListAdapter> extends BaseAdapter
		implements ADVSInstreamAdAdapter<T> {

	private final ADVSInstreamAdPlacer adPlacer;
	private final T originalAdapter;
	/**
	 * The same instance is passed to the placer, whose load task inserts ads into it, so counts
	 * and lookups here include those ads.
	 */
	private final InstreamAdPositionAdjusterImpl adjuster = new InstreamAdPositionAdjusterImpl();
	ADVSInstreamAdLoadListener clientAdListener;

	public InstreamAdAdapterImpl(Context context, T originalAdapter,
			String adSpotId, int adCount, List<Integer> positions) {
		this.adPlacer = new InstreamAdPlacerImpl(context, adjuster, adSpotId,
				adCount, positions);
		this.originalAdapter = originalAdapter;
		this.originalAdapter.registerDataSetObserver(new DataSetObserver() {

			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}

		});
		adPlacer.setAdListener(new ADVSInstreamAdPlacerListener() {

			@Override
			public void onAdMainImageLoaded(String url) {
				if (clientAdListener != null)
					clientAdListener.instreamAdLoaderDidFinishLoadingMainImage(url);
			}

			@Override
			public void onAdsLoadedFail(String errorMessage) {
				if (clientAdListener != null)
					clientAdListener.instreamAdLoaderDidFailToLoadAdError(errorMessage);
			}

			@Override
			public void onAdsLoaded(List<? extends ADVSInstreamInfoModel> data) {
				// Refreshes the list so the newly inserted ads are counted and drawn.
				InstreamAdAdapterImpl.this.notifyDataSetChanged();
				if (clientAdListener != null)
					clientAdListener.instreamAdLoaderDidFinishLoadingAds();
			}

			@Override
			public void onAdImageLoadedFail(String url, String errorMessage) {
				if (clientAdListener != null)
					clientAdListener.instreamAdLoaderDidFailToLoadImageError(errorMessage);
			}

			@Override
			public void onAdIconImageLoaded(String url) {
				if (clientAdListener != null)
					clientAdListener.instreamAdLoaderDidFinishLoadingIconImage(url);

			}

			@Override
			public void onAdClicked(String url) {
				if (clientAdListener != null)
					clientAdListener.instreamAdLoaderDidClick(url);
			}
		});

	}

	public boolean areAllItemsEnabled() {
		return originalAdapter.areAllItemsEnabled();
	}

	public int getCount() {
		return adjuster.getAdjustedCount(originalAdapter.getCount());
	}

	public Object getItem(int position) {
		Object adData = adjuster.getAdData(position);
		if (adData != null) {
			return adData;
		}

		return originalAdapter.getItem(adjuster.getOriginalPosition(position));
	}

	public long getItemId(int position) {
		// Ids are the combined positions, so an id changes when ads shift rows.
		return position;
	}

	public int getItemViewType(int position) {
		if (adjuster.isAd(position)) {
			// Type 0 is reserved for ads, and the wrapped adapter's types are shifted up by one to
			// match getViewTypeCount. For example, an original type 2 becomes 3.
			return 0;
		}

		return 1 + originalAdapter.getItemViewType(adjuster
				.getOriginalPosition(position));
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ADVSClickURLInfoModel adData = adjuster.getAdData(position);
		if (adData == null) {
			final int originalPosition = adjuster.getOriginalPosition(position);
			return originalAdapter.getView(originalPosition, convertView,
					parent);
		}

		// Because ads have their own view type, convertView here is either null or a view from an
		// earlier ad row.
		final View adView = adPlacer.placeAd((ADVSInstreamInfoModel) adData, convertView, parent);
		return adView;
	}

	public int getViewTypeCount() {
		return 1 + originalAdapter.getViewTypeCount();
	}

	public boolean isEnabled(int position) {
		// Ad rows are always enabled, whatever the wrapped adapter says.
		return adjuster.isAd(position)
				|| originalAdapter.isEnabled(adjuster.getOriginalPosition(position));
	}

	@Override
	public void loadAd() {
		if (clientAdListener != null)
			clientAdListener.instreamAdLoaderDidStartLoadingAd();
		// The placer only starts an asynchronous request. The size recorded next is therefore the
		// combined count before the new ads arrive, and insertAds uses it to decide which ad
		// positions fit.
		adPlacer.loadAd();
		adjuster.setCurrentAdapterSize(this.getCount());
	}

	@Override
	public void setAdListener(ADVSInstreamAdLoadListener listener) {
		this.clientAdListener = listener;
	}


}
