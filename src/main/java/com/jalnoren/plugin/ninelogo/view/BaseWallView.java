/*
 * Abstract RelativeLayout that builds a logo wall and hands clicks on its slots to a listener. The
 * constructor inflates the subclass layout and then calls initSlots, bindViews and loadBackground
 * in that order, so a subclass can size its slots before it binds them. bindViews looks up the
 * background, content, ad and two SVGA views, then either hides the SVGA views or decodes and
 * plays the asset animations that getQQSVGA and getMMSVGA name. setData copies the beans, and
 * subclasses then call bindItem for each slot, which fills a LogoTagView and passes the bean to
 * NineLogoAdReporter. onItemClicked records an analysis event and forwards the bean to the
 * ItemClickListener.
 */
package com.jalnoren.plugin.ninelogo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnoren.bean.CommonConfig;
import com.jalnoren.plugin.ninelogo.R;
import com.jalnoren.plugin.ninelogo.anim.TouchScaleAnimator;
import com.jalnoren.plugin.ninelogo.wall.NineLogoAdReporter;
import com.jalnoren.plugin.ninelogo.model.NineLogoBean;
import com.jalnoren.plugins.pao.GoogleAdPao;
import com.jalnoren.utils.BBLogUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sinyee.jalnoren.autolayout.extensions.shape.ShapeBuilder;
import com.sinyee.jalnoren.base.proxy.AnalysisManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseWallView extends RelativeLayout {
    /**
     * Also used as the log tag in LogoTagView and as the Once key that throttles slot clicks in
     * both subclasses.
     */
    protected static final String TAG = "BaseWallView";
    /**
     * Logo id 前缀
     */
    protected static final String ICON_ID_PREFIX = "nine_logo_icon";

    protected View contentView;
    /**
     * 广告页
     */
    private View adView;
    /**
     * 背景图
     */
    protected ImageView bgImage;
    private SVGAImageView qqSvgaView;
    private SVGAImageView mmSvgaView;

    protected int itemCount = 9;
    private int selectedIndex = -1;

    private final List<String> shownIds = new CopyOnWriteArrayList<>();
    /**
     * 配置信息
     */
    protected List<NineLogoBean> beans;
    /**
     * Returned live by getEventList and emptied by reset; being copy-on-write, a caller iterating
     * it is not disturbed by a concurrent clear.
     */
    private final List<NineLogoBean> eventBeans = new CopyOnWriteArrayList<>();
    protected ItemClickListener itemClickListener;

    @Deprecated
    public void recordAdEvents(NineLogoBean bean) {
        // Calling equals on the literal keeps a null ad type from throwing; such a bean takes the
        // online-config label.
        if ("default".equals(bean.getAdType())) {
            AnalysisManager.recordEvent("d3457da2-f77b-4594-b50a-99b23dc5c823", bean.getAppKey(), "默认配置");
        } else {
            AnalysisManager.recordEvent("d3457da2-f77b-4594-b50a-99b23dc5c823", bean.getAppKey(), "在线配置");
        }
        // The seq id comes from GoogleAdPao for the bean's app key and image path under slot "19",
        // the same "19" that preloadAd and recordShowTime use.
        String seqId = GoogleAdPao.getSeqId(bean.getAppKey(), bean.getLocalImagePath(), "19");
        AnalysisManager.recordEvent("QABA172B8_C480_6D2D_454F_AE0B91BCCFFC", bean.getAppKey(), seqId);
    }

    @Deprecated
    public void preloadAd(NineLogoBean bean) {
        GoogleAdPao.preLoad("19", bean.getAppKey());
    }

    public void setItemClick(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<NineLogoBean> getEventList() {
        return eventBeans;
    }

    public interface ItemClickListener {
        void onItemClick(NineLogoBean bean, int position);
    }

    public BaseWallView(Context context) {
        this(context, null);
    }

    public BaseWallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseWallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * Runs from the constructor, before subclass field initializers; a value a subclass assigns in
     * initSlots or bindViews survives only if that field has no initializer of its own.
     */
    private void initLayout() {
        // Lets children, such as icons enlarged by animateScale, draw past this view's bounds.
        setClipChildren(false);
        inflate(getContext(), getLayoutId(), this);
        // initSlots comes before bindViews so a subclass can create its slot array before filling
        // it.
        initSlots();
        bindViews();
        loadBackground();
    }

    protected void loadBackground() {
    }

    protected abstract void initSlots();

    protected abstract int getLayoutId();

    /**
     * Bind views
     */
    protected void bindViews() {
        // Any exception, for instance from a layout that lacks one of these ids, stops binding at
        // that step and leaves the later fields null.
        try {
            bgImage = findViewById(R.id.wall_view_bg);
            contentView = findViewById(R.id.wall_view_content);
            adView = findViewById(R.id.wall_view_ad);
            ShapeBuilder.create()
                    .solid(R.color.wall_view_color_ad)
                    .radius(20.0f)
                    .build(adView);
            qqSvgaView = findViewById(R.id.wall_view_svga_qq);
            mmSvgaView = findViewById(R.id.wall_view_svga_mm);
            // Hidden SVGA views are also stopped so nothing keeps animating while they are gone.
            if (CommonConfig.get().wallViewHideSvga) {
                BBLogUtil.e(TAG, "隐藏SVGA");
                qqSvgaView.setVisibility(GONE);
                mmSvgaView.setVisibility(GONE);
                qqSvgaView.stopAnimation(true);
                mmSvgaView.stopAnimation(true);
            } else {
                // Both decodes share one parser; each callback sets the decoded entity on its own
                // view and starts it, and an error leaves that view without an animation.
                SVGAParser parser = SVGAParser.Companion.shareParser();
                parser.init(getContext());
                parser.decodeFromAssets(getQQSVGA(), new SVGAParser.ParseCompletion() {

                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        qqSvgaView.setVideoItem(videoItem);
                        qqSvgaView.startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                }, null);
                parser.decodeFromAssets(getMMSVGA(), new SVGAParser.ParseCompletion() {

                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        mmSvgaView.setVideoItem(videoItem);
                        mmSvgaView.startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                }, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclasses override this method and getMMSVGA with the asset paths of the two animations
     * that bindViews decodes.
     */
    protected String getQQSVGA() {
        return "";
    }

    protected String getMMSVGA() {
        return "";
    }

    protected void animateScale(View v) {
        TouchScaleAnimator.attachTouchScale(v, 1.1f, 150);
    }

    /**
     * Positions past the end of the bean list and null beans are skipped silently, and if setData
     * never stored a list the resulting exception is caught here. Runs on every bind, so a page
     * that the recycler binds again passes the same bean to NineLogoAdReporter again.
     */
    protected void bindItem(LogoTagView view, int position) {
        try {
            if (position >= beans.size()) {
                return;
            }
            NineLogoBean bean = beans.get(position);
            if (bean == null) {
                return;
            }
            setTagData(view, bean);
            NineLogoAdReporter.getInstance().add(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setTagData(LogoTagView view, NineLogoBean bean) {
        view.bindBean(bean);
    }

    /**
     * Positions at or past the bean count are ignored. The event carries the 1-based slot number,
     * so position 0 is sent as "1", and an exception thrown by the listener is caught and logged.
     */
    protected void onItemClicked(int position) {
        if (position >= beans.size()) {
            return;
        }
        if (itemClickListener != null) {
            try {
                AnalysisManager.recordEvent("E9D95AC56_CC9D_4713_9A98_0AA7F947E13B", "样式四", String.valueOf(position + 1));
                itemClickListener.onItemClick(beans.get(position), position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Deprecated
    public void recordShowTime(NineLogoBean bean) {
        // The key joins the ad type, "_19_" and the ident; for example, type "default" and ident
        // "7" give "default_19_7".
        GoogleAdPao.writeShowTime(bean.getAdType() + "_19_" + bean.getIdent(), bean.getUpdateTime(),bean.getShowNum());
    }

    public void setData(List<NineLogoBean> list) {
        // An empty list leaves the previous beans in place; a non-empty one is copied, so later
        // edits to the caller's list don't reach the wall.
        if (list.isEmpty()) {
            return;
        }
        this.beans = new ArrayList<>(list);
    }

    /**
     * onResume
     */
    public void onResume() {

    }

    /**
     * onPause
     */
    public void onPause() {

    }

    public void reset() {
        // Exceptions here, such as from SVGA views that were never bound, are caught so the event
        // list is still cleared when the stops succeed.
        try {
            qqSvgaView.stopAnimation(true);
            mmSvgaView.stopAnimation(true);
            qqSvgaView.setVisibility(View.GONE);
            mmSvgaView.setVisibility(View.GONE);
            eventBeans.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
