package com.km.bloodpressure.alram;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.km.bloodpressure.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Once the first instance is enabled, a timer broadcasts "appWidgetUpdate" every second until the
 * last one is removed. onReceive then pushes a fresh RemoteViews to all instances.
 */
public class MyWidgetProvider extends AppWidgetProvider {
    // 类加载时的时间
    private static final long startTime = System.currentTimeMillis();
    // 定时器，定时更新widget
    private static Timer updateTimer;
    // 更新次数计数器
    private static int updateCount = 0;
    private final String action = "appWidgetUpdate";

    /**
     * 一般在这个方法里面执行定时器操作
     */
    @Override
    public void onEnabled(Context context) {
        System.out.println("onEnabled");
        super.onEnabled(context);
        WidgetUpdateTask updateTask = new WidgetUpdateTask(context);
        updateTimer = new Timer();
        // The first run comes after 1000 ms and then repeats every 1000 ms. The timer is static,
        // is created only in onEnabled and is cancelled in onDisabled.
        updateTimer.schedule(updateTask, 1000, 1000); // 设置执行的起始时间、每次执行间隔
        System.out.println("onEnabled2");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        if (updateTimer != null) {
            updateTimer.cancel();
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        System.out.println("onDeleted");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        System.out.println("onUpdate");
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("onReceive");
        // 当标识是这个时，就更新widget中的内容。
        if (intent.getAction().equals(action)) {
            // 使用计数器+1来模拟widget中的数据更新
            updateCount += 1;
            RemoteViews rv = new RemoteViews(context.getPackageName(),
                    R.layout.widget); // 更新(是指用RemoteViews说明文件加载到内存里)
            rv.setTextViewText(R.id.update, String.valueOf(updateCount)); // 更新textView的内容
            // The ComponentName updates every instance of this provider at once.
            AppWidgetManager.getInstance(context).updateAppWidget(
                    new ComponentName(context, MyWidgetProvider.class), rv); // updateAppWidget(全限定包名来更新远程view)
        }
        super.onReceive(context, intent);
    }

    /**
     * 集成TimerTask实现定时器线程
     */
    class WidgetUpdateTask extends TimerTask {
        private Context context = null;
        private Intent intent = null;

        public WidgetUpdateTask(Context context) {
            this.context = context;
            intent = new Intent();
            intent.setAction(action);
        }

        @Override
        public void run() {
            System.out.println("2");
            // This runs on the Timer's thread. The view update itself happens later in onReceive.
            context.sendBroadcast(intent); // 广播发送
        }
    }
}
