/*
 * Binds the item DTO and query types to the generic RPC service base with no calls of its own. The
 * constructors forward to the base.
 */
package com.valrevio.kdtk.sdk.service;

import com.example.androidbase.sdk.BaseRPCService;
import com.example.androidbase.sdk.RPCEngine;
import com.yt.ytdeep.client.query.ItemQuery;
import com.yt.ytdeep.client.dto.ItemDTO;

public class ItemService extends BaseRPCService
        <ItemDTO,ItemQuery> {

    public ItemService() {
        super();
    }

    public ItemService(RPCEngine engine) {
        super(engine);
    }

}
