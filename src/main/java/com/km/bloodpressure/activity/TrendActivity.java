/*
 * Lists six kinds of health measurement, with each row showing an icon and a title and then that
 * kind's history chart. Binding a row puts a loading text in its container, reads the records for
 * that row's field on a new thread, and waits 800 ms. It then replaces the text on the main thread
 * with a LineChartView or a no-data message. ivDatas, tvDatas and the position switch are indexed
 * together, so their orders must match.
 */
package com.km.bloodpressure.activity;

import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.km.bloodpressure.R;
import com.km.bloodpressure.database.RecordDao;
import com.km.bloodpressure.database.TestBean;
import com.km.bloodpressure.view.LineChartView;

import java.util.List;

public class TrendActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.rv)
    RecyclerView mRv;
    /**
     * Icons in row order; they need as many entries as tvDatas, since getItemCount reads only that
     * array.
     */
    int ivDatas[] = new int[]{R.drawable.home_blood_pressure_test, R.drawable.home_heart_rate_test,
            R.drawable.home_psychological_test, R.drawable.home_sight_test, R.drawable.home_vc_test,
            R.drawable.home_blood_oxygen_test};

    /**
     * Row titles; their count, 6, sets the number of rows.
     */
    String tvDatas[] = new String[]{"血压", "心率", "心理", "视力", "肺活量", "血氧"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trend;
    }

    @Override
    protected void afterBindView() {
        mRv.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter();
        mRv.setAdapter(recyclerViewAdapter);
    }

    /**
     * Any click delivered here closes the screen as the back key would.
     */
    @Override
    public void onClick(View v) {
        super.onBackPressed();
    }

    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(TrendActivity.this).inflate(R.layout.item_recyvler_view_trend, parent, false));

            return myViewHolder;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv;
            public TextView tv;
            public LinearLayout ll;

            public MyViewHolder(View itemView) {
                super(itemView);
                iv = (ImageView) itemView.findViewById(R.id.iv_item_trend);
                tv = (TextView) itemView.findViewById(R.id.tv_item_trend);
                ll = (LinearLayout) itemView.findViewById(R.id.ll_item_trend);

            }
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.tv.setText(tvDatas[position]);
            holder.iv.setImageResource(ivDatas[position]);

            String field;
            // Maps the row index to the record field passed to RecordDao and LineChartView, so
            // index 0 pairs bloodPressure with the first title. The default applies only beyond
            // index 5.
            switch (position) {
                case 0:
                    field = "bloodPressure";
                    break;
                case 1:
                    field = "heartRate";
                    break;
                case 2:
                    field = "psychological";
                    break;
                case 3:
                    field = "sightTest";
                    break;
                case 4:
                    field = "vC";
                    break;
                case 5:
                    field = "oxygen";
                    break;
                default:
                    field = "heartRate";
                    break;
            }

            // A new placeholder is made on each bind, and the UI-thread step later checks this
            // exact view to tell whether the row was bound again.
            final TextView mTvLoad = new TextView(TrendActivity.this);
            mTvLoad.setText("正在处理,请稍后...");
            mTvLoad.setBackgroundResource(R.drawable.shape_text_view_trend);
            mTvLoad.setTextColor(Color.BLACK);
            mTvLoad.setGravity(Gravity.CENTER);
            mTvLoad.setTextSize(22);
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            if (params instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) params).gravity = Gravity.CENTER;
            }

            mTvLoad.setLayoutParams(params);

            // A recycled holder may still contain an earlier chart or placeholder, so its
            // container is emptied first.
            holder.ll.removeAllViews();
            holder.ll.addView(mTvLoad, (LinearLayout.LayoutParams) params);
            // Final copy of field so the anonymous classes can use it.
            final String captured = field;
            // One thread per bind keeps the database read off the main thread, and each rebind
            // while scrolling starts a new read.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    final RecordDao dao = new RecordDao(TrendActivity.this);
                    final List<TestBean> list = dao.getProjectRecordList(captured);

                    // Holds the result for 800 ms, so the placeholder shows at least that long
                    // even when the read is instant.
                    SystemClock.sleep(800);
                    // Views may only change on the main thread, so the outcome is posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //UI线程
                            // A row bound again meanwhile no longer holds this placeholder; the
                            // newer bind fills it.
                            if (mTvLoad.getParent() != holder.ll) {
                                return;
                            }
                            // A null or empty list keeps the placeholder and only changes its
                            // text.
                            if (list == null || list.size() == 0) {
                                mTvLoad.setText("没有数据");
                            } else {

                                // Removes the placeholder before adding the chart, so the row
                                // holds just one view.
                                holder.ll.removeAllViews();

                                LineChartView mLineChartView = new LineChartView(TrendActivity.this, list, captured);
                                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                holder.ll.addView(mLineChartView, (LinearLayout.LayoutParams) params);
                            }
                        }
                    });

                }
            }).start();
        }

        @Override
        public int getItemCount() {
            // The count comes from tvDatas, and ivDatas must be at least as long or
            // onBindViewHolder reads past its end.
            return tvDatas.length;
        }
    }
}
