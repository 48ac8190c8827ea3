/*
 * Shows a list of GroupItem entries that NoticeLoader.filterNotices builds from the group returned
 * by AppState.replaceGroup(null). onCreateView inflates the layout and fills the list once. When F
 * is a HealthInfoFragment, it also installs a RefreshListener on it that rebuilds the list against
 * S.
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

public class HealthInfoBackFragment extends ImageCropFragment {
	
	protected List<GroupItem> healthInfoList;
	
	/**
	 * リスト表示のセットアップ
	 */
	private void bindList(View view){
		// replaceGroup(null) is called twice, here and in the next step. When it yields null, the
		// list view keeps whatever adapter it already had and healthInfoList is left as it was.
		if (AppState.replaceGroup(null) != null) {
			NoticeLoader loader = new NoticeLoader(f());
			healthInfoList = loader.filterNotices(AppState.replaceGroup(null), 1);

			// Each call builds a fresh adapter, so a refresh replaces the previous adapter rather
			// than updating it.
			HealthInfoBackAdapter listAdapter = new HealthInfoBackAdapter(this, f(), healthInfoList);

			ListView listView = (ListView) view.findViewById(R.id.list_view);
			listView.setAdapter(listAdapter);
		}
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_health_info_back, container,
				false);

		bindList(view);
		
		// リフレッシュリスナ設定
		Fragment parentFragment = F;
		if(parentFragment instanceof HealthInfoFragment){
			HealthInfoFragment healthInfoFragment = (HealthInfoFragment) parentFragment;
			// The parent holds a single refreshListener field, so this assignment replaces
			// whatever listener it held.
			healthInfoFragment.refreshListener = new RefreshListener() {
				
				@Override
				public void refresh() {
					bindList(S);
				}
			};
		}
		return view;
	}
	


}
