/*
 * Paged logo wall: beans are split into up to three pages of 6, 9 and 9 slots, shown in a
 * horizontal RecyclerView that snaps to one page at a time. setData picks the page count, sets the
 * start position, rebuilds the recycler and restarts a five-second auto-advance timer. The arrows
 * and the timer both go through scrollPage, which is throttled and acts only while the view is
 * resumed and the list is idle. Unless wallViewLimitPage is set, the adapter repeats the real
 * pages 50 times and starts near the middle, so the wall can be scrolled either way as if it had
 * no end. The background bitmap is decoded on an IO thread and set on the main thread.
 */
package com.jalnoren.plugin.ninelogo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.jalnoren.bean.CommonConfig;
import com.jalnoren.plugin.ninelogo.R;
import com.jalnoren.plugin.ninelogo.model.NineLogoBean;
import com.jalnoren.plugin.ninelogo.wall.WallDataManager;
import com.jalnoren.utils.BitmapUtil;
import com.jalnoren.utils.UIUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

public class PageLogoWallView extends BaseWallView {
    protected static int defaultPageSize = 1;
    /**
     * Static, so every instance shares it; getItemLayout compares it with the adapter's view type.
     */
    protected static int sixPageIndex;
    private static final String CLICK_ARROW_TAG = "TAG_CLICK_ARROW";
    /**
     * Maps a page index, as a string, to its slot count: page 0 holds 6 beans and pages 1 and 2
     * hold 9, so at most 24 beans are shown.
     */
    private static final Map<String, Integer> pageSizes = new HashMap<>();

    static {
        pageSizes.put("0", 6);
        pageSizes.put("1", 9);
        pageSizes.put("2", 9);
    }

    private View leftArrow;
    private View rightArrow;
    private RecyclerView recyclerView;
    private SnapHelper snapHelper;
    private RecyclerView.Adapter<PageAdapter.PageViewHolder> adapter;
    private Disposable timerDisposable;
    /**
     * Last state reported by the scroll listener; scrollPage moves only when this is idle.
     */
    private int scrollState;
    /**
     * Starts false, so neither the arrows nor the timer scroll anything until onResume has been
     * called.
     */
    private boolean resumed;
    /**
     * 是否限制页数
     */
    private final boolean limitPage = CommonConfig.get().wallViewLimitPage;
    /**
     * 当前页
     */
    protected int currentPage;
    /**
     * 总数
     */
    protected int totalItems;
    /**
     * 页数
     */
    protected int pageCount;

    public PageLogoWallView(Context context) {
        super(context);
    }

    @Override
    protected void loadBackground() {
        super.loadBackground();
        // Runs from the BaseWallView constructor after bindViews, so bgImage is already looked up;
        // the subscription is not kept and so is never disposed.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                Bitmap bitmap;
                String path = WallDataManager.getInstance().getBgPath();
                // With no configured path, a bundled drawable is used, chosen by whether UIUtil
                // reports a tablet.
                if (TextUtils.isEmpty(path)) {
                    if (UIUtil.isTablet()) {
                        bitmap = BitmapUtil.getBitmapFromResId(getContext(), R.drawable.wall_view_bg_tab);
                    } else {
                        bitmap = BitmapUtil.getBitmapFromResId(getContext(), R.drawable.wall_view_bg);
                    }
                } else {
                    bitmap = BitmapUtil.getBitmapFromPath(path);
                }
                // A failed decode ends without emitting, so bgImage keeps whatever the layout gave
                // it.
                if (bitmap == null) {
                    return;
                }
                emitter.onNext(bitmap);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // The matrix is set from the bitmap's own size before the bitmap is
                        // applied, to center it.
                        BitmapUtil.setImageMatrix(bgImage, bitmap.getWidth(), bitmap.getHeight(), Gravity.CENTER);
                        bgImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wall_view_page_logo_v2;
    }

    /**
     * The six-slot layout must go to the page that pageSizes sizes at 6, or bindPage would look
     * for slot ids that the layout lacks.
     */
    private int getItemLayout(int viewType) {
        // View type 0 (TYPE_HEAD, every position where position % pageCount == 0) gets the six-slot
        // layout while sixPageIndex keeps its default of 0.
        return viewType == sixPageIndex ? R.layout.wall_layout_item_page_six : R.layout.wall_layout_item_page_nine;
    }

    /**
     * In endless mode this always returns to the middle, aligned down to a multiple of pageCount
     * so it lands on page 0; for example, 2 pages give 100 positions and start at 50. In limited
     * mode it wraps instead: with 3 pages, page 3 becomes 0 and page -1 becomes 2.
     */
    protected void adjustPosition() {
        if (!limitPage) {
            // 从中间位置开始，并对齐到第一页
            currentPage = totalItems / 2;
            int rem = currentPage % pageCount;
            if (rem != 0) {
                currentPage -= rem;
            }
        } else {
            if (currentPage >= pageCount) {
                currentPage = 0;
            } else if (currentPage < 0) {
                currentPage = pageCount - 1;
            }
        }
    }

    /**
     * Runs on every setData and builds a fresh adapter, snap helper and layout manager. The previous
     * snap helper is detached first, since a recycler takes only one fling listener.
     * scrollState is reset to idle so scrollPage isn't blocked by a state left over from earlier.
     */
    protected void setupRecycler() {
        adapter = new PageAdapter(pageCount);
        if (snapHelper != null) {
            snapHelper.attachToRecyclerView(null);
        }
        snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        scrollState = RecyclerView.SCROLL_STATE_IDLE;
        // The jump is instant, so the wall opens on the chosen page without an animation.
        manager.scrollToPosition(currentPage);
    }

    /**
     * A single page never auto-scrolls. Every 5 s the wall advances one page, but scrollPage's
     * guards (paused, throttled, not idle) can skip a tick. The disposable is kept for reset, and
     * the timer of an earlier setData is disposed here.
     */
    protected void startAutoScroll() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        if (pageCount <= 1) {
            return;
        }
        Observable.interval(5, 5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        scrollPage(1);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void initSlots() {
        // 24 is the 6 + 9 + 9 slots of the three pages.
        itemCount = 24;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * The position is reduced to its real page first; with 3 pages, position 76 is page 1 and
     * gives 9. If the map had no entry, unboxing null would throw, and the fallback of 6 covers
     * that.
     */
    private int getPageSize(int position) {
        int page = position % pageCount;
        try {
            return pageSizes.get(String.valueOf(page));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 6;
    }

    /**
     * Sums the sizes of the first given number of pages: 0 gives 0, 1 gives 6 and 2 gives 15.
     * These sums serve both as page-count thresholds and as the index of the first bean on a page;
     * a missing entry makes the whole sum 0.
     */
    private int sumPageSizes(int pages) {
        int sum = 0;
        for (int i = 0; i < pages; i++) {
            try {
                sum += pageSizes.get(String.valueOf(i));
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return sum;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        recyclerView = findViewById(R.id.wall_view_page_recycler);
        leftArrow = findViewById(R.id.wall_view_page_oval_left);
        rightArrow = findViewById(R.id.wall_view_page_oval_right);
        leftArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollPage(-1);
            }
        });
        rightArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollPage(1);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, currentPage takes the first visible position, so after a
                // manual swipe the arrows and the timer continue from where the user left the
                // list.
                scrollState = newState;
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    if (manager instanceof LinearLayoutManager) {
                        currentPage = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void setData(List<NineLogoBean> list) {
        super.setData(list);
        int size = list.size();
        // More than 15 beans need 3 pages and more than 6 need 2. For example, 10 beans give 2
        // pages: beans 0 to 5 fill page 0 and beans 6 to 9 fill the first four slots of page 1.
        if (size > sumPageSizes(2)) {
            pageCount = 3;
        } else if (size > sumPageSizes(1)) {
            pageCount = 2;
        } else {
            pageCount = 1;
        }

        // Must match PageAdapter.getItemCount, because scrollPage wraps at this bound; for
        // example, 3 pages in endless mode give 150 positions.
        totalItems = limitPage ? pageCount : pageCount * 50;
        // The position is fixed before setupRecycler, which scrolls to it, and the timer starts
        // only once the recycler is ready.
        adjustPosition();
        setupRecycler();
        startAutoScroll();
    }

    @Override
    public void reset() {
        super.reset();
        // After this the timer stops until the next setData starts a new one.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    private View createPageView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext())
                .inflate(getItemLayout(viewType), parent, false);
    }

    /**
     * Shared by the arrows and the timer, whose 500 ms window is marked before the idle check, so
     * a call rejected because the list is moving, or an arrow tap just before a tick, still blocks
     * calls for the next 500 ms.
     */
    private void scrollPage(int change) {
        try {
            if (!resumed) {
                return;
            }
            if (recyclerView == null) {
                return;
            }
            if (Once.beenDone(500L, CLICK_ARROW_TAG)) {
                return;
            }
            Once.markDone(CLICK_ARROW_TAG);
            if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            currentPage += change;
            boolean isInstant = false;
            // Stepping outside the range triggers an instant jump instead of a smooth scroll. In
            // limited mode with 3 pages, moving forward from page 2 lands on 0 and moving back
            // from 0 lands on 2; in endless mode, moving past either end returns to the middle.
            if (currentPage >= totalItems) {
                adjustPosition();
                isInstant = true;
            }
            if (currentPage < 0) {
                adjustPosition();
                isInstant = true;
            }
            if (isInstant) {
                recyclerView.scrollToPosition(currentPage);
            } else {
                recyclerView.smoothScrollToPosition(currentPage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected String getMMSVGA() {
        return "svga/wall_view_mm.svga";
    }

    @Override
    protected String getQQSVGA() {
        return "svga/wall_view_qiqi.svga";
    }

    /**
     * pageCount here is the number of real pages, copied from the wall when the adapter is built.
     */
    private class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageViewHolder> {
        private final int pageCount;

        public PageAdapter(int pageCount) {
            this.pageCount = pageCount;
        }

        private static final int TYPE_HEAD = 0;
        private static final int TYPE_ITEM = 1;

        @Override
        public PageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new PageViewHolder(createPageView(viewGroup, viewType));
        }

        /**
         * Every multiple of pageCount is page 0 of a round, so with a single page every position
         * gets the head type and the six-slot layout.
         */
        @Override
        public int getItemViewType(int position) {
            if (position % pageCount == 0) {
                return TYPE_HEAD;
            } else {
                return TYPE_ITEM;
            }
        }

        @Override
        public int getItemCount() {
            // Uses the same formula as totalItems in setData; the two must stay in step.
            return limitPage ? pageCount : pageCount * 50;
        }

        @Override
        public void onBindViewHolder(PageViewHolder holder, int position) {
            bindPage(holder.itemView, position);
        }

        /**
         * Slot i of real page index shows the bean at sumPageSizes(index) + i; for example, with 3
         * pages, position 77 is page 2 and shows beans 15 to 23. An exception, such as from a
         * missing slot id, skips the remaining slots of that page.
         */
        private void bindPage(View view, int position) {
            try {
                int index = position % pageCount;
                int viewCount = getPageSize(position);
                for (int i = 0; i < viewCount; i++) {
                    int offset = sumPageSizes(index) + i;
                    LogoTagView tagView = view.findViewById(
                            getContext().getResources().getIdentifier(
                                    ICON_ID_PREFIX + (i + 1), "id",
                                    getContext().getPackageName()
                            ));
                    // Cleared first because bindItem returns early for slots that have no bean,
                    // and a reused view would otherwise keep its old images.
                    tagView.clearImages();
                    bindItem(tagView, offset);
                    animateScale(tagView);
                    // The listener is replaced on each bind so that a reused view always reports
                    // the offset it currently shows.
                    tagView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Once.beenDone(500L, TAG)) {
                                return;
                            }
                            Once.markDone(TAG);
                            onItemClicked(offset);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        class PageViewHolder extends RecyclerView.ViewHolder {

            public PageViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
