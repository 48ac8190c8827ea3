/*
 * Shows the latest health info list with HealthInfoNewAdapter. loadList builds items from
 * NoticeLoader.filterNotices and sets a new adapter on list_view. onCreateView also gives a
 * HealthInfoFragment parent a RefreshListener, letting that parent rerun loadList later.
 */
package jp.co.belnovan.android.ikulog.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.model.GroupItem;
import jp.co.belnovan.android.ikulog.util.AppState;
import jp.co.belnovan.android.ikulog.util.NoticeLoader;

/**
 * ヘルスケア情報画面(最新)フラグメントクラス
 *
 */
public class HealthInfoNewFragment extends ImageCropFragment {
	/**
	 * Replaced with a new list on each successful loadList; the adapter is built on this list.
	 */
	protected List<GroupItem> items;

	private void loadList(final View v) {
		// Groupを取得してリストを表示
		if (AppState.replaceGroup(null) != null) {
			final NoticeLoader loader = new NoticeLoader(f());
			this.items = loader.filterNotices(AppState.replaceGroup(null), 0);

			final HealthInfoNewAdapter adapter = new HealthInfoNewAdapter(this, f(), this.items);

			final ListView list = (ListView) v.findViewById(R.id.list_view);
			list.setAdapter(adapter);
		}
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_health_info_new, container, false);
		loadList(view);
		// Only a HealthInfoFragment parent receives the listener; under any other parent, the list
		// is filled only once, here.
		final Fragment parent = this.F;
		if (parent instanceof HealthInfoFragment) {
			((HealthInfoFragment) parent).refreshListener = new RefreshListener() {
				@Override
				public final void refresh() {
					// Each refresh builds a new adapter on S rather than updating the existing
					// one.
					loadList(S);
				}
			};
		}
		return view;
	}
}
