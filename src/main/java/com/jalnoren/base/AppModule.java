package com.jalnoren.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sinyee.jalnoren.base.ModuleManager;
import com.sinyee.jalnoren.baseservice.AppModuleManager;

/**
 * 模块基类：按名称注册实现，并接收应用生命周期
 *
 * @param <T> the type of the implementation other code looks up by name
 */
public abstract class AppModule<T> {

    protected Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    public abstract String getModuleName();

    protected abstract T getModuleImpl();

    public String desc() {
        return getModuleName();
    }

    public void onApplicationCreate() {
    }

    public void afterSDKInit() {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Makes the implementation reachable through ModuleManager and the module itself through
     * AppModuleManager's lifecycle calls.
     */
    public void register() {
        ModuleManager.register(getModuleName(), getModuleImpl());
        AppModuleManager.get().register(this);
    }
}
