package jp.valradex.api;

import android.content.Context;

import jp.valradex.api.conf.Configuration;
import jp.valradex.api.conf.ConfigurationBuilder;
import jp.valradex.api.conf.ConfigurationException;
import jp.valradex.api.entity.AccessToken;

/**
 * WM API インスタンス生成用のファクトリークラスです。
 */
public class WatashiMoveApiFactory {

    private Configuration config = null;

    /**
     * 設定を自動取得して生成します。
     * <p>
     * ConfigurationBuilder 経由で設定が取得されます。
     *
     * @throws ConfigurationException 設定が自動取得できない場合
     * @throws WatashiMoveException 設定が生成されていない場合
     */
    public WatashiMoveApiFactory ( )
    throws ConfigurationException, WatashiMoveException {
    	Configuration conf = ConfigurationBuilder.getInstance ( );
        if ( conf == null )
        {
        	// Unlike the Context constructor, this one cannot build a configuration, so it fails
        	// when none has been built yet.
        	throw new WatashiMoveException("");
        }
        else
        {
        	this.config = conf ;
        }
    }

    /**
     * 設定を自動取得して生成します。
     * <p>
     * ConfigurationBuilder 経由で設定が取得されます。
     * インスタンスを取得できない場合はインスタンスを生成して設定する。
     *
     * @param activity 利用者のactivity
     * @throws ConfigurationException 設定が自動取得できない場合
     * @throws WatashiMoveException 設定不成立時の例外
     */
    public WatashiMoveApiFactory ( Context activity )
    throws ConfigurationException, WatashiMoveException {
        Configuration conf = ConfigurationBuilder.getInstance ( );
        // Reuses an existing configuration and builds one from the Context only when none exists
        // yet.
        this.config = ( conf == null ) ?
        		new ConfigurationBuilder().build(activity) :
                  conf;
    }

    /**
     * 設定付きで生成します。
     *
     * @param config 設定
     */
    public WatashiMoveApiFactory ( Configuration config ) {
        // Not checked here; a null config makes getInstance throw NullPointerException.
        this.config = config;
    }

    /**
     * WM API実装を返します。
     *
     * @return WM API 実装
     * @throws ConfigurationException 実装クラスが見つからない場合
     * @throws WatashiMoveException インスタンス生成に失敗した場合
     */
    public WatashiMoveApi getInstance ( )
    	throws ConfigurationException, WatashiMoveException {
        return this.getInstance ( null );
    }

    /**
     * アクセストークン付きで実装を取得します。
     *
     * @param accessToken アクセストークン
     * @return WM API 実装
     * @throws ConfigurationException 実装クラスが見つからない場合
     * @throws WatashiMoveException インスタンス生成に失敗した場合
     * @see WatashiMoveApiFactory#getInstance()
     */
    public WatashiMoveApi getInstance ( AccessToken accessToken )
            throws ConfigurationException, WatashiMoveException
    {
        // The class must implement WatashiMoveApi and have a public no-argument constructor.
        // Otherwise the cast fails with an unchecked ClassCastException, or newInstance fails.
        String className = this.config.getComponentClass ( );
        try
        {
            WatashiMoveApi api = ( WatashiMoveApi ) Class.forName ( className )
                    .newInstance ( );
            // The configuration is set before the token, so the implementation already has its
            // settings when the token arrives.
            api.setConfig ( this.config );
            api.setAccessToken ( accessToken );
            return api;
        }
        catch ( InstantiationException e )
        {
            throw new WatashiMoveException ( e );
        }
        catch ( IllegalAccessException e )
        {
        	throw new WatashiMoveException ( e );
        }
        catch ( ClassNotFoundException e )
        {
        	// A missing class counts as a configuration error, while failing to create an instance
        	// counts as a general API error.
        	throw new ConfigurationException ( e );
        }
    }

}
