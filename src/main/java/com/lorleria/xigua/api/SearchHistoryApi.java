/*
 * Keeps two kinds of search data in preferences through PrefsUtil. The hot-word response is stored
 * as Gson JSON under one key, and a keyword list, newest first, under another. addSearchHistory
 * reads the stored list, moves or inserts the keyword at the front, trims it to MAX_HISTORY and
 * writes it back. A list built only through that method therefore holds no duplicates and at most
 * ten entries.
 */
package com.lorleria.xigua.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorleria.xigua.MyApplication;
import com.lorleria.xigua.net.GsonUtil;
import com.lorleria.xigua.net.data.HotWordRes;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.view.SearchView;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryApi {
    private Context context;

    private static int MAX_HISTORY = 10;

    private SearchView listener;
    public SearchHistoryApi(Context context){
        this.context = context;
    }

    public void setListener(SearchView listener) {
        this.listener = listener;
    }

    public void saveHotWords(HotWordRes data){

        Gson gson = GsonUtil.getGson();
        String res = gson.toJson(data);
        PrefsUtil.putValue(MyApplication.getInstance(), "key_hot_word", res);
    }

    public HotWordRes getHotWords(){
        // A missing or empty stored string returns null without parsing, so callers must handle
        // null.
        String data = (String)PrefsUtil.getValue(MyApplication.getInstance(), "key_hot_word", "");
        if(!TextUtils.isEmpty(data)){
            Gson gson = GsonUtil.getGson();
            return gson.fromJson(data, HotWordRes.class);
        }
        return null;
    }

    public void addSearchHistory(String keyword){

        List<String> data = PrefsUtil.getStringList(context, "key_search_history");
        // A key that was never written or has been cleared starts a fresh list.
        if(data == null){
            data = new ArrayList<String>();
        }

        // clear duplicate words
        for(int i = 0; i < data.size(); i++){
            String word = data.get(i);
            if(word.equals(keyword)){
                data.remove(i);
                break;
            }
        }

        // only 10 words are cached
        data.add(0, keyword);
        // Each call adds exactly one word, so at most one needs dropping. With ten stored and a
        // new word, the size becomes 11 and the oldest entry, at index 10, is removed. A repeated
        // word leaves the size at 10.
        if(data.size() > MAX_HISTORY){
            data.remove(data.size() - 1);
        }

        PrefsUtil.putStringList(context, "key_search_history", data);
    }

    public List<String> getSearchHistory(){

        return PrefsUtil.getStringList(context, "key_search_history");
    }

    public void clearSearchHistory(){
        PrefsUtil.removeValue(context, "key_search_history");
    }
}
