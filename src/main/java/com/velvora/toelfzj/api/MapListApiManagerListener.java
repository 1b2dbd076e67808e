/*
 * Declares a class with no members or behaviour of its own.
 */
package com.velvora.toelfzj.api;

public class MapListApiManagerListener
{
}
