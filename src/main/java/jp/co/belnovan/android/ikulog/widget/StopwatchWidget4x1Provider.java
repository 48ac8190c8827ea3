package jp.co.belnovan.android.ikulog.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.RemoteViews;

import java.util.concurrent.TimeUnit;

import jp.co.belnovan.android.ikulog.R;
import jp.co.belnovan.android.ikulog.ui.MainActivity;

/**
 * An App Widget class for Stopwatch Widget 4x1 size.
 * 
 * The following are the values of the state kept in the preferences.
 * 
 * 1 (READY): ストップウォッチが停止かつ0表示の状態を示します。 
 * 2 (STOPPED): ストップウォッチが停止かつ途中の経過時間表示の状態を示します。
 * 3 (RESTART): 停止後の更新で経過時間を保存した状態を示します。
 * 4 (RUNNING): ストップウォッチがカウントアップ実行中の状態を示します。
 *
 * The following are the keys of the preferences for every widget Id.
 *
 * 1: state, 2: start time, 3: accumulated elapsed time.
 */
public class StopwatchWidget4x1Provider extends AppWidgetProvider {
	/*
	 * simple name of this class.
	 */
    private static final String TAG = StopwatchWidget4x1Provider.class.getSimpleName();

    /**
     * Creates a PendingIntent
     *
     *
     * @param context
     * @param operationId operation id of this widget.
     * @param appWidgetId App Widget Id of this widget.
     *
     * @return PendingIntent
     */
    private static PendingIntent createPendingIntent(Context context, int operationId, int appWidgetId) {
        new StringBuilder().append(TAG).append(String.format(":pendingIntent() operationId=%d widgetId=%d", operationId, appWidgetId));
        /*
         * Allocate intent.
         */
        Intent intent;
        if (99 == operationId) {
        	/*
        	 * Start Activity.
        	 */
            intent = new Intent(context, MainActivity.class);
           /*
            * Add widget Id to intent.
            */
            intent.putExtra("KEY_WIDGETID", appWidgetId);
            // Activity intents use the widget id alone as request code, so each widget keeps its
            // own KEY_WIDGETID extra.
            return PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        else if (10 == operationId) {
        	/*
        	 * Start BroadCast.
        	 */
            intent = new Intent();
           /*
            * Add action that is self intent class.
            */
            intent.setAction("jp.co.belnovan.android.ikulog.widget.StopwatchWidget4x1Provider.action.APPWIDGET_UPDATE");
           /*
            * Add widget Id to intent.
            */
            intent.putExtra("KEY_WIDGETID", appWidgetId);
           /*
            * Add operation Id to intent.
            */
            intent.putExtra("KEY_OPERATIONID", operationId);
            // Request code is appWidgetId * 100 + operationId, so each widget and button gets its
            // own PendingIntent; with one shared code, FLAG_UPDATE_CURRENT would overwrite the
            // extras of another button. Example: widget 7, Stop (2) gives 702. Operation ids must
            // stay below 100 or codes collide across widgets.
            return PendingIntent.getBroadcast(context, appWidgetId * 100 + operationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        else {
        	/*
        	 * Start BroadCast.
        	 */
            intent = new Intent();
           /*
            * Add action(constant value) to dispatch onReceive method of this application.
            */
            intent.setAction("jp.co.belnovan.android.ikulog.widget.StopwatchWidget4x1Provider.action.APPWIDGET_UPDATE");
           /*
            * Add widget Id to intent.
            */
            intent.putExtra("KEY_WIDGETID", appWidgetId);
           /*
            * Add operation Id to intent.
            */
            intent.putExtra("KEY_OPERATIONID", operationId);
            return PendingIntent.getBroadcast(context, appWidgetId * 100 + operationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * Return a preference of Keys.
     *
     * @param appWidgetId App Widget Id.
     * @param key Key of preference to identify.
     *
     * @return key as String.
     */
    private static String widgetKey(int appWidgetId, int key) {
        // Keys hold both the widget id and the slot, e.g. widget 12 state is
        // "STOPWATCH_WIGET_4x1_ID_12_1"; the spelling must stay as is or stored values are lost.
        return String.format("STOPWATCH_WIGET_4x1_ID_%d_%d", appWidgetId, key);
    }

    /**
     * Initial process of this widget.
     *
     * @param context Context.
     * @param appWidgetId App Widget Id.
     */
    public static void initWidget(Context context, int appWidgetId) {
        /*
         * Set state of this widget to READY.
         */
        saveStateTime(context, appWidgetId, 1, 1L);
        /*
         * Remove the key of start time.
         */
        clearState(context, appWidgetId, 2);
        /*
         * Elapsed time from READY (cumulative time of RUNNING).
         */
        saveStateTime(context, appWidgetId, 3, 0L);
        /*
         * Initialize the view that is to be update.
         */
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Runs after the state is saved, because updateWidgetView reads the state back from
        // preferences.
        updateWidgetView(context, appWidgetManager, appWidgetId);
    }

    /**
     * Save state time.
     *
     * @param context Context.
     * @param appWidgetId App Widget Id.
     * @param key Key of preference to identify.
     * @param value time to store. long value.
     */
    private static void saveStateTime(Context context, int appWidgetId, int key, long value) {
        SharedPreferences.Editor state = context.getSharedPreferences("jp.co.belnovan.android.ikulog.widget.StopwatchWidget4x1Provider", 0).edit();
        state.putLong(widgetKey(appWidgetId, key), value);
        // commit() writes synchronously, so a later loadStateTime in the same call sees the new
        // value.
        state.commit();
    }

    /**
     * Update this widget.
     *
     * @param context Context.
     * @param appWidgetManager App Widget Manager.
     * @param appWidgetId App Widget Id.
     */
    private static void updateWidgetView(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        new StringBuilder().append(TAG).append(String.format(":updateStopwatchWidget()"));
        /*
         * Get the state of widget identified to widget Id.
         */
        int state = (int)loadStateTime(context, appWidgetId, 1);
        /*
         * Get the start time identified to widget Id.
         */
        long startTime = loadStateTime(context, appWidgetId, 2);
        /*
         * Current time.
         */
        long currentTime = System.currentTimeMillis();
        /*
         * Get the accumulated elapsed time.
         */
        long countTime = loadStateTime(context, appWidgetId, 3);
        /*
         * Calculation the elapsed time.
         */
        long elapsedTime = (currentTime - startTime) + countTime;

        // In READY the start time was removed and loads as -1, so the formula above gives a
        // meaningless value; it is forced to 0 here.
        if (1 == state) {
            elapsedTime = 0L;
        }
        else if (3 == state) {
            // RESTART shows only the saved total, because the run time was already added to
            // countTime when the state left STOPPED.
            elapsedTime = countTime;
        }

        /*
         * Calculation the display time.
         */
        long hour = TimeUnit.MILLISECONDS.toHours(elapsedTime);
        // Hours are not reduced modulo 24, so 90,061,000 ms shows as "25:01:01".
        long min  = (TimeUnit.MILLISECONDS.toMinutes(elapsedTime) % 60);
        long sec  = (TimeUnit.MILLISECONDS.toSeconds(elapsedTime) % 60);
        
        String txtTime =
        		String.format("%02d:%02d:%02d", hour, min, sec);

    	/*
    	 * Allocate a view of this widget.
    	 */
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_stopwatch_4x1);
        // STOPPED and RESTART show Start and Clear as active and Stop as inactive; any other state
        // value leaves the layout's default visibility.
        switch (state) {
        	/*
        	 * STOPPED;
        	 * RESTART;
        	 */
		case 2:
		case 3:
			updateViews.setViewVisibility(R.id.btn_start,			View.VISIBLE);
			updateViews.setViewVisibility(R.id.btn_stop,			View.INVISIBLE);
			updateViews.setViewVisibility(R.id.btn_clear,			View.VISIBLE);
			updateViews.setViewVisibility(R.id.btn_start_disenabled,View.INVISIBLE);
			updateViews.setViewVisibility(R.id.btn_stop_disenabled,	View.VISIBLE);
			updateViews.setViewVisibility(R.id.btn_clear_disenabled,View.INVISIBLE);
			break;
        	/*
        	 * READY
        	 */
		case 1:
			updateViews.setViewVisibility(R.id.btn_start,			View.VISIBLE);
			updateViews.setViewVisibility(R.id.btn_stop,			View.INVISIBLE);
			updateViews.setViewVisibility(R.id.btn_clear,			View.INVISIBLE);
			updateViews.setViewVisibility(R.id.btn_start_disenabled,View.INVISIBLE);
			updateViews.setViewVisibility(R.id.btn_stop_disenabled,	View.VISIBLE);
			updateViews.setViewVisibility(R.id.btn_clear_disenabled,View.VISIBLE);
			break;
        	/*
        	 * RUNNING
        	 */
		case 4:
			updateViews.setViewVisibility(R.id.btn_start,			View.INVISIBLE);
			updateViews.setViewVisibility(R.id.btn_stop,			View.VISIBLE);
			updateViews.setViewVisibility(R.id.btn_clear,			View.INVISIBLE);
			updateViews.setViewVisibility(R.id.btn_start_disenabled,View.VISIBLE);
			updateViews.setViewVisibility(R.id.btn_stop_disenabled,	View.INVISIBLE);
			updateViews.setViewVisibility(R.id.btn_clear_disenabled,View.VISIBLE);
			break;
        default:
        	break;
		}
        /*
         * Set the updated text to the TextView of this widget.
         */
        updateViews.setTextViewText(R.id.txt_time, txtTime);
        /*
         * Setting of PendingIntent for a each widget parts.
         * To click those widget parts, starting the set PendingIntent.
         */
        /* 
         * To click to the application icon, starting the MainActivity.
         */
        updateViews.setOnClickPendingIntent(R.id.app_icon,
        		createPendingIntent(
        				context,
        				99,
        				appWidgetId
       					)
       			);
        /* 
         * To click to the Start button on this widget, operation as the function of it.
         */
        updateViews.setOnClickPendingIntent(R.id.btn_start,
        		createPendingIntent(
        				context,
        				1,
        				appWidgetId
       					)
       			);
        /* 
         * To click to the Stop button on this widget, operation as the function of it.
         */
        updateViews.setOnClickPendingIntent(R.id.btn_stop,
        		createPendingIntent(
        				context,
        				2,
        				appWidgetId
       					)
       			);
        /* 
         * To click to the Clear button on this widget, operation as the function of it.
         */
        updateViews.setOnClickPendingIntent(R.id.btn_clear,
        		createPendingIntent(
        				context,
        				3,
        				appWidgetId
       					)
       			);
        // The first redraw after Stop folds the last run into the total and moves to RESTART, so
        // later redraws do not add the time again. Visibility is already set above, because 2 and
        // 3 share a layout.
        if (2 == state) {
        	/*
        	 * Accumulate the time of the last run.
        	 */
        	saveStateTime(context, appWidgetId, 3, countTime + (currentTime - startTime));
        	/*
        	 * Change the state to RESTART.
        	 */
        	saveStateTime(context, appWidgetId, 1, 3L);
        }
        /*
         * Do update this widget.
         */
        appWidgetManager.updateAppWidget(appWidgetId, updateViews);
    }

    private static long loadStateTime(Context context, int appWidgetId, int key) {
        SharedPreferences state = context.getSharedPreferences("jp.co.belnovan.android.ikulog.widget.StopwatchWidget4x1Provider", 0);
        // Returns -1 when the key is absent; onUpdate uses this to detect a widget that has never
        // been initialised.
        return state.getLong(widgetKey(appWidgetId, key), -1L);
    }

    private static void clearState(Context context, int appWidgetId, int key) {
        SharedPreferences.Editor state = context.getSharedPreferences("jp.co.belnovan.android.ikulog.widget.StopwatchWidget4x1Provider", 0).edit();
        state.remove(widgetKey(appWidgetId, key));
        state.commit();
    }

    /*
     * Updates the view and schedules the next update while the widget is RUNNING.
     */
    public static void countUp2(final Context context, Intent intent) {
        new StringBuilder().append(TAG).append(":countUp()");
        /*
         * Get widget Id that was saved in the Intent.
         */
        final int appWidgetId = intent.getIntExtra("KEY_WIDGETID", -1);
        /*
         * Get the state of widget identified to widget Id.
         */
        int state = (int)loadStateTime(context, appWidgetId, 1);
        // Any state other than RUNNING ends the update loop, so Stop or Clear halts it without
        // cancelling the posted callback.
        if (4 == state) {
	        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
	        updateWidgetView(context, appWidgetManager, appWidgetId);
	        // Reschedules itself every 100 ms and stops once the stored state is no longer
	        // RUNNING. The new intent carries only the widget id, which is all countUp2 reads.
	        new Handler().postDelayed(new Runnable(){
	            public void run(){ 
	            	 Intent intent = new Intent();
	            	 intent.putExtra("KEY_WIDGETID", appWidgetId);
	            	 countUp2(context, intent);
	            }
	         }, 100L);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        new StringBuilder().append(TAG).append(":onDeleted()");
        super.onDeleted(context, appWidgetIds);
        // All three keys are removed so a reused widget id starts again from the missing-state
        // path in onUpdate.
        for (int appWidgetId : appWidgetIds) {
        	/*
        	 * Remove the key of time of start kept for every widget Id. 
        	 */
            clearState(context, appWidgetId, 2);
            /*
        	 * Remove the key of time of past kept for every widget Id. 
        	 */
            clearState(context, appWidgetId, 3);
            /*
        	 * Remove the key of state kept for every widget Id. 
        	 */
            clearState(context, appWidgetId, 1);
        }
    }

    @Override
    public void onDisabled(Context context) {
    	new StringBuilder().append(TAG).append(":onDisabled()");
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
    	new StringBuilder().append(TAG).append(":onEnabled()");
    	super.onEnabled(context);
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
    	new StringBuilder().append(TAG).append(String.format(":onReceive()"));
        // Intents without KEY_OPERATIONID read as -1 and go to the framework handler, which
        // dispatches onUpdate and onDeleted.
        switch (intent.getIntExtra("KEY_OPERATIONID", -1)) {
	        case 99:
	        	new StringBuilder().append(TAG).append(":onReceive() internal error.");
	        	break;
	        case 1:
	        case 2:
	        case 3:
	        	new StringBuilder().append(TAG).append(":clickedButton()");
	        	int operationId	= intent.getIntExtra("KEY_OPERATIONID", -1);
	            int appWidgetId	= intent.getIntExtra("KEY_WIDGETID", -1);
	            switch (operationId) {
				// The state is saved before countUp2, which ends the loop unless it reads RUNNING.
				case 1:
		        	/*
		        	 * Change the state of this widget identified to the widget Id.
		        	 */
		            saveStateTime(context, appWidgetId, 1, 4L);
		            /*
		        	 * Save the time that is start.
		        	 */
		            saveStateTime(context, appWidgetId, 2, System.currentTimeMillis());
		            /*
		        	 * Start the count up.
		        	 */
		            countUp2(context, intent);
					break;
				// The redraw must follow the state change, since it is updateWidgetView that
				// stores the elapsed total when the state is STOPPED.
				case 2:
		        	/*
		        	 * Change the state of this widget identified to the widget Id.
		        	 */
		            saveStateTime(context, appWidgetId, 1, 2L);
		            /*
		        	 * Update the view; this also saves the elapsed time.
		        	 */
		            updateWidgetView(context, AppWidgetManager.getInstance(context), appWidgetId);
					break;
				// The start time is removed and the total reset before the redraw, so READY shows
				// 00:00:00.
				case 3:
		        	/*
		        	 * Change the state of this widget identified to the widget Id.
		        	 */
		            saveStateTime(context, appWidgetId, 1, 1L);
		            /*
		        	 * Remove the start time.
		        	 * When setting to ready, do not to calculate the time from start. 
		        	 */
		            clearState(context, appWidgetId, 2);
		            /*
		        	 * Reset the elapsed time.
		        	 */
		            saveStateTime(context, appWidgetId, 3, 0L);
		            /*
		        	 * Update the view.
		        	 */
		            updateWidgetView(context, AppWidgetManager.getInstance(context), appWidgetId);
					break;
				default:
					new StringBuilder().append(TAG).append(":clickedButton() internal error.");
					break;
				}
	        	break;
	        case 10:
	        	countUp2(context, intent);
	        	break;
	        default:
	            super.onReceive(context, intent);
	            break;
        }
        return;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    	new StringBuilder().append(TAG).append(":onUpdate()");
    	super.onUpdate(context, appWidgetManager, appWidgetIds);
    	final int N = appWidgetIds.length;
    	/*
    	 * Roop to update allocated widget.
    	 */
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            /*
             * Get the state of widget identified to widget Id. 
             */
            long currentState = loadStateTime(context, appWidgetId, 1);
            // Only a widget with no stored state is set to READY, so a RUNNING or stopped
            // stopwatch survives periodic updates.
            if (-1L == currentState) {
	        	/*
	        	 * Set widget state to READY.
	        	 */
	            saveStateTime(context, appWidgetId, 1, 1L);
	            /*
	        	 * Reset the elapsed time.
	        	 */
	            saveStateTime(context, appWidgetId, 3, 0L);
            }
            updateWidgetView(context, appWidgetManager, appWidgetId);
        }
    }
}
