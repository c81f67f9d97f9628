// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter: only the members this app calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One item layout bound by {@link #convert}, optional header rows before the items, item clicks
 * and paging (load more).
 * <p>
 * Positions: header rows come first, then one row per item of {@link #mData}. Subclasses may
 * override {@link #getItemCount()} (e.g. to cap it, or to report more rows than items); rows past
 * the data are shown as empty views and never reach {@link #convert}.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 0x111;
    private static final int TYPE_PAST_DATA = 0x222;

    private final int mLayoutResId;
    protected Context mContext;
    protected List<T> mData;
    private final List<View> mHeaderViews = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    private RequestLoadMoreListener mLoadMoreListener;
    private RecyclerView mRecyclerView;
    // A page was asked for and has not been answered with loadMoreComplete/End/Fail yet.
    private boolean mLoading;
    // No more pages until setNewData.
    private boolean mLoadMoreEnd;
    // The last page asked for failed: it is asked for again when the list is scrolled back to its end.
    private boolean mLoadMoreFailed;
    // Set by disableLoadMoreIfNotFullPage: don't ask when every row is already on screen.
    private boolean mCheckFullPage;
    private Runnable mPendingRequest;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    /**
     * The list the adapter shows (the caller's own list when one was given), never null.
     */
    public List<T> getData() {
        return mData;
    }

    /**
     * Replaces the data (null means empty) and starts paging over.
     */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        cancelPendingRequest();
        mLoading = false;
        mLoadMoreEnd = false;
        mLoadMoreFailed = false;
        mCheckFullPage = false;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        mHeaderViews.add(header);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * The listener is asked for the next page when the last item row is bound.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        cancelPendingRequest();
        mLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        mLoading = false;
        mLoadMoreEnd = false;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (mLoadMoreFailed && rv.findViewHolderForAdapterPosition(mHeaderViews.size() + mData.size() - 1) != null) {
                    mLoadMoreFailed = false;
                    requestMoreIfWanted();
                }
            }
        });
    }

    /**
     * A page arrived and more may follow: the next one may be asked for.
     */
    public void loadMoreComplete() {
        mLoading = false;
    }

    /**
     * The page asked for did not arrive: it is asked for again when the list comes back to its
     * last row.
     */
    public void loadMoreFail() {
        mLoading = false;
        mLoadMoreFailed = true;
    }

    /**
     * The last page arrived: nothing more is asked for until setNewData.
     */
    public void loadMoreEnd() {
        cancelPendingRequest();
        mLoading = false;
        mLoadMoreEnd = true;
    }

    /**
     * When the rows shown do not fill the list (nothing to scroll), no further page is asked for
     * until setNewData.
     */
    public void disableLoadMoreIfNotFullPage() {
        mCheckFullPage = true;
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderViews.size()) {
            return TYPE_HEADER;
        }
        return position - mHeaderViews.size() < mData.size() ? TYPE_ITEM : TYPE_PAST_DATA;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == TYPE_HEADER) {
            // The header view itself is put into this frame when the row is bound.
            FrameLayout frame = new FrameLayout(mContext);
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return createHolder(frame);
        }
        if (viewType == TYPE_PAST_DATA) {
            View empty = new View(mContext);
            empty.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            return createHolder(empty);
        }
        View view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        final K holder = createHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    // Callers index getData() with it, so the header rows are left out.
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - mHeaderViews.size());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_HEADER) {
            bindHeader((FrameLayout) holder.itemView, mHeaderViews.get(position));
        } else if (viewType == TYPE_ITEM) {
            int dataPosition = position - mHeaderViews.size();
            if (dataPosition < mData.size()) {
                convert(holder, mData.get(dataPosition));
                if (dataPosition == mData.size() - 1) {
                    requestMoreIfWanted();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private K createHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    private void bindHeader(FrameLayout frame, View header) {
        if (header.getParent() == frame) {
            return;
        }
        if (header.getParent() instanceof ViewGroup) {
            ((ViewGroup) header.getParent()).removeView(header);
        }
        frame.removeAllViews();
        frame.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void requestMoreIfWanted() {
        if (mLoadMoreListener == null || mRecyclerView == null || mLoading || mLoadMoreEnd) {
            return;
        }
        mLoading = true;
        // Posted, because this runs inside the RecyclerView's layout pass; when it runs the layout
        // is done, so the full-page check sees the rows as shown.
        mPendingRequest = new Runnable() {
            @Override
            public void run() {
                mPendingRequest = null;
                if (mCheckFullPage && !canScroll()) {
                    mLoading = false;
                    mLoadMoreEnd = true;
                    return;
                }
                mLoadMoreListener.onLoadMoreRequested();
            }
        };
        mRecyclerView.post(mPendingRequest);
    }

    private boolean canScroll() {
        return mRecyclerView.canScrollVertically(1) || mRecyclerView.canScrollVertically(-1)
                || mRecyclerView.canScrollHorizontally(1) || mRecyclerView.canScrollHorizontally(-1);
    }

    private void cancelPendingRequest() {
        if (mPendingRequest != null && mRecyclerView != null) {
            mRecyclerView.removeCallbacks(mPendingRequest);
        }
        mPendingRequest = null;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
