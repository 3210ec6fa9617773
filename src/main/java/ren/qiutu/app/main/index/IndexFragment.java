/*
 * Shows the home list of training series through IndexSimpleAdapter, with an optional notice card
 * above it. The adapter is created in onCreate around the fragment's own series list. onCreateView
 * refills that same list from a Repository over the default Realm and then notifies the adapter. A
 * notice is requested in onCreate when the application reports it should be fetched. Any notice
 * whose type is not NULL goes to the adapter.
 */
package ren.qiutu.app.main.index;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;

import me.lanvitia.lib.base.AnalyseFragment;
import me.lanvitia.lib.network.BusinessException;
import me.lanvitia.lib.network.NetClient;

import ren.qiutu.app.BaseApplication;
import ren.qiutu.app.R;
import ren.qiutu.app.ResponseProcessor;
import ren.qiutu.app.data.Repository;
import ren.qiutu.app.data.bean.Notice;
import ren.qiutu.app.data.remote.ManageService;
import ren.qiutu.app.data.schema.Series;

/**
 * 训练首页
 */
public class IndexFragment extends AnalyseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private Repository repository;

    private IndexSimpleAdapter adapter;
    /**
     * The adapter shares this list by reference, so the list is cleared and refilled in place and
     * never replaced.
     */
    private ArrayList<Series> series = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        adapter = new IndexSimpleAdapter(series);
        
        BaseApplication app = (BaseApplication) getActivity().getApplication();
        if (app.shouldFetchNotice()) {
            fetchNotice();
        }
    }

    private void fetchNotice() {
        NetClient.create(ManageService.class)
                .getNotice()
                .subscribe(new ResponseProcessor<Notice>(null) {
                    @Override
                    public void onSuccess(Notice result) {
                        // Only a successful response marks the fetch as done, even one with a NULL
                        // notice. onFailure and onException leave the application flag unchanged.
                        if (result.getType() != Notice.Type.NULL) {
                            adapter.showNoticeCard(result);
                        }
                        
                        setHasFetchNotice();
                    }
    
                    @Override
                    public boolean onFailure(BusinessException e) {
                        e.printStackTrace();
                        return false;
                    }
    
                    @Override
                    public boolean onException(IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                });
    }

    private void setHasFetchNotice() {
        Activity activity = getActivity();
        // The response can arrive after the fragment has detached, when getActivity returns null.
        // In that case the flag is not set.
        if (activity != null) {
            BaseApplication app = (BaseApplication) activity.getApplication();
            app.setHadFetchedNotice();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index, container, false);
        ButterKnife.bind(this, view);
    
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(container.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        
        // 获取并显示秩序
        repository = new Repository(Realm.getDefaultInstance());
        series.clear();
        series.addAll(repository.getAllSeries());
        adapter.notifyDataSetChanged();
        
        return view;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        repository.close();
    }

}
