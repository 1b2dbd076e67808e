package com.velvora.toelfzj.biz.seat;

import java.util.List;
import java.util.Map;

/**
 * A separate subclass of Gson's TypeToken with the same List<Map<String, String>> argument as
 * MapListTypeToken.
 */
class MapListTypeTokenAlt extends com.google.gson.reflect.TypeToken<List<Map<String, String>>>
{
    final SeatCityStore store;

    MapListTypeTokenAlt(SeatCityStore store)
    {
        this.store = store;
    }
}
