package com.lorleria.xigua.presenter;

import com.lorleria.xigua.net.data.ChoicenessDataInfo;
import com.lorleria.xigua.net.data.ChoicenessRes;
import com.lorleria.xigua.view.ChoicenessView;

import java.util.List;

/**
 * Choiceness page contract: converts responses, shows loading and failures, and loads more.
 */
public interface ChoicenessContract extends Presenter<ChoicenessView> {
    List<ChoicenessDataInfo> convertChoiceness(ChoicenessRes choicenessRes);
    void showLoading();
    void onFailure(String errorMsg);
    void onLoadMore(String context);
}
