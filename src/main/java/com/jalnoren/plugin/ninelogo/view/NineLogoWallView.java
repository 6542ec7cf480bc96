/*
 * Fixed wall of nine LogoTagView slots, bound in order to the first nine beans. initSlots creates
 * the nine-slot array before bindViews fills it with views looked up by resource name. bindViews
 * replaces the base binding without calling it, so the background, ad and SVGA views of
 * BaseWallView are not looked up here.
 */
package com.jalnoren.plugin.ninelogo.view;

import android.content.Context;
import android.view.View;

import com.jalnoren.plugin.ninelogo.R;
import com.jalnoren.plugin.ninelogo.model.NineLogoBean;

import java.util.List;

import jonathanfinerty.once.Once;

public class NineLogoWallView extends BaseWallView {

    protected View footerView;
    protected LogoTagView[] tagViews;
    private int slotCount;

    public NineLogoWallView(Context context) {
        super(context);
    }

    @Override
    public void setData(List<NineLogoBean> list) {
        super.setData(list);
        // Only as many slots as there are beans, up to nine, are bound: 12 beans fill all nine
        // slots, while 4 fill slots 1 to 4 and leave the rest as they were.
        int size = Math.min(list.size(), slotCount);

        for (int i = 0; i < size; i++) {
            bindItem(tagViews[i], i);
        }
    }

    @Override
    protected void initSlots() {
        slotCount = 9;
        tagViews = new LogoTagView[slotCount];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wall_view_nine_logo_vertical;
    }

    @Override
    protected void bindViews() {
        for (int i = 0; i < slotCount; i++) {
            // Slot i is found by resource name, nine_logo_icon1 through nine_logo_icon9, so the
            // layout needs exactly those ids.
            LogoTagView view = findViewById(
                    getResources().getIdentifier(
                            ICON_ID_PREFIX + (i + 1), "id", getContext().getPackageName()
                    ));
            animateScale(view);
            tagViews[i] = view;
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores a tap within 500 ms of the last accepted one; the window is keyed by
                    // TAG and so is shared with PageLogoWallView.
                    if (Once.beenDone(500L, TAG)) {
                        return;
                    }
                    Once.markDone(TAG);
                    onItemClicked(position);
                }
            });
        }
    }

    @Override
    protected String getMMSVGA() {
        return "svga/ninelogo_bird_bones.svga";
    }

    @Override
    protected String getQQSVGA() {
        return "svga/ninelogo_qiqi_bones.svga";
    }
}
