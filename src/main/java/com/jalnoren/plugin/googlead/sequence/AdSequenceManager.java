/*
 * Keeps two maps for each ad type, normal or insert. One maps an app key to its image data and is
 * saved in a key-chain file. The other maps an app key to a rotation index and is saved as JSON in
 * SpStore. getImageUrl picks the image at the current index, and increaseSeq and setSeq change
 * that index. Building the instance starts a background load of both image maps, which also merges
 * any details queued before loading finished. After loading, new details merge at once, and every
 * new or newer entry resets its index to 0.
 */
package com.jalnoren.plugin.googlead.sequence;

import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.collection.ArrayMap;

import com.jalnoren.bean.GoogleAdDetailBean;
import com.jalnoren.bean.GoogleAdImageBean;
import com.jalnoren.bean.GoogleDataBean;
import com.jalnoren.managers.BBThreadManager;
import com.jalnoren.plugin.googlead.bean.AdSeqBean;
import com.jalnoren.plugin.googlead.bean.AdSeqImageBean;
import com.jalnoren.plugin.googlead.storage.SpStore;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.PathUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.StringUtil;
import com.jalnoren.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 广告序列图片管理类,序列化存储获取展示哪个图片以及序列管理
 */
public class AdSequenceManager {

    /**
     * SpStore keys under which the app-key-to-index map of each type is stored as one JSON string.
     */
    public static final String INSERT_SEQ_KEY = "KEY_SP_INSERT_SEQ";
    public static final String NORMAL_SEQ_KEY = "KEY_SP_NORMAL_SEQ";

    /**
     * Type codes passed as `type` everywhere; any other value makes getImageMap and getSeqMap
     * throw IllegalArgumentException, while saveSeqMap treats it as normal.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int INSERT_TYPE = 1;

    @IntDef({NORMAL_TYPE, INSERT_TYPE})
    public @interface SeqTypeMarker {
    }


    /**
     * Each flag key is the prefix, ">>>>" and a type code, so INSERT_FLAG_KEY ends in ">>>>1"; the
     * constructor only removes these keys.
     */
    private static final String tagPrefix = "com.jalnoren.plugin.googlead.b.a";
    private static final String INSERT_FLAG_KEY = tagPrefix + ">>>>" + INSERT_TYPE;
    private static final String NORMAL_FLAG_KEY = tagPrefix + ">>>>" + NORMAL_TYPE;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile AdSequenceManager instance;

    /**
     * Null until loadAll assigns them; null is the "not loaded yet" signal checked by addDetails,
     * updateFromBean, mergeDetails, getImageUrl and getImageId.
     */
    private ArrayMap<String, AdSeqImageBean> insertImages;
    private ArrayMap<String, AdSeqImageBean> normalImages;

    /**
     * Holds details that arrive before the image map of their type is loaded; loadAll merges them.
     */
    private List<GoogleAdDetailBean> insertDetails = new ArrayList<>();
    private List<GoogleAdDetailBean> normalDetails = new ArrayList<>();


    private AdSequenceManager() {
        if (SpUtil.isContain(INSERT_FLAG_KEY)) {
            SpUtil.remove(INSERT_FLAG_KEY);
        }
        if (SpUtil.isContain(NORMAL_FLAG_KEY)) {
            SpUtil.remove(NORMAL_FLAG_KEY);
        }
        // Loading runs on another thread, so getInstance returns while both image maps may still
        // be null.
        startLoading();
    }

    /**
     * 在后台存储
     */
    private void saveInBackground(int type) {
        BBThreadManager.getInstance().run(() -> writeToFile(type));
    }

    public static AdSequenceManager getInstance() {
        if (instance == null) {
            synchronized (AdSequenceManager.class) {
                if (instance == null) {
                    instance = new AdSequenceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on a background thread; it holds the instance lock, so a concurrent addDetails waits
     * and then sees a loaded map. Any exception is only printed, which leaves the remaining steps
     * undone.
     */
    private synchronized void loadAll() {
        try {
            ArrayMap<String, AdSeqImageBean> iImagesMap = readFromFile(INSERT_TYPE);
            if (insertImages == null) {
                insertImages = iImagesMap;
            }
            ArrayMap<String, AdSeqImageBean> nImagesMap = readFromFile(NORMAL_TYPE);
            if (normalImages == null) {
                normalImages = nImagesMap;
            }
            // Both maps are assigned by now, so these merges proceed instead of returning early.
            mergeDetails(normalDetails, NORMAL_TYPE);
            mergeDetails(insertDetails, INSERT_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes each image bean to JSON under its app key and writes the whole map to the
     * key-chain file of the type. If that map is still null, the exception is caught and nothing
     * is written.
     */
    private synchronized void writeToFile(int type) {
        try {
            HashMap<String, String> keyMaps = new HashMap<>(2);
            ArrayMap<String, AdSeqImageBean> maps = type == INSERT_TYPE ? insertImages : normalImages;
            for (String key : maps.keySet()) {
                keyMaps.put(key, new Gson().toJson(maps.get(key)));
            }
            KeyChainUtil.get().writeKeyChainFile(getKeyChainPath(type), keyMaps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues the details when the image map of the type is not loaded, so loadAll merges them
     * later; otherwise it merges them at once.
     */
    public synchronized void addDetails(List<GoogleAdDetailBean> details, int type) {
        BBLogUtil.ad("\u521d\u59cb\u5316\u6216\u8005\u66f4\u65b0\u5e8f\u5217");

        if (getImageMap(type) == null) {  // 没有加载出图片
            if (type == INSERT_TYPE) {    // 暂时放起来,下次加载的时候加入
                insertDetails.addAll(details);
            } else {
                normalDetails.addAll(details);
            }
        } else {  // 已经加载好图片了,完美时机!马上合并起来
            mergeDetails(details, type);
        }
    }

    /**
     * 密钥文件地址
     */
    public String getKeyChainPath(int type) {
        // For example, type 1 gives "<self path>/bb_zmt/keyChain/1".
        return PathUtil.getSelfPath() + "/bb_zmt/keyChain/" + type;
    }

    /**
     * 更新图片序列对象map,如果是第一次,直接保存,否则需要与原来的合并
     */
    public synchronized void updateFromBean(GoogleDataBean bean, int type) {
        // Joins media then recommend entries into one list, skipping null or empty parts, then
        // queues or merges it exactly as addDetails does.
        BBLogUtil.ad("\u521d\u59cb\u5316\u6216\u8005\u66f4\u65b0\u5e8f\u5217");
        List<GoogleAdDetailBean> details = new ArrayList<>();
        if (bean.getMedia() != null && bean.getMedia().size() > 0) {
            details.addAll(bean.getMedia());
        }

        if (bean.getRecommend() != null && bean.getRecommend().size() > 0) {
            details.addAll(bean.getRecommend());
        }

        if (getImageMap(type) == null) {  // 没有加载出图片
            if (type == INSERT_TYPE) {    // 暂时放起来,下次加载的时候加入
                insertDetails.addAll(details);
            } else {
                normalDetails.addAll(details);
            }
        } else {  // 已经加载好图片了,完美时机!马上合并起来
            mergeDetails(details, type);
        }
    }

    /**
     * Does nothing for an empty key or a key missing from the index map. The bound is only checked
     * in getImageUrl: index 2 with three images becomes 3, and the next getImageUrl wraps it to 0.
     */
    public synchronized void increaseSeq(String appKey, int type) {
        if (TextUtils.isEmpty(appKey)) {
            return;
        }
        ArrayMap<String, AdSeqBean> seqMap = getSeqMap(type);
        if (seqMap.containsKey(appKey)) {
            AdSeqBean seqBean = seqMap.get(appKey);
            if (seqBean != null) {
                seqBean.setSeq(seqBean.getSeq() + 1);
                seqMap.put(appKey, seqBean);
            }
            saveSeqMap(seqMap, type);
        }
    }

    /**
     * Returns null while loading has not finished; callers must check for that.
     */
    private ArrayMap<String, AdSeqImageBean> getImageMap(int type) {
        ArrayMap<String, AdSeqImageBean> map;
        switch (type) {
            case INSERT_TYPE:
                map = insertImages;
                break;
            case NORMAL_TYPE:
                map = normalImages;
                break;
            default:
                throw new IllegalArgumentException("\u672a\u77e5\u5e7f\u544a\u7c7b\u578b");
        }
        return map;
    }

    /**
     * 获取图片序列数据,如果没有,返回一个空的
     */
    private ArrayMap<String, AdSeqBean> getSeqMap(int type) {
        // Each call deserializes a new copy from SpStore, so a change persists only after it is
        // passed to saveSeqMap.
        String mapString;
        switch (type) {
            case INSERT_TYPE:
                mapString = SpStore.getSeq(INSERT_SEQ_KEY, "");
                break;
            case NORMAL_TYPE:
                mapString = SpStore.getSeq(NORMAL_SEQ_KEY, "");
                break;
            default:
                throw new IllegalArgumentException("\u672a\u77e5\u7684\u5e7f\u544a\u7c7b\u578b");
        }
        // With nothing stored yet, an empty map is returned, so callers never get null here.
        if (TextUtils.isEmpty(mapString)) {
            return new ArrayMap<>(1);
        } else {
            Type token = new TypeToken<ArrayMap<String, AdSeqBean>>() {
            }.getType();
            return new Gson().fromJson(mapString, token);
        }
    }

    /**
     * Callers hold the instance lock. Entries with an empty app key, or with neither image nor
     * image list, are skipped. A previous entry is replaced only when its update time is strictly
     * older: old "100" and new "200" keeps the new entry and resets the index to 0, while equal
     * times restore the old one. A time that fails to parse leaves the new entry in place with the
     * index unchanged.
     */
    private void mergeDetails(List<GoogleAdDetailBean> details, int type) {
        ArrayMap<String, AdSeqBean> seqMap = getSeqMap(type);
        ArrayMap<String, AdSeqImageBean> imageMap = getImageMap(type);
        if (imageMap == null) {
            return;
        }
        ArrayList<GoogleAdDetailBean> snapshot = new ArrayList<>(details);

        for (GoogleAdDetailBean bean : snapshot) {
            String pack = bean.getAppKey();
            if (TextUtils.isEmpty(pack)) continue;
            if (TextUtils.isEmpty(bean.getImage()) && CollectionUtil.isEmpty(bean.getImageList())) {
                continue;
            }
            AdSeqImageBean imageBean = new AdSeqImageBean();
            if (type == INSERT_TYPE) {
                // The emptiness check above looks at getImage, but insert entries store
                // getAppImage as their single image.
                imageBean.setImage(bean.getAppImage());
            } else {
                imageBean.setImage(bean.getImage());
            }

            imageBean.setUpdateTime(bean.getUpdateTime());
            imageBean.setImageList(bean.getImageList());
            // put returns the entry it replaced, or null when the key is new.
            AdSeqImageBean oldValue = imageMap.put(pack, imageBean);
            if (oldValue != null) { //原来有,比较是否是新的数据
                // 用最近拉取的数据
                try {
                    long oldTime = Long.parseLong(oldValue.getUpdateTime());
                    long newTime = Long.parseLong(imageBean.getUpdateTime());
                    if (newTime > oldTime) {
                        AdSeqBean seqBean = new AdSeqBean();
                        seqBean.setSeq(0);
                        seqMap.put(pack, seqBean);
                    } else {
                        imageMap.put(pack, oldValue);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {  //原来没有,创建一个新的序列数组
                // A key seen for the first time starts its rotation at index 0.
                AdSeqBean seqBean = new AdSeqBean();
                seqBean.setSeq(0);
                seqMap.put(pack, seqBean);
            }
        }
        // The index map is saved now. The image map is written on another thread, which waits for
        // the instance lock the caller holds.
        saveSeqMap(seqMap, type);
        saveInBackground(type);
    }

    private void startLoading() {
        BBThreadManager.getInstance().run(this::loadAll);
    }

    /**
     * 序列图片存放路径
     */
    public String getSeqPath(String packageName) {

        // Local folder for a package's sequence images; getImageId compares against this path plus
        // a file name.
        return PathUtil.getSelfPath() + "/bb_zmt/seq/" + packageName;
    }

    /**
     * 设置序列数
     *
     * @param seq 序列
     */
    public synchronized void setSeq(String appKey, int seq, int type) {
        // Only updates keys already in the index map; an unknown key is ignored and nothing is
        // saved.
        ArrayMap<String, AdSeqBean> map = getSeqMap(type);
        if (map.containsKey(appKey)) {
            AdSeqBean bean = map.get(appKey);
            if (bean != null) {
                bean.setSeq(seq);
                map.put(appKey, bean);
            }
            saveSeqMap(map, type);
        }
    }

    /**
     * 获取当前序列对应的图片地址
     */
    public synchronized String getImageUrl(String packageName, int type) {
        // Returns "" when the image map is not loaded or the key is absent from either map. The
        // index is never advanced here.
        String url = "";

        // 获取当前序列,如果没有或者大于序列数  0
        // 获取图片列表,如果有,用序列取出一个,如果没有,默认获取一个
        ArrayMap<String, AdSeqBean> seqMap = getSeqMap(type);
        ArrayMap<String, AdSeqImageBean> imageMap = getImageMap(type);
        if (imageMap == null) return url;
        if (seqMap.containsKey(packageName)) {
            AdSeqBean seqBean = seqMap.get(packageName);
            AdSeqImageBean imageBean = imageMap.get(packageName);
            if (seqBean != null && imageBean != null) {
                int seq = seqBean.getSeq();
                List<GoogleAdImageBean> imageList = imageBean.getImageList();
                if (imageList == null || imageList.isEmpty()) {
                    // Without an image list, the single image is used and the index is reset;
                    // setSeq can take the lock this thread already holds.
                    setSeq(packageName, 0, type);  // 序列无效
                    url = imageBean.getImage();
                } else {
                    // 图片不够,也是序列无效
                    if (imageList.size() - 1 < seq) {
                        // 重置序列
                        setSeq(packageName, 0, type);
                        // For example, two images with index 2 fail 1 < 2 is false, so the index
                        // resets and the first image is returned.
                        seq = 0;
                    }
                    url = imageList.get(seq).getImage();
                }
            }
        }
        return url;
    }

    /**
     * 图片对应唯一Id
     */
    public synchronized String getImageId(String packageName, String url, int type) {
        // Searches the image list of the package for an entry whose local path (getSeqPath plus
        // file name) or resource URL equals url. It returns the id of the first match, or
        // "default" when maps are unloaded, the list is empty or nothing matches.
        ArrayMap<String, AdSeqImageBean> imageMap = getImageMap(type);
        if (imageMap == null) return "default";
        if (imageMap.containsKey(packageName)) {
            AdSeqImageBean bean = imageMap.get(packageName);
            if (bean != null) {
                List<GoogleAdImageBean> imageList = bean.getImageList();
                if (imageList != null && !imageList.isEmpty()) {
                    for (GoogleAdImageBean image : imageList) {
                        //完整的本地路径 可能带了http, 那替换了就一样
                        if ((getSeqPath(packageName) + File.separator + StringUtil.getFileName(image.getImage())).equals(url)) {
                            return image.getId();
                        } else if ((UrlUtil.getUrl4ResourceUrl() + image.getImage()).equals(url)) {
                            return image.getId();
                        }
                    }
                }
            }
        }
        return "default";
    }

    private ArrayMap<String, AdSeqImageBean> readFromFile(int type) {
        // Never returns null: a read or parse failure is printed, and the entries parsed so far
        // are returned.
        ArrayMap<String, AdSeqImageBean> transMap = new ArrayMap<>();
        try {
            HashMap<String, String> allMap = KeyChainUtil.get().readKeyChainFile(getKeyChainPath(type));
            for (String key : allMap.keySet()) {
                AdSeqImageBean bean = new Gson().fromJson(allMap.get(key), AdSeqImageBean.class);
                transMap.put(key, bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return transMap;
    }

    /**
     * 保存图片序列
     */
    private void saveSeqMap(ArrayMap<String, AdSeqBean> seqMap, int type) {
        // Removes and then rewrites the JSON under the key of the type; every type other than
        // insert goes under the normal key.
        if (type == INSERT_TYPE) {
            SpStore.removeSeq(INSERT_SEQ_KEY);
            SpStore.saveSeq(INSERT_SEQ_KEY, new Gson().toJson(seqMap));
        } else {
            SpStore.removeSeq(NORMAL_SEQ_KEY);
            SpStore.saveSeq(NORMAL_SEQ_KEY, new Gson().toJson(seqMap));
        }
    }

}
