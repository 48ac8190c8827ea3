/*
 * Turns a parsed XML document into the development API configuration. Each scinario element
 * becomes a Scinario keyed by its api attribute, holding the file names of its api_data_file
 * elements and an optional index. Elements are checked one at a time in document order. The first
 * rule broken stops parsing with a ConfigurationException, so no partial configuration is
 * returned. The finished map is set on a new DevelopmentApiConfigurationImpl only after every
 * element has passed.
 */
package jp.valradex.api.internal.dev;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.valradex.api.conf.ConfigurationException;
import jp.valradex.api.conf.DevelopmentApiConfigurationImpl;
import jp.valradex.api.internal.util.WMUtility;
import jp.valradex.api.internal.xml.XMLObject;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * API結果を返すXmlをパースし、開発用設定クラスへ変換するためのクラス。
 */
public class DevelopmentApiConfigurationFactory {
	/**
	 * API結果を返すXmlをパースする。XmlはDeveloper API専用を想定している。
	 * @param xmlObject API結果を返すための設定情報が書かれたXml情報。
	 * @return APIアクセス時の設定情報
	 * @throws ConfigurationException 設定情報が正しくない場合
	 */
	public DevelopmentApiConfigurationImpl parseDevelopmentApiConfiguration(XMLObject xmlObject) 
			throws ConfigurationException {
		DevelopmentApiConfigurationImpl devApiConfigImpl = new DevelopmentApiConfigurationImpl();
		// The lookup searches the whole document, so scinario elements are found at any depth, not
		// only directly under the root.
		NodeList nodes = xmlObject.getDocument().getElementsByTagName("scinario");
		Map<String, Scinario> scinarios = new HashMap<String, Scinario>();
		// Xmlの全ノードを解析し、API情報を作成する。
		if (nodes == null || nodes.getLength() == 0) {
			// APIごとの設定情報が１件もない場合
			throw new ConfigurationException("APIごとの設定情報がありません。");
		}
		for (int i = 0; i < nodes.getLength(); i++) {
			Element element = (Element) nodes.item(i);
			String apiName = element.getAttribute("api");
			if (WMUtility.isEmpty(apiName)) {
				// APINameが設定されていない場合
				throw new ConfigurationException(
						WMUtility.makeMessage("API名が設定されていません。（%s行目）", String.valueOf(i)));
			}
			// Names are compared exactly as written, so a second element with the same api value
			// fails instead of replacing the first.
			if (scinarios.containsKey(apiName)) {
				// APINameが重複している場合
				throw new ConfigurationException(WMUtility.makeMessage("API名が重複しています。API名=%s", apiName));
			}
			String indexString = element.getAttribute("index");
			// シナリオ情報作成
			Scinario scinario = new Scinario();
			scinario.setApiName(apiName);
			// Calling setIndex also fixes the index, so a scinario with an index attribute always
			// serves the same file. Without the attribute the index stays 0 and unfixed, and files
			// are served in turn. A value such as "1.5" or "abc" fails parseInt and is reported.
			if (!WMUtility.isEmpty(indexString)) {
				try {
					scinario.setIndex(Integer.parseInt(indexString));
				} catch (NumberFormatException nfe) {
					// 整数以外のものが設定されている場合
					throw new ConfigurationException(
							WMUtility.makeMessage("index属性に数値以外が設定されています。API名=%s, index=%s", apiName, indexString));
				}
			}
			// getElementsByTagName on an element also matches nested descendants, so api_data_file
			// elements at deeper levels are collected too, in document order.
			NodeList fileNodes = element.getElementsByTagName("api_data_file");
			List<String> fileNames = new ArrayList<String>();
			if (fileNodes == null || fileNodes.getLength() == 0) {
				// APIデータファイルが設定されていない場合
				throw new ConfigurationException(
						WMUtility.makeMessage("APIデータファイル情報が設定されていません。API名=%s", apiName));
			} else {
				for (int f = 0; f < fileNodes.getLength(); f++) {
					Element fileElem = (Element) fileNodes.item(f);
					String fileName = fileElem.getAttribute("file");
					if (WMUtility.isEmpty(fileName)) {
						// APIデータファイル名が設定されていない場合
						throw new ConfigurationException(
								WMUtility.makeMessage("APIデータファイル名が設定されていません。API名=%s,（%s行目）", apiName, String.valueOf(f)));
					}
					fileNames.add(fileName);
				}
			}
			scinario.setFileName(fileNames.toArray(new String[0]));
			scinarios.put(apiName, scinario);
			// index値がfileNamesの配列長以上の場合
			if (scinario.getIndex().intValue() >= scinario.getFileName().length) {
				throw new ConfigurationException(
						WMUtility.makeMessage(
								"APIデータファイル数を超える値がindexに指定されています。API名=%s, APIデータファイル数=%s, index属性=%s"
								, apiName, String.valueOf(fileNames.size()), indexString));
			}
		}
		devApiConfigImpl.setScinario(scinarios);
		return devApiConfigImpl;
	}
}
