/*
 * Shows the logo wall before the game starts and then hands off to it. The constructor inflates a
 * layout chosen by screen orientation and builds a matching wall view. With no data it goes
 * straight to startIntoGame; otherwise it starts background sound, fills the wall and schedules
 * the logo button's bounce loop. mSoundId doubles as state: -1 means no background sound has
 * started, -2 means destroyed so sound never restarts, and any other value is the playing sound's
 * id. Subclasses supply onLoadingFinished, which startIntoGame calls last, after pausing and
 * destroying.
 */
package com.jalnoren.plugin.ninelogo.view

import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import com.jalnoren.analytics.AiolosAnalytics
import com.jalnoren.app.App
import com.jalnoren.managers.GoogleSplashGameLoadingManager
import com.jalnoren.plugin.ninelogo.R
import com.jalnoren.plugin.ninelogo.model.NineLogoBean
import com.jalnoren.plugin.ninelogo.presenter.NineLogoPresenter
import com.jalnoren.plugin.ninelogo.presenter.NineLogoPresenterImpl
import com.jalnoren.plugin.ninelogo.wall.NineLogoAdReporter
import com.jalnoren.plugins.pao.GoogleDownloadSoundPao
import com.jalnoren.plugins.pao.StartupViewPao
import com.jalnoren.utils.MediaPlayerUtil
import com.jalnoren.utils.UIUtil
import com.sinyee.jalnoren.base.proxy.ThreadManager
import com.sinyee.jalnoren.utils.HandlerUtil
import com.jalnoren.plugin.ninelogo.anim.TouchScaleAnimator

/**
 * Logo墙主视图，加载完成后进入游戏
 */
abstract class NineLogoMainView(context: Context, var dataSet: List<NineLogoBean>?) :
    LinearLayout(context), NineLogoCallback  {

    var mainRootView: ViewGroup? = null // 内容根布局
    var wallView: BaseWallView? = null // 广告墙布局
    private var contentView: View? = null // 内容布局
    private var logoView: ImageView? = null // 按钮布局
    /**
     * Set true 500 ms after each onResume and cleared by the first logo click, so one resume
     * allows one entry into the game.
     */
    var clickFlag = false // 点击锁
    private var itemClickHandler: NineLogoPresenter? = null // 点击事件处理器
    private val MAX_ITEM_COUNT = 9
    private val MSG_ANIM = 1 // 动画消息
    private val delayTime = 3600L // 动画延迟时间
    private val bgSoundPath: String = "sound/boxbg.ogg"
    private val clickSoundPath: String = "sound/hit.ogg"
    private var mSoundId: Int = -1
    /**
     * Read only by stopBgSounds, to tell whether onDestroy has already run.
     */
    private var mCurrentPhase: Lifecycle.Event? = Lifecycle.Event.ON_ANY // 用于记录当前状态的变量

    /**
     * 播放按钮缩放动画，并定时重复
     */
    private fun updateAnim() {
        val animSet = AnimationSet(true)
        // The set runs for 600 ms, and the next run is queued 3600 ms after this one starts,
        // leaving about 3 s of rest.
        val bounceAnimations = TouchScaleAnimator.createBounceAnimations(0)
        for (animation in bounceAnimations) {
            animSet.addAnimation(animation)
        }
        logoView?.startAnimation(animSet)
        // Re-posting from inside the message handler makes this a loop that only onDestroy's
        // removeCallbacksAndMessages ends.
        handler?.sendEmptyMessageDelayed(MSG_ANIM, delayTime)
    }

    /**
     * Declared above the init block; Kotlin runs initializers in order, so the handler already
     * exists when init calls onListLoaded.
     */
    private var handler = Handler(Handler.Callback { msg: Message ->
        when (msg.what) {
            MSG_ANIM -> updateAnim()
        }
        false
    })

    // 主逻辑

    init {
        addView(getContentView(), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) // 添加基础内容布局
        if (dataSet.isNullOrEmpty()) { // 请求的数据为空，直接加载游戏
            startIntoGame()
        } else {// 先进行预加载，以下为预加载区
            // mSoundId is still -1 here, so the guard in onResume passes and background sound
            // starts before the wall is filled.
            onResume()
            onListLoaded(dataSet!!)
            // This overwrites the ON_RESUME phase that onResume just set.
            mCurrentPhase = Lifecycle.Event.ON_CREATE//预加载完成
        }
    }

    /**
     * 创建内容布局
     */
    private fun getContentView(): View? {
        val inflater = LayoutInflater.from(context)
        contentView = if (App.get().isScreenVertical) {
            inflater.inflate(R.layout.nine_logo_vertical_activity, null)
        } else {
            inflater.inflate(R.layout.nine_logo_activity, null)
        }
        initViews()
        return contentView
    }

    fun initViews() {
        mainRootView = contentView?.findViewById<ViewGroup>(R.id.llRoot)
        // The same orientation check as the layout choice picks the wall class; the logo button is
        // then looked up inside the wall, not the content layout.
        wallView = if (App.get().isScreenVertical) {
            NineLogoWallView(context)
        } else {
            PageLogoWallView(context)
        }
        mainRootView?.addView(wallView)
        logoView = wallView?.findViewById<ImageView>(R.id.wall_view_btn)
        logoView?.setOnClickListener {
            if (clickFlag) {
                clickFlag = false
                playClickSound()
                startIntoGame()
            }
        }
        // The lambda reads itemClickHandler only when an item is clicked, so assigning it below
        // still reaches the click.
        wallView?.setItemClick { item, pos ->
            playClickSound()
            itemClickHandler!!.showAd(context, item, pos)
        }
        itemClickHandler = NineLogoPresenterImpl(this)
    }

    /**
     * 加载完成，进入游戏
     */
    fun startIntoGame() {
        // An exception at any step ends the sequence there and is discarded, so later steps,
        // including onLoadingFinished, are skipped.
        try {
            // 需要显示Loading页时先显示Loading页，否则直接进入游戏
            if (GoogleDownloadSoundPao.isShowLoadingView()) {
                GoogleDownloadSoundPao.showLoadingView()
                AiolosAnalytics.get()
                    .recordEvent("d993feb4-c3de-4fdc-a484-140d18ae3e8c", "loading")
            } else {
                AiolosAnalytics.get()
                    .recordEvent("d993feb4-c3de-4fdc-a484-140d18ae3e8c", "game")
            }
            // Splash removal is posted rather than run inline, so it happens after the rest of
            // this method.
            HandlerUtil.post {
                try {
                    //移除启动页
                    App.get().removeSplashView()
                    StartupViewPao.removeStartupView()
                    GoogleSplashGameLoadingManager.showLoading()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            NineLogoAdReporter.getInstance().flush()
            // Order matters: onPause stops the sound while mSoundId still holds its id, and
            // onDestroy then blocks any restart.
            onPause()
            onDestroy()
            onLoadingFinished()
        } catch (e: Exception) {

        }
    }

    fun onDestroy() {
        // Passing null drops every pending message, including the queued MSG_ANIM, which stops the
        // bounce loop.
        if (handler != null) {
            handler?.removeCallbacksAndMessages(null)
        }
        if (wallView != null) {
            wallView?.reset()
        }
        mCurrentPhase = Lifecycle.Event.ON_DESTROY
        // Queued after onPause's stop, which may have read the phase before it was set here.
        ThreadManager.run { mSoundId = -2 }
    }

    fun onPause() {
        // -1 means playBgSounds never stored an id, so there is nothing to stop, and the wall's
        // onPause is skipped too.
        if (mSoundId == -1) {
            return
        }
        try {
            ThreadManager.run { stopBgSounds() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (wallView != null) {
            wallView!!.onPause()
        }
        mCurrentPhase = Lifecycle.Event.ON_PAUSE
    }

    fun onResume() {
        // -2 is set only by onDestroy or stopBgSounds after destroy, so a destroyed view never
        // plays again.
        if (mSoundId == -2) {
            return
        }
        try {
            ThreadManager.run { playBgSounds() }
            if (wallView != null) {
                wallView!!.onResume()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        HandlerUtil.postTaskDelay({
            clickFlag = true
        }, 500)

        mCurrentPhase = Lifecycle.Event.ON_RESUME
    }

    /**
     * 播放背景音
     */
    private fun playBgSounds() {
        // Checked again because this runs through ThreadManager, and onDestroy may have set -2
        // before the task starts.
        if (mSoundId == -2) {
            return
        }
        MediaPlayerUtil.getInstance().stopAllSound()
        // The returned id is kept so stopBgSounds can stop exactly this sound.
        mSoundId = MediaPlayerUtil.getInstance().playSound(bgSoundPath, true)
    }

    /**
     * 停止背景音
     */
    private fun stopBgSounds() {
        MediaPlayerUtil.getInstance().stopSound(mSoundId)
        if (mCurrentPhase == Lifecycle.Event.ON_DESTROY) { //防止onDestroy之后，再调用onResume重新播放背景音
            mSoundId = -2
        }

    }

    /**
     * 播放点击音效
     */
    private fun playClickSound() {
        // Click sounds go through ThreadManager with their own catch, so a playback failure only
        // prints a stack trace.
        ThreadManager.run {
            try {
                MediaPlayerUtil.getInstance().playSound(clickSoundPath, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 加载完成，进入游戏时回调
     */
    abstract fun onLoadingFinished()

    /**
     * Empty by default; subclasses override it to draw an item's logo.
     */
    override fun bindItem(imageView: ImageView, bean: NineLogoBean) {
    }

    /**
     * The first bounce comes 3600 ms after the list loads, and updateAnim repeats it from there.
     */
    override fun onListLoaded(list: List<NineLogoBean>) {
        //加载完成的时候更新布局
        UIUtil.postTaskSafely { wallView?.setData(list) }
        // 延时开始按钮动画
        handler?.sendEmptyMessageDelayed(MSG_ANIM, delayTime)
    }
}
