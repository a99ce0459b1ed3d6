/*
 * Keeps one process-wide instance that splits channels into a user list and an other list, stored
 * through a ChannelDao table whose selected column holds "1" or "0". getManage fills the static
 * default lists on its first call only. getUserChannel reads the rows with selected "1". When
 * there are none, it empties the table, writes the defaults and returns the default user list.
 * When rows are found, it sets userExist. getOtherChannel reads that flag, so whether
 * getUserChannel ran first decides if an empty other list stays empty or falls back to the
 * defaults.
 */
package com.teltavia.cq.bean.response;

import android.util.Log;

import com.teltavia.cq.dao.ChannelDao;
import com.teltavia.cq.db.SQLHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChannelManage {

    // 默认频道
    public static List<ChannelItem> defaultUserChannels = null;

    // 默认 非频道
    public static List<ChannelItem> defaultOtherChannels = null;
    /**
     * Built only on the first getManage call; arguments passed on later calls are ignored.
     */
    public static ChannelManage channelManage = null;
    /**
     * Set by getUserChannel once rows with selected "1" are found, and read by getOtherChannel.
     */
    private boolean userExist = false;

    private ChannelDao channelDao;

    private ChannelManage(SQLHelper paramDBHelper) {
        if (channelDao==null){
            channelDao = new ChannelDao(paramDBHelper.getContext());
        }

    }

    /**
     * With null or empty names, the default user list stays empty. The default other list is
     * always created empty here.
     */
    public static ChannelManage getManage(SQLHelper paramDBHelper,List<String> selectnames) {
        if (channelManage == null) {
            defaultUserChannels=new ArrayList<>();
            defaultOtherChannels=new ArrayList<>();
            if (selectnames != null&&selectnames.size()>0) {
                for (int i = 0; i < selectnames.size(); i++) {
                    // Created with selected 0; saveUserChannel later sets these same objects to 1
                    // when the defaults are written.
                    defaultUserChannels.add(new ChannelItem(selectnames.get(i),0));
                }
            }
            channelManage = new ChannelManage(paramDBHelper);
        }
        return channelManage;
    }

    // 初始化频道排序
    private void initDefaultChannel() {
        Log.d("deleteAll", "deleteAll");
        // Runs before the two saves, so the defaults are written into a table just emptied by
        // clearFeedTable.
        deleteAllChannel();//删除当前表的所有数据
        saveUserChannel(defaultUserChannels);//存入 默认 用户
        saveOtherChannel(defaultOtherChannels);//存入默认其他频道
    }

    /***
     * 获取其他频道
     *
     * @return
     */
    public List<ChannelItem> getOtherChannel() {
        List<Map<String, String>> list = channelDao.listCache("selected= ?", new String[]{"0"});
        List<ChannelItem> channelItems = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            int count = list.size();
            for (int i = 0; i < count; i++) {
                ChannelItem channelItem = new ChannelItem();
                channelItem.setName(list.get(i).get("name"));
                // Integer.valueOf throws NumberFormatException if the stored value is not a
                // number.
                channelItem.setSelected(Integer.valueOf(list.get(i).get("selected")));
                channelItems.add(channelItem);
            }
        } else {
            // After user rows have been seen, an empty result is returned as it is instead of the
            // defaults.
            if (userExist) {
                return channelItems;//最初为空
            }
            // Returns the shared static list itself, so a caller that edits it also edits the
            // defaults.
            channelItems = defaultOtherChannels;
        }
        return channelItems;

    }

    public List<ChannelItem> getUserChannel() {
        List<Map<String, String>> list = channelDao.listCache("selected= ?", new String[]{"1"});
        List<ChannelItem> channelItems;
        if (list != null && !list.isEmpty()) {
            userExist = true;
            int count = list.size();
            channelItems = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ChannelItem channelItem = new ChannelItem();
                channelItem.setName(list.get(i).get("name"));
                channelItem.setSelected(Integer.valueOf(list.get(i).get("selected")));
                channelItems.add(channelItem);
            }
        } else {
            // Whenever no row has selected "1", the whole table is reset to the defaults.
            initDefaultChannel();
            channelItems = defaultUserChannels;
        }

        return channelItems;
    }

    /***
     * 清除所有缓存
     */
    public void deleteAllChannel() {
        channelDao.clearFeedTable();
    }

    /**
     * 保存其他频道
     *
     * @param otherchannelItems
     */
    public void saveOtherChannel(List<ChannelItem> otherchannelItems) {
        for (int i = 0; i < otherchannelItems.size(); i++) {
            ChannelItem channelItem = otherchannelItems.get(i);
            // Overwrites the flag on the caller's own objects before saving. An item moved between
            // lists is therefore stored under its new side.
            channelItem.setSelected(0);
            channelDao.addCache(channelItem);
        }
    }


    /**
     * 保存用户频道
     *
     * @param userchannelItems
     */
    public void saveUserChannel(List<ChannelItem> userchannelItems) {
        for (int i = 0; i < userchannelItems.size(); i++) {
            ChannelItem channelItem = userchannelItems.get(i);
            channelItem.setSelected(1);
            channelDao.addCache(channelItem);
        }
    }
}
