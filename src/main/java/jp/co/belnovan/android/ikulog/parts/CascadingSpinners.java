/*
 * Links two spinners so that choosing a prefecture in the first fills the second with that
 * prefecture's municipalities, both read from PrefectureDatabase. bind must run first: it builds
 * the prefecture lists and adapter, installs both listeners, creates the second adapter and
 * applies any starting IDs. Each ID list is paired with a name list in the same order, and entry 0
 * of each is a placeholder with ID 0, so a spinner position maps straight to an ID in
 * getFirstValue and getSecondValue.
 */
package jp.co.belnovan.android.ikulog.parts;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.data.PrefectureDatabase;

//市区町村選択のためのマスターを連動させるヘルパークラス
public final class CascadingSpinners {

    /**
     * Used to reach PrefectureDatabase through its application context and to build both adapters.
     */
    protected Context context = null;

    //一つ目のスピナー
    private Spinner firstSpinner = null;
    //二つ目のスピナー
    Spinner secondSpinner = null;

    //都道府県ID
    List<Integer> firstIds = null;
    //都道府県名
    private List<String> firstNames = null;
    //市区町村ID
    private List<Integer> secondIds = null;
    //市区町村名
    private List<String> secondNames = null;
    //都道府県スピナー用のアダプター
    private ArrayAdapter<String> firstAdapter = null;
    //市区町村スピナー用のアダプター
    ArrayAdapter<String> secondAdapter = null;

    //初期値格納フラグ
    Boolean initialSelection = true;

    //コンストラクタ
    public CascadingSpinners(Context c, Spinner s1, Spinner s2) {
        context = c;
        firstSpinner = s1;
        secondSpinner = s2;
    }

    /**
     * Rebuilds secondIds and secondNames for one prefecture ID and replaces the contents of
     * secondAdapter with the names; secondAdapter must already exist, which bind ensures.
     */
    final void loadSecondOptions(int prefectureValue) {
        //管理データベースから、都道府県内の市区町村情報を取得
        SparseArray<String> municipalityMaster = PrefectureDatabase.getInstance(context.getApplicationContext()).getMunicipalityMaster(prefectureValue);
        // nullの場合には空のオブジェクトを作成する
        if (municipalityMaster == null) {
            // A prefecture with no master data still gets the placeholder, so the second spinner
            // then offers only the placeholder with ID 0.
            municipalityMaster = new SparseArray<>();
        }

        //一旦リストをクリア
        if (secondIds != null) secondIds.clear();
        if (secondNames != null) secondNames.clear();

        //初期化し直す
        secondIds = new ArrayList<>();
        secondNames = new ArrayList<>();

        //先頭に未選択時の値をセット
        secondIds.add(0);
        secondNames.add("選択してください");

        //スピナーの要素を作成する
        for (int i = 0; i < municipalityMaster.size(); i++) {
            // SparseArray iterates in ascending key order, so keys 101 and 102 give IDs [0, 101,
            // 102] and names [placeholder, name of 101, name of 102].
            secondIds.add(municipalityMaster.keyAt(i));
            secondNames.add(municipalityMaster.valueAt(i));
        }

        //一旦値をクリア
        secondAdapter.clear();

        //マスターデータをセット
        for (int i = 0; i < secondNames.size(); i++) {
            // Names go in the same order as secondIds, so adapter position i has ID
            // secondIds.get(i).
            secondAdapter.add(secondNames.get(i));
        }

		//マスターデータの解放
        municipalityMaster.clear();
    }

    /**
     * Maps the selected position to a prefecture ID; position 0 gives 0, meaning nothing chosen.
     * bind must have run so that firstIds exists.
     */
    public final int getFirstValue() {
        int selectedIndex = firstSpinner.getSelectedItemPosition();
        return firstIds.get(selectedIndex);
    }

    /**
     * Same mapping for the municipality; it reflects the list last loaded by loadSecondOptions.
     */
    public final int getSecondValue() {
        int selectedIndex = secondSpinner.getSelectedItemPosition();
        return secondIds.get(selectedIndex);
    }

    /**
     * Loads the prefecture list, wires both spinners and preselects firstValue and secondValue
     * when they are non-zero; 0 for either leaves that spinner on its placeholder.
     */
    public final void bind(int firstValue, int secondValue) {
        //管理データベースから、都道府県情報を取得
        SparseArray<String> prefectureMaster = new SparseArray<>();
        prefectureMaster = PrefectureDatabase.getInstance(context.getApplicationContext()).getPrefectureMaster();

        //一旦リストをクリア
        if (firstIds != null) firstIds.clear();
        if (firstNames != null) firstNames.clear();

        //初期化し直す
        firstIds = new ArrayList<>();
        firstNames = new ArrayList<>();

        //先頭に未選択時の値をセット
        firstIds.add(0);
        firstNames.add("選択してください");

        //スピナーの要素を作成する
        for (int i = 0; i < prefectureMaster.size(); i++) {
            // Same layout as the municipality lists: ID 0 with the placeholder first, then master
            // entries in ascending key order.
            firstIds.add(prefectureMaster.keyAt(i));
            firstNames.add(prefectureMaster.valueAt(i));
        }

        //都道府県情報解放
        prefectureMaster.clear();

        // ContextとテンプレートからArrayAdapterを作成
        firstAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);

        //マスターデータをセット
        for (int i = 0; i < firstNames.size(); i++) {
            firstAdapter.add(firstNames.get(i));
        }

        //一覧で表示するときのレイアウト設定
        firstAdapter.setDropDownViewResource(R.layout.list_check);

        //スピナーにアダプターをセット
        firstSpinner.setAdapter(firstAdapter);

        //第一要素のリスナーをセット
        firstSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                //都道府県値の取得
                Spinner spinner = (Spinner) parent;
                // The position indexes firstIds because the adapter was filled from firstNames in
                // the same order; choosing the placeholder loads municipalities for ID 0.
                int selectedIndex = spinner.getSelectedItemPosition();

                loadSecondOptions(firstIds.get(selectedIndex));

                //初回以外は第二要素選択状態をクリアする
                if (!initialSelection) {
                    // Only a later change of prefecture resets the municipality to the
                    // placeholder; the first callback keeps any second selection bind set, because
                    // initialSelection is still true then.
                    secondSpinner.setSelection(0);
                }

                //第二項目スピナーを再描画
                secondAdapter.notifyDataSetChanged();
				//初回フラグを無効にする
                initialSelection = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // ContextとテンプレートからArrayAdapterを作成
        secondAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
        //先頭に未選択時の要素を追加
        secondAdapter.add("選択してください");
        //一覧で表示するときのレイアウト設定
        secondAdapter.setDropDownViewResource(R.layout.list_check);

        //スピナーにアダプターをセット
        secondSpinner.setAdapter(secondAdapter);

        //第二要素のリスナーをセット
        secondSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //スピナーに初期値をセット
        if (firstValue != 0) {
            //第一アイテムがセットされている場合、第一アイテムをセット
            int firstIndex = 0;
            //第一アイテムのとりうる選択肢をループで回す
            for (int i = 0; i < firstIds.size(); i++) {
                // If no ID matches, firstIndex stays 0 and the placeholder is selected.
                if (firstValue == firstIds.get(i)) {
                    //一致した場合、その要素を選択肢のインデックスとして保持する
                    firstIndex = i;
                    break;
                }
            }

            //渡されたIDがスピナーの選択肢にない場合
            if (firstIndex == firstIds.size())
                firstIndex = 0;
            //第一項目を選択状態にする
            int firstPosition = firstAdapter.getPosition(firstNames.get(firstIndex));
            // getPosition looks up by name, so firstPosition equals firstIndex unless an earlier
            // entry has the same name.
            firstSpinner.setSelection(firstPosition);

            //第二項目の選択肢をセットする
            loadSecondOptions(firstIds.get(firstPosition));

            // The municipality list was loaded directly just above so that secondValue can be
            // matched against this prefecture's IDs without waiting for a listener callback.
            if (secondValue != 0) {
                //第二アイテムがセットされている場合、第二アイテムをセット
                int Index = 0;
                //第2アイテムのとりうる選択肢をループで回す
                for (int i = 0; i < secondIds.size(); i++) {
                    // Same search as for the prefecture: an unmatched municipality ID leaves Index
                    // at 0, the placeholder.
                    if (secondValue == secondIds.get(i)) {
                        //一致した場合、その要素を選択肢のインデックスとして保持する
                        Index = i;
                        break;
                    }
                }
                //渡されたIDがスピナーの選択肢にない場合
                if (Index == secondIds.size())
                    Index = 0;
                //第二項目を選択状態にする
                int Position = secondAdapter.getPosition(secondNames.get(Index));
                //選択状態にする
                secondSpinner.setSelection(Position);
            }
        }
    }
}
