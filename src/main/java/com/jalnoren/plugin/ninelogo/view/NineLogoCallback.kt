package com.jalnoren.plugin.ninelogo.view

import android.widget.ImageView
import com.jalnoren.plugin.ninelogo.model.NineLogoBean

/**
 * Logo墙回调
 */
interface NineLogoCallback  {

    /**
     * 广告列表数据加载完成
     * @param list 广告列表
     */
    fun onListLoaded(list: List<NineLogoBean>)

    /**
     * 填充logo，供外部自定义显示
     */
     fun bindItem(imageView: ImageView, bean: NineLogoBean)

}
