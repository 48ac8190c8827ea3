/*
 * Implements the client-side API as a thin facade over a signed HTTP client. Each public operation
 * rejects a null request and builds a string-keyed parameter table, either from the request's
 * makeParameter or as JSON under the key data. It then passes the table to a private dispatcher,
 * which sends the call and maps the JSON reply onto the typed response. The instance shares three
 * pieces of mutable state across calls: the configuration, the current access token and the HTTP
 * details of the last exchange. setConfig must run before any operation, and setAccessToken with a
 * complete token must run before any dispatched one. The token-acquisition methods return new
 * tokens without storing them, and replies carrying errinfo are raised as the API exception.
 */
package jp.valradex.api;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Hashtable;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import jp.valradex.api.code.DeviceId;
import jp.valradex.api.conf.Configuration;
import jp.valradex.api.conf.WLApiConfigurationImpl;
import jp.valradex.api.entity.AccessToken;
import jp.valradex.api.entity.DeleteHealthCheckDataRequest;
import jp.valradex.api.entity.DeleteHealthCheckDataResponse;
import jp.valradex.api.entity.DeleteMeasureDataRequest;
import jp.valradex.api.entity.DeleteMeasureDataRequest$Data;
import jp.valradex.api.entity.DeleteMeasureDataResponse;
import jp.valradex.api.entity.GetCancelListRequest;
import jp.valradex.api.entity.GetCancelListResponse;
import jp.valradex.api.entity.GetFunctionEnableRequest;
import jp.valradex.api.entity.GetFunctionEnableResponse;
import jp.valradex.api.entity.GetHealthCheckDataRequest;
import jp.valradex.api.entity.GetHealthCheckDataResponse;
import jp.valradex.api.entity.GetMeasureCountRequest;
import jp.valradex.api.entity.GetMeasureCountResponse;
import jp.valradex.api.entity.GetMeasureDataRequest;
import jp.valradex.api.entity.GetMeasureDataResponse;
import jp.valradex.api.entity.GetMeasureNewDataRequest;
import jp.valradex.api.entity.GetMeasureNewDataResponse;
import jp.valradex.api.entity.GetServiceInfoRequest;
import jp.valradex.api.entity.GetServiceInfoResponse;
import jp.valradex.api.entity.GetSessionInfoResponse;
import jp.valradex.api.entity.GetUserInfoRequest;
import jp.valradex.api.entity.GetUserInfoResponse;
import jp.valradex.api.entity.GetVersionCheckRequest;
import jp.valradex.api.entity.GetVersionCheckResponse;
import jp.valradex.api.entity.HttpInfo;
import jp.valradex.api.entity.MeasureDataActivity;
import jp.valradex.api.entity.MeasureDataAllDevice;
import jp.valradex.api.entity.MeasureDataBodyComposition;
import jp.valradex.api.entity.RequestToken;
import jp.valradex.api.entity.UpdateHealthCheckDataRequest;
import jp.valradex.api.entity.UpdateHealthCheckDataResponse;
import jp.valradex.api.entity.UpdateMeasureDataRequest;
import jp.valradex.api.entity.UpdateMeasureDataResponse;
import jp.valradex.api.entity.UpdateServiceInfoRequest;
import jp.valradex.api.entity.UpdateServiceInfoResponse;
import jp.valradex.api.internal.entity.TempGetHealthCheckDataResponse;
import jp.valradex.api.internal.entity.TempGetMeasureDataResponse;
import jp.valradex.api.internal.entity.TempUpdateHealthCheckDataRequest;
import jp.valradex.api.internal.entity.TempUpdateMeasureDataRequest;
import jp.valradex.api.internal.http.WLApiHttpClient;
import jp.valradex.api.internal.http.WLApiUtil;
import jp.valradex.api.internal.json.JSONParser;
import jp.valradex.api.internal.util.ErrorInfoData;
import jp.valradex.api.internal.util.WMUtility;

import org.apache.commons.codec.binary.Base64;

/**
 * ワタシムーブAPI ライブラリの実装が記述されたクラスです．
 * 
 */
public class WLApiImpl implements WatashiMoveApi {

    /** パッケージ&クラス名 */
    private static final String CONFIG_CLASS_NAME = "jp.valradex.api.conf.WLApiConfigurationImpl";

    /** リクエストの設定情報 */
    private WLApiConfigurationImpl config = null;

    /** httpリクエストの情報 */
    private HttpInfo httpInfo = new HttpInfo();

    /** アクセストークン */
    private AccessToken accessToken;

    /**
     * コンストラクタ
     * 
     */
    protected WLApiImpl() {
    }

    /**
     * パスワード等の情報をAESにて暗号化し，base64でエンコードする．
     * 
     * @param str
     * @return
     */
    private String encryption(String str) throws WatashiMoveException {
        // Produces the Base64 text of the AES encryption of str under the configured key. Only
        // getAccessToken(String) uses it, for the requestor id, and that caller percent-encodes
        // the result afterwards.
        byte[] encryptedStr;

        // Rejected up front with the base exception, so a null input never reaches getBytes and
        // never surfaces as a NullPointerException.
        if (str == null) {
            throw new WatashiMoveException("暗号対象のデータがnullのため暗号化失敗");
        }

        // The key is checked before the key spec is built, because getBytes on a null key would
        // otherwise fail with a NullPointerException. If config itself is still null because
        // setConfig was never called, this line throws a NullPointerException instead.
        if (config.getEncryptKey() == null) {
            throw new WatashiMoveException("暗号鍵が未設定のため暗号化失敗");
        }

        // Uses the platform default charset, so the same string can give different bytes, and
        // therefore different ciphertext, on machines whose defaults differ.
        byte[] plainStr = str.getBytes();
        // The key string's bytes are used directly as AES key material, with no hashing or
        // derivation. Their length therefore picks the variant: 16, 24 or 32 bytes give AES-128,
        // AES-192 or AES-256. Any other length makes init throw, and that error is wrapped below.
        SecretKeySpec keySpec = new SecretKeySpec(config.getEncryptKey()
                .getBytes(), "AES");

        // Every checked failure from the JCE calls in this block, such as an unknown
        // transformation, a bad key or a padding error, ends in the single catch below.
        try {
            // Cipherインスタンス取得、初期化
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // ECB mode takes no IV, so the same plaintext and key always give the same ciphertext.
            // PKCS5 padding rounds the input up to the next whole 16-byte block: a 5-byte input
            // becomes 16 bytes, and an exact 16-byte input gains a full extra block and becomes
            // 32.
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);

            // 暗号化処理
            encryptedStr = cipher.doFinal(plainStr);

        } catch (Exception e) {
            // Wrapping keeps the method's contract to the base exception only, with the JCE cause
            // preserved inside it.
            throw new WatashiMoveException(e);
        }

        // BASE64にエンコード
        byte[] base64 = Base64.encodeBase64(encryptedStr);
        // Base64 turns each 3 bytes into 4 characters, padding the last group. The 16-byte
        // ciphertext from a 5-byte input gives 24 characters ending in two = signs, and a 32-byte
        // ciphertext gives 44 characters.
        return new String(base64);
    }

    /**
     * 追加実装クラス名を取得します．
     * 
     * @return 追加実装クラス名
     */
    public static String getConfigClassName() {

        // Returns the fully qualified name of WLApiConfigurationImpl, which is the only
        // Configuration type that setConfig accepts without a ClassCastException.
        return CONFIG_CLASS_NAME;
    }

    /**
     * HTTPアクセス&レスポンスをパースして指定された型にマッピングします．
     * 
     * @param <T>
     * @param baseUrl
     * @param partUrl
     * @param params
     * @param method
     * @param type
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    private <T> T wlApiExcute(final String baseUrl, final String partUrl,
            Hashtable<String, String> params, final String method,
            final TypeReference<T> type) throws WatashiMoveApiException,
            WatashiMoveHttpException, WatashiMoveException {

        // This is the typed variant of the dispatcher. The raw overload already throws on
        // transport errors and on errinfo replies, so only a successful body reaches the parser.
        // The anonymous TypeReference subclasses created at each call site keep nested generic
        // arguments available at runtime for the mapping, for example
        // GetMeasureDataResponse<MeasureDataActivity>.
        String result = wlApiExcute(baseUrl, partUrl, params, method);

        // A new parser is created for each call, and nothing is cached between responses.
        return new JSONParser().parse(result, type);
    }

    /**
     * アクセストークン取得以外のHTTPアクセス処理
     * 
     * @param baseUrl
     *            サービス配備先URL
     * @param partUrl
     *            API配備先相対URL
     * @param params
     *            URLに渡す付加情報
     * @param method
     *            HTTPメソッド（GET,POST,PUT,DELETE）
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    private String wlApiExcute(final String baseUrl, final String partUrl,
            Hashtable<String, String> params, final String method)
            throws WatashiMoveApiException, WatashiMoveHttpException,
            WatashiMoveException {

        // All four parts of the stored token must be present before any network work starts. The
        // checks run in this order and stop at the first gap, so a token missing both oauthToken
        // and the session handle reports only oauthToken. The session handle is required here even
        // though only the token object and its secret are handed to the client below.
        if (this.accessToken == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。",
                            "accessToken"));
        } else if (this.accessToken.getOauthToken() == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。",
                            "accessToken.oauthToken"));
        } else if (this.accessToken.getOauthTokenSecret() == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。",
                            "accessToken.oauthTokenSecret"));
        } else if (this.accessToken.getOauthSessionHandle() == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。",
                            "accessToken.oauthSessionHandle"));
        }

        // Joins the configured base URL with the endpoint path, for example api/measuredata.php.
        // The free-format methods pass a caller-supplied path here instead of a fixed one.
        String url = WMUtility.concatPath(baseUrl, partUrl);

        String result = "";
        // A fresh client is built for every dispatched call and carries the consumer key and
        // secret from the configuration. Nothing from it survives the call except the HTTP info
        // and token copied back in the finally block.
        WLApiHttpClient httpClient = new WLApiHttpClient(
                config.getoAuthConsumerKey(), config.getoAuthConsumerSecret());

        httpClient.setConnectionTimeout(config.getHttpConnectionTimeout());
        httpClient.setReadTimeout(config.getHttpReadTimeout());
        // The client gets the token object and, separately, its secret. Both come from the stored
        // token that has just passed the null checks above.
        httpClient.setAccessToken(this.accessToken);
        httpClient.setTokenSecret(this.accessToken.getOauthTokenSecret());
        // Points the client at the same token endpoint that getAccessToken and updateAccessToken
        // post to. The flag read next controls whether the client may use it during this call.
        httpClient.setUpdateAccessTokenUrl(WMUtility.concatPath(baseUrl,
                "oauth/get_access_token.php"));
        // リクエスト時にアクセストークンの期限が切れた際にトークンリフレッシュ実施可否
        boolean allowUpdateAccessToken = this.config.isAccessTokenUpdate();

        // HTTP通信処理
        try {
            // Method names are compared case-sensitively against four upper-case literals. Every
            // caller in this class passes one of those literals, so only a changed call site could
            // reach the else branch.
            if ("GET".equals(method)) {
                result = httpClient.getAccess(url, params,
                        allowUpdateAccessToken);
            } else if ("PUT".equals(method)) {
                result = httpClient.putAccess(url, params,
                        allowUpdateAccessToken);
            } else if ("DELETE".equals(method)) {
                result = httpClient.deleteAccess(url, params,
                        allowUpdateAccessToken);
            } else if ("POST".equals(method)) {
                result = httpClient.postAccess(url, params,
                        allowUpdateAccessToken);
            } else {
                // For example, a method of PATCH lands here before anything is sent. The finally
                // block still runs, so httpInfo and accessToken are refreshed from a client that
                // made no request.
                throw new WatashiMoveException(WMUtility.makeMessage(
                        "GET,POST,PUT,DELETE以外のメソッド種別が指定されています。method：%s", method));
            }

        } catch (WatashiMoveHttpException e) {
            // Both catches rethrow the exception unchanged. What the try statement adds is the
            // finally block, which runs whether the request returned or threw.
            throw e;
        } catch (WatashiMoveException e) {
            throw e;
        } finally {
            // HTTP details are copied back even when the request failed, so getHttpInfo always
            // describes the latest attempt, including failed ones.
            this.httpInfo = httpClient.getHttpInfo();
            // The stored token is replaced by whatever the client holds after the call. If the
            // client swapped in a new token during the call, later calls and getAccessToken() use
            // the new one, and the object the caller passed to setAccessToken is no longer the one
            // in use.
            this.accessToken = httpClient.getAccessToken();
        }

        // Error detection is a plain substring search on the raw body. Any successful response
        // that contains the text errinfo anywhere, not only as a top-level key, takes the error
        // path and is parsed as ErrorInfoData.
        JSONParser parser = new JSONParser();

        // レスポンスにエラーが含まれているかを確認
        if (result.indexOf("errinfo") == -1) {
            // エラー無しの場合はそのまま返す
            return result;
        } else {
            // エラーが含まれている場合はエラー内容を取り出す
            WatashiMoveApiException exception = new WatashiMoveApiException();
            // Re-parses the same body as ErrorInfoData and moves its errinfo onto a new API
            // exception. The caller therefore receives the service's error details as an exception
            // and never gets a typed response on this path.
            ErrorInfoData errinfo = parser.parse(result,
                    new TypeReference<ErrorInfoData>() {
                    });
            exception.setErrinfo(errinfo.getErrinfo());
            throw exception;
        }
    }

    /**
     * 活動メータ情報を削除します．
     *
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public DeleteMeasureDataResponse deleteActivityMeasureData(
            DeleteMeasureDataRequest object) throws WatashiMoveApiException,
            WatashiMoveHttpException, WatashiMoveException {
        // A null request and a null datas array are both rejected. An empty array passes and is
        // sent as a request with no entries.
        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }

        if (object.getDatas() == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request.datas"));
        }

        // Everything the server needs goes into one parameter, data, holding the JSON encoding of
        // a rebuilt request.
        Hashtable<String, String> params = new Hashtable<String, String>();
        JSONParser parser = new JSONParser();

        // 各データにデバイスIDを付加し，requestに付加
        DeleteMeasureDataRequest$Data[] modifiedData = object.getDatas();
        // The new array has the same length as the caller's, but its elements are the caller's own
        // Data objects. As a result, setDevice below also changes the entries inside the request
        // the caller passed in.
        DeleteMeasureDataRequest$Data[] modifiedDataTemp = new DeleteMeasureDataRequest$Data[modifiedData.length];
        DeleteMeasureDataRequest$Data member;

        for (int i = 0; i < modifiedData.length; i++) {
            member = modifiedData[i];
            // Every entry is forced to the activity device, overwriting any device the caller had
            // set. Three entries yield three entries, all tagged DeviceId.Activity. A null element
            // in the array throws a NullPointerException here.
            member.setDevice(DeviceId.Activity);
            modifiedDataTemp[i] = member;
        }

        // Only datas is copied into the fresh request. Any other field set on the caller's request
        // is left out of the encoded JSON.
        DeleteMeasureDataRequest tempRequest = new DeleteMeasureDataRequest();
        tempRequest.setDatas(modifiedDataTemp);

        // リクエストのJSONをパラメータにセット
        params.put("data", parser.encode(tempRequest));

        // Sent as DELETE to the measurement endpoint. deleteAllMeasureData and
        // deleteBodyCompositionMeasureData use the same endpoint and method and differ only in how
        // entries are tagged.
        return wlApiExcute(config.getBaseUrl(), "api/measuredata.php", params,
                "DELETE", new TypeReference<DeleteMeasureDataResponse>() {
                });
    }

    /**
     * すべての活動量計測デバイスの計測情報を削除します．
     *
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public DeleteMeasureDataResponse deleteAllMeasureData(
            DeleteMeasureDataRequest object) throws WatashiMoveApiException,
            WatashiMoveHttpException, WatashiMoveException {

        // Unlike the device-specific deletes, this one does not check datas and sets no device.
        // The caller's request is encoded exactly as given, so each entry keeps whatever device
        // the caller chose.
        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }

        JSONParser parser = new JSONParser();
        Hashtable<String, String> params = new Hashtable<String, String>();

        // リクエストのJSONをパラメータにセット
        params.put("data", parser.encode(object));

        // Shares the DELETE on api/measuredata.php with the two device-specific deletes.
        return wlApiExcute(config.getBaseUrl(), "api/measuredata.php", params,
                "DELETE", new TypeReference<DeleteMeasureDataResponse>() {
                });
    }

    /**
     * 体組成計測情報を削除します．
     *
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public DeleteMeasureDataResponse deleteBodyCompositionMeasureData(
            DeleteMeasureDataRequest object) throws WatashiMoveApiException,
            WatashiMoveHttpException, WatashiMoveException {
        // The same two checks as the activity delete: a null request or a null datas array is
        // rejected, and an empty array passes.
        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }

        if (object.getDatas() == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request.datas"));
        }

        Hashtable<String, String> params = new Hashtable<String, String>();
        JSONParser parser = new JSONParser();

        // 各データにデバイスIDを付加し，requestに付加
        DeleteMeasureDataRequest$Data[] modifiedData = object.getDatas();
        // As in the activity delete, the new array holds references to the caller's Data objects,
        // not copies of them.
        DeleteMeasureDataRequest$Data[] modifiedDataTemp = new DeleteMeasureDataRequest$Data[modifiedData.length];
        DeleteMeasureDataRequest$Data member;

        for (int i = 0; i < modifiedData.length; i++) {
            member = modifiedData[i];
            // Each entry is forced to DeviceId.BodyComposition in place, so the caller's objects
            // carry that device after the call returns, even if the request later fails.
            member.setDevice(DeviceId.BodyComposition);
            modifiedDataTemp[i] = member;
        }

        // The rebuilt request carries only datas; other fields of the original request are not
        // sent.
        DeleteMeasureDataRequest tempRequest = new DeleteMeasureDataRequest();
        tempRequest.setDatas(modifiedDataTemp);

        // リクエストのJSONをパラメータにセット
        params.put("data", parser.encode(tempRequest));

        // Apart from the device tag, this path matches deleteActivityMeasureData step for step.
        return wlApiExcute(config.getBaseUrl(), "api/measuredata.php", params,
                "DELETE", new TypeReference<DeleteMeasureDataResponse>() {
                });
    }

    /**
     * 健康管理データを削除します．
     *
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public DeleteHealthCheckDataResponse deleteHealthCheckData(
            DeleteHealthCheckDataRequest object) throws WatashiMoveApiException,
            WatashiMoveHttpException, WatashiMoveException {

        // Only the request object itself is checked. Its contents are neither validated nor tagged
        // before encoding.
        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }

        JSONParser parser = new JSONParser();
        Hashtable<String, String> params = new Hashtable<String, String>();

        // リクエストのJSONをパラメータにセット
        params.put("data", parser.encode(object));

        // Sends DELETE to the health-check endpoint, which updateHealthCheckData also uses with
        // PUT and getHealthCheckData with GET.
        return wlApiExcute(config.getBaseUrl(), "api/healthcheckdata.php",
                params, "DELETE",
                new TypeReference<DeleteHealthCheckDataResponse>() {
                });
    }

    /**
     * これに記述した内容でHTTP DELETEをおこないます．
     * 
     * @param target
     * @param httpString
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public String freeFormatDeleteRequest(String target, String httpString)
            throws WatashiMoveApiException, WatashiMoveHttpException,
            WatashiMoveException {
        // target is a path that gets joined onto the configured base URL, not a full URL, although
        // the error message calls it url.
        if (target == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "url"));
        }

        // httpString is sent verbatim under the data key and is not checked to be JSON, even
        // though the message calls it jsonString. An empty string passes this check.
        if (httpString == null) {
            throw new WatashiMoveException(WMUtility.makeMessage(
                    "%sに値が設定されていません。", "jsonString"));
        }

        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("data", httpString);

        // Uses the untyped dispatcher, so the raw response body comes back as a string. The token
        // checks, the errinfo detection and the copying of HTTP info and token still apply.
        return wlApiExcute(config.getBaseUrl(), target, params, "DELETE");
    }

    /**
     * これに記述した内容でHTTP GETをおこないます．
     * 
     * @param target
     *            発行先URL
     * @param param
     *            付加したいパラメータ
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public String freeFormatGetRequest(String target,
            Hashtable<String, String> param) throws WatashiMoveApiException,
            WatashiMoveHttpException, WatashiMoveException {
        // The same path rule applies as for the other free-format methods: target is joined onto
        // the configured base URL.
        if (target == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "url"));
        }

        // A null param becomes an empty table. A non-null one is passed on as the very same
        // Hashtable, not a copy, so the caller's table is what the client receives.
        Hashtable<String, String> params = new Hashtable<String, String>();
        if (param != null) {
            params = param;
        }

        // GET is the only free-format method that takes a parameter table instead of a single data
        // string.
        return wlApiExcute(config.getBaseUrl(), target, params, "GET");
    }

    /**
     * これに記述した内容でHTTP POSTをおこないます．
     * 
     * @param target
     *            発行先URL
     * @param httpString
     *            付加したいPOSTデータ
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public String freeFormatPostRequest(String target, String httpString)
            throws WatashiMoveApiException, WatashiMoveHttpException,
            WatashiMoveException {
        // Same checks as the DELETE and PUT variants; an empty httpString is accepted.
        if (target == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "url"));
        }

        if (httpString == null) {
            throw new WatashiMoveException(WMUtility.makeMessage(
                    "%sに値が設定されていません。", "jsonString"));
        }

        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("data", httpString);

        // Identical to freeFormatPutRequest and freeFormatDeleteRequest except for the method name
        // passed to the dispatcher.
        return wlApiExcute(config.getBaseUrl(), target, params, "POST");
    }

    /**
     * これに記述した内容でHTTP PUTをおこないます．
     * 
     * @param target
     *            発行先URL
     * @param httpString
     *            付加したいPUTデータ
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public String freeFormatPutRequest(String target, String httpString)
            throws WatashiMoveApiException, WatashiMoveHttpException,
            WatashiMoveException {
        // Same checks as the DELETE and POST variants; an empty httpString is accepted.
        if (target == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "url"));
        }

        if (httpString == null) {
            throw new WatashiMoveException(WMUtility.makeMessage(
                    "%sに値が設定されていません。", "jsonString"));
        }

        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("data", httpString);

        // The body travels as the single data parameter, the same shape the typed update methods
        // build from their JSON.
        return wlApiExcute(config.getBaseUrl(), target, params, "PUT");
    }

    /**
     * アクセストークンを取得します．
     * 
     * @return
     */
    @Override
    public AccessToken getAccessToken() {

        // Returns the stored token. That is either the one given to setAccessToken or one the HTTP
        // client replaced during the last dispatched call, and it stays null until setAccessToken
        // is called.
        return this.accessToken;
    }

    /**
     * アクセストークンを取得します．
     *
     * @param requestorId
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public AccessToken getAccessToken(final String requestorId)
            throws WatashiMoveApiException, WatashiMoveHttpException,
            WatashiMoveException {
        // Exchanges a requestor id for an access token without user credentials. A null id is
        // rejected before the encryption step, whose own null check would otherwise fire.
        if (requestorId == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "requestorId"));
        }

        // All four token operations post to this one endpoint and differ only in the parameters
        // they send.
        String url = WMUtility.concatPath(config.getBaseUrl(),
                "oauth/get_access_token.php");

        String response;
        // This client gets no access token or token secret, because obtaining a token is the
        // purpose of the call.
        WLApiHttpClient httpClient = new WLApiHttpClient(
                config.getoAuthConsumerKey(), config.getoAuthConsumerSecret());
        httpClient.setConnectionTimeout(config.getHttpConnectionTimeout());
        httpClient.setReadTimeout(config.getHttpReadTimeout());

        Hashtable<String, String> params = new Hashtable<String, String>();
        // The id is AES-encrypted and Base64-encoded first. The Base64 text can contain +, / and
        // =, which is why it is percent-encoded before going into the parameters. A missing
        // encryption key throws here, before any request is made.
        params.put("x_auth_requestor_id",
                WLApiUtil.percentEncode(this.encryption(requestorId)));
        // The server_auth mode goes with the encrypted requestor id, and client_auth goes with
        // plain username and password in the next overload.
        params.put("x_auth_mode", "server_auth");

        // HTTP通信処理
        try {
            // authAccess is called directly instead of going through the dispatcher. No stored
            // access token is needed here, and the errinfo substring check is not applied to this
            // response.
            response = httpClient.authAccess(url, params);
        } catch (WatashiMoveHttpException e) {
            throw e;
        } catch (WatashiMoveException e) {
            throw e;
        } finally {

            // Only httpInfo is updated here. The stored token is left as it was, so the caller
            // must pass the returned token to setAccessToken before any dispatched operation.
            this.httpInfo = httpClient.getHttpInfo();

        }

        // The raw response text is turned into a token object by WLApiUtil, and nothing from it is
        // kept on this instance.
        return WLApiUtil.makeAccessToken(response);
    }

    /**
     * アクセストークンを取得します．
     * 
     * @param userName
     * @param password
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public AccessToken getAccessToken(final String userName,
            final String password) throws WatashiMoveApiException,
            WatashiMoveHttpException, WatashiMoveException {
        // Both credentials are checked separately, username first. Empty strings pass the checks
        // and are sent as they are.
        if (userName == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "userName"));
        }

        if (password == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "password"));
        }

        String url = WMUtility.concatPath(config.getBaseUrl(),
                "oauth/get_access_token.php");

        String response;
        // Like the other token requests, this one runs on a fresh client that has only the
        // consumer key and secret and the timeouts.
        WLApiHttpClient httpClient = new WLApiHttpClient(
                config.getoAuthConsumerKey(), config.getoAuthConsumerSecret());

        httpClient.setConnectionTimeout(config.getHttpConnectionTimeout());
        httpClient.setReadTimeout(config.getHttpReadTimeout());

        Hashtable<String, String> params = new Hashtable<String, String>();
        // Unlike the requestor id, the username and password are put into the table as plain
        // strings, with no encryption or percent-encoding at this layer.
        params.put("x_auth_username", userName);
        params.put("x_auth_password", password);
        params.put("x_auth_mode", "client_auth");

        // HTTP通信処理
        try {
            response = httpClient.authAccess(url, params);
        } catch (WatashiMoveHttpException e) {
            throw e;
        } catch (WatashiMoveException e) {
            throw e;
        } finally {

            // The stored access token is not touched here; only the HTTP details of this exchange
            // are recorded.
            this.httpInfo = httpClient.getHttpInfo();

        }

        // The caller receives a new token object and decides whether to store it with
        // setAccessToken.
        return WLApiUtil.makeAccessToken(response);
    }

    /**
     * アクセストークンを取得します．
     * 
     * @param requestToken
     * @param verifier
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public AccessToken getAccessToken(final RequestToken requestToken,
            final String verifier) throws WatashiMoveApiException,
            WatashiMoveHttpException, WatashiMoveException {

        // Exchanges an authorized request token and its verifier for an access token. Only the two
        // arguments are null-checked, so a RequestToken with a null token or null secret is passed
        // on as it is.
        if (requestToken == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "requestToken"));
        }

        if (verifier == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "verifier"));
        }

        String url = WMUtility.concatPath(config.getBaseUrl(),
                "oauth/get_access_token.php");

        String response;
        WLApiHttpClient httpClient = new WLApiHttpClient(
                config.getoAuthConsumerKey(), config.getoAuthConsumerSecret());

        httpClient.setConnectionTimeout(config.getHttpConnectionTimeout());
        httpClient.setReadTimeout(config.getHttpReadTimeout());
        // The request token's secret, not any access token's secret, is handed to the client as
        // the token secret for this exchange.
        httpClient.setTokenSecret(requestToken.getOauthTokenSecret());

        Hashtable<String, String> params = new Hashtable<String, String>();
        // The request token's value and the verifier are the only parameters; unlike the other
        // token calls, no mode parameter is sent.
        params.put("oauth_token", requestToken.getOauthToken());
        params.put("oauth_verifier", verifier);

        try {
            response = httpClient.authAccess(url, params);
        } catch (WatashiMoveHttpException e) {
            throw e;
        } catch (WatashiMoveException e) {
            throw e;
        } finally {

            // httpInfo reflects this exchange even if authAccess threw.
            this.httpInfo = httpClient.getHttpInfo();

        }

        // As with the other overloads, the returned token is not stored on this instance.
        return WLApiUtil.makeAccessToken(response);
    }

    /**
     * ライフログの計測件数を取得します．
     * 
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public GetMeasureCountResponse getActivityMeasureCount(
            GetMeasureCountRequest object) throws WatashiMoveApiException,
            WatashiMoveHttpException, WatashiMoveException {

        // Each count method follows the same pattern: reject null, build the query with
        // makeParameter, add one device value, then GET the shared count endpoint.
        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }

        // パラメータを取得
        Hashtable<String, String> params = object.makeParameter();
        // リクエストのプロパティにデバイスIDを付加
        params.put("device", String.valueOf(DeviceId.Activity));

        // The device key is put after makeParameter, so it overrides any device value the request
        // produced. Here it is DeviceId.Activity, parsed into GetMeasureCountResponse.
        return wlApiExcute(config.getBaseUrl(), "api/measurecount.php",
                params, "GET", new TypeReference<GetMeasureCountResponse>() {
                });
    }

    /**
     * 活動計測情報を取得します．
     * 
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public GetMeasureDataResponse<MeasureDataActivity> getActivityMeasureData(
            GetMeasureDataRequest object) throws WatashiMoveApiException,
            WatashiMoveHttpException, WatashiMoveException {

        // Reads on the shared measurement endpoint are distinguished by the device parameter added
        // after makeParameter.
        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }

        // パラメータを取得
        Hashtable<String, String> params = object.makeParameter();
        // リクエストのプロパティにデバイスIDを付加
        params.put("device", String.valueOf(DeviceId.Activity));

        // The reply's entries are mapped to MeasureDataActivity through the TypeReference's nested
        // generic argument.
        return wlApiExcute(config.getBaseUrl(), "api/measuredata.php", params,
                "GET",
                new TypeReference<GetMeasureDataResponse<MeasureDataActivity>>() {
                });
    }

    /**
     * 活動新着計測情報を取得します．
     * 
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public GetMeasureNewDataResponse<MeasureDataActivity> getActivityMeasureNewData(
            GetMeasureNewDataRequest object) throws WatashiMoveApiException,
            WatashiMoveHttpException, WatashiMoveException {

        // New-data reads go to a separate endpoint but keep the same query-plus-device pattern.
        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }

        // パラメータを取得
        Hashtable<String, String> params = object.makeParameter();
        // リクエストのプロパティにデバイスIDを付加
        params.put("device", String.valueOf(DeviceId.Activity));

        // The device here is the activity one, the same as in getActivityMeasureData, and the
        // reply type is parameterized with MeasureDataActivity.
        return wlApiExcute(config.getBaseUrl(), "api/measurenewdata.php",
                params, "GET",
                new TypeReference<GetMeasureNewDataResponse<MeasureDataActivity>>() {
                });
    }

    /**
     * すべてのライフログ計測情報を取得します．
     * 
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public GetMeasureDataResponse<MeasureDataAllDevice> getAllMeasureData(
            GetMeasureDataRequest object) throws WatashiMoveApiException,
            WatashiMoveHttpException, WatashiMoveException {

        // This is the read that spans all devices, so the null check is the only validation.
        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }

        // No device key is added, unlike the per-device reads, so the query is exactly what
        // makeParameter built.
        Hashtable<String, String> params = object.makeParameter();

        // The reply is parsed into an internal wrapper type first, rather than straight into
        // GetMeasureDataResponse<MeasureDataAllDevice>.
        TempGetMeasureDataResponse response = wlApiExcute(
                config.getBaseUrl(), "api/measuredata.php", params, "GET",
                new TypeReference<TempGetMeasureDataResponse>() {
                });
        GetMeasureDataResponse<MeasureDataAllDevice> object_temp = new GetMeasureDataResponse<MeasureDataAllDevice>();

        // The public response is whatever the wrapper returns from getMeasureDataResponse.
        return response.getMeasureDataResponse();
    }

    /**
     * 体温計計測件数を取得します．
     * 
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public GetMeasureCountResponse getBasalThermometerCount(
            GetMeasureCountRequest object) throws WatashiMoveApiException,
            WatashiMoveHttpException, WatashiMoveException {

        // The null check is followed by the standard count path with the device set to
        // DeviceId.BasalThermometer.
        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }

        // パラメータを取得
        Hashtable<String, String> params = object.makeParameter();
        // リクエストのプロパティにデバイスIDを付加
        params.put("device", String.valueOf(DeviceId.BasalThermometer));

        // GET on the shared count endpoint, where only the device value separates this from the
        // other count methods.
        return wlApiExcute(config.getBaseUrl(), "api/measurecount.php",
                params, "GET", new TypeReference<GetMeasureCountResponse>() {
                });
    }

    /**
     * 体温計アイコン計測件数を取得します．
     * 
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public GetMeasureCountResponse getBasalThermometerIconCount(
            GetMeasureCountRequest object) throws WatashiMoveApiException,
            WatashiMoveHttpException, WatashiMoveException {

        // Same count path, with the device DeviceId.BasalThermometerIcon.
        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }

        // パラメータを取得
        Hashtable<String, String> params = object.makeParameter();
        // リクエストのプロパティにデバイスIDを付加
        params.put("device", String.valueOf(DeviceId.BasalThermometerIcon));

        // The reply maps to the same GetMeasureCountResponse type used by every count method.
        return wlApiExcute(config.getBaseUrl(), "api/measurecount.php",
                params, "GET", new TypeReference<GetMeasureCountResponse>() {
                });
    }

    /**
     * 血圧計計測件数を取得します．
     * 
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public GetMeasureCountResponse getBloodPressureMeasureCount(
            GetMeasureCountRequest object) throws WatashiMoveApiException,
            WatashiMoveHttpException, WatashiMoveException {

        // Same count path, with the device DeviceId.BloodPressure.
        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }

        // パラメータを取得
        Hashtable<String, String> params = object.makeParameter();
        // リクエストのプロパティにデバイスIDを付加
        params.put("device", String.valueOf(DeviceId.BloodPressure));

        // Shares the endpoint and response type with the other count methods.
        return wlApiExcute(config.getBaseUrl(), "api/measurecount.php",
                params, "GET", new TypeReference<GetMeasureCountResponse>() {
                });
    }

    /**
     * 血圧計メモ計測件数を取得します．
     * 
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public GetMeasureCountResponse getBloodPressureMemoCount(
            GetMeasureCountRequest object) throws WatashiMoveApiException,
            WatashiMoveHttpException, WatashiMoveException {

        // Same count path, with the device DeviceId.BloodPressureMemo.
        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }

        // パラメータを取得
        Hashtable<String, String> params = object.makeParameter();
        // リクエストのプロパティにデバイスIDを付加
        params.put("device", String.valueOf(DeviceId.BloodPressureMemo));

        // Only the device value distinguishes this call from the blood-pressure count above.
        return wlApiExcute(config.getBaseUrl(), "api/measurecount.php",
                params, "GET", new TypeReference<GetMeasureCountResponse>() {
                });
    }

    /**
     * 体組成計測件数を取得します．
     * 
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public GetMeasureCountResponse getBodyCompositionMeasureCount(
            GetMeasureCountRequest object) throws WatashiMoveApiException,
            WatashiMoveHttpException, WatashiMoveException {

        // Same count path, with the device DeviceId.BodyComposition, the same value the
        // body-composition reads and writes use.
        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }

        // パラメータを取得
        Hashtable<String, String> params = object.makeParameter();
        // リクエストのプロパティにデバイスIDを付加
        params.put("device", String.valueOf(DeviceId.BodyComposition));

        // The response type and the endpoint are the same as in every other count method.
        return wlApiExcute(config.getBaseUrl(), "api/measurecount.php",
                params, "GET", new TypeReference<GetMeasureCountResponse>() {
                });
    }

    /**
     * 体組成計測情報を取得します．
     * 
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public GetMeasureDataResponse<MeasureDataBodyComposition> getBodyCompositionMeasureData(
            GetMeasureDataRequest object) throws WatashiMoveApiException,
            WatashiMoveHttpException, WatashiMoveException {

        // Body-composition reads reuse the activity read's endpoint with a different device value.
        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }

        // パラメータを取得
        Hashtable<String, String> params = object.makeParameter();
        // リクエストのプロパティにデバイスIDを付加
        params.put("device", String.valueOf(DeviceId.BodyComposition));

        // Entries are mapped to MeasureDataBodyComposition through the nested generic argument of
        // the TypeReference.
        return wlApiExcute(
                config.getBaseUrl(),
                "api/measuredata.php",
                params,
                "GET",
                new TypeReference<GetMeasureDataResponse<MeasureDataBodyComposition>>() {
                });
    }

    /**
     * 体組成新着計測情報を取得します．
     * 
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public GetMeasureNewDataResponse<MeasureDataBodyComposition> getBodyCompositionMeasureNewData(
            GetMeasureNewDataRequest object) throws WatashiMoveApiException,
            WatashiMoveHttpException, WatashiMoveException {

        // Same null check and query-plus-device pattern as the activity new-data read.
        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }

        // パラメータを取得
        Hashtable<String, String> params = object.makeParameter();
        // リクエストのプロパティにデバイスIDを付加
        params.put("device", String.valueOf(DeviceId.BodyComposition));

        // GET on the new-data endpoint with the device DeviceId.BodyComposition.
        return wlApiExcute(
                config.getBaseUrl(),
                "api/measurenewdata.php",
                params,
                "GET",
                new TypeReference<GetMeasureNewDataResponse<MeasureDataBodyComposition>>() {
                });
    }

    /**
     * キャンセルリストを取得します．
     * 
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public GetCancelListResponse getCancelList(final GetCancelListRequest object)
            throws WatashiMoveApiException, WatashiMoveHttpException,
            WatashiMoveException {

        // The request object is the only input that is checked; its parameters are not inspected.
        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }

        // パラメータを取得
        Hashtable<String, String> params = object.makeParameter();

        // Uses the sys_api path rather than api, with no device parameter, so the query is exactly
        // what makeParameter built.
        return wlApiExcute(config.getBaseUrl(), "sys_api/cancel_list.php",
                params, "GET", new TypeReference<GetCancelListResponse>() {
                });
    }

    /**
     * リクエストの設定情報を取得します．
     * 
     * @return
     */
    public WLApiConfigurationImpl getConfig() {

        // Returns the same object that setConfig stored, so changes made through it affect every
        // later call. It is null until setConfig is called.
        return config;
    }

    /**
     * 機能設定情報を取得します．
     * 
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public GetFunctionEnableResponse getFunctionEnable(
            final GetFunctionEnableRequest object)
            throws WatashiMoveApiException, WatashiMoveHttpException,
            WatashiMoveException {

        // A null request is rejected before any parameter is built.
        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }

        // パラメータを取得
        Hashtable<String, String> params = object.makeParameter();

        // A plain GET with no device tag, parsed into GetFunctionEnableResponse.
        return wlApiExcute(config.getBaseUrl(), "api/function_enable.php",
                params, "GET", new TypeReference<GetFunctionEnableResponse>() {
                });
    }

    /**
     * 健康管理データを取得します．
     * 
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public GetHealthCheckDataResponse getHealthCheckData(
            GetHealthCheckDataRequest object) throws WatashiMoveApiException,
            WatashiMoveHttpException, WatashiMoveException {

        // The null check is the only validation before the query is built.
        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }

        // パラメータを取得
        Hashtable<String, String> params = object.makeParameter();

        // As in getAllMeasureData, the reply goes through an internal wrapper type before the
        // public response is extracted.
        TempGetHealthCheckDataResponse response = wlApiExcute(
                config.getBaseUrl(), "api/healthcheckdata.php", params, "GET",
                new TypeReference<TempGetHealthCheckDataResponse>() {
                });
        GetHealthCheckDataResponse object_temp = new GetHealthCheckDataResponse();

        // The public response is whatever the wrapper returns from getHealthCheckDataResponse.
        return response.getHealthCheckDataResponse();
    }

    /**
     * 最後に実行したAPIのHTTP情報を取得します．
     * 
     * @return
     */
    @Override
    public HttpInfo getHttpInfo() {

        // Holds details of the last request of any kind, including token requests and failed
        // calls. It starts as an empty HttpInfo rather than null.
        return httpInfo;
    }

    /**
     * 全デバイスのメモ計測件数を取得します．
     * 
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public GetMeasureCountResponse getMemoCount(GetMeasureCountRequest object)
            throws WatashiMoveApiException, WatashiMoveHttpException,
            WatashiMoveException {

        // Same count path, with the device DeviceId.Memo.
        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }

        // パラメータを取得
        Hashtable<String, String> params = object.makeParameter();
        // リクエストのプロパティにデバイスIDを付加
        params.put("device", String.valueOf(DeviceId.Memo));

        // Shares the count endpoint; memo counts for other devices use their own device values
        // instead.
        return wlApiExcute(config.getBaseUrl(), "api/measurecount.php",
                params, "GET", new TypeReference<GetMeasureCountResponse>() {
                });
    }

    /**
     * 歩数計計測件数を取得します．
     * 
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public GetMeasureCountResponse getPedometerCount(
            GetMeasureCountRequest object) throws WatashiMoveApiException,
            WatashiMoveHttpException, WatashiMoveException {

        // Same count path, with the device DeviceId.Pedometer.
        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }

        // パラメータを取得
        Hashtable<String, String> params = object.makeParameter();
        // リクエストのプロパティにデバイスIDを付加
        params.put("device", String.valueOf(DeviceId.Pedometer));

        // GET on api/measurecount.php, parsed into GetMeasureCountResponse.
        return wlApiExcute(config.getBaseUrl(), "api/measurecount.php",
                params, "GET", new TypeReference<GetMeasureCountResponse>() {
                });
    }

    /**
     * リクエストトークンを取得します．
     * 
     * @param oauthCallback
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public RequestToken getRequestToken(String oauthCallback)
            throws WatashiMoveApiException, WatashiMoveHttpException,
            WatashiMoveException {
        String response;
        // This is the first step of the callback-based token flow; the result is later passed,
        // with a verifier, to getAccessToken(RequestToken, String).
        if (oauthCallback == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "oauthCallback"));
        }

        String url = WMUtility.concatPath(config.getBaseUrl(),
                "oauth/get_request_token.php");

        // Like the other token calls, this uses a fresh client with only the consumer key and
        // secret, and no token or token secret.
        WLApiHttpClient httpClient = new WLApiHttpClient(
                config.getoAuthConsumerKey(), config.getoAuthConsumerSecret());

        httpClient.setConnectionTimeout(config.getHttpConnectionTimeout());
        httpClient.setReadTimeout(config.getHttpReadTimeout());

        Hashtable<String, String> params = new Hashtable<String, String>();
        // The callback URL is percent-encoded before it is sent, unlike the plain username and
        // password in the client_auth overload.
        params.put("oauth_callback", WLApiUtil.percentEncode(oauthCallback));

        try {

            // authAccess bypasses the dispatcher, so no stored access token is needed and no
            // errinfo check is made here.
            response = httpClient.authAccess(url, params);

        } catch (WatashiMoveHttpException e) {
            throw e;
        } catch (WatashiMoveException e) {
            throw e;
        } finally {

            // Records the HTTP details of this exchange even if authAccess threw.
            this.httpInfo = httpClient.getHttpInfo();
        }

        // The authorization URL is not read from the response. It is built from the configured
        // base, so the returned token always points at oauth/authorize.php under that base.
        RequestToken rt = WLApiUtil.makeRequestToken(response);
        rt.setAuthenticationURL(WMUtility.concatPath(config.getBaseUrl(),
                "oauth/authorize.php"));

        return rt;
    }

    /**
     * サービス付加情報を取得します．
     * 
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public GetServiceInfoResponse getServiceInfo(final GetServiceInfoRequest object)
            throws WatashiMoveApiException, WatashiMoveHttpException,
            WatashiMoveException {
        // A null request is rejected before makeParameter is called.
        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }
        
        // パラメータを取得
        Hashtable<String, String> params = object.makeParameter();

        // Sends GET to service_info.php; updateServiceInfo uses the same path with POST.
        return wlApiExcute(config.getBaseUrl(), "api/service_info.php", params,
                "GET", new TypeReference<GetServiceInfoResponse>() {
                });
    }

    /**
     * セッション情報を取得します．
     * 
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public GetSessionInfoResponse getSessionInfo() throws WatashiMoveApiException,
            WatashiMoveHttpException, WatashiMoveException {
        
        // 空のパラメータ
        Hashtable<String, String> params = new Hashtable<String, String>();
        // With no request object and an empty table, the query carries nothing of its own, so the
        // result depends only on the stored access token and the configuration.
        return wlApiExcute(config.getBaseUrl(), "api/sessioninfo.php", params,
                "GET", new TypeReference<GetSessionInfoResponse>() {
                });
    }

    /**
     * 睡眠計ライト計測件数を取得します．
     * 
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public GetMeasureCountResponse getSleepDesignLightCount(
            GetMeasureCountRequest object) throws WatashiMoveApiException,
            WatashiMoveHttpException, WatashiMoveException {

        // Same count path, with the device DeviceId.SleepDesignLight.
        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }

        // パラメータを取得
        Hashtable<String, String> params = object.makeParameter();
        // リクエストのプロパティにデバイスIDを付加
        params.put("device", String.valueOf(DeviceId.SleepDesignLight));

        // Shares the count endpoint and response type with the other count methods.
        return wlApiExcute(config.getBaseUrl(), "api/measurecount.php",
                params, "GET", new TypeReference<GetMeasureCountResponse>() {
                });
    }

    /**
     * 睡眠計計測件数を取得します．
     * 
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public GetMeasureCountResponse getSleepDesignMeasureCount(
            GetMeasureCountRequest object) throws WatashiMoveApiException,
            WatashiMoveHttpException, WatashiMoveException {

        // Same count path, with the device DeviceId.SleepDesign.
        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }

        // パラメータを取得
        Hashtable<String, String> params = object.makeParameter();
        // リクエストのプロパティにデバイスIDを付加
        params.put("device", String.valueOf(DeviceId.SleepDesign));

        // Only the device value separates this call from the light variant above.
        return wlApiExcute(config.getBaseUrl(), "api/measurecount.php",
                params, "GET", new TypeReference<GetMeasureCountResponse>() {
                });
    }

    /**
     * 睡眠計メモ計測件数を取得します．
     * 
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public GetMeasureCountResponse getSleepMemoCount(
            GetMeasureCountRequest object) throws WatashiMoveApiException,
            WatashiMoveHttpException, WatashiMoveException {

        // Same count path, with the device DeviceId.SleepMemo.
        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }

        // パラメータを取得
        Hashtable<String, String> params = object.makeParameter();
        // リクエストのプロパティにデバイスIDを付加
        params.put("device", String.valueOf(DeviceId.SleepMemo));

        // GET on the shared count endpoint, parsed into GetMeasureCountResponse.
        return wlApiExcute(config.getBaseUrl(), "api/measurecount.php",
                params, "GET", new TypeReference<GetMeasureCountResponse>() {
                });
    }

    /**
     * ユーザー情報を取得します．
     * 
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public GetUserInfoResponse getUserInfo(GetUserInfoRequest object)
            throws WatashiMoveApiException, WatashiMoveHttpException,
            WatashiMoveException {
        // A null request is rejected before any parameters are built.
        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }

        // パラメータを取得
        Hashtable<String, String> params = object.makeParameter();
        // Sends GET to userinfo.php with exactly the parameters from makeParameter.
        return wlApiExcute(config.getBaseUrl(), "api/userinfo.php", params,
                "GET", new TypeReference<GetUserInfoResponse>() {
                });
    }

    /**
     * バージョンチェックを行います．
     * 
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public GetVersionCheckResponse getVersionCheck(
            GetVersionCheckRequest object) throws WatashiMoveApiException,
            WatashiMoveHttpException, WatashiMoveException {

        // The null check is the only validation before the query is built.
        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }

        // パラメータを取得
        Hashtable<String, String> params = object.makeParameter();

        // Sends GET to version_check.php with no device tag.
        return wlApiExcute(config.getBaseUrl(), "api/version_check.php",
                params, "GET", new TypeReference<GetVersionCheckResponse>() {
                });
    }

    /**
     * アクセストークンを設定します．
     * 
     * 引数のアクセストークンオブジェクトをそのまま保持します．
     * 
     * @param accessToken
     */
    @Override
    public void setAccessToken(final AccessToken accessToken) {

        // Stores the reference itself, so later changes to that object are seen here. null is
        // accepted and only fails on the next dispatched call, and a dispatched call may replace
        // the stored token afterwards.
        this.accessToken = accessToken;
    }

    /**
     * リクエストの設定情報を設定します．
     * 
     * @param config
     */
    @Override
    public void setConfig(Configuration config) {

        // The cast throws a ClassCastException for any Configuration that is not a
        // WLApiConfigurationImpl. The reference is kept as is, not copied.
        this.config = (WLApiConfigurationImpl) config;
    }

    /**
     * アクセストークンをリフレッシュします．
     * 
     * @param accessToken
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public AccessToken updateAccessToken(final AccessToken accessToken)
            throws WatashiMoveApiException, WatashiMoveHttpException,
            WatashiMoveException {

        // Requires the same four fields as the dispatcher, in the same order, but checks this
        // argument and not the stored token.
        if (accessToken == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "accessToken"));
        } else if (accessToken.getOauthToken() == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。",
                            "accessToken.oauthToken"));
        } else if (accessToken.getOauthTokenSecret() == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。",
                            "accessToken.oauthTokenSecret"));
        } else if (accessToken.getOauthSessionHandle() == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。",
                            "accessToken.oauthSessionHandle"));
        }

        String response;

        String url = WMUtility.concatPath(config.getBaseUrl(),
                "oauth/get_access_token.php");

        // Like the other token calls, this uses a fresh client; the old token's secret is set on
        // it separately below.
        WLApiHttpClient httpClient = new WLApiHttpClient(
                config.getoAuthConsumerKey(), config.getoAuthConsumerSecret());
        httpClient.setConnectionTimeout(config.getHttpConnectionTimeout());
        httpClient.setReadTimeout(config.getHttpReadTimeout());
        // The old token's secret is handed to the client as the token secret for this exchange.
        httpClient.setTokenSecret(accessToken.getOauthTokenSecret());

        Hashtable<String, String> params = new Hashtable<String, String>();
        // The current token and its session handle are the only parameters; no credentials or mode
        // are sent.
        params.put("oauth_token", accessToken.getOauthToken());
        params.put("oauth_session_handle", accessToken.getOauthSessionHandle());

        try {

            response = httpClient.authAccess(url, params);

        } catch (WatashiMoveHttpException e) {
            throw e;
        } catch (WatashiMoveException e) {
            throw e;
        } finally {

            // The stored token stays unchanged here; pass the result to setAccessToken for later
            // calls to use it.
            this.httpInfo = httpClient.getHttpInfo();

        }

        // A brand-new token object is built from the response, and the argument is not modified.
        return WLApiUtil.makeAccessToken(response);
    }

    /**
     * 活動計測情報を更新します．
     * 
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public UpdateMeasureDataResponse updateActivityMeasureData(
            UpdateMeasureDataRequest<MeasureDataActivity> object)
            throws WatashiMoveApiException, WatashiMoveHttpException,
            WatashiMoveException {

        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }

        // Both the request and its datas array must be non-null. An empty array passes and is sent
        // as a request with no entries.
        if (object.getDatas() == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request.datas"));
        }

        Hashtable<String, String> params = new Hashtable<String, String>();
        JSONParser parser = new JSONParser();

        // 各データにデバイスIDを付加し，requestに付加
        UpdateMeasureDataRequest<MeasureDataActivity>.Data[] modifiedData = object
                .getDatas();
        // The array is created through the raw type UpdateMeasureDataRequest.Data, because Java
        // forbids creating arrays of a parameterized type. The assignment is an unchecked
        // conversion.
        UpdateMeasureDataRequest<MeasureDataActivity>.Data[] modifiedDataTemp = new UpdateMeasureDataRequest.Data[modifiedData.length];
        UpdateMeasureDataRequest<MeasureDataActivity>.Data member;

        for (int i = 0; i < modifiedData.length; i++) {
            member = modifiedData[i];
            // Each of the caller's Data objects is tagged DeviceId.Activity in place, overwriting
            // any device already set. A null element throws a NullPointerException here.
            member.setDevice(DeviceId.Activity);
            modifiedDataTemp[i] = member;
        }

        // Only datas is carried over into the new request; other fields of the caller's request
        // are not encoded.
        UpdateMeasureDataRequest<MeasureDataActivity> tempRequest = new UpdateMeasureDataRequest<MeasureDataActivity>();
        tempRequest.setDatas(modifiedDataTemp);

        // リクエストのJSONをパラメータにセット
        params.put("data", parser.encode((tempRequest)));

        // Sent as PUT to the same endpoint that the measurement deletes use.
        return wlApiExcute(config.getBaseUrl(), "api/measuredata.php", params,
                "PUT", new TypeReference<UpdateMeasureDataResponse>() {
                });
    }

    /**
     * すべての計測情報を更新します．
     * 
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public UpdateMeasureDataResponse updateAllMeasureData(
            UpdateMeasureDataRequest<MeasureDataAllDevice> object)
            throws WatashiMoveApiException, WatashiMoveHttpException,
            WatashiMoveException {

        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }

        // datas is required here, but unlike the device-specific updates no device is set on the
        // entries.
        if (object.getDatas() == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request.datas"));
        }

        Hashtable<String, String> params = new Hashtable<String, String>();
        JSONParser parser = new JSONParser();

        // The request is wrapped in an internal type before encoding, so the JSON shape is
        // whatever that wrapper produces.
        TempUpdateMeasureDataRequest temp = new TempUpdateMeasureDataRequest();
        temp.setUpdateMeasureDataRequest(object);

        // リクエストのJSONをパラメータにセット
        params.put("data", parser.encode(temp));

        // Sends PUT to api/measuredata.php, the same endpoint as the device-specific updates.
        return wlApiExcute(config.getBaseUrl(), "api/measuredata.php", params,
                "PUT", new TypeReference<UpdateMeasureDataResponse>() {
                });
    }

    /**
     * 体組成計測情報を更新します．
     * 
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public UpdateMeasureDataResponse updateBodyCompositionMeasureData(
            UpdateMeasureDataRequest<MeasureDataBodyComposition> object)
            throws WatashiMoveApiException, WatashiMoveHttpException,
            WatashiMoveException {

        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }

        // The same two checks as the activity update: a null request or a null datas array is
        // rejected.
        if (object.getDatas() == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request.datas"));
        }

        Hashtable<String, String> params = new Hashtable<String, String>();
        JSONParser parser = new JSONParser();

        // 各データにデバイスIDを付加し，requestに付加
        UpdateMeasureDataRequest<MeasureDataBodyComposition>.Data[] modifiedData = object
                .getDatas();
        // The raw-type array creation is needed here for the same reason as in the activity
        // update.
        UpdateMeasureDataRequest<MeasureDataBodyComposition>.Data[] modifiedDataTemp = new UpdateMeasureDataRequest.Data[modifiedData.length];
        UpdateMeasureDataRequest<MeasureDataBodyComposition>.Data member;

        for (int i = 0; i < modifiedData.length; i++) {
            member = modifiedData[i];
            // The caller's entries are tagged DeviceId.BodyComposition in place, and they keep
            // that tag after the call.
            member.setDevice(DeviceId.BodyComposition);
            modifiedDataTemp[i] = member;
        }

        // A fresh request carrying only the tagged entries is what gets encoded.
        UpdateMeasureDataRequest<MeasureDataBodyComposition> tempRequest = new UpdateMeasureDataRequest<MeasureDataBodyComposition>();
        tempRequest.setDatas(modifiedDataTemp);

        // リクエストのJSONをパラメータにセット
        params.put("data", parser.encode((tempRequest)));

        // Apart from the device tag, this path matches updateActivityMeasureData.
        return wlApiExcute(config.getBaseUrl(), "api/measuredata.php", params,
                "PUT", new TypeReference<UpdateMeasureDataResponse>() {
                });

    }

    /**
     * 健康管理データを更新します．
     * 
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public UpdateHealthCheckDataResponse updateHealthCheckData(
            UpdateHealthCheckDataRequest object) throws WatashiMoveApiException,
            WatashiMoveHttpException, WatashiMoveException {

        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }

        // datas must be non-null even though it is read only through the wrapper below.
        if (object.getDatas() == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request.datas"));
        }

        Hashtable<String, String> params = new Hashtable<String, String>();
        JSONParser parser = new JSONParser();

        // The request is wrapped in an internal type before encoding, as in updateAllMeasureData,
        // and no device is involved.
        TempUpdateHealthCheckDataRequest temp = new TempUpdateHealthCheckDataRequest();
        temp.setUpdateHealthCheckDataRequest(object);

        // リクエストのJSONをパラメータにセット
        params.put("data", parser.encode(temp));

        // Sends PUT to the health-check endpoint, which getHealthCheckData reads with GET and
        // deleteHealthCheckData targets with DELETE.
        return wlApiExcute(config.getBaseUrl(), "api/healthcheckdata.php",
                params, "PUT", new TypeReference<UpdateHealthCheckDataResponse>() {
                });
    }

    /**
     * サービス付加情報を更新します．
     *
     * @param object
     * @return
     * @throws WatashiMoveApiException
     * @throws WatashiMoveHttpException
     * @throws WatashiMoveException
     */
    @Override
    public UpdateServiceInfoResponse updateServiceInfo(
            UpdateServiceInfoRequest object) throws WatashiMoveApiException,
            WatashiMoveHttpException, WatashiMoveException {

        // Only the request itself is checked; its fields are encoded unchanged.
        if (object == null) {
            throw new WatashiMoveException(
                    WMUtility.makeMessage("%sに値が設定されていません。", "request"));
        }

        Hashtable<String, String> params = new Hashtable<String, String>();
        JSONParser parser = new JSONParser();

        // リクエストのJSONをパラメータにセット
        params.put("data", parser.encode(object));

        // This is the only typed operation sent as POST. The request is encoded as it is, with no
        // wrapper and no device tag.
        return wlApiExcute(config.getBaseUrl(), "api/service_info.php", params,
                "POST", new TypeReference<UpdateServiceInfoResponse>() {
                });
    }
}
