/*
 * Lists the red envelopes of one live session in a dialog. newInstance passes the live id through
 * the fragment arguments, and onCreate reads it back and creates the request. initView builds the
 * list and starts the fetch, and a successful reply replaces the adapter's data. Taps on items go
 * through the adapter to the listener set on the dialog.
 */
package com.tordero.livechat.module.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tordero.livechat.module.adapter.RedEnvelopeRVAdapter;
import com.tordero.livechat.module.entities.RedEnvelopeItem;
import com.tordero.livechat.module.request.GetRedEnvelopeListRequest;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.view.BaseDialogFragment;
import com.tordero.shop.livechat.R;

import java.util.List;

public class RedEnvelopeRecordDialog extends BaseDialogFragment {
    private static final String PARAM_LIVE_ID = "live_id";

    RecyclerView redEnvelopeRV;
    RedEnvelopeRVAdapter redEnvelopeRVAdapter;
    OnItemClickListener listener;

    GetRedEnvelopeListRequest request;
    String liveId;
    boolean isAnchor;

    /**
     * Fragment arguments survive re-creation, so the id is read back from them in onCreate rather
     * than passed to a constructor.
     */
    public static RedEnvelopeRecordDialog newInstance(String liveId) {
        RedEnvelopeRecordDialog fragment = new RedEnvelopeRecordDialog();
        Bundle args = new Bundle();
        args.putString(PARAM_LIVE_ID, liveId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            liveId = getArguments().getString(PARAM_LIVE_ID);
        }
        // One request object per dialog; fetchRedEnvelopRecord depends on it, so it cannot run
        // before onCreate.
        request = new GetRedEnvelopeListRequest();
    }

    @Override
    public int getContentView() {
        return R.layout.live_red_envelope_record;
    }

    @Override
    public void initView(View rootView) {
        View closeBtn = findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(v -> dismissAllowingStateLoss());
        redEnvelopeRV = (RecyclerView) findViewById(R.id.redEnvelopeList);

        // The anchor flag is read only here, so setAnchor must be called before the view is built
        // to affect the adapter.
        redEnvelopeRVAdapter = new RedEnvelopeRVAdapter(isAnchor);
        redEnvelopeRVAdapter.setListener(new RedEnvelopeRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String redEnvelopeId) {
                // The listener is read at click time, so it can be set or replaced after the view
                // exists.
                if (listener != null) {
                    listener.onItemClick(redEnvelopeId);
                }
            }
        });

        redEnvelopeRV.setLayoutManager(new LinearLayoutManager(context));
        redEnvelopeRV.setAdapter(redEnvelopeRVAdapter);

        fetchRedEnvelopRecord();
    }

    public void fetchRedEnvelopRecord() {
        // A call made while a fetch is in flight is dropped rather than queued.
        if (!request.isRunning()) {
            request.addParam("liveId", liveId);
            request.setCallBack(new AbsRequestCallback<SHResponse<List<RedEnvelopeItem>>>() {
                @Override
                public void onResponseSuccess(SHResponse<List<RedEnvelopeItem>> response) {
                    // Failed or empty replies leave the current list as it is.
                    if (response != null && response.isSuccess && response.data != null) {
                        update(response.data);
                    }
                }
            });
            request.start();
        }
    }

    private void update(List<RedEnvelopeItem> dataList) {
        // Replaces the whole list and redraws every row rather than updating single items.
        redEnvelopeRVAdapter.setData(dataList);
        redEnvelopeRVAdapter.notifyDataSetChanged();
    }

    public boolean isAnchor() {
        return isAnchor;
    }

    public void setAnchor(boolean anchor) {
        isAnchor = anchor;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String redEnvelopeId);
    }
}
