package com.lorleria.xigua.presenter;

import com.lorleria.xigua.net.data.ChoicenessDataInfo;
import com.lorleria.xigua.net.data.ChoicenessRes;
import com.lorleria.xigua.view.ChoicenessView;

import java.util.List;

/**
 * Choiceness page contract: converts responses, logs out, and loads the first and later pages.
 */
public interface ChoicenessContract extends Presenter<ChoicenessView> {
    List<ChoicenessDataInfo> convertChoiceness(ChoicenessRes choicenessRes);
    void logout();
    void loadFirstPage(String cursor);
    void loadMore(String cursor);
}
