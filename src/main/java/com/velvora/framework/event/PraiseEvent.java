/*
 * Empty marker class; its type is the only information it conveys.
 */
package com.velvora.framework.event;

public class PraiseEvent {
}
