/*
 * Shows one tab of blood sugar and insulin records in a sticky-header list, with the tab chosen by
 * the "position" argument. Loading runs as a chain. Insulin records come from the network or, if
 * that fails, from the local BloodSugarStore. Cached blood sugar records are then read from the
 * store, and they are fetched from the network only when none are cached. Each stage writes into
 * the shared insulinRecords, netRecords and mergedRecords lists and calls refreshList, which hands
 * the adapter this tab's list. Tapping a row that has text opens a detail screen for it.
 */
package com.km.bloodpressure.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscriber;

import com.km.bloodpressure.R;
import com.km.bloodpressure.db.BloodSugarEntity;
import com.km.bloodpressure.db.BloodSugarItem;
import com.km.bloodpressure.db.BloodSugarStore;
import com.km.bloodpressure.activity.BloodSugarDetailActivity;
import com.km.bloodpressure.activity.InsulinActivity;
import com.km.bloodpressure.adapter.BloodSugarAdapter;
import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.bean.BloodSugarNetBean;
import com.km.bloodpressure.bean.InsulinDataBean;
import com.km.bloodpressure.net.ApiEndpoint;
import com.km.bloodpressure.net.ApiException;
import com.km.bloodpressure.net.NetClientGenerator;
import com.km.bloodpressure.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class BloodSugarHeadListFragment extends Fragment{
    /**
     * Tab index from the arguments; getRecordsByPosition maps it to one of the three lists.
     */
    private int position;
    private View rootView;
    private StickyListHeadersListView listView;
    private BloodSugarAdapter adapter;
    /**
     * Blood sugar records followed by insulin records; backs tab 0.
     */
    private List<BloodSugarItem> mergedRecords;
    /**
     * Blood sugar records from the store or the network. This can be null after loadCachedData if
     * the store returns null.
     */
    private List<BloodSugarItem> netRecords;
    private ArrayList<BloodSugarItem> insulinRecords;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() must be non-null here. A missing "position" key reads as 0, the merged
        // tab.
        position = getArguments().getInt("position");
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_blood_sugar_head_list, null, false);
        listView = (StickyListHeadersListView) rootView.findViewById(R.id.hl_blood_sugar);
        adapter = new BloodSugarAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {

            @Override
            public void onHeaderClick(StickyListHeadersListView headersListView, View view, int i, long l, boolean b) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position parameter is the row index and hides the tab field;
                // getRecordsByPosition still reads the tab field to choose the list.
                final BloodSugarItem tmpItem = getRecordsByPosition().get(position);
                // Rows with empty text open nothing.
                if (TextUtils.isEmpty(tmpItem.getText()) ||TextUtils.isEmpty(tmpItem.getText())) {
                    return;
                }
                Intent intent;
                // Insulin rows open InsulinActivity; every other row opens
                // BloodSugarDetailActivity.
                if (getRecordsByPosition().get(position).isInsulin()) {
                    intent = new Intent(getActivity(), InsulinActivity.class);
                } else {
                    intent = new Intent(getActivity(), BloodSugarDetailActivity.class);
                }
                // The item goes to both detail screens under "insulin" as a Serializable extra.
                intent.putExtra("insulin", getRecordsByPosition().get(position));
                BloodSugarHeadListFragment.this.startActivity(intent);
            }
        });
        // Starts the load chain. The view is returned before any result arrives, and the adapter
        // is filled later on the main thread.
        loadData();
        return rootView;
    }

    private void loadData() {
        loadInsulinData();
    }

    private void loadInsulinData() {
        // Each load starts with fresh lists, so records from an earlier load are dropped.
        mergedRecords = new ArrayList<>();
        netRecords = new ArrayList<>();
        insulinRecords = new ArrayList<>();
        Subscriber subscriber = new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any error left after the retries, including an ApiException from the result-code
                // check, falls back to the insulin records in the local store.
                loadLocalData();
            }

            @Override
            public void onNext(Object o) {
                handleInsulin((InsulinDataBean) o);
            }

            public void handleInsulin(InsulinDataBean insulinDataBean) {
                for(InsulinDataBean.InsulinDataBeanBean tmpBean : insulinDataBean.getData()) {
                    BloodSugarItem item = new BloodSugarItem();
                    item.setInsulin(true);
                    item.setValue(tmpBean.getDose() + "");
                    item.setType(tmpBean.getIsletName());
                    item.setNote(tmpBean.getNote());
                    // An empty medicine time is stored as "0".
                    if (TextUtils.isEmpty(tmpBean.getMedicineTime())) {
                        item.setTime("0");
                    } else {
                        item.setTime(tmpBean.getMedicineTime());
                    }
                    insulinRecords.add(item);
                }
                // mergedRecords is still empty at this point, so tab 0 shows nothing until
                // loadCachedData fills it.
                refreshList();
                loadCachedData();
            }
        };
        NetClientGenerator.createService(ApiEndpoint.class).getInsulinData()
                .subscribeOn(rx.schedulers.Schedulers.io()).doOnError(new Action1() {
            @Override
            public void call(Object o) {
                showNetworkError((Throwable) o);
            }

            public void showNetworkError(Throwable throwable) {
                Toast.makeText(BloodSugarHeadListFragment.this.getActivity(), "网络消化不良,请检查您的网络哦", Toast.LENGTH_SHORT).show();
            }
        }).retry(2L).filter(new Func1() {
            @Override
            public Object call(Object o) {
                return checkResultCode((InsulinDataBean) o);
            }

            // This filter comes after retry, so a non-zero result code sends an ApiException
            // straight to onError without a new request.
            public Boolean checkResultCode(InsulinDataBean insulinDataBean) {
                if (insulinDataBean.getResultCode() != 0) {
                    throw new ApiException(insulinDataBean.getResultMessage());
                }
                return true;
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    private void loadLocalData() {
        BloodSugarStore dbHelper;
        // The table named after the account id is used only when an account id is set and a token
        // is saved; otherwise the store's default constructor is used.
        if (BaseApplication.getInstance().getAccountId() != -1 &&
                !TextUtils.isEmpty(SPUtils.getString("Token", ""))) {
            String tableName = String.valueOf(BaseApplication.getInstance().getAccountId());
            dbHelper = new BloodSugarStore(getActivity(), tableName);
        } else {
            dbHelper = new BloodSugarStore(getActivity());
        }
        try {
            // Any failure here is printed and swallowed, which also skips loadCachedData.
            List<BloodSugarEntity> tmpList = dbHelper.getInsulinRecords();
            for (BloodSugarEntity tmpEntity : tmpList) {
                BloodSugarItem tmpItem = new BloodSugarItem();
                tmpItem.setInsulin(true);
                tmpItem.setValue(tmpEntity.getDose() + "");
                tmpItem.setType(tmpEntity.getIsletName());
                tmpItem.setNote(tmpEntity.getNote());
                if (TextUtils.isEmpty(tmpEntity.getMedicineTime())) {
                    tmpItem.setTime("0");
                } else {
                    tmpItem.setTime(tmpEntity.getMedicineTime());
                }
                insulinRecords.add(tmpItem);
            }
            // Tab 0 shows only insulin records until cached blood sugar records are added.
            mergedRecords.clear();
            mergedRecords.addAll(insulinRecords);
            refreshList();
            loadCachedData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadCachedData() {
        BloodSugarStore dbHelper;
        if (BaseApplication.getInstance().getAccountId() != -1 &&
                !TextUtils.isEmpty(SPUtils.getString("Token", ""))) {
            String tableName = String.valueOf(BaseApplication.getInstance().getAccountId());
            dbHelper = new BloodSugarStore(getActivity(), tableName);
        } else {
            dbHelper = new BloodSugarStore(getActivity());
        }
        try {
            // The list is replaced by whatever the store returns.
            netRecords = dbHelper.getBloodSugarRecords();
            // A null or empty cache falls through to the network. Otherwise the merged list is
            // rebuilt with blood sugar records first and insulin records after.
            if (netRecords == null || netRecords.size() == 0) {
                loadNetworkData();
            } else {
                mergedRecords.clear();
                mergedRecords.addAll(netRecords);
                mergedRecords.addAll(insulinRecords);
                refreshList();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadNetworkData() {
        Subscriber subscriber = new Subscriber() {
            @Override
            public void onCompleted() {

            }

            // onError does nothing, so a failed fetch leaves the lists as they were.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                handleNetData((BloodSugarNetBean) o);
            }

            public void handleNetData(BloodSugarNetBean bean) {
                for (BloodSugarNetBean.BloodSugarNetBeanBean tmpBean : bean.getData()) {
                    BloodSugarItem tmpItem = new BloodSugarItem();
                    tmpItem.setType(tmpBean.getType());
                    tmpItem.setValue(tmpBean.getValue());
                    tmpItem.setTime(String.valueOf(tmpBean.getTimeStep()));
                    tmpItem.setNote(tmpBean.getNote());
                    // The list is recreated here because the store may have returned null.
                    if (netRecords == null) {
                        netRecords = new ArrayList<>();
                    }
                    netRecords.add(tmpItem);
                }
                mergedRecords.clear();
                mergedRecords.addAll(netRecords);
                mergedRecords.addAll(insulinRecords);
                refreshList();
            }
        };
        // Same pipeline shape as loadInsulinData: an error hook that runs on each attempt, two
        // retries, and a result-code filter that throws ApiException.
        NetClientGenerator.createService(ApiEndpoint.class)
                .getBloodSugarData(0, 1000, null).subscribeOn(rx.schedulers.Schedulers.io()).doOnError(new Action1() {
            @Override
            public void call(Object o) {
                showNetworkError((Throwable) o);
            }

            public void showNetworkError(Throwable throwable) {
            }
        }).retry(2L).filter(new Func1() {
            @Override
            public Object call(Object o) {
                return checkNetResult((BloodSugarNetBean) o);
            }

            public Boolean checkNetResult(BloodSugarNetBean bean) {
                if (bean.getResultCode() != 0) {
                    throw new ApiException(bean.getResultMessage());
                }
                return true;
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    private void refreshList() {
        // Skips the refresh when the adapter does not exist yet.
        if (adapter != null){
            adapter.setData(getRecordsByPosition());
        }
    }

    // Tab position: 0 all records, 1 blood sugar records, 2 insulin records
    private List<BloodSugarItem> getRecordsByPosition() {
        // Any position other than 0, 1 or 2 returns null.
        List<BloodSugarItem> items = null;
        switch (position) {
            case 0:
                items = mergedRecords;
                break;
            case 1:
                items = netRecords;
                break;
            case 2:
                items = insulinRecords;
                break;
        }
        return items;
    }
}
