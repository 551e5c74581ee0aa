/*
 * Defines the two interfaces through which the module-list screen and its presenter communicate.
 * The presenter is asked for the module list of a parent id, and it answers the view with the list
 * or a failure message.
 */
package com.valrevio.kdtk.main.body.question.customemodule;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.ModuleSecondModel;

import java.util.List;

/*
* 自定义模块契约
* */
public interface CoustomeModuleContract extends BaseContract {
    interface View extends BaseContract.View {
        void updateCustomeModule(List<ModuleSecondModel> moduleSecondModels);

        void updateFail(String msg);
    }

    interface Presenter extends BaseContract.Presenter {
        /*
           * 请求模块频道列表
           * @param parentId
           * */
        void reuestModuleList(int parentId);
    }
}
