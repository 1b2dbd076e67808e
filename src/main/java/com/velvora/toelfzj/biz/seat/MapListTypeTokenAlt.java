package com.velvora.toelfzj.biz.seat;

import java.util.List;
import java.util.Map;

/**
 * A separate subclass of com.a.a.c.a_2 with the same List<Map<String, String>> argument as
 * MapListTypeToken.
 */
class MapListTypeTokenAlt extends com.a.a.c.a_2<List<Map<String, String>>>
{
    final SeatCityStore store;

    MapListTypeTokenAlt(SeatCityStore store)
    {
        this.store = store;
    }
}
