/*
 * Empty interface that declares no callbacks.
 */
package com.velvora.toelfzj.api;

public interface MapListApiBizListener {
}
