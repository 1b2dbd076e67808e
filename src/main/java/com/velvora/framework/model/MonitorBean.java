/*
 * Groups a list of MonitorRecord entries under monitoring_record, with no logic.
 */
package com.velvora.framework.model;

import java.util.List;

public class MonitorBean {
    public List<MonitorRecord> monitoring_record;
}
