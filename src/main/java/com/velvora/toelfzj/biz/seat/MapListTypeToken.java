package com.velvora.toelfzj.biz.seat;

import java.util.List;
import java.util.Map;

/**
 * Subclass of com.a.a.c.a_2 fixing the type argument List<Map<String, String>>. It holds the
 * owning store.
 */
class MapListTypeToken extends com.a.a.c.a_2<List<Map<String, String>>>
{
    final SeatCityStore store;

    MapListTypeToken(SeatCityStore store)
    {
        this.store = store;
    }
}
