// Stand-in for the Huawei HMS JOS (games) SDK: only what this project calls.
package com.huawei.hms.jos.games;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.standin.StandIn;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.api.client.Status;

/** getGamePlayer: the player with this install's open id; without a network ApiException 7002. */
public class PlayersClient {
    private final Context context;

    PlayersClient(Context context) {
        this.context = context;
    }

    public Task<Player> getGamePlayer() {
        if (!StandIn.online(context)) {
            return Task.failed(new ApiException(new Status(StandIn.STATUS_NO_NETWORK)));
        }
        return Task.succeeded(new Player(AccountAuthManager.getOpenId(context)));
    }
}
