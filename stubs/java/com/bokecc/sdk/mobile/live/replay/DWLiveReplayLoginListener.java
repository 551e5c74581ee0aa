// Stand-in for CC live (com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener), served by no public
// registry: told whether a replay login succeeded.
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;

public interface DWLiveReplayLoginListener {
    void onLogin(TemplateInfo templateInfo);

    void onException(DWLiveException exception);
}
