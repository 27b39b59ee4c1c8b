package com.lorleria.xigua.presenter;

import com.lorleria.xigua.view.SearchView;

import java.util.List;

/**
 * 选择自己兴趣的p层的接口
 */
public interface InterestContract extends Presenter<SearchView> {

    /**
     * Returns the stored search history.
     */
    List<String> getSearchHistory();

    /**
     * load hot words
     */
    void loadHotWords();

    /**
     * add a keyword to the search history
     */
    void addSearchHistory(String keyword);

    /**
     * search videos by keyword
     */
    void searchVideos(String keyword);

    /**
     * clear the search history
     */
    void clearSearchHistory();

}
