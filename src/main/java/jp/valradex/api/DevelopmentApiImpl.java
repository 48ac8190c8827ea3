/*
 * Answers each WatashiMoveApi call by reading a prepared XML response file instead of doing any
 * HTTP exchange. Each public method builds a Jackson TypeReference for its response type and
 * passes a fixed scenario name to getFileData. getFileData maps that name to a file through the
 * configuration given to setConfig, checks the response code and the error flag, and deserializes
 * the response_data element. Only the token methods share state: they cache an AccessToken in a
 * field that the no-argument getAccessToken returns. setConfig must be called before any
 * file-backed method.
 */
package jp.valradex.api;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Hashtable;

import jp.valradex.api.conf.Configuration;
import jp.valradex.api.conf.ConfigurationException;
import jp.valradex.api.conf.DevelopmentApiConfigurationImpl;
import jp.valradex.api.entity.AccessToken;
import jp.valradex.api.entity.DeleteHealthCheckDataRequest;
import jp.valradex.api.entity.DeleteHealthCheckDataResponse;
import jp.valradex.api.entity.DeleteMeasureDataRequest;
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
import jp.valradex.api.internal.dev.Scinario;
import jp.valradex.api.internal.entity.TempGetHealthCheckDataResponse;
import jp.valradex.api.internal.entity.TempGetMeasureDataResponse;
import jp.valradex.api.internal.util.ErrorInfoData;
import jp.valradex.api.internal.util.WMUtility;
import jp.valradex.api.internal.xml.XMLData;
import jp.valradex.api.internal.xml.XMLObject;
import jp.valradex.api.internal.xml.XMLReader;

/**
 * Implements WatashiMoveApi by returning canned data. The result of each call depends only on the
 * configured scenario file for its name, so repeated calls with different requests return the same
 * data.
 */
@SuppressWarnings({ "unchecked" })
public class DevelopmentApiImpl implements WatashiMoveApi {
	
	// Fully qualified name of the configuration class. It names the same type that setConfig casts
	// to, so a configuration built from this name passes that cast.
	private static String CONFIG_CLASS_NAME = "jp.valradex.api.conf.DevelopmentApiConfigurationImpl";
	// Set only by setConfig and null until then. A file-backed call made before setConfig fails
	// with a NullPointerException when getFileData reads the scenario map.
	private DevelopmentApiConfigurationImpl config = null;
	// Shared token cache. It is written by the getAccessToken overloads that take arguments, by
	// updateAccessToken and by setAccessToken, and it is read by the no-argument getAccessToken.
	// It stays null until one of those writers runs.
	private AccessToken accessToken = null;
	
	/**
	 * コンストラクタ
	 * プログラムからは直接インスタンスを生成しないでください。
	 */
	protected DevelopmentApiImpl() {}
	
	// Returns the value held in CONFIG_CLASS_NAME.
	public static String getConfigClassName() {
		return CONFIG_CLASS_NAME;
	}

	/**
	 * 環境設定情報に従って指定されたレスポンスデータファイルを読み込みレスポンスを生成する
	 * 
	 * @param target シナリオ名
	 * @param typeRef 読み出し対象の型
	 */
	private <T> T getFileData(String target, TypeReference<T> typeRef)
			throws ConfigurationException, WatashiMoveApiException,
			WatashiMoveHttpException {
		// ファイル取得
		Scinario sc = config.getScinario().get(target);
		// An unknown scenario name is treated as a configuration problem rather than an API
		// failure. It surfaces as a ConfigurationException that names the missing target.
		if (sc == null)
			throw new ConfigurationException(WMUtility.makeMessage("指定したAPI名がファイル上に存在しません。API名=%s", target));
		// Only the file name is taken from the scenario. Everything else comes from the file's
		// contents.
		String fileName = sc.getTargetFileName();

		// ファイル読み込み
		XMLReader reader = new XMLReader();
		// Parses the file to inspect its header values first. The typed payload is read again from
		// the same file name by readDataFile, and only after every check below passes.
		XMLObject obj = reader.read(fileName, this.config.getContext());

		// レスポンスコード
		String rc = obj.getContent("response_code");
		// Every scenario file needs both response_code and response_data, even for error
		// responses, because the non-200 branch uses the response_data text as the exception
		// message.
		if (rc == null)
			throw new ConfigurationException("HTTPレスポンスコードが設定されていません。");
		if (obj.getContent("response_data") == null)
			throw new ConfigurationException("レスポンスデータが設定されていません。");

		// レスポンスコードの数値判定
		Short rcvl = null;
		try {
			// Short.valueOf rejects non-numeric text and also numbers outside -32768..32767. For
			// example, "abc" and "70000" both end in the ConfigurationException below rather than
			// an HTTP error.
			rcvl = Short.valueOf(rc);
		} catch (NumberFormatException e) {
			throw new ConfigurationException(WMUtility.makeMessage("%sに数値以外が設定されています。値=%s",
					new String[] { "HTTPレスポンスコード", rc }));
		}
		// レスポンスコード正常ケース以外は全て、WatashiMoveHttpException
		if (rcvl != 200) {
			// Any code other than 200 is reported as WatashiMoveHttpException carrying the code
			// and the raw response_data text, and that includes other 2xx codes such as 201. In
			// this branch the is_error flag is never examined.
			String message = obj.getContent("response_data");
			throw new WatashiMoveHttpException(rcvl, message);
		}

		// エラーフラグがtrue
		if ("true".equals(obj.getAttribute("response_data",
				"is_error"))) {
			// Reached only with code 200 and an is_error attribute that equals exactly "true".
			// "TRUE" or a missing attribute falls through to normal parsing. The file is read
			// again as ErrorInfoData so that its errinfo can be attached to the exception.
			TypeReference<XMLData<ErrorInfoData>> errTypeRef = new TypeReference<XMLData<ErrorInfoData>>() {
			};
			XMLData<ErrorInfoData> errxd = reader.readDataFile(fileName, config.getContext(), errTypeRef);
			// The exception is thrown even when no error payload could be read. In that case it
			// carries no errinfo.
			WatashiMoveApiException e = new WatashiMoveApiException();
			if (errxd != null && errxd.getResponseData() != null)
				e.setErrinfo(errxd.getResponseData()
					.getErrinfo());
			throw e;
		}

		// レスポンスデータ読み込み
		return reader.readDataFile(fileName, config.getContext(), typeRef);
	}

	// The response is chosen by the scenario name "deleteActivityMeasureData" alone, and the
	// fields of the request have no effect on it.
	@Override
	public DeleteMeasureDataResponse deleteActivityMeasureData(DeleteMeasureDataRequest request) throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		// The anonymous TypeReference subclass keeps the full generic type at runtime. The reader
		// needs that type to build an XMLData holding a DeleteMeasureDataResponse.
		TypeReference<XMLData<DeleteMeasureDataResponse>> typeRef = new TypeReference<XMLData<DeleteMeasureDataResponse>>() {};
		XMLData<DeleteMeasureDataResponse> xd = getFileData("deleteActivityMeasureData", typeRef);
		// Unwraps response_data. HTTP and API errors were already thrown inside getFileData, so
		// reaching this line means the file was a success response.
		return xd.getResponseData();
	}

	// Uses the same response type as the other delete calls but its own scenario entry,
	// "deleteAllMeasureData".
	@Override
	public DeleteMeasureDataResponse deleteAllMeasureData(DeleteMeasureDataRequest request) throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		TypeReference<XMLData<DeleteMeasureDataResponse>> typeRef = new TypeReference<XMLData<DeleteMeasureDataResponse>>() {};
		XMLData<DeleteMeasureDataResponse> xd = getFileData("deleteAllMeasureData", typeRef);
		return xd.getResponseData();
	}

	// Looks up the scenario name "deleteBodyCompositionMeasureData", which needs its own entry in
	// the configuration.
	@Override
	public DeleteMeasureDataResponse deleteBodyCompositionMeasureData(DeleteMeasureDataRequest request) throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		TypeReference<XMLData<DeleteMeasureDataResponse>> typeRef = new TypeReference<XMLData<DeleteMeasureDataResponse>>() {};
		XMLData<DeleteMeasureDataResponse> xd = getFileData("deleteBodyCompositionMeasureData", typeRef);
		return xd.getResponseData();
	}

	// Health-check deletion reads DeleteHealthCheckDataResponse from the "deleteHealthCheckData"
	// file.
	@Override
	public DeleteHealthCheckDataResponse deleteHealthCheckData(DeleteHealthCheckDataRequest request) throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		TypeReference<XMLData<DeleteHealthCheckDataResponse>> typeRef = new TypeReference<XMLData<DeleteHealthCheckDataResponse>>() {};
		XMLData<DeleteHealthCheckDataResponse> xd = getFileData("deleteHealthCheckData", typeRef);
		return xd.getResponseData();
	}

	// The free-format methods map response_data to a plain String, so the scenario file supplies
	// the raw body returned to the caller. pathInfo, the token and any parameters do not change
	// which file is read.
	@Override
	public String freeFormatDeleteRequest(String pathInfo, String accessToken)
			throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		TypeReference<XMLData<String>> typeRef = new TypeReference<XMLData<String>>() {};
		XMLData<String> xd = getFileData("freeFormatDeleteRequest", typeRef);
		return xd.getResponseData();
	}

	// Reads "freeFormatGetRequest" into a String, independent of the parameters table passed in.
	@Override
	public String freeFormatGetRequest(String pathInfo, Hashtable<String, String> parameters)
			throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		TypeReference<XMLData<String>> typeRef = new TypeReference<XMLData<String>>() {};
		XMLData<String> xd = getFileData("freeFormatGetRequest", typeRef);
		return xd.getResponseData();
	}

	// Reads "freeFormatPostRequest" into a String.
	@Override
	public String freeFormatPostRequest(String pathInfo, String accessToken)
			throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		TypeReference<XMLData<String>> typeRef = new TypeReference<XMLData<String>>() {};
		XMLData<String> xd = getFileData("freeFormatPostRequest", typeRef);
		return xd.getResponseData();
	}

	// Reads "freeFormatPutRequest" into a String.
	@Override
	public String freeFormatPutRequest(String pathInfo, String accessToken)
			throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		TypeReference<XMLData<String>> typeRef = new TypeReference<XMLData<String>>() {};
		XMLData<String> xd = getFileData("freeFormatPutRequest", typeRef);
		return xd.getResponseData();
	}

	// Returns the cached token without touching any file. The value is null until a token has been
	// fetched, updated or set.
	@Override
	public AccessToken getAccessToken() {
		return this.accessToken;
	}

	// Reads the "getAccessToken" scenario and stores the result in the accessToken field before
	// returning it, so later calls to the no-argument getAccessToken see it.
	@Override
	public AccessToken getAccessToken(String requestToken) throws WatashiMoveApiException,
			ConfigurationException, WatashiMoveHttpException {
		TypeReference<XMLData<AccessToken>> typeRef = new TypeReference<XMLData<AccessToken>>() {};
		XMLData<AccessToken> xd = getFileData("getAccessToken", typeRef);
		// If getFileData throws, this assignment is skipped and the previously cached token stays
		// in place.
		this.accessToken = xd.getResponseData();
		return this.accessToken;
	}

	// Shares the "getAccessToken" scenario with the other two overloads, so all three return and
	// cache the token from the same file.
	@Override
	public AccessToken getAccessToken(String requestToken, String requestTokenSecret)
			throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		TypeReference<XMLData<AccessToken>> typeRef = new TypeReference<XMLData<AccessToken>>() {};
		XMLData<AccessToken> xd = getFileData("getAccessToken", typeRef);
		this.accessToken = xd.getResponseData();
		return this.accessToken;
	}

	// Same scenario and caching as the String overloads. The RequestToken argument does not
	// influence the result.
	@Override
	public AccessToken getAccessToken(RequestToken requestToken, String requestTokenSecret)
			throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		TypeReference<XMLData<AccessToken>> typeRef = new TypeReference<XMLData<AccessToken>>() {};
		XMLData<AccessToken> xd = getFileData("getAccessToken", typeRef);
		this.accessToken = xd.getResponseData();
		return this.accessToken;
	}

	// Count endpoints all deserialize into GetMeasureCountResponse, but each has its own scenario
	// name and so needs its own file mapping.
	@Override
	public GetMeasureCountResponse getActivityMeasureCount(GetMeasureCountRequest request) throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		TypeReference<XMLData<GetMeasureCountResponse>> typeRef = new TypeReference<XMLData<GetMeasureCountResponse>>() {};
		XMLData<GetMeasureCountResponse> xd = getFileData("getActivityMeasureCount", typeRef);
		return xd.getResponseData();
	}

	@Override
	public GetMeasureDataResponse<MeasureDataActivity> getActivityMeasureData(GetMeasureDataRequest request) throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
    	// The nested type argument is captured in the TypeReference so that the measurement
    	// entries are built as MeasureDataActivity.
    	TypeReference<XMLData<GetMeasureDataResponse<MeasureDataActivity>>> typeRef = new TypeReference<XMLData<GetMeasureDataResponse<MeasureDataActivity>>>() {};
		XMLData<GetMeasureDataResponse<MeasureDataActivity>> xd = getFileData("getActivityMeasureData", typeRef);
		return xd.getResponseData();
	}

	@Override
	public GetMeasureNewDataResponse<MeasureDataActivity> getActivityMeasureNewData(GetMeasureNewDataRequest request) throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
    	// Uses GetMeasureNewDataResponse with MeasureDataActivity entries, read from the
    	// "getActivityMeasureNewData" file.
    	TypeReference<XMLData<GetMeasureNewDataResponse<MeasureDataActivity>>> typeRef = new TypeReference<XMLData<GetMeasureNewDataResponse<MeasureDataActivity>>>() {};
		XMLData<GetMeasureNewDataResponse<MeasureDataActivity>> xd = getFileData("getActivityMeasureNewData", typeRef);
		return xd.getResponseData();
	}

	@Override
	public GetMeasureDataResponse<MeasureDataAllDevice> getAllMeasureData(GetMeasureDataRequest request)
			throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException {
    	// Deserializes into the internal TempGetMeasureDataResponse shape and converts it with
    	// getMeasureDataResponse. The scenario file must therefore follow the temporary layout,
    	// not GetMeasureDataResponse directly.
    	TypeReference<XMLData<TempGetMeasureDataResponse>> typeRef = new TypeReference<XMLData<TempGetMeasureDataResponse>>() {};
		XMLData<TempGetMeasureDataResponse> xd = getFileData("getAllMeasureData", typeRef);
		return xd.getResponseData().getMeasureDataResponse();
	}

	// Same count pattern, keyed by "getBasalThermometerCount".
	@Override
	public GetMeasureCountResponse getBasalThermometerCount(GetMeasureCountRequest request)
			throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		TypeReference<XMLData<GetMeasureCountResponse>> typeRef = new TypeReference<XMLData<GetMeasureCountResponse>>() {};
		XMLData<GetMeasureCountResponse> xd = getFileData("getBasalThermometerCount", typeRef);
		return xd.getResponseData();
	}

	// Same count pattern, keyed by "getBasalThermometerIconCount".
	@Override
	public GetMeasureCountResponse getBasalThermometerIconCount(GetMeasureCountRequest request)
			throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		TypeReference<XMLData<GetMeasureCountResponse>> typeRef = new TypeReference<XMLData<GetMeasureCountResponse>>() {};
		XMLData<GetMeasureCountResponse> xd = getFileData("getBasalThermometerIconCount", typeRef);
		return xd.getResponseData();
	}

	// Same count pattern, keyed by "getBloodPressureMeasureCount".
	@Override
	public GetMeasureCountResponse getBloodPressureMeasureCount(GetMeasureCountRequest request)
			throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		TypeReference<XMLData<GetMeasureCountResponse>> typeRef = new TypeReference<XMLData<GetMeasureCountResponse>>() {};
		XMLData<GetMeasureCountResponse> xd = getFileData("getBloodPressureMeasureCount", typeRef);
		return xd.getResponseData();
	}

	// Same count pattern, keyed by "getBloodPressureMemoCount".
	@Override
	public GetMeasureCountResponse getBloodPressureMemoCount(GetMeasureCountRequest request)
			throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		TypeReference<XMLData<GetMeasureCountResponse>> typeRef = new TypeReference<XMLData<GetMeasureCountResponse>>() {};
		XMLData<GetMeasureCountResponse> xd = getFileData("getBloodPressureMemoCount", typeRef);
		return xd.getResponseData();
	}

	// Same count pattern, keyed by "getBodyCompositionMeasureCount".
	@Override
	public GetMeasureCountResponse getBodyCompositionMeasureCount(GetMeasureCountRequest request)
			throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		TypeReference<XMLData<GetMeasureCountResponse>> typeRef = new TypeReference<XMLData<GetMeasureCountResponse>>() {};
		XMLData<GetMeasureCountResponse> xd = getFileData("getBodyCompositionMeasureCount", typeRef);
		return xd.getResponseData();
	}

	@Override
	public GetMeasureDataResponse<MeasureDataBodyComposition> getBodyCompositionMeasureData(
			GetMeasureDataRequest request)
			throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
    	// The entries are typed as MeasureDataBodyComposition through the captured generic type.
    	TypeReference<XMLData<GetMeasureDataResponse<MeasureDataBodyComposition>>> typeRef = new TypeReference<XMLData<GetMeasureDataResponse<MeasureDataBodyComposition>>>() {};
		XMLData<GetMeasureDataResponse<MeasureDataBodyComposition>> xd = getFileData("getBodyCompositionMeasureData", typeRef);
		return xd.getResponseData();
	}

	@Override
	public GetMeasureNewDataResponse<MeasureDataBodyComposition> getBodyCompositionMeasureNewData(
			GetMeasureNewDataRequest request)
			throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
    	// New-data variant for body composition, with MeasureDataBodyComposition entries.
    	TypeReference<XMLData<GetMeasureNewDataResponse<MeasureDataBodyComposition>>> typeRef = new TypeReference<XMLData<GetMeasureNewDataResponse<MeasureDataBodyComposition>>>() {};
		XMLData<GetMeasureNewDataResponse<MeasureDataBodyComposition>> xd = getFileData("getBodyCompositionMeasureNewData", typeRef);
		return xd.getResponseData();
	}

	@Override
	public GetCancelListResponse getCancelList(GetCancelListRequest request)
			throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		// Reads GetCancelListResponse from the "getCancelList" file.
		TypeReference<XMLData<GetCancelListResponse>> typeRef = new TypeReference<XMLData<GetCancelListResponse>>() {};
		XMLData<GetCancelListResponse> xd = getFileData("getCancelList", typeRef);
		return xd.getResponseData();
	}

	@Override
	public GetFunctionEnableResponse getFunctionEnable(GetFunctionEnableRequest request)
			throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		// Reads GetFunctionEnableResponse from the "getFunctionEnable" file.
		TypeReference<XMLData<GetFunctionEnableResponse>> typeRef = new TypeReference<XMLData<GetFunctionEnableResponse>>() {};
		XMLData<GetFunctionEnableResponse> xd = getFileData("getFunctionEnable", typeRef);
		return xd.getResponseData();
	}

	@Override
	public GetHealthCheckDataResponse getHealthCheckData(GetHealthCheckDataRequest request)
			throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException,WatashiMoveException {
    	// Like getAllMeasureData, this reads an internal temporary type and then converts it with
    	// getHealthCheckDataResponse. The file layout must match TempGetHealthCheckDataResponse.
    	TypeReference<XMLData<TempGetHealthCheckDataResponse>> typeRef = new TypeReference<XMLData<TempGetHealthCheckDataResponse>>() {};
		XMLData<TempGetHealthCheckDataResponse> xd = getFileData("getHealthCheckData", typeRef);
		return xd.getResponseData().getHealthCheckDataResponse();
	}

	@Override
	public HttpInfo getHttpInfo() {
		// Builds a fresh HttpInfo on every call. This class never fills one in, because it
		// performs no HTTP exchange.
		return new HttpInfo();
	}

	@Override
	public GetMeasureCountResponse getMemoCount(GetMeasureCountRequest request)
			throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		// Same count pattern, keyed by "getMemoCount".
		TypeReference<XMLData<GetMeasureCountResponse>> typeRef = new TypeReference<XMLData<GetMeasureCountResponse>>() {};
		XMLData<GetMeasureCountResponse> xd = getFileData("getMemoCount", typeRef);
		return xd.getResponseData();
	}

	@Override
	public GetMeasureCountResponse getPedometerCount(GetMeasureCountRequest request)
			throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		// Same count pattern, keyed by "getPedometerCount".
		TypeReference<XMLData<GetMeasureCountResponse>> typeRef = new TypeReference<XMLData<GetMeasureCountResponse>>() {};
		XMLData<GetMeasureCountResponse> xd = getFileData("getPedometerCount", typeRef);
		return xd.getResponseData();
	}

	@Override
	public RequestToken getRequestToken(String callbackURL) throws WatashiMoveApiException,
			ConfigurationException, WatashiMoveHttpException {
		// The callbackURL is not passed on. The request token comes from the "getRequestToken"
		// file and, unlike access tokens, is not cached.
		TypeReference<XMLData<RequestToken>> typeRef = new TypeReference<XMLData<RequestToken>>() {};
		XMLData<RequestToken> xd = getFileData("getRequestToken", typeRef);
		return xd.getResponseData();
	}

	@Override
	public GetServiceInfoResponse getServiceInfo(GetServiceInfoRequest request) throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		// Reads GetServiceInfoResponse from the "getServiceInfo" file.
		TypeReference<XMLData<GetServiceInfoResponse>> typeRef = new TypeReference<XMLData<GetServiceInfoResponse>>() {};
		XMLData<GetServiceInfoResponse> xd = getFileData("getServiceInfo", typeRef);
		return xd.getResponseData();
	}

	@Override
	public GetSessionInfoResponse getSessionInfo() 
			throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		// Takes no request, but it still needs a "getSessionInfo" entry in the scenario map.
		TypeReference<XMLData<GetSessionInfoResponse>> typeRef = new TypeReference<XMLData<GetSessionInfoResponse>>() {};
		XMLData<GetSessionInfoResponse> xd = getFileData("getSessionInfo", typeRef);
		return xd.getResponseData();
	}

	@Override
	public GetMeasureCountResponse getSleepDesignLightCount(GetMeasureCountRequest request) throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		// Same count pattern, keyed by "getSleepDesignLightCount".
		TypeReference<XMLData<GetMeasureCountResponse>> typeRef = new TypeReference<XMLData<GetMeasureCountResponse>>() {};
		XMLData<GetMeasureCountResponse> xd = getFileData("getSleepDesignLightCount", typeRef);
		return xd.getResponseData();
	}

	@Override
	public GetMeasureCountResponse getSleepDesignMeasureCount(GetMeasureCountRequest request)
			throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		// Same count pattern, keyed by "getSleepDesignMeasureCount".
		TypeReference<XMLData<GetMeasureCountResponse>> typeRef = new TypeReference<XMLData<GetMeasureCountResponse>>() {};
		XMLData<GetMeasureCountResponse> xd = getFileData("getSleepDesignMeasureCount", typeRef);
		return xd.getResponseData();
	}

	@Override
	public GetMeasureCountResponse getSleepMemoCount(GetMeasureCountRequest request)
			throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		// Same count pattern, keyed by "getSleepMemoCount".
		TypeReference<XMLData<GetMeasureCountResponse>> typeRef = new TypeReference<XMLData<GetMeasureCountResponse>>() {};
		XMLData<GetMeasureCountResponse> xd = getFileData("getSleepMemoCount", typeRef);
		return xd.getResponseData();
	}

	@Override
	public GetUserInfoResponse getUserInfo(GetUserInfoRequest request)
			throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		// Reads GetUserInfoResponse from the "getUserInfo" file.
		TypeReference<XMLData<GetUserInfoResponse>> typeRef = new TypeReference<XMLData<GetUserInfoResponse>>() {};
		XMLData<GetUserInfoResponse> xd = getFileData("getUserInfo", typeRef);
		return xd.getResponseData();
	}

	@Override
	public GetVersionCheckResponse getVersionCheck(GetVersionCheckRequest request)
			throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		// Reads GetVersionCheckResponse from the "getVersionCheck" file.
		TypeReference<XMLData<GetVersionCheckResponse>> typeRef = new TypeReference<XMLData<GetVersionCheckResponse>>() {};
		XMLData<GetVersionCheckResponse> xd = getFileData("getVersionCheck", typeRef);
		return xd.getResponseData();
	}

	@Override
	public void setAccessToken(AccessToken token) {
		// Replaces the cached token directly, with no file access. Passing null clears the cache.
		this.accessToken=token;
	}
	
	@Override
	public void setConfig(Configuration config) {
		// The cast is needed because getFileData uses the scenario map and context of
		// DevelopmentApiConfigurationImpl. Any other Configuration implementation fails here with
		// a ClassCastException.
		this.config = (DevelopmentApiConfigurationImpl) config;
	}

	@Override
	public AccessToken updateAccessToken(AccessToken accessToken)
			throws WatashiMoveApiException, ConfigurationException,
			WatashiMoveHttpException {
		// The token passed in is not sent anywhere. The cache is overwritten with the token from
		// the "updateAccessToken" file, which can differ from the one that getAccessToken cached.
		TypeReference<XMLData<AccessToken>> typeRef = new TypeReference<XMLData<AccessToken>>() {};
		XMLData<AccessToken> xd = getFileData("updateAccessToken", typeRef);
		this.accessToken = xd.getResponseData();
		return this.accessToken;
	}

	@Override
	public UpdateMeasureDataResponse updateActivityMeasureData(UpdateMeasureDataRequest<MeasureDataActivity> request)
			throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		// Update endpoints share UpdateMeasureDataResponse, and each one keeps its own scenario
		// name, here "updateActivityMeasureData".
		TypeReference<XMLData<UpdateMeasureDataResponse>> typeRef = new TypeReference<XMLData<UpdateMeasureDataResponse>>() {};
		XMLData<UpdateMeasureDataResponse> xd = getFileData("updateActivityMeasureData", typeRef);
		return xd.getResponseData();
	}

	@Override
	public UpdateMeasureDataResponse updateAllMeasureData(UpdateMeasureDataRequest<MeasureDataAllDevice> request)
			throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		// Reads the "updateAllMeasureData" file, whatever MeasureDataAllDevice entries the request
		// holds.
		TypeReference<XMLData<UpdateMeasureDataResponse>> typeRef = new TypeReference<XMLData<UpdateMeasureDataResponse>>() {};
		XMLData<UpdateMeasureDataResponse> xd = getFileData("updateAllMeasureData", typeRef);
		return xd.getResponseData();
	}

	@Override
	public UpdateMeasureDataResponse updateBodyCompositionMeasureData(UpdateMeasureDataRequest<MeasureDataBodyComposition> request)
			throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		// Reads the "updateBodyCompositionMeasureData" file into UpdateMeasureDataResponse.
		TypeReference<XMLData<UpdateMeasureDataResponse>> typeRef = new TypeReference<XMLData<UpdateMeasureDataResponse>>() {};
		XMLData<UpdateMeasureDataResponse> xd = getFileData("updateBodyCompositionMeasureData", typeRef);
		return xd.getResponseData();
	}

	@Override
	public UpdateHealthCheckDataResponse updateHealthCheckData(UpdateHealthCheckDataRequest request)
			throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		// Reads UpdateHealthCheckDataResponse from the "updateHealthCheckData" file.
		TypeReference<XMLData<UpdateHealthCheckDataResponse>> typeRef = new TypeReference<XMLData<UpdateHealthCheckDataResponse>>() {};
		XMLData<UpdateHealthCheckDataResponse> xd = getFileData("updateHealthCheckData", typeRef);
		return xd.getResponseData();
	}

	@Override
	public UpdateServiceInfoResponse updateServiceInfo(UpdateServiceInfoRequest request)
			throws WatashiMoveApiException, ConfigurationException, WatashiMoveHttpException {
		// Reads UpdateServiceInfoResponse from the "updateServiceInfo" file, the last scenario
		// name this class uses.
		TypeReference<XMLData<UpdateServiceInfoResponse>> typeRef = new TypeReference<XMLData<UpdateServiceInfoResponse>>() {};
		XMLData<UpdateServiceInfoResponse> xd = getFileData("updateServiceInfo", typeRef);
		return xd.getResponseData();
	}
}
