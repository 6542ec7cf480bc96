package com.jalnoren.plugin.magicview.network;

/**
 * 首页网络服务 (Retrofit style): the home page has no server calls yet.
 */
public interface MagicViewService {
}
