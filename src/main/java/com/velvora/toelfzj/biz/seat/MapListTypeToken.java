package com.velvora.toelfzj.biz.seat;

import java.util.List;
import java.util.Map;

/**
 * Subclass of Gson's TypeToken fixing the type argument List<Map<String, String>>. It holds the
 * owning store.
 */
class MapListTypeToken extends com.google.gson.reflect.TypeToken<List<Map<String, String>>>
{
    final SeatCityStore store;

    MapListTypeToken(SeatCityStore store)
    {
        this.store = store;
    }
}
