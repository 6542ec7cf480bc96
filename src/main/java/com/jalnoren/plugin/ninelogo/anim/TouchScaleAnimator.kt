/*
 * Provides two static helpers for scaling a view. attachTouchScale shrinks a view while a finger
 * is down and restores it on release. createBounceAnimations builds four ScaleAnimation steps
 * whose start offsets place them one after another. When the list is added to one AnimationSet, as
 * NineLogoMainView does, each step's fillAfter holds its end scale, so the steps multiply
 * together.
 */
package com.jalnoren.plugin.ninelogo.anim

import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

/**
 * 动画管理类
 * */
class TouchScaleAnimator {

    companion object {
        /**
         * 给View添加触摸缩放事件
         *
         * @param view
         * @param ratio    缩放比
         * @param duration 持续时间
         */
        @JvmStatic
        fun attachTouchScale(view: View, ratio: Float = 0.8f, duration: Long = 150) {
            // setOnTouchListener replaces any touch listener already on the view; the lambda
            // animates the captured view rather than its v parameter, which is the same object.
            view.setOnTouchListener { v: View, event: MotionEvent ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> view.animate().scaleX(ratio).scaleY(ratio).setDuration(duration).start()
                    // Cancel is treated like up, so a gesture taken over by a parent still returns
                    // the view to full size.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                        view.animate().scaleX(1f).scaleY(1f).setDuration(duration).start()
                }
                // Forwarding to onTouchEvent keeps the view's own press and click handling, and
                // its result is returned as whether the event was consumed.
                view.onTouchEvent(event)
            }
        }

        /**
         * With offsetDelay 0 the steps start at 0, 150, 392 and 542 ms and end at 600 ms; composed
         * in one set the scales give 0.7 × 1.69 × 0.75 × 1.13 ≈ 1.003, so the view ends near its
         * normal size.
         */
        fun createBounceAnimations(offsetDelay: Int): MutableList<Animation?> =
            mutableListOf<Animation?>().apply {
                // 第一阶段动画
                val squeezeAnimation = ScaleAnimation(
                    1.0f,
                    0.7f,
                    1.0f,
                    0.7f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
                ).apply {
                    duration = 150
                    fillAfter = true
                    startOffset = offsetDelay.toLong()
                }

                // 第二阶段动画
                val expandAnimation = ScaleAnimation(
                    1.0f,
                    1.69f,
                    1.0f,
                    1.69f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
                ).apply {
                    duration = 242
                    fillAfter = true
                    // Each offset adds the durations of all earlier steps, so changing one
                    // duration shifts every later step.
                    startOffset = (offsetDelay + squeezeAnimation.duration).toLong()
                }

                // 第三阶段动画
                val shrinkAnimation =
                    ScaleAnimation(
                        1.0f,
                        0.75f,
                        1.0f,
                        0.75f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f
                    ).apply {
                        duration = 150
                        fillAfter = true
                        startOffset = (offsetDelay + squeezeAnimation.duration + expandAnimation.duration).toLong()
                    }

                // 第四阶段动画
                val bounceAnimation = ScaleAnimation(
                    1.0f,
                    1.13f,
                    1.0f,
                    1.13f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
                ).apply {
                    duration = 58
                    fillAfter = true
                    startOffset =
                        (offsetDelay + squeezeAnimation.duration + expandAnimation.duration + shrinkAnimation.duration).toLong()
                }

                // 添加所有动画到列表
                add(squeezeAnimation)
                add(expandAnimation)
                add(shrinkAnimation)
                add(bounceAnimation)
            }
    }
}
