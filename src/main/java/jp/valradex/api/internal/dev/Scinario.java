/*
 * Holds one API's list of debug data file names and a cursor into it, and picks the file to use on
 * each call. While the index is unfixed, the cursor advances after every pick and wraps to 0 past
 * the end, so files are served round-robin. Once the index is fixed, the same file is returned
 * every time. setFileName must be called before getTargetFileName, because that method reads the
 * array length.
 */
package jp.valradex.api.internal.dev;

import java.util.Arrays;

import jp.valradex.api.conf.ConfigurationException;
import jp.valradex.api.internal.util.WMUtility;

/**
 * 開発環境向けのAPIアクセス時に利用するシナリオ情報クラス。
 * APIごとのアクセス時に利用するデバッグ用データファイル情報を保持する。
 */
public class Scinario {
	private String apiName = null;
	private String[] fileName = null;
	/**
	 * Starts at 0 and unfixed, so a scinario without a configured index begins with the first
	 * file.
	 */
	private Integer index = 0;
	private boolean indexFixedFlag = false;
	
	/**
	 * APIName情報を返す。
	 * @return APIName情報
	 */
	public String getApiName() {
		return apiName;
	}
	/**
	 * 利用可能なファイル名一覧を返す。
	 * @return 利用可能なファイル名一覧
	 */
	public String[] getFileName() {
		return fileName;
	}
	/**
	 * 利用するファイル名のインデックスを返す。
	 * @return 利用するファイル名のインデックス
	 */
	public Integer getIndex() {
		return index;
	}
	/**
	 * インデックス情報内容に従い、ファイル名を決定して返す。
	 * indexが固定の場合はindex情報を変更しない。
	 * indexが固定でない場合、次回同じAPIを実行時に次番のファイル名が返るようにするため1インクリメントする。
	 * 但しindexが配列上に存在しない番号になっている場合は0に戻す。
	 * @return 今回利用するファイル名
	 * @throws ConfigurationException ファイル数以上の数値がindex固定で設定されている場合
	 */
	public String getTargetFileName() throws ConfigurationException {
		// Example with files [a, b] and an unfixed index: index 0 returns a and becomes 1, index 1
		// returns b and becomes 2, and the next call sees 2 >= 2, resets to 0 and returns a again.
		if (this.index >= this.fileName.length) {
			if (this.indexFixedFlag) {
				throw new ConfigurationException(
						WMUtility.makeMessage("APIデータファイル数を超える値がindexに指定されています。API名=%s, APIデータファイル数=%s, index属性=%s"
						, this.apiName, String.valueOf(this.fileName.length), String.valueOf(this.index)));
			} else {
				this.index = Integer.valueOf(0);
			}
		}
		String rtn = this.fileName[this.index.intValue()];
		// The cursor moves after the name is read. The stored index then names the next file to
		// serve, or one past the end, which the next call wraps to 0.
		if (!this.indexFixedFlag) {
			this.index = Integer.valueOf(this.index.intValue() + 1);
		}
		return rtn;
	}
	/**
	 * インデックス情報が固定化されている場合はtrueを返す。
	 * @return インデックス情報が固定化されている場合はtrue
	 */
	public boolean isIndexFixedFlag() {
		return indexFixedFlag;
	}
	/**
	 * APIName情報を設定する。
	 * @param apiName APIName情報
	 */
	public void setApiName(String apiName) {
		this.apiName = apiName;
	}
	/**
	 * 利用可能なファイル名一覧を設定する。
	 * @param fileName 利用可能なファイル名一覧
	 */
	public void setFileName(String[] fileName) {
		this.fileName = fileName;
	}
	/**
	 * 利用するファイル名のインデックスを設定する。
	 * 引数にインデックスを設定した場合は、その値で固定化される。
	 * @param index 利用するファイル名のインデックス
	 */
	public void setIndex(Integer index) {
		// Any call here, even with 0, fixes the index. setIndexFixedFlag(false) is the only shown
		// way to unfix it.
		this.indexFixedFlag = true;
		this.index = index;
	}
	/**
	 * インデックス情報の固定化情報を設定する。
	 * @param indexFixedFlag インデックス情報の固定化情報
	 */
	public void setIndexFixedFlag(boolean indexFixedFlag) {
		this.indexFixedFlag = indexFixedFlag;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Scinario [apiName=");
		builder.append(apiName);
		builder.append(", fileName=");
		builder.append(Arrays.toString(fileName));
		builder.append(", index=");
		builder.append(index);
		builder.append(", indexFixedFlag=");
		builder.append(indexFixedFlag);
		builder.append("]");
		return builder.toString();
	}
	
}
