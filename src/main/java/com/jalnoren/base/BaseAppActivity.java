/*
 * Gives activities a fixed startup order: onCreate installs the view returned by initContentView,
 * then calls initView and initListener, so both can already find views in the content.
 */
package com.jalnoren.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Activity基类：内容视图由子类创建，再初始化视图和监听
 */
public abstract class BaseAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initContentView());
        initView();
        initListener();
    }

    protected abstract View initContentView();

    protected void initView() {
    }

    protected void initListener() {
    }
}
