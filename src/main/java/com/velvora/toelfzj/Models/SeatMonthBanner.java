/*
 * Holds one public list of PositionItem, which is null until assigned.
 */
package com.velvora.toelfzj.Models;

import com.velvora.framework.model.PositionItem;

import java.util.List;

public class SeatMonthBanner {
    public List<PositionItem> position_items;
}
