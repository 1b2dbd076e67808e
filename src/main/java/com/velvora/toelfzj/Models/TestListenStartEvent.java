/*
 * Carries no data at all; only its type marks the event.
 */
package com.velvora.toelfzj.Models;

public class TestListenStartEvent {
}
