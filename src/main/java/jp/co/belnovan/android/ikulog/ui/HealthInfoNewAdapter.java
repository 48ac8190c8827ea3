/*
 * Fills each row of a list_health_info_new list from a GroupItem: thumbnail from category, date
 * from start, title from memo, body from tag, plus a badge driven by rank. A tap opens
 * SimpleWebActivity for the item's place URL, reading the item from the row tag because the
 * listener is attached only at inflation. Thumbnails come from an AsyncTask that reuses a file
 * named from the MD5 of the URL or downloads it. The image view's tag stops a late result from
 * landing on a row that has been rebound.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.model.GroupItem;
import jp.co.belnovan.android.ikulog.parts.SimpleWebActivity;
import jp.co.belnovan.android.ikulog.util.AnalyticsTracker;
import jp.co.belnovan.android.ikulog.util.CalendarUtils;
import jp.co.belnovan.android.ikulog.util.CryptoUtils;
import jp.co.belnovan.android.ikulog.util.FileUtils;

/**
 * ヘルスケア情報画面(最新)リスト表示アダプタクラス
 *
 */
public final class HealthInfoNewAdapter extends ArrayAdapter<GroupItem> {
	/**
	 * Used only by the click listener, which builds the intent with it and passes the intent to
	 * owner.a with 1.
	 */
	final HealthInfoNewFragment owner;
	private LayoutInflater inflater;

	public HealthInfoNewAdapter(final HealthInfoNewFragment owner, final Context context, final List<GroupItem> objects) {
		super(context, 0, objects);
		this.owner = owner;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		final GroupItem item = getItem(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_health_info_new, null);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public final void onClick(final View parent) {
					final GroupItem item = (GroupItem) parent.getTag();

					final Intent intent = new Intent(owner.f(), SimpleWebActivity.class);
					intent.putExtra("TITLE", owner.g().getString(R.string.dr_info));
					intent.putExtra("URL", item.place);
					owner.a(intent, 1);
					AnalyticsTracker.sendCustomDimension("健康情報詳細画面");
				}
			});
		}
		// Reset on every call so the shared listener sees the item the row currently shows.
		convertView.setTag(item);

		final ImageView imgUrl = (ImageView) convertView.findViewById(R.id.img_url);
		final TextView txtDate = (TextView) convertView.findViewById(R.id.txt_date);
		final TextView txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
		final TextView txtContent = (TextView) convertView.findViewById(R.id.txt_content);
		final ImageView newBadge = (ImageView) convertView.findViewById(R.id.new_badge);

		// Recycled rows keep old content, so everything is cleared before binding. Clearing the
		// tag invalidates any load still running for the previous URL.
		imgUrl.setImageDrawable(null);
		imgUrl.setTag(null);
		txtDate.setText(null);
		txtTitle.setText(null);
		txtContent.setText(null);

		if (item.category != null) {
			final String url = item.category;
			imgUrl.setTag(item.category);
			new AsyncTask<Void, Void, Drawable>() {

				// Order: decode a cached file if one exists; delete it if decoding fails;
				// otherwise download into the file and decode from there. Exceptions are swallowed
				// and yield null, and a null file means no download is attempted.
				private Drawable loadImage() {
					Drawable d = null;

					final File file = FileUtils.getThumbnailFile(getContext(), CryptoUtils.md5(url));
					if (file != null) {
						if (file != null && file.exists()) {
							d = Drawable.createFromPath(file.getAbsolutePath());
							if (d != null) {
								return d;
							}
							file.delete();
						}

						InputStream is = null;
						try {
							is = (InputStream) new URL(url).getContent();
							FileUtils.copyStreamToFile(is, file);
							d = Drawable.createFromPath(file.getAbsolutePath());
						} catch (final Exception e) {
							// Do nothing
						} finally {
							if (is != null) {
								try {
									is.close();
								} catch (final IOException e) {
									// Do nothing
								}
							}
						}
					}
					return d;
				}

				@Override
				protected final Drawable doInBackground(final Void... params) {
					return loadImage();
				}

				@Override
				protected final void onPostExecute(final Drawable result) {
					// The result is applied only while the tag still equals this task's URL; after
					// a rebind to another item, or to one with no category, the tag differs and
					// the result is discarded. A null result shows ic_noimg.
					if (url.equals(imgUrl.getTag())) {
						if (result != null) {
							imgUrl.setImageDrawable(result);
						} else {
							imgUrl.setImageResource(R.drawable.ic_noimg);
						}
					}
				};
			}.execute();
		}

		if (item.start != null) {
			txtDate.setText(CalendarUtils.formatDate(item.start, CalendarUtils.yearMonthDayFormat) + "配信");
		}

		if (item.memo != null) {
			txtTitle.setText(item.memo);
		}

		if (item.tag != null) {
			txtContent.setText(item.tag);
		}

		// A rank of exactly 1 hides the badge while keeping its space; any other rank, including
		// 0, shows it. Both branches set visibility, so a recycled row never keeps a stale state.
		if (item.rank == 1) {
			newBadge.setVisibility(View.INVISIBLE);
		} else {
			newBadge.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
