package com.lorleria.xigua.presenter;

import com.lorleria.xigua.view.SearchView;

import java.util.List;

/**
 * 选择自己兴趣的p层的接口
 */
public interface InterestContract extends Presenter<SearchView> {

    /**
     * Returns the interest tags. The methods below edit and save that set.
     */
    List<String> getTags();

    /**
     * save tags
     */
    void saveTags();

    /**
     * remove tag
     */
    void removeTag(String tag);

    /**
     * add tag
     */
    void addTag(String tag);

    /**
     * clear all tags
     */
    void clearTags();

}
