/*
 * Holds a list of PositionItem entries under position_items.
 */
package com.velvora.framework.model;

import java.util.List;

public class RecommendBanner {
    public List<PositionItem> position_items;
}
