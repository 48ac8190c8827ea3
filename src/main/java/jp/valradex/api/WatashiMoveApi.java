package jp.valradex.api;

import java.util.Hashtable;

import jp.valradex.api.conf.Configuration;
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

/**
 * Contract for a WM API client. Instances are normally made by WatashiMoveApiFactory, which loads
 * the class named in the configuration by reflection. An implementation therefore needs a public
 * no-argument constructor. The factory calls setConfig first and then setAccessToken, and the
 * token may be null when getInstance() is used without one. Almost every call declares three
 * exceptions. WatashiMoveApiException and WatashiMoveHttpException both extend
 * WatashiMoveException, so callers must catch the two subclasses before the general one, or those
 * handlers can never be reached. WatashiMoveApiException carries error information;
 * WatashiMoveHttpException carries a status code and a response message. The no-argument
 * getAccessToken only returns the token already held and throws nothing, while the overloads that
 * take a verifier obtain a new token. The free-format methods return the raw response body as a
 * string, in XML or JSON, and leave parsing to the caller.
 */
public interface WatashiMoveApi {

    /**
     * 設定の上書きを行います。
     * @param configuration 設定
     */
    public void setConfig(Configuration configuration);

    /**
     * 設定に基づき構成された HttpInfo を返します。
     *
     * @return HTTP 設定
     */
    public HttpInfo getHttpInfo();

    /**
     * リクエストトークンを取得します。
     *
     * @param callbackUrl コールバック URL
     * @return リクエストトークン
     * @throws jp.valradex.api.WatashiMoveException
     */
    public RequestToken getRequestToken(String callbackUrl) 
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * アクセストークンを更新します。
     *
     * @param accessToken アクセストークン
     * @throws jp.valradex.api.WatashiMoveException
     */
    public AccessToken updateAccessToken(AccessToken accessToken)
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * アクセストークンを取得します。
     *
     * @param verifier " oauth_verifier " の値
     * @return アクセストークン
     * @throws jp.valradex.api.WatashiMoveException
     */
    public AccessToken getAccessToken(String verifier)
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * リクエストトークンをセットしてアクセストークンを取得します。
     *
     * @param requestToken リクエストトークン
     * @param verifier " oauth_verifier " の値
     * @return アクセストークン
     * @throws jp.valradex.api.WatashiMoveException
     */
    public AccessToken getAccessToken(String requestToken, String verifier)
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * リクエストトークンをセットしてアクセストークンを取得します。
     *
     * @param requestToken リクエストトークン
     * @param verifier " oauth_verifier " の値
     * @return アクセストークン
     * @throws jp.valradex.api.WatashiMoveException
     */
    public AccessToken getAccessToken(RequestToken requestToken, String verifier)
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * 保持しているアクセストークンを取得します。
     *
     * @return アクセストークン
     */
    public AccessToken getAccessToken();

    /**
     * アクセストークンをセットします。
     *
     * @param token アクセストークン
     */
    public void setAccessToken(AccessToken token);

    /**
     * 取り消し一覧を取得する API を返します。
     *
     * @param param 取り消し情報取得リクエスト
     * @return 取り消し情報レスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public GetCancelListResponse getCancelList(GetCancelListRequest param) 
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * サービス情報履歴取得 API を返します。
     *
     * @param param サービス情報取得リクエスト
     * @return サービス情報レスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public GetServiceInfoResponse getServiceInfo(GetServiceInfoRequest param) 
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * セッション情報取得 API を返します。
     *
     * @return セッション情報レスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public GetSessionInfoResponse getSessionInfo() 
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * サービス情報履歴登録 API を返します。
     *
     * @param param サービス情報更新リクエスト
     * @return サービス情報更新レスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public UpdateServiceInfoResponse updateServiceInfo(UpdateServiceInfoRequest param) 
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * ユーザー設定取得 API を返します。
     *
     * @param param ユーザー情報取得リクエスト
     * @return ユーザー情報レスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public GetUserInfoResponse getUserInfo(GetUserInfoRequest param)
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * 機能有効情報取得 API を返します。
     *
     * @param param 機能有効情報取得リクエスト
     * @return 機能有効情報レスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public GetFunctionEnableResponse getFunctionEnable(GetFunctionEnableRequest param)
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;


    /**
     * すべての測定機器で最新の測定データを取得 API を返します。
     *
     * @param param 計測データ取得リクエスト
     * @return 計測データ (全機器) レスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public GetMeasureDataResponse<MeasureDataAllDevice> getAllMeasureData(GetMeasureDataRequest param)
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;


    /**
     * すべての測定機器の測定データを一括削除 API を返します。
     *
     * @param param 計測データ削除リクエスト
     * @return 計測データ削除レスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public DeleteMeasureDataResponse deleteAllMeasureData( DeleteMeasureDataRequest param)
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * すべての測定機器の測定データを一括更新 API を返します。
     *
     * @param param 計測データ更新リクエスト
     * @return 計測データ更新レスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public UpdateMeasureDataResponse updateAllMeasureData( UpdateMeasureDataRequest<MeasureDataAllDevice> param)
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * 計測データ(活動量計)の件数を取得 API を返します。
     *
     * @param param 計測データ数取得リクエスト
     * @return 計測データ数レスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public GetMeasureCountResponse getActivityMeasureCount(GetMeasureCountRequest param)
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * 計測データ(体温計)の件数を取得 API を返します。
     *
     * @param param 計測データ数取得リクエスト
     * @return 計測データ数レスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public GetMeasureCountResponse getBasalThermometerCount(GetMeasureCountRequest param)
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * 計測データ(アイコン)の件数を取得 API を返します。
     *
     * @param param 計測データ数取得リクエスト
     * @return 計測データ数レスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public GetMeasureCountResponse getBasalThermometerIconCount(GetMeasureCountRequest param)
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * 計測データ(血圧計)の件数を取得 API を返します。
     *
     * @param param 計測データ数取得リクエスト
     * @return 計測データ数レスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public GetMeasureCountResponse getBloodPressureMeasureCount(GetMeasureCountRequest param)
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * 計測データ(体組成計)の件数を取得 API を返します。
     *
     * @param param 計測データ数取得リクエスト
     * @return 計測データ数レスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public GetMeasureCountResponse getBodyCompositionMeasureCount(GetMeasureCountRequest param)
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * 計測データ(スリープデザイン)の件数を取得 API を返します。
     *
     * @param param 計測数データ取得リクエスト
     * @return 計測データ数レスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public GetMeasureCountResponse getSleepDesignMeasureCount(GetMeasureCountRequest param)
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * 計測データ(万歩計)の件数を取得 API を返します。
     *
     * @param param 計測データ数取得リクエスト
     * @return 計測データ数レスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public GetMeasureCountResponse getPedometerCount(GetMeasureCountRequest param)
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * すべてのメモの件数を取得 API を返します。
     *
     * @param param メモ数取得リクエスト
     * @return メモ数レスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public GetMeasureCountResponse getMemoCount(GetMeasureCountRequest param) 
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * 睡眠関係メモ件数  を取得 API を返します。
     *
     * @param param 睡眠関連メモ数取得リクエスト
     * @return 睡眠関連メモ数レスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public GetMeasureCountResponse getSleepMemoCount(GetMeasureCountRequest param) 
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * ディスプレイ消灯件数を取得 API を返します
     *
     * @param param 消灯データ取得リクエスト
     * @return 消灯データレスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public GetMeasureCountResponse getSleepDesignLightCount(GetMeasureCountRequest param) 
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * 血圧手動メモの件数を取得 API を返します。
     *
     * @param param 利用者定義メモ取得リクエスト
     * @return 利用者定義メモ数レスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public GetMeasureCountResponse getBloodPressureMemoCount(GetMeasureCountRequest param)
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * 最新の体組成計の計測データを取得 API を返します。
     *
     * @param param 測定データ取得リクエスト
     * @return 測定データレスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public GetMeasureDataResponse<MeasureDataBodyComposition> getBodyCompositionMeasureData(GetMeasureDataRequest param) 
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * 体組成計のデータを登録 API を返します。
     *
     * @param param 測定データ登録リクエスト
     * @return 測定データ登録レスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public UpdateMeasureDataResponse updateBodyCompositionMeasureData(UpdateMeasureDataRequest<MeasureDataBodyComposition> param) 
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * 体組成計の測定データを一括削除 API を返します。
     *
     * @param param 測定データ削除リクエスト
     * @return 測定データ削除レスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public DeleteMeasureDataResponse deleteBodyCompositionMeasureData(DeleteMeasureDataRequest param) 
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * 活動量計の計測データを取得 API を返します。
     *
     * @param param 測定データ取得リクエスト
     * @return 測定データレスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public GetMeasureDataResponse<MeasureDataActivity> getActivityMeasureData(GetMeasureDataRequest param) 
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * 活動量計の計測データを登録 API を返します。
     *
     * @param param 測定データ登録リクエスト
     * @return 測定データ登録レスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public UpdateMeasureDataResponse updateActivityMeasureData(UpdateMeasureDataRequest<MeasureDataActivity> param) 
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * 活動量計データを一括削除 API を返します。
     *
     * @param param 測定データ削除リクエスト
     * @return 測定データ削除レスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public DeleteMeasureDataResponse deleteActivityMeasureData(DeleteMeasureDataRequest param) 
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * 活動量計の最新の計測データを取得 API を返します。
     *
     * @param param 最新測定データ取得リクエスト
     * @return 最新測定データレスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public GetMeasureNewDataResponse<MeasureDataActivity> getActivityMeasureNewData(GetMeasureNewDataRequest param) 
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * 健診データを取得 API を返します。
     *
     * @param param 測定データ取得リクエスト
     * @return 測定データレスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public GetHealthCheckDataResponse getHealthCheckData(GetHealthCheckDataRequest param) 
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * 健診データを更新 API を返します。
     *
     * @param param 測定データ登録リクエスト
     * @return 測定データ登録レスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public UpdateHealthCheckDataResponse updateHealthCheckData(UpdateHealthCheckDataRequest param) 
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * 健診データを削除 API を返します。
     *
     * @param param 測定データ削除リクエスト
     * @return 測定データ削除レスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public DeleteHealthCheckDataResponse deleteHealthCheckData(DeleteHealthCheckDataRequest param)
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * 体組成計の最新の測定データを取得 API を返します。
     *
     * @param param 測定データ取得リクエスト
     * @return 測定データレスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public GetMeasureNewDataResponse<MeasureDataBodyComposition> getBodyCompositionMeasureNewData(GetMeasureNewDataRequest param) 
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * バージョンチェック用イメージ取得 API を返します。
     *
     * @param param バージョンチェック用イメージ取得リクエスト
     * @return バージョンチェック用イメージ取得レスポンス
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public GetVersionCheckResponse getVersionCheck(GetVersionCheckRequest param) 
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /*Restful用API--ここから--------------------------------------*/

    /**
     * RestfulAPI（GET用）API を返します。
     *
     * @param path_param パスパラメータ
     * @param query_param クエリパラメータ
     * @return レスポンスボディ（RestfulはXMLまたはJSON)
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public String freeFormatGetRequest(String path_param, Hashtable<String, String> query_param) 
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * RestfulAPI（POST用）API を返します。
     *
     * @param path_param パスパラメータ
     * @param content_param 登録コンテント（XMLまたはJSON)
     * @return レスポンスボディ（RestfulはXMLまたはJSON)
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public String freeFormatPostRequest(String path_param, String content_param) 
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * RestfulAPI（PUT用）API を返します。
     *
     * @param path_param パスパラメータ
     * @param content_param 登録コンテント（XMLまたはJSON)
     * @return レスポンスボディ（RestfulはXMLまたはJSON)
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public String freeFormatPutRequest(String path_param, String content_param) 
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /**
     * RestfulAPI（DELETE用）API を返します。
     *
     * @param path_param パスパラメータ
     * @param content_param 登録コンテント（XMLまたはJSON)
     * @return レスポンスボディ（RestfulはXMLまたはJSON)
     * @throws WatashiMoveApiException 仕様違反・項目チェックエラー
     * @throws WatashiMoveHttpException ステータスコードエラー
     * @throws WatashiMoveException 例外
     */
    public String freeFormatDeleteRequest(String path_param, String content_param) 
	throws WatashiMoveApiException, WatashiMoveHttpException, WatashiMoveException;

    /*Restful用API--ここまで--------------------------------------*/

}
